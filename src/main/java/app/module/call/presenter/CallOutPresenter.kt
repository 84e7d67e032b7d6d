package app.module.call.presenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.Toast
import app.base.BasePresenter
import app.call.base.CallSession
import app.call.presenter.CallInPresenterImpl
import app.json.rx.JsonRx
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.util.FileManager
import app.util.PreferenceUtils
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.userinfo.activity.UserInfoActivity
import java.util.concurrent.TimeUnit

/**
 * The outgoing call ("userId" the callee, "isChatCall" one started from a chat, "anonymous" one whose
 * caller stays unknown to the callee): the server allows
 * it and names its channel, price a minute and the caller's balance; the caller joins the channel
 * and invites the callee, whose answer connects the call. A paid call warns a minute before the
 * balance runs out and hangs up when it has.
 */
class CallOutPresenter(activity: CallOutActivity, fresh: Boolean) : BasePresenter<CallOutActivity>(activity), CallSession.Listener {
    private var timer: Disposable? = null
    private val isChatCall = activity.intent.getBooleanExtra("isChatCall", false)
    private var price = 0
    private var balance = 0
    private var warned = false

    init {
        val started = fresh || !CallSession.active
        if (started) CallSession.start(activity.intent.getIntExtra("userId", 0), "", false, activity.intent.getBooleanExtra("anonymous", false))
        CallSession.listener = this
        loadCallee()
        if (started) requestCall() else restoreView()
    }

    private fun loadCallee() {
        ApiClient.get().getUser(CallSession.peerId, 5).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<PWUserModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: PWUserModel) {
                view?.setNickname(t.name)
                view?.setAvatar(t.avatar)
                val tag = listOfNotNull(t.age.takeIf { it > 0 }?.toString(), t.constellation, t.city).filter { it.isNotEmpty() }.joinToString(" · ")
                if (tag.isEmpty()) view?.hideTag() else view?.setTag(tag)
            }
        })
        val bg = PreferenceUtils.getUserPrefString(view, UserSession.userId, "callBackground", "")
        if (bg.isNotEmpty()) view?.setCallingBg(FileManager.toUrl(bg))
    }

    /** Asks the server for the call, then joins its channel. */
    fun requestCall() {
        val v = view ?: return
        if (ContextCompat.checkSelfPermission(v, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(v, arrayOf(Manifest.permission.RECORD_AUDIO), CallInPresenterImpl.REQUEST_AUDIO)
        }
        ApiClient.get().getCallPermission(CallSession.peerId, CallSession.anonymous).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)

            override fun onSuccess(t: JsonObject) {
                CallSession.channel = t.get("channel")?.asString ?: ""
                price = t.get("price")?.asInt ?: 0
                balance = t.get("balance")?.asInt ?: 0
                view?.let { CallSession.join(it) }
            }

            override fun errorMessage(): String? = null

            override fun onError(error: PwError) {
                if (error.code == BALANCE_LOW) view?.showBalanceNotEnoughDialog() else finishCall(false)
            }
        })
    }

    override fun onJoined() {
        CallSession.signal("invite")
        view?.setCallingText("等待对方接听...")
    }

    override fun onPeerAnswered() {
        view?.showCallConnected(isChatCall)
    }

    override fun onPeerHungUp() {
        view?.let { Toast.makeText(it, if (CallSession.connected) "对方已挂断" else "对方拒绝了通话", Toast.LENGTH_SHORT).show() }
        finishCall(false)
    }

    /** Counts the call's time and, for a paid call, the balance it uses. */
    fun onCallConnected() {
        timer?.dispose()
        tick()
        timer = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { tick() }
        addDisposable(timer!!)
    }

    private fun tick() {
        val seconds = CallSession.seconds()
        view?.setCallDuration(CallInPresenterImpl.format(seconds))
        if (price <= 0) return
        val left = balance - (seconds / 60 + 1) * price
        if (left < 0) finishCall(true)
        else if (left < price && !warned) {
            warned = true
            view?.showBalanceNotEnoughDialog()
        }
    }

    fun restoreView() {
        val v = view ?: return
        if (CallSession.connected) v.showCallConnected(isChatCall) else v.showCallingUi()
        v.setMuteSelected(CallSession.muted)
        v.setVoiceModeSelected(CallSession.speaker)
    }

    fun hangUp() = finishCall(true)

    private fun finishCall(tellPeer: Boolean) {
        if (tellPeer) CallSession.signal("hangup")
        CallSession.end()
        timer?.dispose()
        view?.finish()
    }

    fun switchMute() {
        CallSession.setMute(!CallSession.muted)
        view?.setMuteSelected(CallSession.muted)
    }

    fun switchVoiceMode() {
        val v = view ?: return
        CallSession.setSpeaker(v, !CallSession.speaker)
        v.setVoiceModeSelected(CallSession.speaker)
    }

    /** There is no floating window: the screen goes to the back and the call goes on. */
    fun minimize(keepCall: Boolean, animate: Boolean) {
        view?.moveTaskToBack(true)
    }

    fun onDrag(position: Int) {
        val v = view ?: return
        if (position > v.resources.displayMetrics.heightPixels / 3) minimize(true, true)
        v.resetDragLayout()
    }

    fun openUserInfo() {
        view?.let { it.startActivityForResult(Intent(it, UserInfoActivity::class.java).putExtra("tuid", CallSession.peerId), CallInPresenterImpl.REQUEST_PROFILE) }
    }

    fun openRecharge() {
        view?.let { it.startActivityForResult(Intent(it, WalletActivity::class.java), REQUEST_RECHARGE) }
    }

    /** A refused recharge ends a call that could not start. */
    fun onBalanceDialogResult(recharge: Boolean) {
        if (!recharge && !CallSession.joined) finishCall(false)
    }

    /** Back from the wallet: the balance saved there stands. */
    fun handleActivityResult(tag: String, requestCode: Int) {
        if (requestCode != REQUEST_RECHARGE) return
        balance = PreferenceUtils.getUserPrefInt(view, UserSession.userId, "balance", balance)
        warned = false
        if (!CallSession.joined) requestCall()
    }

    fun saveState(outState: Bundle) {
        outState.putInt("price", price)
        outState.putInt("balance", balance)
    }

    fun restoreState(state: Bundle) {
        price = state.getInt("price")
        balance = state.getInt("balance")
        restoreView()
    }

    fun resume() {
        CallSession.listener = this
    }

    fun pause() {}

    fun handleUserLeave() {}

    fun release() {
        if (CallSession.listener === this) CallSession.listener = null
        destroy()
    }

    companion object {
        const val BALANCE_LOW = 40201
        const val REQUEST_RECHARGE = 3002
    }
}
