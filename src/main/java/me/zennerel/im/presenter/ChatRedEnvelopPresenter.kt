package me.zennerel.im.presenter

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.EventHub
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.core.model.PwError
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import org.json.JSONObject

/**
 * Pays a red envelope to the user of the extra "receiverId", or into the room of "roomId", from
 * the wallet. A sent envelope closes the screen with RESULT_OK and "rpId", "content" and "total",
 * from which the chat sends its message; a short balance offers the wallet.
 */
class ChatRedEnvelopPresenter(activity: ChatRedEnvelopeActivity) : BasePresenter<ChatRedEnvelopeActivity>(activity) {
    private val receiverId = activity.intent.getIntExtra("receiverId", 0)
    private val roomId: String? = activity.intent.getStringExtra("roomId")
    /** The wallet's balance, -1 until known. */
    private var balance = -1

    fun onCreate() = loadWallet()

    fun onDestroy() = destroy()

    private fun loadWallet() {
        ApiClient.service().getWallet().compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JSONObject) = keepBalance(t.optInt("balance"))
            override fun onError(error: PwError) {}
        })
    }

    private fun keepBalance(value: Int) {
        balance = value
        addDisposable(EventHub.LoginState.saveBalance(value).subscribe({}, {}))
    }

    fun sendRedEnvelope(amount: Int, word: String) {
        val activity = view ?: return
        if (amount <= 0) return
        if (balance in 0 until amount) return activity.showRechargeDialog()
        activity.showLoading(false)
        val body = RequestParams.create().put("total", amount).put("content", word).toRequestBody()
        val call = roomId?.let { ApiClient.service().sendChatRoomRedEnvelope(it, body) } ?: ApiClient.service().sendRedEnvelope(receiverId, body)
        call.compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JSONObject) {
                keepBalance(t.optInt("balance"))
                view?.hideLoading()
                view?.setResult(Activity.RESULT_OK, Intent().putExtra("rpId", t.optInt("rpId")).putExtra("content", word).putExtra("total", amount))
                view?.finish()
            }

            override fun onError(error: PwError) {
                view?.hideLoading()
                if (error.code == NOT_ENOUGH) view?.showRechargeDialog()
            }
        })
    }

    fun recharge() {
        view?.startActivityForResult(Intent(view, WalletActivity::class.java), REQUEST_RECHARGE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_RECHARGE) loadWallet()
    }

    companion object {
        const val NOT_ENOUGH = 40200
        const val REQUEST_RECHARGE = 321
    }
}
