package app.call.presenter

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.Toast
import app.base.BasePresenter
import app.call.base.CallSession
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.util.FileManager
import app.util.PreferenceUtils
import app.main.core.UserSession
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.call.activity.CallInActivity
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.userinfo.activity.UserInfoActivity
import java.util.concurrent.TimeUnit

/**
 * The incoming call ("userId" the caller, "channel", "anonymous" a caller who stays unknown):
 * ringing, it can be answered (joins the voice channel and tells the caller), refused (with a reply
 * or not) or hung up; connected, it counts the time and can be muted, put on the speaker or sent to
 * the back. ringing is false for a screen brought back to a call already going.
 */
class CallInPresenterImpl(activity: CallInActivity, ringing: Boolean) : BasePresenter<CallInActivity>(activity), CallSession.Listener {
    private var timer: Disposable? = null
    private var joining = false
    /** The signed-in user and the caller, whose names and avatars a reply carries. */
    private var me: PWUserModel? = null
    private var caller: PWUserModel? = null

    init {
        if (ringing || !CallSession.active) {
            CallSession.start(activity.intent.getIntExtra("userId", 0), activity.intent.getStringExtra("channel") ?: "", true,
                    activity.intent.getBooleanExtra("anonymous", false))
        }
        CallSession.listener = this
        loadCurrentUser { me = it }
        loadCaller()
        restoreView()
    }

    /** An anonymous caller stays unknown. */
    private fun loadCaller() {
        if (CallSession.anonymous) {
            view?.setNickname("匿名用户")
            view?.hideTag()
        } else ApiClient.get().getUser(CallSession.peerId, 5).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<PWUserModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: PWUserModel) {
                caller = t
                view?.setNickname(t.name)
                view?.setAvatar(t.avatar)
                val tag = listOfNotNull(t.age.takeIf { it > 0 }?.toString(), t.constellation, t.city).filter { it.isNotEmpty() }.joinToString(" · ")
                if (tag.isEmpty()) view?.hideTag() else view?.setTag(tag)
            }
        })
        val bg = PreferenceUtils.getUserPrefString(view, UserSession.userId, "callBackground", "")
        if (bg.isNotEmpty()) view?.setCallingBg(FileManager.toUrl(bg))
    }

    /** Shows the call as it stands now. */
    fun restoreView() {
        val v = view ?: return
        when {
            CallSession.connected -> v.showCallingUi(false)
            CallSession.joined || joining -> v.showInitializing()
            else -> v.showIncomingCall()
        }
        v.setMuteSelected(CallSession.muted)
        v.setVoiceModeSelected(CallSession.speaker)
    }

    fun answerCall() {
        val v = view ?: return
        if (ContextCompat.checkSelfPermission(v, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(v, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_AUDIO)
            return
        }
        joining = true
        v.hideCallButtons()
        CallSession.join(v)
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == REQUEST_AUDIO) answerCall()
    }

    override fun onPermissionRefused(requestCode: Int) {
        view?.let { Toast.makeText(it, "需要录音权限才能接听", Toast.LENGTH_SHORT).show() }
    }

    override fun onJoined() {
        CallSession.signal("answer")
        CallSession.markConnected()
        view?.showCallingUi(true)
    }

    override fun onPeerAnswered() {}

    override fun onPeerHungUp() {
        view?.let { Toast.makeText(it, "对方已挂断", Toast.LENGTH_SHORT).show() }
        finishCall(false)
    }

    fun hangUp() = finishCall(true)

    private fun finishCall(tellPeer: Boolean) {
        if (tellPeer) CallSession.signal("hangup")
        CallSession.end()
        timer?.dispose()
        view?.finish()
    }

    fun rejectWithMessage(text: String) {
        CallSession.sendText(text, me, caller)
        hangUp()
    }

    fun toggleMute() {
        CallSession.setMute(!CallSession.muted)
        view?.setMuteSelected(CallSession.muted)
    }

    fun toggleVoiceMode() {
        val v = view ?: return
        CallSession.setSpeaker(v, !CallSession.speaker)
        v.setVoiceModeSelected(CallSession.speaker)
    }

    /** There is no floating window: the screen goes to the back and the call goes on. */
    fun moveToFloatWindow(keepCall: Boolean, animate: Boolean) {
        view?.moveTaskToBack(true)
    }

    /** A panel dragged down past a third of the screen goes to the back; else it springs back. */
    fun handleDrag(position: Int) {
        val v = view ?: return
        if (position > v.resources.displayMetrics.heightPixels / 3) moveToFloatWindow(true, true)
        v.resetDragLayout()
    }

    fun openUserInfo() {
        if (!CallSession.anonymous) view?.let { it.startActivityForResult(Intent(it, UserInfoActivity::class.java).putExtra("tuid", CallSession.peerId), REQUEST_PROFILE) }
    }

    /** Counts the call's time once the in-call views show. */
    fun onCallingUiShown() {
        timer?.dispose()
        view?.setCallDuration(format(CallSession.seconds()))
        timer = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.setCallDuration(format(CallSession.seconds())) }
        addDisposable(timer!!)
    }

    fun handleActivityResult(tag: String, requestCode: Int) {
        if (requestCode == REQUEST_PROFILE) restoreView()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("peer", CallSession.peerId)
    }

    fun onRestoreInstanceState(state: Bundle) = restoreView()

    fun onResume() {
        CallSession.listener = this
    }

    fun onPause() {}

    fun onUserLeave() {}

    fun onDestroy() {
        if (CallSession.listener === this) CallSession.listener = null
        destroy()
    }

    companion object {
        const val REQUEST_AUDIO = 2307
        const val REQUEST_PROFILE = 3001

        fun format(seconds: Int) = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
