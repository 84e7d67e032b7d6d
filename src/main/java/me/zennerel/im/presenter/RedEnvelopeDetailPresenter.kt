package me.zennerel.im.presenter

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.im.fragment.RedEnvelopeDetailDialogFragment
import org.json.JSONObject

/**
 * Opens (takes) a red envelope for its dialog: what I got shows in the dialog, which tells its chat
 * the new status; an envelope that can no longer be taken closes the dialog with the server's reason.
 */
class RedEnvelopeDetailPresenter(fragment: RedEnvelopeDetailDialogFragment) : BasePresenter<RedEnvelopeDetailDialogFragment>(fragment) {

    fun openRedEnvelope(rpId: Int) = open(ApiClient.service().receiveRedEnvelope(rpId))

    fun openRoomRedEnvelope(rpId: Int, roomId: String?) = open(ApiClient.service().receiveChatRoomRedEnvelope(roomId ?: "", rpId))

    private fun open(call: Observable<JsonObject>) {
        call.compose(JsonRx.asyncJsonTransformer()).subscribe(object : ApiObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: JSONObject) {
                view?.animateOut(t.optInt("amount"), t.optInt("status"), t.optJSONArray("uids"))
            }

            override fun onError(error: PwError) {
                view?.dismissDialog()
            }
        })
    }
}
