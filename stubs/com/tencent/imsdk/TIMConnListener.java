/* Stand-in for Tencent IM's TIMConnListener (see TIMManager): told on the main thread when the IM connection is lost and back. */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);
}
