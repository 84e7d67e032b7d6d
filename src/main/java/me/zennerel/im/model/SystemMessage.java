/*
 * Wraps a TIMMessage and classifies it by its first element alone. Text gives 1. Custom JSON gives
 * 9, 8 or 37 when msgType matches, and 999 otherwise. setHasTime and the accessors behave as in
 * the chat message wrappers.
 */
package me.zennerel.im.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import app.util.TimeUtils;

import me.zennerel.core.model.IModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage implements IModel {

    public TIMMessage timMessage;
    public int messageType;
    public boolean hasTime;


    public SystemMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
        parseMessage();
    }

    private void parseMessage() {
        // Expects at least one element; elements after index 0 are never examined.
        TIMElem elem = timMessage.getElement(0);

        TIMElemType elemType = elem.getType();
        // Any element type other than text or custom leaves messageType at 0.
        if (elemType == TIMElemType.Text) {
            // 1. 文本消息
            messageType = 1;
        } else if (elemType == TIMElemType.Custom) {
            TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(0);
            String json = new String(customElem.getData());
            // Starts at 0, so a parse failure or a missing key falls through to 999 rather than
            // keeping an earlier value.
            int msgType = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                msgType = jsonObject.optInt("msgType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgType == 9) {
                messageType = 9;
            } else if (msgType == 8) {
                messageType = 8;
            } else if (msgType == 37) {
                messageType = 37;
            } else {
                messageType = 999;
            }
        }
    }

    public void setHasTime(TIMMessage preMessage) {
        if (preMessage == null) {
            hasTime = true;
            return;
        }
        // Uses the same rule as the chat wrappers: a gap of more than 60 seconds, or no previous
        // message, sets hasTime.
        hasTime = timMessage.timestamp() - preMessage.timestamp() > 60;
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public String getDisplayTime() {
        return TimeUtils.formatTime(timMessage.timestamp() * 1000);
    }

    public TIMMessageStatus status() {
        return timMessage.status();
    }

    public void remove() {
        if (timMessage != null) {
            timMessage.remove();
        }
    }
}
