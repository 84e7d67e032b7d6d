package me.zennerel.user.event

/** The own profile has changed. */
class UserProfileUpdateEvent
