package me.zennerel.core.event

/** The chat connection state: netType 0 is connected, 1 lost; isLogin tells whether the chat login holds. */
class TcpConnectStateEvent(var netType: Int = 0, var isLogin: Boolean = false)
