package me.zennerel.im.presenter

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.EventHub
import io.reactivex.disposables.Disposable
import me.zennerel.common.activity.WalletActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.RedEnvelope
import me.zennerel.core.model.im.RedEnvelopeList
import me.zennerel.im.activity.ChatRedEnvelopeActivity
import me.zennerel.im.activity.RedEnvelopeStyleListActivity
import me.zennerel.lark.R
import org.json.JSONObject

/**
 * Pays a red envelope to the user of the extra "receiverId", or into the room of "roomId", from
 * the wallet. A sent envelope closes the screen with RESULT_OK and "rpId", "content" and "total",
 * from which the chat sends its message; a short balance offers the wallet. Its style is picked from
 * the server's styles in RedEnvelopeStyleListActivity.
 */
class ChatRedEnvelopPresenter(activity: ChatRedEnvelopeActivity) : BasePresenter<ChatRedEnvelopeActivity>(activity) {
    private val receiverId = activity.intent.getIntExtra("receiverId", 0)
    private val roomId: String? = activity.intent.getStringExtra("roomId")
    /** The wallet's balance, -1 until known. */
    private var balance = -1
    private var styles = ArrayList<RedEnvelope>()
    /** The picked style's icon, sent with the envelope; empty for the server's default. */
    private var icon = ""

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

    /** Opens the style list with the server's styles. */
    fun selectStyle() {
        ApiClient.service().getRedEnvelopeIcons().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<RedEnvelopeList>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: RedEnvelopeList) {
                styles = ArrayList(t.packets)
                view?.startActivityForResult(Intent(view, RedEnvelopeStyleListActivity::class.java).putParcelableArrayListExtra("envelopeList", styles), REQUEST_STYLE)
            }

            override fun onError(error: PwError) {}
        })
    }

    fun sendRedEnvelope(amount: Int, word: String) {
        val activity = view ?: return
        if (amount <= 0) return
        if (balance in 0 until amount) return activity.showRechargeDialog()
        activity.showLoading(false)
        val body = RequestParams.create().put("total", amount).put("content", word).put("icon", icon).toRequestBody()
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
        val style = styles.getOrNull(data?.getIntExtra("selectedEnvelopePosition", -1) ?: -1)
        if (requestCode == REQUEST_STYLE && resultCode == Activity.RESULT_OK && style != null) {
            icon = style.icons.getOrNull(data!!.getIntExtra("selectedIconPosition", -1)) ?: icon
            view?.findViewById<TextView>(R.id.tv_red_envelope_style)?.text = style.desc
        }
    }

    companion object {
        const val NOT_ENOUGH = 40200
        const val REQUEST_RECHARGE = 321
        const val REQUEST_STYLE = 322
    }
}
