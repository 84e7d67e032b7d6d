package app.common.share

/** How a share ended: the ShareEvent result -1 cancelled, 0 done, 1 failed. */
enum class ShareResult {
    SUCCESS, CANCEL, FAIL;

    companion object {
        fun of(result: Int) = when (result) {
            0 -> SUCCESS
            -1 -> CANCEL
            else -> FAIL
        }
    }
}
