/*
 * Runs the outgoing-call screen as a passive view driven by CallOutPresenter: onCreate builds the
 * presenter, lifecycle, back-press, new-intent and activity-result events are forwarded to it, and
 * the presenter calls back into the public show/set methods to change the UI. Click subscriptions
 * on the controls are created here but handed to the presenter through addDisposable, so it holds
 * them for the rest of the call. The screen has two states: showCallingUi for the ringing phase
 * and showCallConnected once the call is up.
 */
package me.zennerel.call.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import me.zennerel.lark.R
import app.call.base.BaseCallActivity
import app.module.call.presenter.CallOutPresenter
import app.base.adapter.AdapterHelper
import app.network.NetworkUtils
import kotlinx.android.synthetic.main.call_activity_call_out.*
import java.util.concurrent.TimeUnit

/**
 * 主叫Activity
 */
class CallOutActivity : BaseCallActivity() {

    /**
     * Stays null until onCreate assigns it, and every use goes through ?., so events arriving
     * before then do nothing.
     */
    private var presenter2: CallOutPresenter? = null
    /**
     * Kept so showBalanceNotEnoughDialog can see whether its previous dialog is still on screen.
     */
    private var alertDialog: android.support.v7.app.AlertDialog? = null
    override fun isSwipeBackEnabled(): Boolean
        = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity_call_out)
        // A background call or a recreation (savedInstanceState non-null, for example after
        // rotation) takes the false branch and skips showCallingUi, leaving the presenter to
        // rebuild the view; only a fresh foreground launch shows the calling UI first and passes
        // true.
        presenter2 = if (intent.getBooleanExtra("is_background_call", false)
                || savedInstanceState != null) {
            CallOutPresenter(this,false)
        } else {
            showCallingUi()
            CallOutPresenter(this, true)
        }
        // Must run after presenter2 is assigned: every subscription is passed to
        // presenter2?.addDisposable, which would be skipped if it were still null.
        bindClickEvents()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super<BaseCallActivity>.onRestoreInstanceState(savedInstanceState)
        presenter2?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super<BaseCallActivity>.onSaveInstanceState(outState)
        presenter2?.saveState(outState)
    }

    fun bindClickEvents() {
        // Drag events are forwarded as they arrive; the lambda's result is whatever onDrag
        // returns.
        smooth_drag_layout.setOnDragListener { presenter2?.onDrag(it) }
        // The same pattern repeats for each control below: build the click subscription, then give
        // it to the presenter so it is held with the call's other subscriptions.
        val userInfoDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(ll_enter_userinfo)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    presenter2?.openUserInfo()
                })
        presenter2?.addDisposable(userInfoDisposable)
        val voiceModelDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(tv_voice_mode)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    presenter2?.switchVoiceMode()
                })
        presenter2?.addDisposable(voiceModelDisposable)

        val hangUpDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(iv_hangup)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    presenter2?.hangUp()
                })
        presenter2?.addDisposable(hangUpDisposable)

        val pushTopDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(iv_push_top)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    presenter2?.minimize(true, true)
                })
        presenter2?.addDisposable(pushTopDisposable)

        val muteDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(tv_mute_control)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {
                    presenter2?.switchMute()
                })
        presenter2?.addDisposable(muteDisposable)
    }

    override fun onResume() {
        super.onResume()
        presenter2?.resume()
    }

    override fun onPause() {
        super.onPause()
        presenter2?.pause()
    }

    override fun onDestroy() {
        alertDialog?.dismiss()
        super.onDestroy()
        // Runs after super.onDestroy; the presenter still holds every subscription added in
        // bindClickEvents and showCallConnected when release is called.
        presenter2?.release()
    }

    /**
     * Pre-connection state: the free-call guide is visible, the drag layout is not expanded,
     * minimize and the action bar are hidden, and "calling" text is shown.
     */
    fun showCallingUi() {
        ll_charge_free_guide.visibility = View.VISIBLE
        setFullscreen(false)
        iv_push_top.visibility = View.GONE
        applyCallBackground()
        ll_action_container.visibility = View.GONE
        val callText = getString(R.string.is_calling)
        setCallingText(callText)
        // The guide text is chosen once, from the connection type at the moment the calling UI is
        // shown; it is not updated if the network changes later.
        if (NetworkUtils.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.calling_outgoing_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.calling_outgoing_mobile_network)
        }
        // Voice mode starts selected; the presenter can change it later through
        // setVoiceModeSelected.
        tv_voice_mode.isSelected = true
    }

    /**
     * Reverses showCallingUi: guide container hidden, layout expanded, minimize and actions shown,
     * calling text removed; presenter2 is notified part-way through.
     */
    fun showCallConnected(isChatCall: Boolean) {
        ll_charge_free_guide.visibility = View.GONE
        setFullscreen(true)
        iv_push_top.visibility = View.VISIBLE
        presenter2?.onCallConnected()
        ll_action_container.visibility = View.VISIBLE
        tv_calling.visibility = View.GONE

        // For a chat call the guide text stays laid out and fades to alpha 0 five seconds after
        // connecting; its visibility is never changed. Any other call hides it at once. The timer
        // is tracked by the presenter like the click subscriptions.
        if (isChatCall) {
            // fade out the charge guide after 5 seconds
            val disposable = io.reactivex.Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer {
                        tv_charge_free_guide.animate().alpha(0f).start()
                    })
            presenter2?.addDisposable(disposable)
        } else {
            tv_charge_free_guide.visibility = View.GONE
        }

    }

    override fun onBackPressed() {
        // super is not called, so Back never finishes the activity; it minimizes through the
        // presenter exactly like the push-top button.
        presenter2?.minimize(true, true)
    }

    override fun setCallingBg(url: String?) {
        // The alive check keeps image loads from targeting a finished activity; the image request
        // also uses the inherited requestOptions.
        if (isActivityAlive(this)) {
            com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .apply(requestOptions)
                    .into(iv_call_bg)
        }
    }

    fun applyCallBackground() {
        if (isActivityAlive(this)) {
            iv_call_bg.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.zennerel_color_c11))
        }
    }

    override fun setFullscreen(isFullScreen: Boolean) {
        // post defers expand until the layout's queued work runs, so calling this from onCreate,
        // via showCallingUi, still reaches an attached view.
        smooth_drag_layout.post { smooth_drag_layout.expand(isFullScreen) }
    }

    fun setAvatar(url: String?) {
        // Null or empty URLs are skipped, leaving the previous avatar in place; the URL is resized
        // with 35 before loading.
        if (!TextUtils.isEmpty(url) && isActivityAlive(this)) {
            com.bumptech.glide.Glide.with(this)
                    .load(formatTextLimit(url, 35, this))
                    .apply(AdapterHelper.AdapterDefaults.defaultOptions(this))
                    .into(iv_start_userinfo)
        }
    }

    fun setCallDuration(time: String) {
        tv_call_duration.text = time
    }

    fun setNickname(nickname: String?) {
        tv_nickname.text = nickname
    }

    fun setTag(tagStr: String?) {
        tv_tag.text = tagStr
        // Setting a tag always makes it visible; hideTag is the only path that hides it again.
        tv_tag.visibility = View.VISIBLE
    }

    fun hideTag() {
        tv_tag.visibility = View.GONE
    }

    fun requestCallAction() {
        presenter2?.requestCall()
    }

    fun resetDragLayout() {
        smooth_drag_layout.post { smooth_drag_layout.reset() }
    }

    fun setCallingText(s: String?) {
        tv_calling.text = s
    }

    fun setMuteSelected(selected: Boolean) {
        tv_mute_control.isSelected = selected
    }

    fun setVoiceModeSelected(selected: Boolean) {
        tv_voice_mode.isSelected = selected
    }

    // 余额不足
    fun showBalanceNotEnoughDialog() {
        // Repeated low-balance signals while the dialog is open are ignored, so dialogs never
        // stack.
        if (alertDialog?.isShowing == true) {
            return
        }
        // The recharge button opens recharge and then reports true; cancel reports false. Both
        // results go to the presenter.
        alertDialog = android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(R.string.balance_not_enough_will_hungup)
                .setPositiveButton("充值", DialogInterface.OnClickListener { _, _ ->
                    presenter2?.openRecharge()
                    presenter2?.onBalanceDialogResult(true)
                })
                .setNegativeButton("取消", { _, _ ->
                    presenter2?.onBalanceDialogResult(false)
                }).create()
        alertDialog?.show()
    }

    override fun onUserLeave() {
        presenter2?.handleUserLeave()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        timber.log.Timber.d("restore view on new intent")
        // Reached when an existing instance is brought back, for example from minimized; the
        // presenter redraws the current call state without recreating anything.
        presenter2?.restoreView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is forwarded, tagged "call"; resultCode and data are not passed
        // on.
        presenter2?.handleActivityResult("call", requestCode)
    }

    companion object
}
