package me.zennerel.user.event

/** The bound phone number has changed. */
class RefreshPhoneNumberEvent
