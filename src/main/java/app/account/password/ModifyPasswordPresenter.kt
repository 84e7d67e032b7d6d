/*
 * Runs the change-password screen: it sends the SMS code for the number given in the launch
 * intent, opens VerifyCaptchaActivity with a 60-second countdown, and submits the old and new
 * passwords. SmsCaptchaView's send callback leads into sendSmsCode, which either reuses a code
 * sent less than 60 s ago or asks the server for a new one. countdownStart and smsSent are shared
 * by the RxBus listener, sendSmsCode and computeRemaining, and together they decide whether a new
 * request is needed. initialize must run before the send callback can fire, because it sets mobile
 * and creates captchaView and loadingDialog.
 */
package app.account.password

import android.content.Intent
import app.base.BasePresenter
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.util.FileNameHelper
import app.util.PreferenceUtils
import me.zennerel.lark.R
import app.account.AccountSmsHelper
import app.login.captcha.SmsCaptchaView
import app.login.captcha.OnRequestSmsListener as SmsRequestListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import lib.widget.dialog.LoadingDialog
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWTokenModel
import me.zennerel.user.account.activity.ModifyPasswordActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import org.json.JSONObject

/**
 * 修改密码
 */
class ModifyPasswordPresenter(activity: ModifyPasswordActivity) : BasePresenter<ModifyPasswordActivity>(activity) {

    /**
     * Time in milliseconds at which the current 60 s window began; it is set on a successful send
     * and also by CaptchaCountdownTimeEvent.
     */
    private var countdownStart = 0L // 发送短信时时间戳
    /**
     * Stays true only while lastMobile is unchanged, and is reset whenever a different number is
     * sent.
     */
    private var smsSent = false // 短信是否已发送标志
    private var mobile: String? = null // 手机号码
    private var lastMobile: String? = null // 上次发送短信的手机号码
    private var captchaView: SmsCaptchaView? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Reads mobile before building the captcha view, so the send callback always sees the launch
     * number.
     */
    override fun initialize() {
        mobile = view?.intent?.getStringExtra("mobile")
        initCaptchaView()
        val disp: Disposable = RxBus.get().toObservable(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CaptchaCountdownTimeEvent> {
                    override fun accept(t: CaptchaCountdownTimeEvent) {
                        // Only events with whatIntent 6, the same value this presenter passes to
                        // VerifyCaptchaActivity, move the countdown start.
                        if (t.whatIntent == 6)
                            countdownStart = t.captchaTimestamp
                    }
                })
        // Keeps the bus subscription with the presenter's other disposables instead of leaving it
        // unmanaged.
        addDisposable(disp)
    }

    // 初始化验证码控件
    private fun initCaptchaView() {
        // If the activity is already gone, neither the dialog nor the captcha view is created, and
        // sendSmsCode can never be triggered.
        view?.let { act ->
            loadingDialog = LoadingDialog(act)
            loadingDialog?.let { dialog ->
                captchaView = SmsCaptchaView(act, dialog, disposables)
                // The view's send request always uses the stored launch number, whatever it shows.
                captchaView?.setOnRequestSMSListener(object : SmsRequestListener {
                    override fun onRequestSms(unBind: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
                        sendSmsCode(phoneNumber = mobile, unBind = unBind,
                                geetestChallenge = geetestChallenge, geetestValidate = geetestValidate, geetestSeccode = geetestSeccode)
                    }
                })
            }
        }
    }

    // 倒计时
    private fun computeRemaining(start: Long): Long {
        // For example, if start was 15 s ago, elapsed is 15000 ms and the result is 60000 − 15000
        // = 45000 ms.
        val timeElapsedSinceSent = System.currentTimeMillis() - start
        // The result turns negative once 60 s have passed, but callers only use it inside the
        // window or right after a send.
        return 60 * 1000 - timeElapsedSinceSent
    }

    /**
     * 发送短信
     * 如果上次短信已发送且距今不足60s，不再发送，直接打开验证页面并传入剩余时间
     */
    private fun sendSmsCode(phoneNumber: String?, unBind: Boolean, geetestChallenge: String?, geetestValidate: String?, geetestSeccode: String?) {
        // 如果发送号码有变化
        if (lastMobile != phoneNumber) {
            // A new number must not reuse the earlier window, so it forces a fresh request.
            smsSent = false
        }
        // A null number is stored as an empty string, so a later null call still counts as a
        // change.
        lastMobile = phoneNumber ?: ""
        // 60s内已发送过短信
        if (smsSent && (System.currentTimeMillis() - countdownStart < 60 * 1000)) {
            // Within the window no request is made: sent 20 s ago, the page opens with 40000 ms
            // remaining.
            openVerifyCaptcha(6,
                    mobile, 40115, computeRemaining(countdownStart), unBind)
            return
        }
        // The geetest fields come from the captcha view's verification and are sent with the
        // number and user id.
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", AccountSmsHelper.SmsSource.getSource(6))
        params.put("accountType", 4)
        params.put("unBinded", unBind)
        params.put("userId", UserSession.userId)
        params.put("geetest_challenge", geetestChallenge)
        params.put("geetest_validate", geetestValidate)
        params.put("geetest_seccode", geetestSeccode)

        ApiClient.service.sendSms(params.toRequestBody())
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiCallback<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        // Tying the request to disposables lets it be dropped along with the
                        // presenter's other work.
                        disposables.add(d)
                    }

