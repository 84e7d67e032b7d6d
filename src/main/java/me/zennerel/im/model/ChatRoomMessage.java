/*
 * Wraps a TIMMessage and derives an integer messageType from its elements. The derivation is the
 * same as for ChatMessage except in how custom payloads are read. The first text, image, sound or
 * face element fixes the type and ends the walk. A custom element sets a type from its JSON and
 * lets the walk continue. setHasTime decides from the previous message's timestamp whether this
 * one carries a time, and the other methods delegate to the wrapped message.
 */
package me.zennerel.im.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import app.util.TimeUtils;
import me.zennerel.im.StickerRepository;

import me.zennerel.core.model.IModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMessage implements IModel {

    public TIMMessage timMessage;
    public int messageType;
    public boolean hasTime;

    /**
     * Not set by this class; callers read and write it.
     */
    public int playStatus;

    public ChatRoomMessage() {
    }

    public ChatRoomMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
        parseMessage();
    }

    private void parseMessage() {
        int cnt = (int) timMessage.getElementCount();
        for (int i = 0; i < cnt; ++i) {
            TIMElem elem = timMessage.getElement(i);
            TIMElemType elemType = elem.getType();
            if (elemType == TIMElemType.Text) {
                // 1. 文本消息
                messageType = 1;
                break;
            } else if (elemType == TIMElemType.Image) {
                // 2. 图片消息
                messageType = 2;
                break;
            } else if (elemType == TIMElemType.Sound) {
                //@@处理语音消息
                messageType = 4;
                break;
            } else if (elemType == TIMElemType.Face) {
                TIMFaceElem face = (TIMFaceElem) elem;
                //@@处理表情消息
                if (StickerRepository.instance.getSticker(face.getIndex()) instanceof GifSticker) {
                    messageType = 901;
                } else {
                    messageType = 902;
                }
                break;
            } else if (elemType == TIMElemType.Custom) {
                // 自定义消息不中断循环，后续元素仍可决定类型
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String json = new String(customElem.getData());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only msgType is read here, and dialog_type is ignored. Just 5, 8, 7 and 36
                    // are kept, so 6 or 903 become 999, as does a missing key, which optInt reads
                    // as 0.
                    int msgType = jsonObject.optInt("msgType");
                    if (msgType == 5) {
                        messageType = 5;
                    } else if (msgType == 8) {
                        messageType = 8;
                    } else if (msgType == 7) {
                        messageType = 7;
                    } else if (msgType == 36) {
                        messageType = 36;
                    } else {
                        messageType = 999;
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and messageType keeps its earlier value or
                    // 0.
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHasTime(TIMMessage preMessage) {
        if (preMessage == null) {
            hasTime = true;
            return;
        }
        // The gap is in seconds and must be strictly greater than 60; a gap of exactly 60 gives
        // false.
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
        // Guarded because the no-arg constructor leaves timMessage null.
        if (timMessage != null) {
            timMessage.remove();
        }
    }
}
