/*
 * Grabs a live red envelope by id and sends the server's reply to the owning fragment. A
 * successful grab is shown by the fragment, while a failure either plays the open animation with
 * the server's message or falls back to a toast. The request's subscription goes into the
 * presenter's disposables so that it is released with the presenter.
 */
package app.live.redenvelope

import app.base.BasePresenter
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.json.rx.JsonRx
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveGradRedEnvelope
import me.zennerel.live.fragment.LiveRedEnvelopeFragment

class GradRedEnvelopePresenter(val fragment: LiveRedEnvelopeFragment) : BasePresenter<LiveRedEnvelopeFragment>(fragment) {
    operator fun plus(d: Disposable) = addDisposable(d)

    fun loadGradRedEnvelope(rpId: Int) {
        ApiClient.AdApi.service().grabLiveRedEnvelope(rpId)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<LiveGradRedEnvelope>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(data: LiveGradRedEnvelope) {
                        fragment.showGradEnvelope(data)
                    }

                    override fun onError(error: PwError) {
                        // Only the four listed codes take the animation path, with a fallback text
                        // when the message is null. Any other code goes to a toast, and the
                        // message is passed on even when it is null.
                        when (error.code) {
                            40005, 40901,
                            42901, 40303 -> {
                                fragment.playOpenAnimation(error.msg ?: "红包已过期", true)
                            }
                            else -> fragment.showToast(error.msg)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }
}
