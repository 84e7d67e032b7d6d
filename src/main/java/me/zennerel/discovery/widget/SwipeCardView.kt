/*
 * Inflates a profile card layout into itself and exposes its child views as public fields that
 * callers fill in directly. The audio status icon moves between four looks: a rotating downloading
 * icon, a failed icon, a playing frame animation and a still frame for the stopped state. Most
 * state changes clear the previous rotation before swapping the image. resetLike restores the like
 * icon's default image and scale.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import me.zennerel.lark.R

class SwipeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val iv_avatar: AvatarGalleryView
    val tv_album: TextView
    val iv_mengxin: ImageView
    val tv_user_name: TextView
    val iv_gender: ImageView
    val tv_birthday: TextView
    val fl_audio: FrameLayout
    val iv_like: ImageView
    val iv_audio_status: ImageView
    val tv_extra: TextView
    val iv_live_playing: ImageView
    val fl_living: LinearLayout
    val ll_card: LinearLayout

    init {
        // With attachToRoot true the layout becomes a child of this FrameLayout and the returned
        // view is this card, so each lookup below searches the card's own subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.discovery_layout_card, this, true)
        iv_avatar = view.findViewById(R.id.iv_avatar)
        tv_album = view.findViewById(R.id.tv_album)
        iv_mengxin = view.findViewById(R.id.tv_mengxin)
        tv_user_name = view.findViewById(R.id.tv_user_name)
        iv_gender = view.findViewById(R.id.iv_gender)
        tv_birthday = view.findViewById(R.id.tv_birthday)
        fl_audio = view.findViewById(R.id.fl_audio)
        iv_like = view.findViewById(R.id.iv_like)
        iv_audio_status = view.findViewById(R.id.iv_audio_status)
        tv_extra = view.findViewById(R.id.tv_extra)
        iv_live_playing = view.findViewById(R.id.iv_live_playing)
        fl_living = view.findViewById(R.id.fl_living)
        ll_card = view.findViewById(R.id.ll_card)
    }

    fun updateDownloadProgress(progress: String) {

    }

    /**
     * Stops the frame animation only when the current drawable is an AnimationDrawable, drops any
     * download rotation, then shows one fixed frame as the idle icon.
     */
    fun stopAudioAnimation(duration: String) {
        (iv_audio_status.drawable as? AnimationDrawable)?.stop()
        iv_audio_status.clearAnimation()
        iv_audio_status.setImageResource(R.drawable.discover_audio_play_frame_2)
    }

    /**
     * Clearing first removes a rotation left by showDownloading; the drawable is read after
     * setImageResource so start() runs on the new animation, and the safe cast skips start if it
     * is not an AnimationDrawable.
     */
    fun playAudioAnimation() {
        iv_audio_status.clearAnimation()
        iv_audio_status.setImageResource(R.drawable.discover_audio_play_animation)
        (iv_audio_status.drawable as? AnimationDrawable)?.start()
    }

    /**
     * The rotation spins the whole ImageView and keeps running until stopAudioAnimation,
     * playAudioAnimation or showDownloadFailed calls clearAnimation.
     */
    fun showDownloading() {
        iv_audio_status.setImageResource(R.drawable.audio_downloading)
        val anim = AnimationUtils.loadAnimation(context, R.anim.audio_download_rotate)
        iv_audio_status.animation = anim
        iv_audio_status.startAnimation(anim)
    }

    fun showDownloadFailed() {
        iv_audio_status.clearAnimation()
        iv_audio_status.setImageResource(R.drawable.audio_download_failed)
    }

    /**
     * Puts back the default like image and scale 1 on both axes, undoing any scaling applied to
     * the icon elsewhere.
     */
    fun resetLike() {
        iv_like.setImageResource(R.drawable.discovery_like)
        iv_like.scaleX = 1F
        iv_like.scaleY = 1F
    }
}
