package app.live.redenvelope

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import app.core.stats.Analytics
import app.common.share.ShareResult
import app.network.api.ApiUrls
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.ShareChannel
import me.zennerel.lark.R

/**
 * A live screen's presenter that shares its room: the channel picked, whether each app is there,
 * the share itself (title, text and link from the room's owner and id), its result from the
 * share screens, and the permission flow with its analytics.
 */
abstract class BasePresenter<V : BaseActivity>(activity: V) : app.base.BasePresenter<V>(activity) {
    /** The screen while it is alive, else null. */
    val guardActivity: V? get() = view?.takeIf { it.isActivityAlive(it) }
    val mDisposables get() = disposables
    var shareChannel = ShareChannel.NONE
    private var sharing = false
    private val wxApi by lazy { ShareSupport.wxApi(activity) }

    init {
        addDisposable(ShareSupport.shareEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (sharing) {
                sharing = false
                onShareResult(ShareResult.of(it.result))
            }
        })
    }

    open fun getLiveId(): String? = null
    open fun getOwnerName(): String? = null
    open fun getOwnerAvatar(): String? = null
    open fun allowsSharing() = false
    open fun onShareResult(result: ShareResult) {}

    fun isWeiboInstalled() = ShareSupport.isWeiboInstalled(view)
    fun isWechatInstalled() = wxApi.isWXAppInstalled
    fun isQqInstalled() = ShareSupport.isQqInstalled(view)

    private fun title() = view?.getString(R.string.live_share_title, getOwnerName() ?: "") ?: ""
    private fun text() = view?.getString(R.string.live_share_summary) ?: ""
    private fun url() = ApiUrls.WebUrls.liveShareUrl() + (getLiveId() ?: "")

    /** The owner's avatar as a small picture for the share, or null. */
    private fun withThumb(send: (Bitmap?) -> Unit) {
        val activity = guardActivity ?: return
        val avatar = activity.formatText(getOwnerAvatar(), activity)
        if (avatar.isEmpty()) return send(null)
        addDisposable(Observable.fromCallable { Glide.with(activity).asBitmap().load(avatar).submit(120, 120).get() }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ send(it) }, { send(null) }))
    }

    /** A share goes out only for a room that may be shared, to an app that is there. */
    private fun start(channel: ShareChannel): Boolean {
        val activity = guardActivity ?: return false
        if (!allowsSharing() || getLiveId().isNullOrEmpty()) return false
        val (installed, missing) = when (channel) {
            ShareChannel.WEIBO -> isWeiboInstalled() to R.string.toast_weibo_not_installed
            ShareChannel.WECHAT, ShareChannel.PENYOUQUAN -> isWechatInstalled() to R.string.toast_wechat_not_installed
            else -> isQqInstalled() to R.string.toast_qq_not_installed
        }
        if (!installed) {
            activity.showToast(missing)
            return false
        }
        shareChannel = channel
        sharing = true
        return true
    }

    fun shareToWeibo() {
        if (start(ShareChannel.WEIBO)) withThumb { b -> guardActivity?.let { ShareSupport.toWeibo(it, "${title()} ${text()} ${url()}", b) } }
    }

    fun shareToWechat() {
        if (start(ShareChannel.WECHAT)) withThumb { ShareSupport.toWechat(wxApi, SendMessageToWX.Req.WXSceneSession, title(), text(), url(), it) }
    }

    fun shareToMoments() {
        if (start(ShareChannel.PENYOUQUAN)) withThumb { ShareSupport.toWechat(wxApi, SendMessageToWX.Req.WXSceneTimeline, title(), text(), url(), it) }
    }

    fun shareToQzone() {
        if (start(ShareChannel.QZONE)) guardActivity?.let { ShareSupport.toQq(it, true, title(), text(), url(), it.formatText(getOwnerAvatar(), it)) }
    }

    fun shareToQq() {
        if (start(ShareChannel.QQ)) guardActivity?.let { ShareSupport.toQq(it, false, title(), text(), url(), it.formatText(getOwnerAvatar(), it)) }
    }

    /** A permission asked again after a refusal: explained, with the way to the app's settings. */
    open fun onPermissionRejected(activity: Activity, requestCode: Int) = onPermissionDenied(requestCode)

    open fun onPermissionDenied(requestCode: Int) {}

    override fun onPermissionRefused(requestCode: Int) = onPermissionDenied(requestCode)

    open fun onPermissionsResult(activity: Activity?, provider: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) onPermissionGranted(requestCode) else onPermissionDenied(requestCode)
        reportPermissionResult(provider, requestCode, granted)
    }

    fun reportPermissionResult(provider: String?, requestCode: Int, granted: Boolean) {
        Analytics.from(view).setSource(provider).setRequestCode(requestCode).setValue(granted).submit()
    }

    fun showPermissionDialog(activity: Activity?, requestCode: Int, title: Int, message: Int) =
            showPermissionRationale(activity, requestCode, title, message)
}
