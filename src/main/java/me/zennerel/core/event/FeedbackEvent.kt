package me.zennerel.core.event

/** Asks listeners to fetch the feedback unread count again. */
class FeedbackEvent
