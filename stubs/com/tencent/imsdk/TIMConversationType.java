/* Stand-in for Tencent IM's TIMConversationType: one-to-one, group (chat groups and live rooms) or system notices. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
