/*
 * Runs the incoming-call screen. onCreate first decides whether this is a fresh ring or a
 * background or recreated call, builds the presenter with that flag, and only then wires clicks
 * and drags to it. Almost every lifecycle callback, permission result and activity result is
 * forwarded to the presenter. The activity itself switches between a ringing layout
 * (showIncomingCall), a connecting layout (showInitializing, hideCallButtons) and an in-call
 * layout (showCallingUi), and exposes setters for avatar, nickname, tag, duration and toggle
 * states. Every presenter call is null-safe, so anything arriving before onCreate assigns it is
 * dropped.
 */
package me.zennerel.call.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import me.zennerel.lark.R
import app.call.base.BaseCallActivity
import app.call.presenter.CallInPresenterImpl
import app.base.adapter.AdapterHelper as ImageOptions
import app.util.disableAssistAndAutoFill
import app.network.NetworkUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.call_activity_call_in.*
import me.zennerel.call.widget.InputBoxView
import me.zennerel.call.widget.SmoothDragLayout
import java.util.concurrent.TimeUnit

@Route(path = "/call/CallInActivity")
class CallInActivity : BaseCallActivity() {
    /**
     * Null until onCreate assigns it; every use goes through ?., so earlier calls are silently
     * skipped.
     */
    private var presenter: CallInPresenterImpl? = null

    override fun setCallingBg(url: String?) {
        Glide.with(this)
                .load(url)
                .apply(requestOptions)
                .into(iv_call_bg)
    }

