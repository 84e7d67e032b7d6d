/* Stand-in for Tencent IM's TIMMessageStatus: a message's send state; HasDeleted once removed. */
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
