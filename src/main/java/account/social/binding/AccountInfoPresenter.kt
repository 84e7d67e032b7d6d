/*
 * Drives the account-info screen: it loads the user model and shows the phone, social-account and
 * real-name certification states, then lets the user bind WeChat, QQ or Weibo and send SMS
 * captchas. Each social binding starts in the platform SDK and ends in bindThirdParty.
 * bindThirdParty chains a server rebind, a profile reload and a local save. selfUser is the shared
 * state that the phone, password and binding decisions read. captchaType must be set before an SMS
 * is sent, and subscribeEvents must run before the SMS flows because it creates the loading dialog
 * and captcha view. release ends the lifecycle.
 */
package account.social.binding

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.base.BasePresenter
import app.main.core.AppConfig.AgreementChecker
import app.main.core.AppConfig
import app.main.core.UserSession
import app.network.NetworkUtils as ChannelUtil
import app.core.common.ResultCode
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.redtheme.data.EventHub
import app.util.PhoneUtils as PWUtils
import app.util.PreferenceUtils
import app.login.LoginPlatform
import app.account.AccountSmsHelper.SmsSource as CaptchaSource
import app.login.captcha.OnRequestSmsListener
import app.login.captcha.SmsCaptchaView
import lib.widget.dialog.LoadingDialog
import com.bugtags.library.Bugtags
import com.google.gson.JsonObject
import com.sina.weibo.sdk.WbSdk
import com.tencent.connect.UnionInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.zennerel.common.activity.WBEntryActivity
import me.zennerel.core.device.DeviceHelper
import me.zennerel.core.event.user.SocialEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.LarkApp
import me.zennerel.lark.R
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.ModifyPasswordActivity
import me.zennerel.user.account.activity.VerifyCaptchaActivity
import me.zennerel.user.event.CaptchaCountdownTimeEvent
import me.zennerel.user.event.RefreshPhoneNumberEvent
import org.json.JSONObject
import java.util.Locale

/**
 * Keeps the activity twice: as the nullable BasePresenter view used by most methods, and as
 * accountActivity, which the certification load uses directly because that load starts inside
 * init.
 */
