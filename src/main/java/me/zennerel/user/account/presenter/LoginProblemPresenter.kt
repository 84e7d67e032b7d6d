package me.zennerel.user.account.presenter

import android.content.Intent
import app.base.BasePresenter
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginFeedbackActivity
import me.zennerel.user.account.activity.LoginProblemActivity

/** Login help: a forgotten password goes to the reset by code, anything else to login feedback. */
class LoginProblemPresenter(activity: LoginProblemActivity) : BasePresenter<LoginProblemActivity>(activity) {

    fun onForgetPasswordClick() {
        view?.startActivity(Intent(view, GetCaptchaActivity::class.java).putExtra("what_intent", 2))
    }

    fun onOtherHelpClick() {
        view?.startActivity(Intent(view, LoginFeedbackActivity::class.java))
    }
}
