package me.zennerel.core.event

/** Asks listeners to check the app version again. */
class VersionEvent
