/*
 * Builds and sends a new live red envelope from the send fragment and reports through the hosting
 * activity. setType maps the UI choice before sendRedEnvelope uses it, and the live id comes from
 * the fragment's arguments. On success the activity receives a result record and finishes. Two
 * error codes open the balance or auto-exchange dialog instead.
 */
package app.live.redenvelope

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.json.rx.JsonRx
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveSendRedEnvelope
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.fragment.LiveSendRedEnvelopeFragment
import me.zennerel.live.model.LiveRedEnvelopeRecord

/**
 * The fragment must already be attached to a LiveRedEnvelopeActivity, because its activity is cast
 * to become the presenter's view.
 */
class SendRedEnvelopePresenter(fragment: LiveSendRedEnvelopeFragment) : BasePresenter<LiveRedEnvelopeActivity>(fragment.activity as LiveRedEnvelopeActivity) {
    /**
     * Stays 0 until setType is called, so a send before that posts type 0.
     */
    private var type: Int = 0
    /**
     * Becomes empty when the argument is missing.
     */
    private var liveId: String = fragment.arguments?.getString("redEnvelopeLiveId") ?: ""

    // Translates the UI type index into the request's type code
    fun setType(type: Int) {
        // For example, index 0 becomes 2 and index 1 stays 1. Index 2, or any other value
        // including a negative one, becomes 3.
        this.type = when (type) {
            0 -> 2
            1 -> 1
            else -> 3
        }
    }

    /**
     * waitTime defaults to 0. themeId is always sent as 1, and the owner is the current session
     * user.
     */
    fun sendRedEnvelope(point: Int, count: Int, waitTime: Int = 0) {
        val params = RequestParams.create()
        params.put("type", type)
        params.put("total", point)
        params.put("count", count)
        params.put("waitTime", waitTime)
        params.put("liveId", liveId)
        params.put("themeId", 1)
        params.put("ownerId", UserSession.userId)
        val body = params.toRequestBody()
        ApiClient.AdApi.service().sendLiveRedEnvelope(body)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveSendRedEnvelope>() {
                    override fun errorMessage(): String = "红包发送失败,请重试"

                    override fun onSuccess(data: LiveSendRedEnvelope) {
                        view?.hideLoading()
                        view?.showToast("红包发送成功")
                        val intent = Intent()
                        // The record echoes the mapped type, point as the total, count and
                        // waitTime, and adds the server's balance and rpId.
                        intent.putExtra("redEnvelopeResult", LiveRedEnvelopeRecord(type, point, data.balance, count, System.currentTimeMillis(), data.rpId, 1, waitTime))
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                        // Other codes only hide the loading indicator here.
                        when (error.code) {
                            40003 -> view?.showBalanceNotEnoughDialog()
                            40004 -> view?.showAutoExchangeDialog()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading(false)
                    }
                })
    }
}
