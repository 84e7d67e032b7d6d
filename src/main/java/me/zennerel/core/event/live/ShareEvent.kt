package me.zennerel.core.event.live

/** The outcome of a share: result -1 cancelled, 0 done, 1 failed; category tells the target. */
class ShareEvent(var result: Int = 0, var category: Int = 0)
