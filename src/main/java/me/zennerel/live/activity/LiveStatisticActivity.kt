/*
 * Shows end-of-live statistics over a background built from the owner's avatar, and renders a
 * shareable image of the capture area. The activity owns a LiveStatisticPresenter, starts it once
 * the layout is set in onCreate and releases it in onDestroy. The public setters, loadBackground
 * and setOwnerName only fill views, and captureShareImage only reads them. Background loading runs
 * as two chained Glide requests, plain then blurred, and reports to the presenter through
 * onBackgroundLoaded. Share buttons in click only forward to the presenter's share methods.
 */
package me.zennerel.live.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.BlurTransformation
import app.util.layoutFullScreenSupport
import me.zennerel.common.base.BaseActivity
import app.res.drawable.DrawableIds
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import me.zennerel.live.presenter.LiveStatisticPresenter

@Route(path = "/live/LiveStatisticActivity")
class LiveStatisticActivity : BaseActivity() {
    /**
     * Created on first access without synchronization, so it must first be touched on the main
     * thread; the start() call in onCreate is normally that first access.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) {
        LiveStatisticPresenter(this)
    }

    val presenter: LiveStatisticPresenter
        get() = presenterLazy.value

    /**
     * The close button finishes the activity, and each share icon goes to the matching presenter
     * method; any other id does nothing.
     */
    override fun click(v: View?) {
        when (v?.id) {
            LiveIds.btn_close -> finish()
            LiveIds.iv_share_weibo -> presenter.shareToWeibo()
            LiveIds.iv_share_wechat -> presenter.shareToWechat()
            LiveIds.iv_share_pengyouquan -> presenter.shareToWechatMoments()
            LiveIds.iv_share_qzone -> presenter.shareToQzone()
            else -> {
            }
        }
    }

    @Suppress("unused")
    fun setKouliangText(text: String?) {
        // Expects two lines: the text is split on newline, part 0 goes to the count view and part
        // 1 to the title view, so "3\nabc" sets "3" and "abc". Null text, or text with no newline,
        // leaves both views unchanged, and lines past the second are dropped.
        text?.split("\n")?.apply {
            if (isNotEmpty() && size > 1) {
                findViewById<TextView>(LiveIds.tv_kouliang_count).text = this[0]
                findViewById<TextView>(LiveIds.tv_kouliang_title).text = this[1]
            }
        }
    }

    @Suppress("unused")
    fun setLightText(text: String?) {
        // Same two-line split as setKouliangText, applied to the light count and title views.
        text?.split("\n")?.apply {
            if (isNotEmpty() && size > 1) {
                findViewById<TextView>(LiveIds.tv_light_count).text = this[0]
                findViewById<TextView>(LiveIds.tv_light_title).text = this[1]
            }
        }
    }

    @Suppress("unused")
    fun setDurationText(text: String?) {
        // Same two-line split, applied to the duration count and title views.
        text?.split("\n")?.apply {
            if (isNotEmpty() && size > 1) {
                findViewById<TextView>(LiveIds.tv_duration_count).text = this[0]
                findViewById<TextView>(LiveIds.tv_duration_title).text = this[1]
            }
        }
    }

    @Suppress("unused")
    fun setGuestText(text: String?) {
        // Same two-line split, applied to the guest count and title views.
        text?.split("\n")?.apply {
            if (isNotEmpty() && size > 1) {
                findViewById<TextView>(LiveIds.tv_guest_count).text = this[0]
                findViewById<TextView>(LiveIds.tv_guest_title).text = this[1]
            }
        }
    }

    /**
     * Builds on the options that getRequestOptions gives for live_create_bg_dark, caching on disk
     * but bypassing the memory cache. Both background requests use these options.
     */
    private fun buildOptions(): RequestOptions {
        return getRequestOptions(DrawableIds.live_create_bg_dark)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
    }

    @Suppress("unused")
    fun loadBackground(ownerAvatar: String?) {
        // Loads the avatar unblurred first. The loaded drawable is fed into a second, blurred
        // request only when this load succeeds, so a failure never starts the blur step.
        Glide.with(this)
                .asDrawable()
                .load(ownerAvatar)
                .apply(buildOptions())
                .listener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the target is not told
                    // about it. The presenter is still told that loading has finished.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        presenter.onBackgroundLoaded(true)
                        return true
                    }

                    // Returning true stops Glide from setting the drawable on the target, which is
                    // why it is set on iv_live_background by hand here.
                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        findViewById<ImageView>(LiveIds.iv_live_background).setImageDrawable(resource)
                        // Second request: a thumbnail at 10 percent size appears first, then a
                        // radius-50 blur of the same drawable cross-fades in on
                        // iv_blur_background.
                        Glide.with(this@LiveStatisticActivity)
                                .load(resource)
                                .apply(buildOptions())
                                .thumbnail(0.1f)
                                .apply(RequestOptions.bitmapTransform(BlurTransformation(50)))
                                .transition(DrawableTransitionOptions().crossFade())
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                        presenter.onBackgroundLoaded(true)
                                        return true
                                    }

                                    // On the success path the presenter hears of completion only
                                    // here, once the blurred layer is ready, not after the first
                                    // step.
                                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        presenter.onBackgroundLoaded(true)
                                        findViewById<ImageView>(LiveIds.iv_blur_background).setImageDrawable(resource)
                                        return true
                                    }
                                })
                                .into(findViewById<ImageView>(LiveIds.iv_blur_background))
                        return true
                    }
                })
                .into(findViewById<ImageView>(LiveIds.iv_live_background))

    }


    fun setOwnerName(ownerName: String?) {
        findViewById<TextView>(LiveIds.tv_statistic_owner_name).text = ownerName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(android.R.color.transparent)
        setContentView(LayoutResources.live_activity_statistic)
        // Started after setContentView so the views that the setters and loadBackground look up
        // already exist.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    /**
     * Must run after fl_capture is laid out, because a zero width or height makes
     * Bitmap.createBitmap throw. The frame is drawn into an RGB_565 bitmap, which has no alpha
     * channel, and the bundled QR code is then painted over the area taken by space_qrcode.
     */
    fun captureShareImage(): Bitmap {
        val bitmap = Bitmap.createBitmap(findViewById<FrameLayout>(LiveIds.fl_capture).width, findViewById<FrameLayout>(LiveIds.fl_capture).height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        findViewById<FrameLayout>(LiveIds.fl_capture).draw(canvas)
        val qrcode = BitmapFactory.decodeResource(resources, DrawableIds.live_share_qrcode, null)
        // Scale the QR code to the placeholder's height, keeping its aspect ratio, and center it horizontally
        val width = qrcode.width * findViewById<Space>(LiveIds.space_qrcode).height / qrcode.height
        // For a 300x300 QR bitmap, a 120 px tall space and a 720 px wide frame, width is
        // 300*120/300 = 120 and left is (720-120)/2 = 300. Multiplying before dividing keeps the
        // integer result exact.
        val left = (findViewById<FrameLayout>(LiveIds.fl_capture).width - width) / 2
        val top = findViewById<Space>(LiveIds.space_qrcode).top
        val bottom = findViewById<Space>(LiveIds.space_qrcode).bottom
        canvas.drawBitmap(qrcode, null, Rect(left, top, left + width, bottom), null)
        // The decoded QR bitmap is needed only for this one draw. Its pixels are already painted
        // into the returned bitmap, so recycling it does not affect the result.
        qrcode.recycle()
        return bitmap
    }

}
