package app.module.core.audio

import android.media.MediaPlayer

/** The app's one voice player: a new clip stops the one playing; listeners apply to the clip in play. */
class AudioPlayer private constructor() {
    private var player: MediaPlayer? = null
    private var playing = false

    fun play(path: String, loop: Boolean) {
        stop()
        val p = MediaPlayer()
        player = p
        try {
            p.setDataSource(path)
            p.isLooping = loop
            p.setOnPreparedListener { it.start(); playing = true }
            p.setOnCompletionListener { playing = false }
            p.prepareAsync()
        } catch (e: Exception) {
            stop()
        }
    }

    fun isPlaying() = playing

    fun stop() {
        playing = false
        player?.let { try { it.stop() } catch (e: IllegalStateException) { }; it.release() }
        player = null
    }

    fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener) {
        player?.setOnPreparedListener { it.start(); playing = true; l.onPrepared(it) }
    }

    fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener) {
        player?.setOnCompletionListener { playing = false; l.onCompletion(it) }
    }

    fun setOnErrorListener(l: MediaPlayer.OnErrorListener) {
        player?.setOnErrorListener { mp, what, extra -> playing = false; l.onError(mp, what, extra) }
    }

    companion object {
        private val player = AudioPlayer()
        @JvmStatic fun instance() = player
    }
}
