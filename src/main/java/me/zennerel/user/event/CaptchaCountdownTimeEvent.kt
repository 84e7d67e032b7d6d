package me.zennerel.user.event

/** A verification code was sent at captchaTimestamp for the flow whatIntent; screens resume its countdown. */
class CaptchaCountdownTimeEvent(var whatIntent: Int = 0, var captchaTimestamp: Long = 0)
