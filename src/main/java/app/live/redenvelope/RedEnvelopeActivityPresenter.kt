/*
 * Drives the red-envelope activity. On creation it reads the wait time and the last sent envelope
 * from the launching intent and pushes them to the view, then keeps the shown balance current. The
 * balance comes from a wallet request or, if that request fails, from the stored login-state
 * balance stream, and both paths go through showBalance. Resending posts the last record's
 * parameters and, on success, returns a new record to the caller and finishes the activity. Every
 * subscription is collected in disposables.
 */
package app.live.redenvelope

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.main.core.UserSession
import app.redtheme.data.EventHub
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.json.rx.JsonRx
import app.json.rx.RxBus
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.common.activity.WalletActivity
import me.zennerel.core.event.ChargeEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveSendRedEnvelope
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.event.LiveTimeRedEnvelopeEvent
import me.zennerel.live.model.LiveRedEnvelopeRecord
import org.json.JSONObject

class RedEnvelopeActivityPresenter(activity: LiveRedEnvelopeActivity) : BasePresenter<LiveRedEnvelopeActivity>(activity) {
    init {
        val extras = activity.intent.extras
        // A missing bundle or key yields 0, which counts as not waiting. For example, 30 sets
        // waiting and reports 30, while 0 or a negative value only clears waiting.
        val waitTime = extras?.getInt("redEnvelopeTime", 0) ?: 0
        if (waitTime > 0) {
            this.view?.setWaiting(true)
            this.view?.onWaitTimeChanged(waitTime)
        } else {
            this.view?.setWaiting(false)
        }
        // The record is optional, and null is passed to the view unchanged.
        val lastRedEnvelopeRecord = extras?.getParcelable<LiveRedEnvelopeRecord?>("lastRedEnvelope")
        this.view?.showLastRedEnvelope(lastRedEnvelopeRecord)
    }

    fun subscribeBalance() {
        // Each call adds another subscription to the stored balance. Values from this stream are
        // shown with post set to false, so they are not re-broadcast as a ChargeEvent.
        disposables.add(EventHub.LoginState.observeBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Int> {
                    showBalance(it, false)
                }))
    }

    fun enableAutoExchange() {
        // Sends autoExchange=true. The loading indicator is shown on subscribe and hidden on
        // either outcome, and the response body is not read.
        val params = RequestParams.create()
        params.put("autoExchange", true)
        val body = params.toRequestBody()
        ApiClient.AdApi.service().exchangeSettings(body)
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiCallback<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading(false)
                    }

                    override fun onSuccess(data: JSONObject) {
                        view?.hideLoading()
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                    }
                })
    }

    fun subscribeWaitTimeEvents() {
        // Each bus event's waitTime is forwarded to the view on the main thread.
        disposables.add(RxBus.get()
                .toObservable(LiveTimeRedEnvelopeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.onWaitTimeChanged(it.waitTime)
                })
        // Calling this also starts the balance flow.
        fetchBalance()
    }

    fun fetchBalance() {
        ApiClient.AdApi.service().getWallet()
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {
                    }

                    // When the wallet request fails, the presenter falls back to observing the
                    // locally stored balance.
                    override fun onError(e: Throwable) {
                        subscribeBalance()
                    }

                    override fun onNext(t: JSONObject) {
                        // optInt gives 0 when the field is absent, so a reply without a balance
                        // shows and saves 0.
                        val newBalance = t.optInt("balance")
                        showBalance(newBalance, true)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    fun openWallet() {
        // Does nothing once the view is gone.
        view?.let {
            val intent = Intent(it, WalletActivity::class.java)
            it.startActivity(intent)
        }
    }

    /**
     * Refreshes the fragments with the new value and saves it through the login state. A
     * ChargeEvent is broadcast only when post is true, which means fetched balances are posted and
     * stored ones are not.
     */
    private fun showBalance(newBalance: Int, post: Boolean) {
        view?.clearFragmentsWith(newBalance)
        disposables.add(EventHub.LoginState.saveBalance(newBalance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe())
        if (post) {
            RxBus.get().post(ChargeEvent(newBalance))
        }
    }

    fun sendRedEnvelope(last: LiveRedEnvelopeRecord, liveId: String) {
        // Repeats the type, total, count, waitTime and themeId of last, with the given live id and
        // the current user as owner.
        val params = RequestParams.create()
        params.put("type", last.type)
        params.put("total", last.total)
        params.put("count", last.count)
        params.put("waitTime", last.waitTime)
        params.put("liveId", liveId)
        params.put("themeId", last.themeId)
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
                        // The result keeps the type, total, count and waitTime of last, takes
                        // balance and rpId from the server reply, and is stamped with the current
                        // time.
                        intent.putExtra("redEnvelopeResult", LiveRedEnvelopeRecord(last.type, last.total, data.balance, last.count, System.currentTimeMillis(), data.rpId, 1, last.waitTime))
                        view?.setResult(Activity.RESULT_OK, intent)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                        // Only these two codes open a dialog. Any other code only hides the
                        // loading indicator here.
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
