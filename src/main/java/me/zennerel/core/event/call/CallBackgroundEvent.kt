package me.zennerel.core.event.call

/** A new call background image, saved at localPath. */
class CallBackgroundEvent(var localPath: String? = null)
