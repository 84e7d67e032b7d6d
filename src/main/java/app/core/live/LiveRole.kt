package app.core.live

/** What the user is in the middle of: nothing, a live room as its owner or as a guest, or a voice call. */
enum class LiveRole { NONE, LIVE_OWNER, LIVE_GUEST, CALLING }
