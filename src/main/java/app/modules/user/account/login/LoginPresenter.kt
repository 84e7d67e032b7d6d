package app.modules.user.account.login

import android.app.Activity
import android.content.Intent
import app.account.password.LoginPresenter as CodeLoginPresenter
import app.account.password.SocialLoginPresenter
import app.json.rx.JsonRx
import app.login.LoginPlatform
import app.main.core.UserSession
import app.main.core.network.observer.callback.ApiCallback
import app.modules.user.ui.view.AccountListener
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.redtheme.data.EventHub.LoginState
import app.redtheme.data.UserInfoRepository
import app.util.FileNameHelper
import app.util.PhoneUtils
import app.util.PreferenceUtils
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.account.activity.CountryCodeActivity
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginActivity
import me.zennerel.user.account.activity.LoginFeedbackActivity
import me.zennerel.user.account.activity.LoginProblemActivity
import me.zennerel.user.account.activity.RegisterActivity

/**
 * Sign-in with a password, by phone number (with its country code) or by app id, and the
 * third-party sign-ins of the same screen.
 */
class LoginPresenter(activity: LoginActivity) : SocialLoginPresenter<LoginActivity>(activity), AccountListener {
    private var phoneMode = true
    private var countryCode = "86"

    /** Where the screen was opened from; 1 is the account switcher adding an account. */
    val from: Int get() = view?.intent?.getIntExtra("from", 0) ?: 0

    fun start() {
        view?.showPhoneLoginLayout()
        val last = PreferenceUtils.getPrefString(view, "sign_in_number", "")
        if (last.isNotEmpty()) view?.setPhoneNumber(last)
    }

    fun switchLoginType() {
        phoneMode = !phoneMode
        if (phoneMode) view?.showPhoneLoginLayout() else view?.showAccountLoginLayout()
    }

    fun login(account: String, password: String) {
        val params = RequestParams.create().put("password", FileNameHelper.toFileName(password))
        if (phoneMode) params.put("mobile", PhoneUtils.formatPhoneNumber(countryCode, account)) else params.put("account", account)
        ApiClient.service.login(params.toRequestBody())
                .flatMap { t ->
                    token = t
                    UserSession.accessToken = t.token_type + " " + t.access_token
                    ApiClient.service.getOauthMe(CodeLoginPresenter.sourceHeader(), 1)
                }
                .flatMap { user ->
                    user.loginAccount = account
                    user.phoneCode = if (phoneMode) countryCode else ""
                    UserInfoRepository.login(user)
                }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<PWUserModel>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showLoading(false)
                    }

                    override fun onSuccess(t: PWUserModel) {
                        if (LoginState.isLoggedIn() && UserSession.userId != 0 && UserSession.userId != t.userId) switchAccount(t, "password", LoginPlatform.PHONE.value)
                        else completeLogin(t, "password", LoginPlatform.PHONE.value, false)
                        PreferenceUtils.putPrefString(view, "sign_in_number", account)
                    }

                    override fun onError(error: PwError) {
                        UserSession.accessToken = PreferenceUtils.getUserPrefString(view, UserSession.userId, "accessToken", "")
                        view?.hideLoading()
                        view?.handleLoginError(error, "登录失败")
                    }
                })
    }

    fun selectCountryCode() {
        view?.startActivityForResult(Intent(view, CountryCodeActivity::class.java), COUNTRY_CODE_REQUEST)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == COUNTRY_CODE_REQUEST) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                countryCode = data.getStringExtra(CountryCodeActivity.COUNTRY_CODE) ?: "86"
                view?.showCountryCode("+$countryCode")
            }
        } else dispatchActivityResult(requestCode, resultCode, data)
    }

    /** Opens the list of accounts that signed in by password on this device. */
    fun hideAccountPopup() {
        view?.showAccountPopup(UserInfoRepository.savedAccounts(false, false))
    }

    fun selectAccount(phoneCode: String, account: String) {
        if (phoneCode.isNotEmpty()) {
            countryCode = phoneCode
            view?.showCountryCode("+$phoneCode")
        }
        view?.setPhoneNumber(account)
    }

    override fun onAccountsChanged(accounts: ArrayList<PWUserModel>) {}

    override fun onAllAccountsRemoved() {
        view?.clearPhoneText()
    }

    fun register() {
        val phone = view?.getPhoneInput() ?: ""
        view?.startActivity(Intent(view, RegisterActivity::class.java)
                .putExtra("intentPhoneNumber", if (phoneMode) PhoneUtils.formatPhoneNumber(countryCode, phone) else ""))
    }

    fun forgetPassword() {
        val phone = view?.getPhoneInput() ?: ""
        view?.startActivity(Intent(view, GetCaptchaActivity::class.java).putExtra("what_intent", 2)
                .putExtra("intentPhoneNumber", if (phoneMode) PhoneUtils.formatPhoneNumber(countryCode, phone) else ""))
    }

    fun openFeedback() {
        view?.startActivity(Intent(view, LoginFeedbackActivity::class.java))
    }

    fun openLoginProblem() {
        view?.startActivity(Intent(view, LoginProblemActivity::class.java))
    }

    companion object {
        private const val COUNTRY_CODE_REQUEST = 10
    }
}
