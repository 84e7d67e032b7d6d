package me.zennerel.core.event

/** A WeChat payment has finished; the wallet reloads its balance. */
class WeChatPaymentDownEvent
