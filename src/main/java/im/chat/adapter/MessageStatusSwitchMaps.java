package im.chat.adapter;

import com.tencent.imsdk.TIMMessageStatus;

/**
 * Two lookup tables from TIMMessageStatus to case numbers 1 to 3, one per array. A constant not
 * listed maps to 0.
 */
public final class MessageStatusSwitchMaps {
    /**
     * Sized by values().length so every ordinal is a valid index. Slots not set below keep Java's
     * default 0.
     */
    public static final int[] $SwitchMap$com$tencent$imsdk$TIMMessageStatus = new int[TIMMessageStatus.values().length];
    public static final int[] $SwitchMap$com$tencent$imsdk$TIMMessageStatus$;

    static {
        // Slots are found through ordinal() when the class initializes, so the table follows the
        // enum's runtime order rather than fixed positions.
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.Sending.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.SendSucc.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus[TIMMessageStatus.SendFail.ordinal()] = 3;
        // A blank final, so it must be assigned exactly once here. It is a separate array, so
        // writing into it never changes the first table.
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus$ = new int[TIMMessageStatus.values().length];
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus$[TIMMessageStatus.Sending.ordinal()] = 1;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus$[TIMMessageStatus.SendSucc.ordinal()] = 2;
        $SwitchMap$com$tencent$imsdk$TIMMessageStatus$[TIMMessageStatus.SendFail.ordinal()] = 3;
    }
}
