/*
 * Stand-in for ScalableVideoView (not served by a registry): a TextureView that plays a video
 * through android.media.MediaPlayer, drawing it on its surface once that is available.
 */
package com.yqritc.scalablevideoview

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import java.io.IOException

open class ScalableVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextureView(context, attrs, defStyle), TextureView.SurfaceTextureListener {
    private var player: MediaPlayer? = null

    init {
        surfaceTextureListener = this
    }

    private fun player(): MediaPlayer = player ?: MediaPlayer().also {
        player = it
        if (isAvailable) it.setSurface(Surface(surfaceTexture))
    }

    @Throws(IOException::class)
    fun setDataSource(path: String) {
        player().run {
            reset()
            setDataSource(path)
        }
    }

    fun setVolume(left: Float, right: Float) = player().setVolume(left, right)

    fun setLooping(looping: Boolean) {
        player().isLooping = looping
    }

    fun prepareAsync(listener: MediaPlayer.OnPreparedListener?) {
        player().run {
            setOnPreparedListener(listener)
            prepareAsync()
        }
    }

    fun start() = player?.start()

    fun stop() = player?.stop()

    private fun release() {
        player?.release()
        player = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        player?.setSurface(null)
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
