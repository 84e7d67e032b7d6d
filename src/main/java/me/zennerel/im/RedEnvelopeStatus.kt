package me.zennerel.im

/** The state of a chat red envelope, as the server codes it and as a message keeps it in customInt. */
enum class RedEnvelopeStatus(val value: Int) {
    DEFAULT(0), OPENED(1), EMPTY(2), TIMEOUT(3)
}
