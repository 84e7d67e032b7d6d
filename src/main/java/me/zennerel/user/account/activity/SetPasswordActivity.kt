package me.zennerel.user.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.json.rx.JsonRx
import app.main.core.AppContext
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.redtheme.data.UserInfoRepository
import app.util.FileNameHelper
import app.util.PhoneValidator
import app.util.PreferenceUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.user_activity_set_password.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWTokenModel
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R

/**
 * Sets a password after the code check (what_intent 1 register, 2 reset, 6 set for the signed-in
 * account). Registering signs the new account in and goes on to its profile.
 */
class SetPasswordActivity : BaseActivity() {
    private val disposables = CompositeDisposable()
    private var whatIntent = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_set_password)
        whatIntent = intent.getIntExtra("what_intent", -1)
        setTitle(if (whatIntent == 2) R.string.title_reset_password else R.string.title_set_password)
        det_new_password.setHint(getString(R.string.set_pwd_format_tips))
        det_repeat_password.setHint(getString(R.string.set_pwd_repeat))
        tv_set_password_submit.setOnClickListener { submit() }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun submit() {
        val password = det_new_password.password
        when {
            !PhoneValidator.isValidPassword(password) -> showToast(R.string.set_pwd_format_tips)
            password != det_repeat_password.password -> showToast(R.string.set_pwd_mismatch)
            else -> send(password)
        }
    }

    private fun send(password: String) {
        val params = RequestParams.create().put("mobile", intent.getStringExtra("intentPhoneNumber"))
                .put("code", intent.getStringExtra("intentVerifyCode")).put("password", FileNameHelper.toFileName(password))
                .put("unBinded", intent.getBooleanExtra("intentUnbind", false)).toRequestBody()
        val request = if (whatIntent == 1) ApiClient.service.login(params) else ApiClient.service.forgotPassword(params)
        request.compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<PWTokenModel>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading(false)
            }

            override fun onSuccess(t: PWTokenModel) {
                hideLoading()
                when (whatIntent) {
                    1 -> signIn(t)
                    6 -> {
                        keepToken(UserSession.userId, t)
                        PreferenceUtils.putUserPrefBoolean(AppContext.get(), UserSession.userId, "isSetedPWD", true)
                        showToast(R.string.set_pwd_done)
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                    else -> {
                        showToast(R.string.set_pwd_done)
                        finish()
                    }
                }
            }

            override fun onError(error: PwError) {
                hideLoading()
            }
        })
    }

    /** The new account is signed in, then completes its profile. */
    private fun signIn(token: PWTokenModel) {
        UserSession.accessToken = token.token_type + " " + token.access_token
        disposables.add(ApiClient.service.getOauthMe(app.account.password.LoginPresenter.sourceHeader(), 1)
                .flatMap { user: PWUserModel ->
                    keepToken(user.userId, token)
                    UserSession.switchUser(user.userId)
                    PreferenceUtils.putUserPrefBoolean(AppContext.get(), user.userId, "isSetedPWD", true)
                    UserInfoRepository.login(user)
                }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe({
                    startActivity(Intent(this, CompleteUserProfileActivity::class.java))
                    finish()
                }, { showToast(it.message) }))
    }

    private fun keepToken(userId: Int, token: PWTokenModel) {
        val access = token.token_type + " " + token.access_token
        PreferenceUtils.putUserPrefString(AppContext.get(), userId, "accessToken", access)
        PreferenceUtils.putUserPrefString(AppContext.get(), userId, "refreshToken", token.refresh_token)
        if (userId == UserSession.userId) UserSession.accessToken = access
    }
}
