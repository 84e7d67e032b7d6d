package me.zennerel.core.event.call

/** Asks the main screen to show the tab at index tab. */
class SwitchTabEvent(var tab: Int = 0)
