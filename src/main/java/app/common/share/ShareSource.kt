package app.common.share

/** What was shared; the ordinal is sent to the server as "source". */
enum class ShareSource { LIVE_ROOM, LIVE_CREATE, LIVE_VIDEO, LIVE_STATISTIC }
