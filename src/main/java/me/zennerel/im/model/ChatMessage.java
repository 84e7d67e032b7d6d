/*
 * Wraps a Tencent IM TIMMessage and reduces its elements to one integer messageType when it is
 * built from a message. The constructor runs parseMessage, which walks the elements in order. The
 * first text, image, sound or face element fixes the type and stops the walk. setHasTime compares
 * timestamps with the previous message, and the remaining methods delegate to the wrapped message.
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

public class ChatMessage implements IModel {

    /**
     * Null only after the no-arg constructor; setHasTime, isSelf, getDisplayTime and status
     * dereference it without a check.
     */
    public TIMMessage timMessage;
    /**
     * Stays 0 unless some element is text, image, sound, face, or custom with parseable JSON.
     */
    public int messageType;
    public boolean hasTime;

    public int playStatus;

    public ChatMessage() {
    }

    public ChatMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
        parseMessage();
    }

    private void parseMessage() {
        // The element count comes back as a long and is narrowed to int for the loop index.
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
                // The payload bytes are decoded with the platform default charset before JSON
                // parsing.
                String json = new String(customElem.getData());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Payloads that carry dialog_type use their own code set and are mapped
                    // separately: 13 becomes 5, 14 becomes 8, 1 becomes 6, 6 becomes 7, and any
                    // other value becomes 999.
                    if (jsonObject.has("dialog_type")) {
                        int dialogType = jsonObject.optInt("dialog_type");
                        if (dialogType == 13) {
                            messageType = 5;
                        } else if (dialogType == 14) {
                            messageType = 8;
                        } else if (dialogType == 1) {
                            messageType = 6;
                        } else if (dialogType == 6) {
                            messageType = 7;
                        } else {
                            messageType = 999;
                        }
                    } else {
                        // Without dialog_type, msgType values 5, 8, 6, 7, 903 and 36 pass through
                        // unchanged. A missing key reads as 0 through optInt and so becomes 999.
                        int msgType = jsonObject.optInt("msgType");
                        if (msgType == 5) {
                            messageType = 5;
                        } else if (msgType == 8) {
                            messageType = 8;
                        } else if (msgType == 6) {
                            messageType = 6;
                        } else if (msgType == 7) {
                            messageType = 7;
                        } else if (msgType == 903) {
                            messageType = 903;
                        } else if (msgType == 36) {
                            messageType = 36;
                        } else {
                            messageType = 999;
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the error is only logged, and messageType keeps whatever
                    // an earlier element set, or 0.
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHasTime(TIMMessage preMessage) {
        // A null previous message means there is nothing to compare against, so the time is shown.
        if (preMessage == null) {
            hasTime = true;
            return;
        }
        // Timestamps are in seconds, as the multiplication by 1000 in getDisplayTime shows, and
        // the gap must exceed 60. For example, 100 and 161 give true, while 100 and 160 give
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
