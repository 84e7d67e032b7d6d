package app.core.common

/** The outcome of a third-party sign-in or share, as SocialEvent carries it. */
enum class ResultCode(val value: Int) { SUCCESS(0), CANCEL(1), FAILED(2) }
