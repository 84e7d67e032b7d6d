package me.zennerel.common.widget

/** The record views' callbacks (RecordAudioViewClick). */
object RecordAudioView {
    interface OnRecordListener {
        /** Whether a recording may start now. */
        fun canRecord(): Boolean
        fun onRecordStart()
        /** A recording that was too short to keep. */
        fun onRecordCancel()
        fun onRecordStop()
        /** A kept recording of duration seconds. */
        fun onRecordFinish(duration: Int)
        /** A permission (request code 2305 storage, 2307 audio) is missing. */
        fun onPermissionDenied(requestCode: Int) {}
    }
}
