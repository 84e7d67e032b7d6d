package app.account

import android.app.Activity
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.login.captcha.OnRequestSmsListener
import app.login.captcha.SmsCaptchaView
import app.main.core.UserSession
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.params.RequestParams
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import lib.widget.dialog.LoadingDialog
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.event.CaptchaCountdownTimeEvent

/** The SMS code request that the sign-in and account screens share. */
object AccountSmsHelper {

    /** The server's "source" of a code request is the captcha flow (what_intent) it serves, for the account set up here. */
    object SmsSource {
        var userId = 0
            private set

        fun getSource(whatIntent: Int) = whatIntent

        fun setUpCurrentUser(user: PWUserModel) { userId = user.userId }

        fun reset() { userId = 0 }
    }

    /**
     * Asks for a code for mobile (the server checks the number against the flow), passes the human
     * check, then has the SMS (or with voice, a call) sent; onSent runs once it is on its way, onError with any refusal.
     */
    fun requestSms(activity: Activity, disposables: CompositeDisposable, mobile: String, whatIntent: Int, unbind: Boolean,
                   onSent: () -> Unit, onError: (PwError) -> Unit, voice: Boolean = false) {
        val dialog = LoadingDialog(activity)
        val captchaView = SmsCaptchaView(activity, dialog, disposables)
        captchaView.setOnRequestSMSListener(object : OnRequestSmsListener {
            override fun onRequestSms(unbind: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
                val params = params(mobile, whatIntent, unbind).put("userId", UserSession.userId)
                        .put("geetest_challenge", geetestChallenge).put("geetest_validate", geetestValidate).put("geetest_seccode", geetestSeccode).put("voice", voice)
                ApiClient.service.sendSms(params.toRequestBody()).compose(JsonRx.schedulerSingleTransformer())
                        .subscribe(callback(disposables, dialog, onError) {
                            RxBus.get().post(CaptchaCountdownTimeEvent(whatIntent, System.currentTimeMillis()))
                            onSent()
                        })
            }
        })
        ApiClient.service.sendCaptcha(params(mobile, whatIntent, unbind).toRequestBody()).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(callback(disposables, dialog, onError) { captchaView.onSmsSent(unbind) })
    }

    private fun params(mobile: String, whatIntent: Int, unbind: Boolean) = RequestParams.create().put("mobile", mobile)
            .put("source", SmsSource.getSource(whatIntent)).put("accountType", 4).put("unBinded", unbind)

    private fun callback(disposables: CompositeDisposable, dialog: LoadingDialog, onError: (PwError) -> Unit, onSuccess: () -> Unit) =
            object : ApiCallback<JsonObject>() {
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onSuccess(t: JsonObject) {
                    dialog.dismiss()
                    onSuccess()
                }
                override fun onError(error: PwError) {
                    dialog.dismiss()
                    onError(error)
                }
            }
}
