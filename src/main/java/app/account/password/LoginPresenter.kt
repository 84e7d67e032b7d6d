package app.account.password

import android.content.Intent
import android.os.Build
import app.account.AccountSmsHelper
import app.json.rx.JsonRx
import app.login.LoginPlatform
import app.main.core.AppConfig
import app.main.core.UserSession
import app.modules.user.ui.view.AccountListener
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.EventHub.LoginState
import app.redtheme.data.UserInfoRepository
import app.util.PhoneUtils
import app.util.PhoneValidator
import app.util.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.zennerel.core.device.DeviceHelper
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.account.activity.LoginFeedbackActivity
import me.zennerel.user.account.activity.PhoneLoginActivity

/**
 * Sign-in by phone and SMS code (and the third-party sign-ins of the same screen): asks for the
 * code, signs in with it, and remembers the number for the next time.
 */
class LoginPresenter(activity: PhoneLoginActivity) : SocialLoginPresenter<PhoneLoginActivity>(activity), AccountListener {

    /** Where the screen was opened from; 1 is the account switcher adding an account. */
    fun getLoginType() = view?.intent?.getIntExtra("from", 0) ?: 0

    /** Fills in the number that signed in by code last time. */
    fun getVerifyCode() {
        val last = PreferenceUtils.getPrefString(view, "phone_code_login", "")
        if (last.isNotEmpty()) view?.setPhoneNumber(last)
    }

    fun getVerifyCode(countryCode: String, phone: String, unbind: Boolean) {
        val activity = view ?: return
        if (!PhoneValidator.isValid(countryCode, phone)) {
            activity.showInvalidPhoneDialog()
            return
        }
        AccountSmsHelper.requestSms(activity, disposables, PhoneUtils.formatPhoneNumber(countryCode, phone), 7, unbind,
                { view?.startCountDown(60 * 1000L) }, { view?.showToast(it.msg) })
    }

    fun signIn(countryCode: String, phone: String, code: String) {
        val mobile = PhoneUtils.formatPhoneNumber(countryCode, phone)
        ApiClient.service.login(RequestParams.create().put("mobile", mobile).put("code", code).toRequestBody())
                .flatMap { t ->
                    token = t
                    UserSession.accessToken = t.token_type + " " + t.access_token
                    ApiClient.service.getOauthMe(sourceHeader(), 1)
                }
                .flatMap { user ->
                    user.phoneCode = countryCode.ifEmpty { "86" }
                    user.loginAccount = phone
                    UserInfoRepository.login(user, true, true)
                }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<PWUserModel>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showLoading(false)
                    }

                    override fun onSuccess(t: PWUserModel) {
                        if (LoginState.isLoggedIn() && UserSession.userId != 0 && UserSession.userId != t.userId) switchAccount(t, "phone", LoginPlatform.PHONE.value)
                        else completeLogin(t, "phone", LoginPlatform.PHONE.value, false)
                        PreferenceUtils.putPrefString(view, "phone_code_login", mobile)
                    }

                    override fun onError(error: PwError) {
                        UserSession.accessToken = PreferenceUtils.getUserPrefString(view, UserSession.userId, "accessToken", "")
                        view?.hideLoading()
                    }
                })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = dispatchActivityResult(requestCode, resultCode, data)

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2311) view?.registerSmsObserver()
    }

    fun onFeedback() {
        view?.startActivity(Intent(view, LoginFeedbackActivity::class.java))
    }

    /** Opens the list of accounts that signed in by code on this device. */
    fun onPhoneInputClicked() {
        view?.showAccountPopup(UserInfoRepository.savedAccounts(true, true))
    }

    /** A saved account was picked: its number is filled in, to ask for a new code. */
    fun switchAccount(phoneCode: String, loginAccount: String) {
        view?.setPhoneNumber(if (phoneCode.isEmpty() || phoneCode == "86") loginAccount else "$phoneCode:$loginAccount")
    }

    override fun onAccountsChanged(accounts: ArrayList<PWUserModel>) {}

    override fun onAllAccountsRemoved() {
        view?.clearPhoneField()
    }

    companion object {
        /** The device descriptor that the server's sign-in reads from the X-PW-Source header. */
        fun sourceHeader() = "platform=1;appVersion=${AppConfig.appVersion};osVersion=${Build.VERSION.SDK_INT};" +
                "deviceId=${DeviceHelper.deviceId};deviceType=${Build.MODEL},${Build.VERSION.SDK_INT}"
    }
}