class AccountInfoPresenter constructor(activity: AccountInfoActivity) :
        BasePresenter<AccountInfoActivity>(activity) {
    /**
     * Chooses the SMS source and the reuse window: 4 pairs with unbindCaptchaTime and request code
     * 40114, 6 pairs with bindCaptchaTime and 40115; any other value always sends a new SMS and
     * opens no verify screen.
     */
    internal var captchaType = 0

    private val accountActivity: AccountInfoActivity
    /**
     * Epoch milliseconds of the last send, set after a successful sendSms or from a
     * CaptchaCountdownTimeEvent; the timestamp starts at 0.
     */
    private var bindCaptchaTime: Long = 0
    private var unbindCaptchaTime: Long = 0
    /**
     * Becomes true only after a successful sendSms and is reset whenever the phone number changes;
     * reuse of a recent code is possible only while it is true.
     */
    private var captchaSent: Boolean = false
    /**
     * Stays null until subscribeEvents runs initCaptchaView with a live view, so the ?. calls on
     * it do nothing before then.
     */
    private var smsCaptchaView: SmsCaptchaView? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Starts as an empty model, so hasMobile is false and snsType is whatever the default holds
     * until loadUserInfo emits.
     */
    private var selfUser = PWUserModel()
    private var certified: Boolean = false
    /**
     * The number of the previous sendSmsCode call, compared to detect a change of number.
     */
    private var lastMobile: String = ""

    /**
     * Registered in init and unregistered in release.
     */
    private val wxApi = WXAPIFactory.createWXAPI(view, AppConfig.wxAppId, true)
    /**
     * Application-context instance used for the SSO check, login and logout, while tencentApi
     * below is tied to the activity and keeps the token and openid of the current authorisation.
     */
    val qqApi = Tencent.createInstance(AppConfig.qqAppId, LarkApp.instance)

    private val tencentApi = Tencent.createInstance(AppConfig.qqAppId, view)

    /**
     * The same listener serves qqApi.login, Tencent.onActivityResultData and the union-id request,
     * so handleQqAuth can run more than once for one binding; an error toasts and a cancel is
     * silent.
     */
    private val qqAuthListener = object : IUiListener {

        override fun onComplete(o: Any) {
            handleQqAuth(o)
        }

        override fun onError(uiError: UiError) {
            view?.showToast(R.string.sns_authorize_failed)
        }

        override fun onCancel() {

        }
    }

    /**
     * Registers the WeChat app id before any SendAuth request can be sent. Then it subscribes to
     * SocialEvent and starts the certification request.
     */
    init {
        this.accountActivity = activity
        wxApi.registerApp(AppConfig.wxAppId)

        // A SUCCESS result with an openId binds as WeChat, SUCCESS without one toasts, FAILED
        // toasts the authorise error, and any other result is ignored.
        this.disposables.add(RxBus.get().toObservable(SocialEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SocialEvent> {
                    @Throws(Exception::class)
                    override fun accept(event: SocialEvent) {
                        if (event.result == ResultCode.SUCCESS.value) {
                            if (!TextUtils.isEmpty(event.openId)) {
                                // Null token or union id fields are sent as empty strings.
                                bindThirdParty(LoginPlatform.WECHAT.value, event.openId ?: "", event.accessToken ?: "", event.unionid ?: "")
                            } else {
                                view?.showToast("绑定失败")
                            }
                        } else if (event.result == ResultCode.FAILED.value) {
                            view?.showToast(R.string.sns_authorize_failed)
                        }
                    }
                }))

        // Runs while the presenter is being built, which is why its callbacks go through
        // accountActivity with an alive check.
        loadCertificationStatus()
    }

    /**
     * Must be called once the activity can show dialogs. The loading dialog and captcha view are
     * built here, and the RefreshPhoneNumberEvent and CaptchaCountdownTimeEvent subscriptions are
     * only active after this call.
     */
    fun subscribeEvents() {
        loadUserInfo()
        initCaptchaView()
        // Each RefreshPhoneNumberEvent reloads the whole user model; stream errors are passed to
        // IgnoreErrorConsumer.
        this.disposables.add(RxBus.get().toObservable(RefreshPhoneNumberEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<RefreshPhoneNumberEvent> {
                    @Throws(Exception::class)
                    override fun accept(refreshPhoneNumberEvent: RefreshPhoneNumberEvent) {
                        loadUserInfo()
                    }
                }, IgnoreErrorConsumer))

        // Timestamps posted on the bus replace the stored ones, so the 60-second reuse window in
        // sendSmsCode counts from the latest send; whatIntent values other than 4 and 6 are
        // ignored.
        addDisposable(RxBus.get().toObservable(CaptchaCountdownTimeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CaptchaCountdownTimeEvent> {
                    @Throws(Exception::class)
                    override fun accept(captchaCountdownTimeEvent: CaptchaCountdownTimeEvent) {
                        when (captchaCountdownTimeEvent.whatIntent) {
                            4 -> {
                                unbindCaptchaTime = captchaCountdownTimeEvent.captchaTimestamp
                            }
                            6 -> {
                                bindCaptchaTime = captchaCountdownTimeEvent.captchaTimestamp
                            }
                        }
                    }
                }))
    }

    /**
     * Token and openid are stored only when both are non-empty. A later call whose JSON lacks them
     * keeps the earlier values. Example: login returns a token and an openid but no unionid, so
     * they are stored and UnionInfo is requested. The second call brings a unionid and binds with
     * the stored token and openid. A result that is not a JSONObject is dropped.
     */
    private fun handleQqAuth(o: Any?) {
        if (o !is JSONObject) {
            return
        }
        val expires: String = o.optString("expires_in", "")
        val openID = o.optString("openid")
        val accessToken = o.optString("access_token")
        var unionId = o.optString("unionid", "")

        if (accessToken.isNotEmpty()) {
            if (openID.isNotEmpty()) {
                tencentApi.setAccessToken(accessToken, expires)
                tencentApi.setOpenId(openID)
            }
        }
        if (unionId.isNullOrEmpty()) {
            // Without a union id it is requested first; the result comes back to the same listener
            val info = UnionInfo(view, tencentApi.getQQToken())
            info.getUnionId(qqAuthListener)
        } else {
            // Reads the stored values, not this call's JSON, because the union-id response is
            // checked against the earlier login; if either is missing QQ is logged out and an
            // error toast is shown.
            if (TextUtils.isEmpty(tencentApi.getOpenId()) || TextUtils.isEmpty(tencentApi.getAccessToken())) {
                qqApi.logout(view)
                view?.showToast(R.string.sns_authorize_failed)
            } else {
                bindThirdParty(LoginPlatform.QQ.value, tencentApi.getOpenId(), tencentApi.getAccessToken(), unionId)
            }
        }
    }

    /**
     * Called by the captcha view's SMS listener. captchaType must already be 4 or 6 for the reuse
     * check and verify screen to apply.
     */
    internal fun sendSmsCode(phoneNumber: String, unbind: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
        if (lastMobile != phoneNumber) {
            captchaSent = false
        }
        lastMobile = phoneNumber

        // A code sent less than 60 s ago is still valid, so the verify screen is opened again
        if (captchaSent) {
            if (captchaType == 4) {
                // Holds the time elapsed since the send, not the time left; a code is reused while
                // less than 60000 ms have passed.
                val remaining = System.currentTimeMillis() - unbindCaptchaTime
                if (remaining < 60000L) {
                    openVerifyCaptcha(captchaType, remainingCaptchaTime(unbindCaptchaTime), unbind)
                    return
                }
            }
            if (captchaType == 6) {
                val bindRemaining = System.currentTimeMillis() - bindCaptchaTime
                if (bindRemaining < 60000L) {
                    openVerifyCaptcha(captchaType, remainingCaptchaTime(bindCaptchaTime), unbind)
                    return
                }
            }
        }

        // The request carries the number, a source derived from captchaType, a fixed accountType
        // of 4, the unbind flag, the session user id and the three geetest values from the captcha
        // view.
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", CaptchaSource.getSource(captchaType))
        params.put("accountType", 4)
        params.put("unBinded", unbind)
        params.put("userId", UserSession.userId)
        params.put("geetest_challenge", geetestChallenge)
        params.put("geetest_validate", geetestValidate)
        params.put("geetest_seccode", geetestSeccode)
        val requestBody = params.toRequestBody()
        ApiClient.getService().sendSms(requestBody)
                .compose<JSONObject>(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiCallback<JSONObject>() {

                    override fun onSubscribe(disposable: Disposable) {
                        this@AccountInfoPresenter.disposables.add(disposable)
                    }

                    // Marks the code as sent, stamps the matching timestamp and opens the verify
                    // screen with the full 60000 ms countdown.
                    override fun onSuccess(jsonObject: JSONObject) {
                        loadingDialog?.dismiss()

                        captchaSent = true
                        when (captchaType) {
                            4 -> {
                                unbindCaptchaTime = System.currentTimeMillis()
                            }
                            6 -> {
                                bindCaptchaTime = System.currentTimeMillis()
                            }
                        }
                        openVerifyCaptcha(captchaType, 60000L, unbind)
                    }

                    override fun onComplete() {

                    }

                    // Error code 40303 opens a contact dialog with the server message; every other
                    // error toasts that message.
                    override fun onError(error: PwError) {
                        loadingDialog?.dismiss()
                        if (error.code == 40303) {
                            view?.showContactDialog(error.msg)
                        } else {
                            view?.showToast(error.msg)
                        }
                    }
                })
    }

    /**
     * Time left in the 60-second window: sent at 1,000,000 and now 1,015,000 gives 60000 − 15000 =
     * 45000 ms; callers only reach it while fewer than 60000 ms have passed, so the value is
     * positive.
     */
    private fun remainingCaptchaTime(captchaTimestamp: Long): Long {
        return (60000L - (System.currentTimeMillis() - captchaTimestamp))
    }

    /**
     * Uses the loaded user's mobile for the verify screen. Type 4 passes the unbind flag with
     * request code 40114, type 6 forces unbind to false with 40115, and other types open nothing.
     */
    private fun openVerifyCaptcha(whatIntent: Int, countdownTime: Long, unbind: Boolean) {
        if (4 == whatIntent) {
            startVerifyCaptcha(whatIntent, selfUser.mobile, 40114, countdownTime, unbind)
        } else if (6 == whatIntent) {
            startVerifyCaptcha(whatIntent, selfUser.mobile, 40115, countdownTime)
        }
    }

    /**
     * A 40114 result with RESULT_OK reloads the user in onActivityResult; 40115 has no branch
     * there.
     */
    private fun startVerifyCaptcha(whatIntent: Int, phoneNumber: String, requestCode: Int, countdownTime: Long, unbind: Boolean = false) {
        val intent = Intent(view, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentCountdownTime", countdownTime)
        intent.putExtra("intentUnbind", unbind)
        view?.startActivityForResult(intent, requestCode)
    }

    /**
     * Returns early when the view is gone, leaving both the dialog and captcha view null. The
     * captcha view shares the presenter's disposables. Its SMS request is always sent for the
     * loaded user's mobile.
     */
    private fun initCaptchaView() {
        val activity = view ?: return
        loadingDialog = LoadingDialog(activity)
        val dialog = loadingDialog ?: return
        smsCaptchaView = SmsCaptchaView(activity, dialog, disposables)
        smsCaptchaView?.setOnRequestSMSListener(object : OnRequestSmsListener {
            override fun onRequestSms(unbind: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String) {
                sendSmsCode(selfUser.mobile, unbind, geetestChallenge, geetestValidate, geetestSeccode)
            }
        })
    }

    /**
     * Binding the platform that is already bound only toasts. A phone account or an unset type of
     * 0 binds directly. An account bound to another platform gets a rebind dialog, and the next
     * step is left to the view.
     */
    internal fun onBindSnsType(snsType: Int) {
        if (selfUser.snsType == snsType) {
            view?.showToast("已绑定")
        } else {
            if (selfUser.snsType == LoginPlatform.PHONE.value || selfUser.snsType == 0) {
                bindBySnsType(snsType)
            } else {
                view?.showRebindDialog(snsType)
            }
        }
    }

    /**
     * Values other than the three social platforms do nothing.
     */
    internal fun bindBySnsType(snsType: Int) {
        if (snsType == LoginPlatform.WECHAT.value) {
            bindWechat()
        } else if (snsType == LoginPlatform.QQ.value) {
            bindQq()
        } else if (snsType == LoginPlatform.WEIBO.value) {
            bindWeibo()
        }
    }

    /**
     * what_intent 3 with request code 40113; a RESULT_OK result reloads the user in
     * onActivityResult.
     */
    internal fun openGetCaptcha() {
        val intent = Intent(view, GetCaptchaActivity::class.java)
        intent.putExtra("what_intent", 3)
        this.view?.startActivityForResult(intent, 40113)
    }

    /**
     * Nothing is returned here; the binding goes on only when a SocialEvent reaches the
     * subscription made in init. The device id is sent as the request state.
     */
    private fun bindWechat() {
        if (!wxApi.isWXAppInstalled) {
            view?.showToast(R.string.not_wechat_tip)
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = LarkApp.instance.deviceId
        wxApi.sendReq(req)
    }

    /**
     * The Weibo entry screen is opened with action 18, and its result is handled under
     * BIND_WEIBO_REQUEST_CODE in onActivityResult.
     */
    private fun bindWeibo() {
        if (!WbSdk.isWbInstall(view)) {
            view?.showToast(R.string.not_weibo_tip)
            return
        }
        val intent = Intent(view, WBEntryActivity::class.java).apply {
            putExtra("action", 18)
        }
        this.view?.startActivityForResult(intent, BIND_WEIBO_REQUEST_CODE)
    }

    internal fun openModifyPassword() {
        val activity = view
        if (activity != null) {
            val intent = Intent(view, ModifyPasswordActivity::class.java)
            intent.putExtra("mobile", selfUser.mobile)
            activity.startActivity(intent)
        }
    }

    /**
     * Without SSO support only a toast is shown; otherwise the login result reaches qqAuthListener
     * directly or through request code 11101 in onActivityResult.
     */
    private fun bindQq() {
        if (!qqApi.isSupportSSOLogin(view)) {
            view?.showToast(R.string.not_qq_tip)
        } else {
            qqApi.login(view, "all", qqAuthListener)
        }
    }

    /**
     * Loading is shown on subscribe and hidden only on completion or error. Each emitted model
     * replaces selfUser and refreshes the phone and social rows. An error is reported to Bugtags
     * and closes the screen.
     */
    private fun loadUserInfo() {
        EventHub.getUserModel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PWUserModel> {
                    override fun onSubscribe(disposable: Disposable) {
                        view?.showLoading(false)
                        disposables.add(disposable)
                    }

                    override fun onNext(pwUserModel: PWUserModel) {
                        selfUser = pwUserModel
                        refreshPhoneBound()
                        refreshSnsBound()
                    }

                    override fun onError(throwable: Throwable) {
                        Bugtags.sendException(throwable)
                        closeActivity()
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }
                })
    }

    private fun closeActivity() {
        view?.hideLoading()
        view?.finish()
    }

    /**
     * Shows the masked number when a mobile exists, otherwise the unbound state.
     */
    private fun refreshPhoneBound() {
        if (hasMobile()) {
            view?.setPhoneBound(PWUtils.maskPhoneNumber(selfUser.mobile))
        } else {
            view?.showPhoneUnbound()
        }
    }

    /**
     * Only the row of the current platform is set to bound; a phone account or type 0 changes no
     * row here.
     */
    private fun refreshSnsBound() {
        val snsType = selfUser.snsType
        if (snsType == LoginPlatform.WECHAT.value) {
            view?.showWeChatBound()
        } else if (snsType == LoginPlatform.QQ.value) {
            view?.showQqBound()
        } else if (snsType == LoginPlatform.WEIBO.value) {
            view?.showMicroBlogBound()
        }
    }

    /**
     * A response without isCertified counts as not certified; the certified flag is later handed
     * to the real-name dialog.
     */
    private fun loadCertificationStatus() {
        ApiClient.getService().getIdCard()
                .compose<JSONObject>(JsonRx.asyncJsonTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(disposable: Disposable) {
                        if (accountActivity.isActivityAlive(accountActivity)) {
                            accountActivity.showLoading(false)
                        }
                        addDisposable(disposable)
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        if (jsonObject.optBoolean("isCertified")) {
                            certified = true
                            accountActivity.setCertification("已认证")
                        } else {
                            certified = false
                            accountActivity.setCertification("未认证")
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (accountActivity.isActivityAlive(accountActivity)) {
                            accountActivity.hideLoading()
                        }
                    }

                    override fun onComplete() {
                        if (accountActivity.isActivityAlive(accountActivity)) {
                            accountActivity.hideLoading()
                        }
                    }
                })
    }

    /**
     * Builds a semicolon-separated device description for the profile reload. With SDK 29, for
     * example, it contains "osVersion=29;" and "deviceType=<model>,29;", and it ends with the isp
     * entry without a trailing semicolon.
     */
    private fun bindThirdParty(snsType: Int, openId: String, accessToken: String, unionId: String) {
        val builder = StringBuilder()
        builder.append("platform=1;")
        builder.append(String.format("appVersion=%s;", AppConfig.appVersion))
        builder.append(String.format("osVersion=%s;", android.os.Build.VERSION.SDK_INT))
        builder.append(String.format("deviceId=%s;", DeviceHelper.deviceId))
        builder.append(String.format("deviceType=%s,%s;", android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT))
        builder.append(String.format("approach=%s;", ChannelUtil.getNetworkType(view)))

        val latitude = PreferenceUtils.getPrefString(view, "geo_lat", "")
        val longitude = PreferenceUtils.getPrefString(view, "geo_lon", "")
        // Geo is added only when a latitude is stored; an empty longitude still gives
        // "geo=<lat>,;".
        if (latitude.isNotEmpty()) {
            val geo = String.format(Locale.getDefault(), "%s,%s", latitude, longitude)
            builder.append(String.format("geo=%s;", geo))
        }
        builder.append(String.format("isp=%s", DeviceHelper.getIsp(view)))

        val params = RequestParams.create()
        params.put("snsType", snsType)
        params.put("access_token", accessToken)
        params.put("openid", openId)
        // The union id is sent only after the agreement check passes, otherwise null is put.
        params.put("unionid", if (AgreementChecker.isAgreed()) unionId else null)

        // The rebind response is discarded; getOauthMe then fetches the profile, the profile is
        // saved locally, and the save's Boolean becomes onSuccess.
        ApiClient.getService().rebindSns(params.toRequestBody())
                .flatMap(SnsBindRequestFunc(builder))
                .flatMap(UserModelSaveFunc)
                .compose<Boolean>(JsonRx.schedulerSingleTransformer<Boolean>())
                .subscribe(object : ApiObserver<Boolean>() {
                    override fun onSubscribe(disposable: Disposable) {
                        view?.showLoading(false)
                        disposables.add(disposable)
                    }

                    override fun onComplete() {
                        view?.hideLoading()
                    }

                    // Logs QQ out on any binding failure, whichever platform was used;
                    // errorMessage returns the text given to ApiObserver for failures.
                    override fun onError(error: PwError) {
                        view?.hideLoading()
                        qqApi.logout(view)
                    }

                    // Updates snsType locally without reloading the user, then redraws the bound
                    // row.
                    override fun onSuccess(result: Boolean) {
                        selfUser.snsType = snsType
                        view?.showToast("绑定成功")
                        refreshSnsBound()
                    }

                    override fun errorMessage(): String {
                        return "绑定失败"
                    }
                })
    }

    internal fun openCertification() {
        view?.showRealNameDialog(certified)
    }

    /**
     * A known number opens the bind-success dialog with it; otherwise the get-captcha screen
     * starts.
     */
    fun onPhoneAction() {
        if (hasMobile()) {
            showMobile()
        } else {
            openGetCaptcha()
        }
    }

    private fun hasMobile(): Boolean {
        return !TextUtils.isEmpty(selfUser.mobile)
    }

    private fun showMobile() {
        view?.showBindSuccessDialog(selfUser.mobile)
    }

    /**
     * With a mobile, a per-user isSetedPWD preference opens password change; otherwise captchaType
     * becomes 6 and a bind code is requested. Without a mobile the bind-phone dialog is shown.
     */
    internal fun onPhoneClick() {
        if (hasMobile()) {
            if (PreferenceUtils.getUserPrefBoolean(view, selfUser.userId, "isSetedPWD", false)) {
                openModifyPassword()
            } else {
                captchaType = 6
                sendMobileBindCode(selfUser.mobile, false)
            }
        } else {
            view?.showBindPhoneDialog()
        }
    }

    /**
     * Sends no geetest values or user id. On success it only calls smsCaptchaView.onSmsSent, and
     * it sets neither captchaSent nor a timestamp.
     */
    internal fun sendMobileBindCode(phoneNumber: String, unbind: Boolean) {
        if (!ChannelUtil.isNetworkAvailable(view)) {
            view?.showToast(R.string.internet_error)
            return
        }
        val params = RequestParams.create()
        params.put("mobile", phoneNumber)
        params.put("source", CaptchaSource.getSource(captchaType))
        params.put("accountType", 4)
        params.put("unBinded", unbind)
        val requestBody = params.toRequestBody()
        ApiClient.getService().sendCaptcha(requestBody)
                .compose<JSONObject>(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiCallback<JSONObject>() {

                    override fun onSubscribe(disposable: Disposable) {
                        view?.showLoading(false)
                        addDisposable(disposable)
                    }

                    override fun onSuccess(jsonObject: JSONObject) {
                        view?.hideLoading()
                        smsCaptchaView?.onSmsSent(unbind)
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
     * The Weibo request code is handled for every result code, and other codes only on RESULT_OK;
     * Weibo binding uses the openid also as the union id.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == BIND_WEIBO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    val openId = intent.getStringExtra("openid")
                    val token = intent.getStringExtra("opentoken")
                    bindThirdParty(LoginPlatform.WEIBO.value, openId, token, openId)
                } else {
                    view?.showToast(R.string.sns_authorize_failed)
                }
            } else {
                view?.showToast("绑定失败")
            }
        } else if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Lets the Tencent SDK deliver the QQ login result to qqAuthListener.
                11101 -> Tencent.onActivityResultData(requestCode, resultCode, intent, qqAuthListener)
                40113,
                40114 -> {
                    loadUserInfo()
                }
                REQUEST_CODE_IDENTITY_AUTH -> loadCertificationStatus()
            }
        }
    }

    /**
     * Dismisses the loading dialog and unregisters the WeChat app after destroy.
     */
    fun release() {
        destroy()
        loadingDialog?.dismiss()
        wxApi.unregisterApp()
    }

    /**
     * Ignores the rebind response and requests the profile with the device string and 0; the
     * builder is read when the function runs.
     */
    private class SnsBindRequestFunc(private val strBuilder: StringBuilder) : Function<JsonObject, Observable<PWUserModel>> {

        @Throws(Exception::class)
        override fun apply(jsonObject: JsonObject): Observable<PWUserModel> {
            return ApiClient.getService().getOauthMe(strBuilder.toString(), 0)
        }

    }

    /**
     * Saves the fetched profile through EventHub and passes on the Boolean it emits.
     */
    private object UserModelSaveFunc : Function<PWUserModel, Observable<Boolean>> {

        @Throws(Exception::class)
        override fun apply(userModel: PWUserModel): Observable<Boolean> {
            return EventHub.saveUserModel(userModel)
        }

    }

    // Errors of the phone number refresh stream are ignored
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
        }
    }

    /**
     * Request codes for the identity-auth screen (4), whose RESULT_OK reloads certification, and
     * for the Weibo entry screen (2).
     */
    companion object {
        private val REQUEST_CODE_IDENTITY_AUTH = 4
        private val BIND_WEIBO_REQUEST_CODE = 2
    }
}
