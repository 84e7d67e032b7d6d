package app.live.redenvelope

import app.common.share.ShareResult
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.ShareChannel
import me.zennerel.lark.R

/**
 * A presenter that shares a recording of a room: the share page address, the channel, the text,
 * WeChat, whether each app is there and the result reported by the share screens.
 */
abstract class BaseSharePresenter<V : BaseActivity>(activity: V) : app.base.BasePresenter<V>(activity) {
    var shareUrl = ""
    var shareChannel = ShareChannel.NONE
    val summary: String = activity.getString(R.string.live_share_summary)
    val wxApi by lazy { ShareSupport.wxApi(activity) }
    val isWeiboInstalled get() = ShareSupport.isWeiboInstalled(view)
    val isWechatInstalled get() = wxApi.isWXAppInstalled
    val isQqInstalled get() = ShareSupport.isQqInstalled(view)

    init {
        addDisposable(ShareSupport.shareEvents().observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (shareChannel != ShareChannel.NONE) onShareResult(ShareResult.of(it.result))
        })
    }

    open fun getLiveId(): String? = null
    open fun getCoverUrl(): String? = null
    open fun getAnchorName(): String? = null
    open fun isSelfRecorded() = false
    open fun onShareResult(result: ShareResult) {}

    /** scene 0 a WeChat chat, 1 the WeChat moments. */
    abstract fun shareToWechat(scene: Int)

    abstract fun shareToQq()

    fun shareToWechatSession() = shareToWechat(0)

    fun shareToWechatTimeline() = shareToWechat(1)

    /** Files made for the share; removed when the presenter ends. */
    open fun deleteTempFiles() {}

    override fun destroy() {
        deleteTempFiles()
        super.destroy()
    }
}
