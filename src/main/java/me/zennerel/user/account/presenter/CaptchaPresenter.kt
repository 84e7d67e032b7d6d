package me.zennerel.user.account.presenter

import android.app.Activity
import android.content.Intent
import app.account.AccountSmsHelper
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.redtheme.data.EventHub
import app.router.AdRouter
import app.util.PhoneUtils
import app.util.PhoneValidator
import io.reactivex.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.PwError
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.RefreshPhoneNumberEvent

/**
 * The code flows of the two captcha screens, by what_intent: 1 register, 2 reset password, 3 bind
 * phone, 4 check the old phone before a rebind, 5 the new phone of a rebind, 6 set a password,
 * 8 the phone binding that sign-in requires. GetCaptchaActivity asks for the code,
 * VerifyCaptchaActivity checks it and goes on.
 */
class CaptchaPresenter(activity: BaseActivity) : BasePresenter<BaseActivity>(activity) {
    private var whatIntent = -1
    private var voice = false

    fun setWhatIntent(whatIntent: Int) {
        this.whatIntent = whatIntent
    }

    /** GetCaptchaActivity: checks the number, has the code sent, then opens the code screen. */
    fun requestCaptcha(countryCode: String, phone: String, unbind: Boolean) {
        val activity = view as? GetCaptchaActivity ?: return
        if (!PhoneValidator.isValid(countryCode, phone)) {
            activity.showInvalidPhoneDialog()
            return
        }
        AccountSmsHelper.requestSms(activity, disposables, PhoneUtils.formatPhoneNumber(countryCode, phone), whatIntent, unbind,
                { (view as? GetCaptchaActivity)?.launchVerifyPage(60 * 1000L, unbind) }, { error ->
            val screen = view as? GetCaptchaActivity
            when (error.code) {
                40303 -> screen?.showContactServiceDialog(error.msg)
                40901 -> screen?.showBindConflictDialog()
                else -> screen?.showToast(error.msg)
            }
        })
    }

    /** The next send asks for a voice call instead of a text. */
    fun getCaptcha(voice: Boolean) {
        this.voice = voice
    }

    /** VerifyCaptchaActivity: sends the code again and restarts the countdown. */
    fun sendCaptcha(phone: String, unbind: Boolean) {
        val activity = view as? VerifyCaptchaActivity ?: return
        AccountSmsHelper.requestSms(activity, disposables, phone, whatIntent, unbind, {
            (view as? VerifyCaptchaActivity)?.startCountDown(60 * 1000L)
        }, { error -> onCodeError(error) }, voice)
        voice = false
    }

    /** Checks the code; the screen then goes on by its mode. */
    fun submitCode(phone: String, code: String, unbind: Boolean) {
        call(ApiClient.service.verifySms(params(phone, code).toRequestBody())) { (view as? VerifyCaptchaActivity)?.requestCaptcha(unbind) }
    }

    fun resetCountdown() {
        (view as? VerifyCaptchaActivity)?.cancelCountDown()
    }

    /** Binds the signed-in account to phone (mode 3 or 8; "8" goes on with the sign-in). */
    @JvmOverloads
    fun bindPhone(phone: String, code: String, unbind: Boolean, from: String = "") {
        call(ApiClient.service.bindMobile(params(phone, code).put("unBinded", unbind).toRequestBody())
                .flatMap { ApiClient.service.getOauthMe(app.account.password.LoginPresenter.sourceHeader(), 1) }
                .flatMap { EventHub.LoginState.publish(it) }) {
            RxBus.get().post(RefreshPhoneNumberEvent())
            if (from == "8") (view as? VerifyCaptchaActivity)?.requestCaptcha(unbind) else finishWithOk()
        }
    }

    fun rebindNewPhone(phone: String, code: String, unbind: Boolean) = bindPhone(phone, code, unbind)

    /** The required phone is bound: the signed-in profile is fetched again and the main screen opens. */
    fun requestDelayedCaptcha() {
        val activity = view ?: return
        addDisposable(ApiClient.service.getOauthMe(app.account.password.LoginPresenter.sourceHeader(), 1)
                .flatMap { EventHub.LoginState.publish(it) }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe({
                    AdRouter.open(view, false)
                    view?.finish()
                }, { activity.showToast(it.message) }))
    }

    fun onPermissionsResult(activity: Activity?, tag: String?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
            onRequestPermissionsResult(activity, tag, requestCode, permissions, grantResults)

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2311) (view as? VerifyCaptchaActivity)?.registerSmsObserver()
    }

    fun release() {
        view?.hideLoading()
        disposables.clear()
    }

    fun detach() = destroy()

    private fun params(phone: String, code: String) = RequestParams.create().put("mobile", phone).put("code", code)
            .put("source", AccountSmsHelper.SmsSource.getSource(whatIntent))

    private fun finishWithOk() {
        view?.setResult(Activity.RESULT_OK, Intent())
        view?.finish()
    }

    private fun onCodeError(error: PwError) {
        val screen = view as? VerifyCaptchaActivity ?: return
        if (error.code == 40303) screen.showErrorDialog(error.msg) else screen.showToast(error.msg)
    }

    private fun call(request: io.reactivex.Observable<*>, onSuccess: () -> Unit) {
        request.cast(Any::class.java).compose(JsonRx.schedulerSingleTransformer<Any>()).subscribe(object : ApiCallback<Any>() {
            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
                view?.showLoading(false)
            }

            override fun onSuccess(t: Any) {
                view?.hideLoading()
                onSuccess()
            }

            override fun onError(error: PwError) {
                view?.hideLoading()
                onCodeError(error)
            }
        })
    }
}
