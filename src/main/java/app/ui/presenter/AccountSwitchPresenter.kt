package app.ui.presenter

import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.AppContext
import app.main.core.UserSession
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.redtheme.data.EventHub.LoginState
import app.redtheme.data.UserInfoRepository
import app.router.AdRouter
import app.util.PreferenceUtils
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.lark.setting.activity.SwitchAccountActivity
import me.zennerel.user.account.activity.PhoneLoginActivity

/** Switches to an account saved on this device, or forgets one. */
class AccountSwitchPresenter(activity: SwitchAccountActivity) : BasePresenter<SwitchAccountActivity>(activity) {

    fun loadAccounts() {
        view?.showAccounts(UserInfoRepository.savedAccounts())
    }

    /** The saved session is checked with the server (the other stays signed in, to switch back); one that ended asks for a new sign-in. */
    fun switchAccount(userId: Int) {
        val previous = UserSession.userId
        if (PreferenceUtils.getUserPrefString(AppContext.get(), userId, "accessToken", "").isEmpty()) {
            signInAgain()
            return
        }
        UserSession.switchUser(userId)
        ApiClient.service.getOauthMe(app.account.password.LoginPresenter.sourceHeader(), 1)
                .flatMap { LoginState.publish(it) }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<PWUserModel>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        view?.showLoading(false)
                    }

                    override fun onSuccess(t: PWUserModel) {
                        view?.hideLoading()
                        AdRouter.open(view, true)
                        view?.finish()
                    }

                    override fun onError(error: PwError) {
                        view?.hideLoading()
                        if (error.code == 40101) {
                            PreferenceUtils.putUserPrefString(AppContext.get(), userId, "accessToken", "")
                            UserSession.switchUser(previous)
                            signInAgain()
                        } else {
                            UserSession.switchUser(previous)
                            view?.showToast(error.msg)
                        }
                    }
                })
    }

    private fun signInAgain() {
        view?.showToast(R.string.switch_account_expired)
        view?.startActivity(Intent(view, PhoneLoginActivity::class.java).putExtra("from", 1))
    }

    /** Forgets the account; forgetting the signed-in one signs out. */
    fun deleteAccount(userId: Int, index: Int) {
        val current = userId == UserSession.userId
        addDisposable(UserInfoRepository.deleteAccount(userId, current)
                .onErrorReturn { true }
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe {
                    if (current) {
                        view?.startActivity(Intent(view, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                        view?.finish()
                    } else view?.removeAccount(index)
                })
    }
}
