/*
 * Runs the screen where a user sets up a live broadcast and hands nearly all decisions to a
 * `LiveCreatePresenter`, while the activity itself only changes views. Lifecycle callbacks, taps
 * and permission and activity results are forwarded to the presenter, which calls back public
 * methods such as `loadCover`, `setLocation` and the share icon setters to update the screen. The
 * presenter also holds the Rx subscriptions, and the start button's subscription is added to it so
 * that `presenter.dispose()` in `onDestroy` releases it.
 */
package me.zennerel.live.activity

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.live_activity_create.*
import app.base.adapter.AdapterHelper
import me.zennerel.common.base.BaseActivity
import app.main.core.AppContext
import me.zennerel.core.model.ShareChannel
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.core.util.image.ImageUtils
import app.util.layoutFullScreenSupport
import app.util.setEnableCompat
import me.zennerel.lark.R
import app.live.redenvelope.LiveCreatePresenter
import java.util.concurrent.TimeUnit

class LiveCreateActivity : BaseActivity() {
  var animator: ObjectAnimator? = null
  /**
   * The lazy delegate skips locking, so the presenter must be created and read from one thread
   * only, which here is the main thread in every caller shown.
   */
  val presenter by lazy(LazyThreadSafetyMode.NONE) { LiveCreatePresenter(this) }
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The presenter's state is written to the bundle here and read back in
    // `onRestoreInstanceState`, so the screen's choices survive the activity being recreated.
    presenter.saveState(outState)
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    presenter.restoreState(savedInstanceState)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // Every permission result goes to the presenter with the fixed tag "my_live" and the activity
    // itself, so the presenter decides what a grant or a denial means.
    presenter.onPermissionsResult(this, "my_live", requestCode, permissions, grantResults)
  }

  override fun onResume() {
    super.onResume()
    // Called on each resume, including the return from another app after sharing, so the presenter
    // can continue a share flow it started earlier.
    presenter.resumeAfterShare()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    presenter.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter.dispose()
  }


  fun showInReview() {
    fl_live_cover.isEnabled = false
    tv_live_cover_state.visibility = View.VISIBLE
    tv_live_cover_state.setText(R.string.in_review)
  }

  /**
   * `text` is a string resource id, and the dialog's only button runs `callback` through
   * `ConfirmClickListener`, so the callback runs only if the user confirms.
   */
  fun showHintDialog(text: Int, callback: () -> Unit) {
    val builder = AlertDialog.Builder(this)
        .setMessage(getString(text))
        .setPositiveButton("知道了", ConfirmClickListener(callback))
    val dialog = builder.create()
    dialog.disableAssistAndAutoFill()
    dialog.show()
  }

  override fun click(v: View?) {
    val id = v?.id
    when (id) {
      R.id.iv_close -> presenter.tryLeave()
      R.id.iv_share_weibo -> presenter.selectShareChannel(ShareChannel.WEIBO)
      R.id.iv_share_wechat -> presenter.selectShareChannel(ShareChannel.WECHAT)
      R.id.iv_share_pengyouquan -> presenter.selectShareChannel(ShareChannel.PENYOUQUAN)
      R.id.iv_share_qzone -> presenter.selectShareChannel(ShareChannel.QZONE)
      // The preference defaults to false and is set to true only inside the dialog callback, so
      // the hint appears until the user confirms it once, and after that the tap opens the picker
      // directly.
      R.id.tv_change_bg -> {
        // The hint is shown only once; afterwards the picker opens directly
        val isFirstShow = PreferenceUtils.instance.getPrefBoolean(AppContext.get(),
            "firstLiveBackgroundShow", false)
        if (isFirstShow) {
          presenter.openBackgroundPicker()
        } else {
          showHintDialog(R.string.lark_live_create_bg_hint) {
            presenter.openBackgroundPicker()
            PreferenceUtils.instance.putPrefBoolean(AppContext.get(),
                "firstLiveBackgroundShow", true)
          }
        }
      }
      R.id.ll_location -> presenter.toggleLocation()
      R.id.iv_live_label,
      R.id.tv_live_label -> presenter.openLabelPicker()
      R.id.tv_random_topic -> presenter.requestTopic()
      // Uses the same show-once hint logic as the background button, but with its own preference
      // key, so the two hints are tracked separately.
      R.id.fl_live_cover -> {
        val isFirstShow = PreferenceUtils.instance.getPrefBoolean(AppContext.get(),
            "firstLiveCoverShow", false)
        if (isFirstShow) {
          presenter.openCoverPicker()
        } else {
          showHintDialog(R.string.lark_live_create_cover_hint) {
            presenter.openCoverPicker()
            PreferenceUtils.instance.putPrefBoolean(
                AppContext.get(),
                "firstLiveCoverShow", true)
          }
        }
      }
    }
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    layoutFullScreenSupport(android.R.color.transparent)
    setContentView(R.layout.live_activity_create)
    presenter.updateViews()
    // `throttleFirst` keeps the first tap and drops any further taps for one second, so a quick
    // double tap submits the topic only once.
    presenter.addDisposable(RxView.clicks(tv_start_live)
        .throttleFirst(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Consumer<Any?> {
          override fun accept(t: Any?) {
            presenter.submitTopic(et_live_topic.text.toString())
          }
        }))
  }

  fun loadCover(img: String?) {
    tv_live_cover_state.visibility = View.VISIBLE
    Glide.with(this)
        .load(img)
        .apply(AdapterHelper.AdapterDefaults.defaultOptions(this))
        .into(iv_live_cover)
  }

  /**
   * Greys out the cover while an upload runs: taps are disabled, the image fades to half opacity
   * and the progress bar appears. `finishCoverUpload` undoes each of these steps.
   */
  fun startCoverUpload() {
    fl_live_cover.isEnabled = false
    tv_live_cover_state.visibility = View.GONE
    iv_live_cover.animate().alpha(0.5f).start()
    bar_upload_live_cover.visibility = View.VISIBLE
  }

  fun finishCoverUpload() {
    bar_upload_live_cover.visibility = View.GONE
    iv_live_cover.animate().alpha(1f).start()
    tv_live_cover_state.visibility = View.VISIBLE
    fl_live_cover.isEnabled = true
  }

  fun resetLiveCover() {
    iv_live_cover.setImageResource(R.drawable.live_add_default)
    tv_live_cover_state.visibility = View.GONE
  }

  fun setTopic(topic: String) {
    et_live_topic.setText(topic)
  }

  fun loadBackground(url: String?) {
    Glide.with(this)
        .load(url)
        .apply(getRequestOptions(R.drawable.live_create_bg_dark))
        .into(iv_background)
  }

  /**
   * Bitmap sizing needs the view's real width and height, which are only known after layout, so
   * the work waits for the first global layout pass.
   */
  fun showBackgroundImage() {
    iv_background.viewTreeObserver
        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
          override fun onGlobalLayout() {
            // Removing the listener at once makes the decode run a single time and not again on
            // every later layout pass.
            iv_background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            try {
              // Decode the background scaled down to the size of the view
              val options = BitmapFactory.Options()
              // The first pass reads only the image bounds without allocating pixels, and
              // `calculateInSampleSize` then compares them with the view size before the real
              // decode runs at that reduced scale.
              options.inJustDecodeBounds = true
              BitmapFactory.decodeResource(resources, R.drawable.live_create_bg_dark, options)

              options.inSampleSize = ImageUtils.calculateInSampleSize(options,
                  iv_background.width, iv_background.height)
              options.inJustDecodeBounds = false
              val decodeResource = BitmapFactory.decodeResource(resources,
                  R.drawable.live_create_bg_dark, options)
              @Suppress("DEPRECATION")
              window.setBackgroundDrawable(BitmapDrawable(resources, decodeResource))
            } catch (e: Exception) {
            }
          }
        })
  }

  /**
   * Disables the change-background button and dims the background to half opacity, and
   * `showChangeBgButton` undoes both.
   */
  fun hideChangeBgButton() {
    tv_change_bg.setEnableCompat(false)
    iv_background.animate().alpha(0.5f).start()
  }

  fun showChangeBgButton() {
    iv_background.animate().alpha(1f).start()
    tv_change_bg.setEnableCompat(true)
  }

  fun setLocation(address: String?) {
    // A null or empty address shows the "looking for location" text, and in both cases the close
    // icon is shown, so the location counts as switched on.
    tv_location.text = if (address == null || address.isEmpty())
      getString(R.string.live_location_looking_for) else address
    iv_location_close.visibility = View.VISIBLE
  }

  fun hideLocation() {
    tv_location.setText(R.string.live_location_closed)
    iv_location_close.visibility = View.GONE
  }

  /**
   * Each of the four share channels has a selected and a normal icon setter, and the activity
   * keeps no selection state of its own, so the caller must reset the others.
   */
  fun setWeiboSelected() {
    iv_share_weibo.setImageResource(R.drawable.live_create_weibo_selected)
  }

  fun setWechatSelected() {
    iv_share_wechat.setImageResource(R.drawable.live_create_wechat_selected)
  }

  fun setTimelineSelected() {
    iv_share_pengyouquan.setImageResource(R.drawable.live_create_timeline_selected)
  }

  fun setQzoneSelected() {
    iv_share_qzone.setImageResource(R.drawable.live_create_qzone_selected)
  }

  fun setWeiboNormal() {
    iv_share_weibo.setImageResource(R.drawable.live_create_weibo_default)
  }

  fun setWechatNormal() {
    iv_share_wechat.setImageResource(R.drawable.live_create_wechat_default)
  }

  fun setTimelineNormal() {
    iv_share_pengyouquan.setImageResource(R.drawable.live_create_timeline_default)
  }

  fun setQzoneNormal() {
    iv_share_qzone.setImageResource(R.drawable.live_create_qzone_default)
  }

  fun setLiveLabel(name: String) {
    tv_live_label.text = name
  }

  /**
   * Builds the animator only once and reuses it, and a tap while it is running does not restart
   * it.
   */
  fun startTopicAnimation() {
    if (animator == null) {
      animator = ObjectAnimator.ofFloat(tv_random_topic, View.ALPHA, 0f, 1f).apply {
        // A duration of 512 × 3 / 2 = 768 ms with `repeatCount` 6 gives 7 passes in all. With
        // REVERSE mode they alternate fade-in and fade-out, the odd seventh pass ends fully
        // visible, and the whole run lasts 7 × 768 = 5376 ms.
        duration = 512L * 3 / 2
        repeatCount = 6
        repeatMode = ObjectAnimator.REVERSE
        start()
      }
    } else if (animator?.isRunning!!.not()) {
      animator?.start()
    }
  }

  /**
   * Wraps a plain Kotlin lambda as a dialog button listener and ignores which dialog or button
   * fired it.
   */
  class ConfirmClickListener(private val callback: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
      callback()
    }
  }

  companion object

}
