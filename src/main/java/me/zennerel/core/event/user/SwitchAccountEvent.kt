package me.zennerel.core.event.user

/** Another account has been signed in. */
class SwitchAccountEvent
