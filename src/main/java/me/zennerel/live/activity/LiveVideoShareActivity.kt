/*
 * Plays a muted, looping preview video behind a share panel and routes share taps to a
 * LiveVideoSharePresenter built from the intent extras. onCreate creates the presenter and starts
 * playback only when a non-empty liveId is present; otherwise the activity finishes at once.
 * Closing goes through hidePanel, whose fade-out ends by calling finish, and finish has the
 * presenter delete its temp files before the activity closes.
 */
package me.zennerel.live.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.log.Logger
import com.yqritc.scalablevideoview.ScalableVideoView
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import app.live.redenvelope.LiveVideoSharePresenter

class LiveVideoShareActivity : BaseActivity() {
    /**
     * Stays null when liveId is missing, so every use goes through a safe call.
     */
    private var presenter: LiveVideoSharePresenter? = null

    override fun click(view: View?) {
        when (view?.id) {
            LiveIds.v_pw_weibo_share -> presenter?.shareToWeibo()
            LiveIds.v_wx_post_share -> presenter?.shareToWechatTimeline()
            LiveIds.v_wx_friend_share -> presenter?.shareToWechatSession()
            LiveIds.v_pw_qqzone_share -> presenter?.shareToQzone()
            LiveIds.v_qq_share -> presenter?.shareToQq()
            LiveIds.v_share_close -> hidePanel()
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.live_activity_video_share)
        // A missing intent or liveId becomes an empty string, which triggers finish below. The
        // other extras may stay null and are passed on as they are.
        val liveId = intent?.getStringExtra("liveId") ?: ""
        val isOwner = intent?.getBooleanExtra("isOwner", false) ?: false
        val ownerName = intent?.getStringExtra("ownerName")
        val ownerAvatar = intent?.getStringExtra("ownerAvatar")
        val videoPath = intent?.getStringExtra("videoPath")
        val mp4Path = intent?.getStringExtra("mp4Path")
        if (liveId.isEmpty()) {
            finish()
        } else {
            presenter = LiveVideoSharePresenter(this, liveId, isOwner, ownerName, ownerAvatar, videoPath, mp4Path)
            setUpView(videoPath)
        }
    }

    /**
     * On returning to the activity, the old playback is stopped, with any error ignored. The
     * player is then prepared again from the presenter's previewPath, not the original videoPath
     * extra.
     */
    override fun onRestart() {
        super.onRestart()
        try {
            findViewById<ScalableVideoView>(LiveIds.video_view)?.stop()
        } catch (ignored: Exception) {
        }
        setUpView(presenter?.previewPath)
    }

    /**
     * Back does not close the activity at once; it plays the hide animation, which finishes the
     * activity when it ends.
     */
    override fun onBackPressed() {
        hidePanel()
    }

    override fun finish() {
        presenter?.deleteTempFiles()
        super.finish()
        // Passing 0 for both animations turns off the window transition when the activity closes.
        overridePendingTransition(0, 0)
    }

    @Suppress("unused")
    fun setUpView(videoPath: String?) {
        // Null or empty paths are ignored. Any exception while setting the source or preparing is
        // logged and closes the activity.
        if (videoPath.isNullOrEmpty()) return
        try {
            findViewById<ScalableVideoView>(LiveIds.video_view).setDataSource(videoPath)
            findViewById<ScalableVideoView>(LiveIds.video_view).setVolume(0.0F, 0.0F)
            findViewById<ScalableVideoView>(LiveIds.video_view).setLooping(true)
            // Playback starts only after the asynchronous prepare completes.
            findViewById<ScalableVideoView>(LiveIds.video_view).prepareAsync(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(mediaPlayer: MediaPlayer) {
                    findViewById<ScalableVideoView>(LiveIds.video_view).start()
                }
            })
        } catch (e: Exception) {
            Logger.error(e.message)
            finish()
        }

    }

    fun hidePanel() {
        findViewById<ImageView>(LiveIds.v_share_close).animate().scaleX(0.0f).scaleY(0.0f).start()
        // The close icon shrinks while the panel fades. finish is tied to the end of the fade, not
        // to the end of the scale.
        findViewById<FrameLayout>(LiveIds.v_share_panel).animate().alpha(0.0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@LiveVideoShareActivity.finish()
            }
        }).start()
    }
}
