package me.zennerel.core.event

/** The user has read the feedback replies. */
class FeedbackReadEvent
