package me.zennerel.live.event

/** The wait time, in seconds, chosen for a timed red envelope. */
class LiveTimeRedEnvelopeEvent(var waitTime: Int = 0)
