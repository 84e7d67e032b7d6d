package me.zennerel.core.event

/** The wallet balance after a charge or a payment. */
class ChargeEvent(var balance: Int = 0)