    /**
     * Called once at the end of onCreate, after the presenter exists. If called earlier, every
     * addDisposable would be skipped and the subscriptions would be kept nowhere.
     */
    fun bindListeners() {
        smooth_drag_layout.setOnDragListener(object : SmoothDragLayout.OnDragListener {
            override fun onDrag(position: Int) {
                // The raw drag position is passed through unchanged; it is interpreted only by the
                // presenter.
                presenter?.handleDrag(position)
            }
        })

        // 点击头像
        val userinfoDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(ll_enter_userinfo)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.openUserInfo() })
        // The subscription is handed to the presenter instead of being kept in this activity. The
        // remaining listeners follow the same pattern, each built with a one-second argument.
        presenter?.addDisposable(userinfoDisposable)

        // 切换声音模式
        val voiceModelDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(tv_voice_mode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.toggleVoiceMode() })
        presenter?.addDisposable(voiceModelDisposable)

        // 拒接电话
        val hangUpDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(iv_hangup)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.hangUp() })
        presenter?.addDisposable(hangUpDisposable)

        val answerCallDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(iv_answer_call).throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.answerCall() })
        presenter?.addDisposable(answerCallDisposable)

        // 小窗播放
        val microWindowDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(iv_push_top).throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.moveToFloatWindow(true, true) })
        // The back button triggers this same call with both flags true.
        presenter?.addDisposable(microWindowDisposable)

        // 静音
        val micDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(tv_mute_control).throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<Any> { presenter?.toggleMute() })
        presenter?.addDisposable(micDisposable)
        tv_reject_message.setOnClickListener { showRejectDialog() }
    }

    fun resetCallBackground() {
        with(this) {
            // Inside with(this), this is still the activity. The colour is not applied once
            // isActivityValid rejects it.
            if (!isActivityAlive(this)) return

            iv_call_bg.setBackgroundColor(ContextCompat.getColor(this, R.color.zennerel_color_c11))
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        timber.log.Timber.d("restore view on new intent")
        // setIntent is not called, so getIntent keeps the original extras; the view is rebuilt
        // through restoreView alone.
        presenter?.restoreView()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // super is not called. The result goes to the presenter together with the fixed "call"
        // tag.
        presenter?.onRequestPermissionsResult(this,
                "call",
                requestCode,
                permissions,
                grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and the "call" tag reach the presenter; resultCode and data are
        // not passed on.
        presenter?.handleActivityResult("call", requestCode)
    }

    override fun onBackPressed() {
        // Back never finishes the activity here; it performs the same move as the iv_push_top
        // button.
        presenter?.moveToFloatWindow(true, true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onUserLeave() {
        presenter?.onUserLeave()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity_call_in)
        // True when the launch intent sets is_background_call or when the activity is recreated
        // with saved state. For example, after a rotation savedInstanceState is non-null, so the
        // ringing layout is skipped and the presenter gets false.
        val restored = intent.getBooleanExtra("is_background_call", false)
                || savedInstanceState != null

        presenter = if (!restored) {
            // The ringing layout is drawn before the presenter exists. showIncomingCall makes no
            // presenter calls, so the order causes no dropped calls.
            showIncomingCall()
            CallInPresenterImpl(this, true)
        } else CallInPresenterImpl(this, false)

        bindListeners()
    }

    fun showCustomRejectInput() {
        if (!isActivityAlive(this)) return

        // The input fragment is added without a container under the tag "custom_reject". Confirmed
        // text takes the same rejectWithMessage path as the preset replies.
        val frag = InputBoxView.newInstance()
        val transition = supportFragmentManager.beginTransaction()
        transition.add(frag, "custom_reject")
        transition.commit()
        frag.setOnInputConfirmListener(object : InputBoxView.OnInputConfirmListener {
            override fun onConfirm(input: String) {
                // 拒接电话
                presenter?.rejectWithMessage(input)
            }
        })
    }

    fun showRejectDialog() {
        val rejectArrays = resources.getStringArray(R.array.call_reject_arrays)
        val builder = AlertDialog.Builder(this)
        val dialog = builder.setTitle("挂断来电并信息回复")
                .setItems(rejectArrays, DialogInterface.OnClickListener { _, which ->
                    when (which) {
                        // Items 0 to 4 are sent verbatim as the rejection text; for example,
                        // tapping the third item sends rejectArrays[2]. Item 5 opens the free-text
                        // input, and any further item does nothing.
                        0, 1, 2, 3, 4 -> {
                            // 拒接电话
                            presenter?.rejectWithMessage(rejectArrays[which])
                        }
                        5 -> showCustomRejectInput()
                    }
                })
                .create()

        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showIncomingCall() {
        setFullscreen(false)
        iv_push_top.visibility = View.GONE
        resetCallBackground()
        ll_action_container.visibility = View.GONE
        ll_reject_call.visibility = View.VISIBLE
        ll_answer_call.visibility = View.VISIBLE
        setCallingText(getString(R.string.waiting_response))
        tv_calling.visibility = View.VISIBLE

        // The guide text depends only on whether the current channel is Wi-Fi. Every other network
        // type gets the mobile-network string.
        if (NetworkUtils.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.calling_incoming_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.calling_outgoing_mobile_network)
        }
        tv_voice_mode.isSelected = true
    }

    /**
     * Hides only the answer and reject buttons and changes the status text. Unlike
     * showInitializing, it leaves fullscreen, background and the action row as they are.
     */
    fun hideCallButtons() {
        ll_answer_call.visibility = View.GONE
        ll_reject_call.visibility = View.GONE
        setCallingText("网络初始化中...")
    }

    /**
     * The full reset to the connecting state. It matches showIncomingCall except that both call
     * buttons stay hidden and tv_calling's visibility is left unchanged.
     */
    fun showInitializing() {
        setFullscreen(false)
        iv_push_top.visibility = View.GONE
        resetCallBackground()
        ll_action_container.visibility = View.GONE
        ll_answer_call.visibility = View.GONE
        ll_reject_call.visibility = View.GONE
        setCallingText("网络初始化中...")

        if (NetworkUtils.isWifi()) {
            tv_charge_free_guide.text = getString(R.string.calling_incoming_wifi)
        } else {
            tv_charge_free_guide.text = getString(R.string.calling_outgoing_mobile_network)
        }

        tv_voice_mode.isSelected = true
    }

    fun showCallingUi(shouldCountdown: Boolean) {
        setFullscreen(true)

        iv_push_top.visibility = View.VISIBLE
        // The presenter is notified before the in-call views are switched on.
        presenter?.onCallingUiShown()
        ll_answer_call.visibility = View.GONE
        ll_reject_call.visibility = View.VISIBLE
        ll_action_container.visibility = View.VISIBLE
        tv_calling.visibility = View.GONE

        // With a countdown, the guide is faded to alpha 0 by a subscription built with a
        // five-second argument, but its visibility stays VISIBLE. Without a countdown, it is set
        // to GONE at once.
        if (shouldCountdown) {
            val disposable = io.reactivex.Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.functions.Consumer<Long> {
                        tv_charge_free_guide.animate().alpha(0f).start()
                    })

            presenter?.addDisposable(disposable)
        } else {
            tv_charge_free_guide.visibility = View.GONE
        }
    }

    fun resetDragLayout() {
        // Posted so the reset runs from the view's message queue, after layout work that is
        // already queued.
        smooth_drag_layout.post { smooth_drag_layout.reset() }
    }

    fun setVoiceModeSelected(selected: Boolean) {
        tv_voice_mode.isSelected = selected
    }

    fun setCallDuration(time: String) {
        tv_call_duration.text = time
    }

    override fun setFullscreen(isFullscreen: Boolean) {
        // Also posted, because showIncomingCall calls this during onCreate, before the layout has
        // been measured.
        smooth_drag_layout.post { smooth_drag_layout.setFullscreen(isFullscreen) }
    }

    fun setMuteSelected(selected: Boolean) {
        tv_mute_control.isSelected = selected
    }

    fun setCallingText(text: String?) {
        tv_calling.text = text
    }

    fun setAvatar(avatarUrl: String?) {
        // For a null or empty URL, or an activity that isActivityValid rejects, no load starts and
        // the previous avatar stays.
        if (TextUtils.isEmpty(avatarUrl) || !isActivityAlive(this)) return

        Glide.with(this)
                .load(formatTextLimit(avatarUrl, 35, this))
                .apply(ImageOptions.defaultOptions(this))
                .into(iv_start_userinfo)
    }

    /**
     * Always makes the tag visible, even for null text; only hideTag hides it again.
     */
    fun setTag(aboveTag: String?) {
        tv_tag.text = aboveTag
        tv_tag.visibility = View.VISIBLE
    }

    fun setNickname(nickname: String?) {
        tv_nickname.text = nickname
    }

    fun hideTag() {
        tv_tag.visibility = View.GONE
    }
}
