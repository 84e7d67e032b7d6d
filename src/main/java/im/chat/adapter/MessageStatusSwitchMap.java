package im.chat.adapter;

import com.tencent.imsdk.TIMMessageStatus;

/**
 * The same Sending, SendSucc, SendFail to 1, 2, 3 table as MessageStatusSwitchMaps, held in one
 * array.
 */
public final class MessageStatusSwitchMap {
    /**
     * Every ordinal is in range. Statuses not listed below map to 0.
     */
    public static final int[] $SwitchMap$com$tencent$imsdk$TIMMessageStatus = new int[TIMMessageStatus.values().length];

    static {
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.Sending.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.SendSucc.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.SendFail.ordinal()] = 3;
    }
}
