package me.zennerel.live.presenter

import app.common.network.rx.observer.EmptyCallback
import app.common.share.ShareResult
import app.common.share.ShareSource
import app.json.rx.JsonRx
import app.live.redenvelope.BasePresenter
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.params.RequestParams
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.live.LiveStatistic
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveStatisticActivity
import org.json.JSONObject

/** The owner's figures after a live, on the owner's blurred avatar, and sharing the live from there. */
class LiveStatisticPresenter(activity: LiveStatisticActivity) : BasePresenter<LiveStatisticActivity>(activity) {
    private val liveId: String = activity.intent.getStringExtra("liveId") ?: ""
    private var statistic: LiveStatistic? = null
    var backgroundLoaded = false
        private set

    override fun getLiveId() = liveId
    override fun getOwnerName() = statistic?.owner?.name
    override fun getOwnerAvatar() = statistic?.owner?.avatar
    override fun allowsSharing() = statistic != null

    fun start() {
        ApiClient.getLiveApi().liveStatistic(liveId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveStatistic>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveStatistic) {
                        statistic = t
                        val v = view ?: return
                        v.setOwnerName(t.owner?.name)
                        v.setKouliangText("${t.income}\n${v.getString(R.string.live_statistic_income)}")
                        v.setLightText("${t.lights}\n${v.getString(R.string.live_statistic_lights)}")
                        v.setDurationText("${t.duration / 60}\n${v.getString(R.string.live_statistic_minutes)}")
                        v.setGuestText("${t.guests}\n${v.getString(R.string.live_statistic_guests)}")
                        v.loadBackground(v.formatText(t.owner?.avatar, v))
                    }
                })
    }

    fun onBackgroundLoaded(loaded: Boolean) {
        backgroundLoaded = loaded
    }

    fun shareToWechatMoments() = shareToMoments()

    override fun onShareResult(result: ShareResult) {
        if (result != ShareResult.SUCCESS) return
        ApiClient.getLiveApi().shareContent(RequestParams.create().put("context", JSONObject().put("liveId", liveId))
                .put("source", ShareSource.LIVE_STATISTIC.ordinal).put("channel", shareChannel.ordinal).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(EmptyCallback())
    }

    fun release() = destroy()
}
