/*
 * Hosts the screen where a streamer picks a cover image and a background image, leaving the
 * decisions to LiveSettingBackgroundPresenter and exposing view-update methods that the presenter
 * calls back. Lifecycle events, saved state and activity results are all forwarded to the
 * presenter. A first-time guide runs in order: showCoverGuide, then showBackgroundGuide, which
 * hides the cover overlay, then showBackHintAnimation, which removes the background overlay and
 * pulses the back icon. Each upload is bracketed by a pair of calls that disable and dim the image
 * and later undo that: showCoverUploading with showCoverUploadDone, and showBackgroundUploading
 * with restoreBackground.
 */
package me.zennerel.live.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.live_activity_setting_background.*
import app.base.adapter.AdapterHelper
import me.zennerel.common.base.BaseActivity
import app.util.dip
import me.zennerel.core.util.image.ImageUtils
import app.util.layoutFullScreenSupport
import me.zennerel.lark.R
import app.live.redenvelope.LiveSettingBackgroundPresenter

class LiveSettingBackgroundActivity : BaseActivity() {

    /**
     * Built on first access, which is presenter.init() in onCreate; the NONE mode takes no lock,
     * so the presenter must only be touched from one thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveSettingBackgroundPresenter(this) }

    private var backHintAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(R.color.live_status_bar_alpha)

        setContentView(R.layout.live_activity_setting_background)
        // Runs after setContentView so the views exist when the presenter starts calling back into
        // this activity.
        presenter.init()
    }

    override fun onDestroy() {
        super.onDestroy()

        backHintAnimator?.cancel()
        presenter.destroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        presenter.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        presenter.saveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back is ignored while the guide is required and its background step is not finished;
        // otherwise the presenter submits, and super is never called, so whether the screen closes
        // is up to the presenter.
        if (presenter.isNeedGuide && !presenter.isBackgroundGuided) {
            return
        }

        presenter.submit()
    }

    /**
     * 隐藏封面引导点击效果
     */
    fun hideCoverGuide() {
        guide_click_cover?.stopGuideAnimation()
    }

    /**
     * 显示引导点击效果
     */
    fun showCoverGuide() {
        // A ViewStub is removed from the hierarchy when inflated, so this lookup only works the
        // first time and the method must run at most once.
        findViewById<ViewStub>(R.id.stub_guide_cover).inflate()
        guide_click_cover.y = dip(30).toFloat()
        // The overlay is raised first and ll_cover after it, so the cover row stays drawn above
        // the dimming overlay.
        fl_guide_cover.bringToFront()
        ll_cover.bringToFront()
        guide_click_cover.startGuideAnimation()
    }

    /**
     * 显示引导点击效果
     */
    fun showBackgroundGuide() {
        // Safe call, because the cover stub may never have been inflated.
        fl_guide_cover?.visibility = View.GONE
        findViewById<ViewStub>(R.id.stub_guide_background).inflate()
        // Places the hint 70dp above the background row, which reads a valid y only once
        // ll_background has been laid out.
        guide_click_background.y = ll_background.y - dip(70)

        fl_guide_background.bringToFront()
        ll_background.bringToFront()
        guide_click_background.startGuideAnimation()
    }

    /**
     * 显示顶部引导效果
     */
    fun showBackHintAnimation() {
        // Either guide view may be absent if its stub was never inflated, hence the safe calls.
        guide_click_background?.stopGuideAnimation()
        fl_guide_background?.visibility = View.GONE

        // With REVERSE and INFINITE, the icon fades out in 768 ms and back in over the next 768
        // ms, a 1536 ms cycle that runs until the screen is destroyed.
        val animator = ObjectAnimator.ofFloat(iv_back, View.ALPHA, 1f, 0f)
        animator.duration = 768
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        backHintAnimator = animator
    }

    override fun click(v: View?) {
        when (v?.id) {
            R.id.fl_live_cover -> {
                presenter.pickCover()
            }
            R.id.iv_live_change_background -> {
                presenter.pickBackground()
            }
            R.id.iv_back -> {
                presenter.submit()
            }
        }
    }

    fun loadBackground(url: String?) {
        com.bumptech.glide.Glide.with(this).load(url).into(iv_live_background)
    }

    fun loadCover(url: String?) {
        com.bumptech.glide.Glide.with(this).load(url).apply(AdapterHelper.AdapterDefaults.defaultOptions(this)).into(iv_live_cover)
    }

    fun restoreBackground() {
        iv_live_background.animate().alpha(1f).start()
        iv_live_change_background.isEnabled = true
    }

    /**
     * Disabling the change button blocks a second pick until restoreBackground enables it again.
     */
    fun showBackgroundUploading() {
        iv_live_change_background.isEnabled = false
        iv_live_background.animate().alpha(0.5f).start()
    }

    fun resetCoverImage() {
        iv_live_cover.setImageResource(R.drawable.live_cover_default)
    }

    fun showCoverUploading() {
        // Disabled so another cover cannot be picked while this one uploads; showCoverUploadDone
        // enables it again.
        fl_live_cover.isEnabled = false
        tv_live_cover_state.visibility = View.GONE

        iv_live_cover.animate().alpha(0.5f).start()
        bar_upload_live_cover.visibility = View.VISIBLE
    }

    fun showCoverInReview() {
        fl_live_cover.isEnabled = false
        // The button stays disabled until the presenter calls enableCover.
        tv_live_cover_state.setText(R.string.in_review)
    }

    fun enableCover() {
        fl_live_cover.isEnabled = true
    }

    fun showCoverUploadDone() {
        bar_upload_live_cover.visibility = View.GONE
        iv_live_cover.animate().alpha(1f).start()

        tv_live_cover_state.visibility = View.VISIBLE
        fl_live_cover.isEnabled = true
    }

    fun showSaveDialog() {
        // Both buttons only report the choice to the presenter, which decides what happens next.
        AlertDialog.Builder(this)
                .setMessage(R.string.live_cover_save_tips)
                .setNegativeButton(R.string.cancel, { _, _ ->
                    presenter.finishWithBackground()
                })
                .setPositiveButton(R.string.confirm, { _, _ ->
                    presenter.saveCover()
                })
                .create()
                .show()
    }

    fun applyBlurredBackground() {
        // Waits for layout so the view's width and height are known; the listener removes itself
        // first so the decode runs only once.
        iv_live_background.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                iv_live_background.viewTreeObserver.removeOnGlobalLayoutListener(this)

                try {
                    val opts = BitmapFactory.Options()
                    // A bounds-only pass reads the image size without allocating the pixels.
                    opts.inJustDecodeBounds = true
                    BitmapFactory.decodeResource(resources, R.drawable.live_create_bg_dark, opts)

                    // The sample size comes from the view's measured size, so the full-resolution
                    // drawable is never decoded.
                    opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, iv_live_background.width, iv_live_background.height)
                    opts.inJustDecodeBounds = false
                    // The decoded image becomes the window background, not the ImageView's
                    // content.
                    window.setBackgroundDrawable(BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.live_create_bg_dark, opts)))
                } catch (e: Exception) {
                    // 解码失败时保留原窗口背景
                }
            }
        })
    }

    companion object
}