                    override fun onSuccess(jsonObject: JSONObject) {
                        loadingDialog?.dismiss()
                        // Marks the send and restarts the window, so the remaining time passed on
                        // is the full 60000 ms less the few ms spent here.
                        smsSent = true
                        countdownStart = System.currentTimeMillis()
                        openVerifyCaptcha(6,
                                mobile, 40115, computeRemaining(countdownStart), unBind)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(error: PwError) {
                        loadingDialog?.dismiss()
                        // Error 40303 opens the contact dialog; every other error is shown as a
                        // toast with the server message.
                        if (error.code == 40303) {
                            view?.showContactDialog(error.msg)
                        } else {
                            view?.showToast(error.msg)
                        }
                    }
                })
    }

    /**
     * 打开验证页面
     *
     * @param whatIntent      请求验证码页面的来源
     * @param phoneNumber     手机号码
     * @param requestCode     请求码
     * @param countdownTime   倒计时剩余时间
     * @param unBind          绑定与解绑标志
     */
    private fun openVerifyCaptcha(whatIntent: Int, phoneNumber: String?,
                                  requestCode: Int, countdownTime: Long, unBind: Boolean = false) {
        // With no number, the verify page is not opened at all, so a send can succeed without any
        // visible change.
        if (phoneNumber.isNullOrEmpty()) return
        val intent = Intent(view, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentCountdownTime", countdownTime)
        intent.putExtra("intentUnbind", unBind)
        // Started for a result with the request code it is given, which is 40115 for both callers
        // here.
        view?.startActivityForResult(intent, requestCode)
    }

    /**
     * 发送短信验证码请求
     *
     * @param unbind 是否解绑 true:解绑
     */
    fun requestSmsForUnbind(unbind: Boolean) {
        // Stops before showing the loading indicator when there is no connection, so hideLoading
        // is never needed on this path.
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.showToast(R.string.err_http_req)
            return
        }

        val phone = mobile
        // No request is made without a launch number.
        if (phone.isNullOrEmpty()) return

        val params = RequestParams.create()
        params.put("mobile", phone)
        params.put("source", AccountSmsHelper.SmsSource.getSource(6))
        params.put("accountType", 4)
        params.put("unBinded", unbind)
        ApiClient.service.sendCaptcha(params.toRequestBody())
                .compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiCallback<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        // The loading indicator is shown on subscribe and hidden in both onSuccess
                        // and onError.
                        view?.showLoading(false)
                        addDisposable(d)
                    }

                    override fun onSuccess(t: JSONObject) {
                        view?.hideLoading()
                        // Unlike sendSmsCode, this path runs the countdown inside the captcha view
                        // and does not open the verify page.
                        captchaView?.onSmsSent(unbind)
                    }

                    override fun onComplete() {
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                        if (error.code == 40303) {
                            view?.showContactDialog(error.msg)
                        } else {
                            view?.showToast(error.msg)
                        }
                    }
                })
    }

    /**
     * 修改密码
     */
    fun changePassword() {
        // Both values are read from the activity at call time; each is passed through
        // FileNameHelper.toFileName (MD5) before it is sent.
        val oldPw = view?.oldPassword
        val newPw = view?.newPassword
        val params = RequestParams.create()
        params.put("oldPassword", FileNameHelper.toFileName(oldPw))
        params.put("password", FileNameHelper.toFileName(newPw))
        params.put("source", 1)
        val body = params.toRequestBody()

        // ioToMain lets the callbacks below touch the UI and the session directly.
        ApiClient.service.resetPassword(body)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<PWTokenModel>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        view?.showLoading(false)
                    }

                    override fun onSuccess(tokenModel: PWTokenModel) {

                        // 保存access_token和refresh_token
                        val tokenType = tokenModel.token_type
                        val accessToken = tokenModel.access_token
                        val refreshToken = tokenModel.refresh_token

                        // The stored header value is the type and the token joined by one space,
                        // so type X and token Y give "X Y".
                        val accessStr = "$tokenType $accessToken"
                        UserSession.accessToken = accessStr
                        // Both tokens are written under the current user id; the access token is
                        // read back from UserSession so the same string is saved.
                        PreferenceUtils.instance.putUserPrefString(AppContext.get(),
                                UserSession.userId,
                                "accessToken",
                                UserSession.accessToken)
                        PreferenceUtils.instance.putUserPrefString(AppContext.get(),
                                UserSession.userId,
                                "refreshToken",
                                refreshToken)
                        view?.hideLoading()
                        view?.showToast("修改密码成功")
                        // Closes the screen only after both tokens are saved.
                        view?.finish()
                    }

                    // Only hides the indicator; the message shown to the user comes from
                    // getErrorTip.
                    override fun onError(error: PwError) {
                        view?.hideLoading()
                    }

                    // A fixed message saying the old password is wrong, returned whatever the
                    // actual error was.
                    override fun errorMessage(): String {
                        return "旧密码错误，请重新输入"
                    }
                })
    }
}
