package me.zennerel.user.account.presenter

import app.base.BasePresenter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import me.zennerel.lark.LarkApp
import me.zennerel.user.account.activity.LoginFeedbackActivity
import org.json.JSONObject

/** Hands the account that cannot sign in to the feedback service, whose screen takes the rest. */
class LoginFeedbackPresenter(activity: LoginFeedbackActivity) : BasePresenter<LoginFeedbackActivity>(activity) {

    fun submitAccount(account: String) {
        if (account.isBlank()) return
        LarkApp.getInstance().initFeedback()
        FeedbackAPI.setAppExtInfo(JSONObject().put("account", account.trim()).put("visitPath", "login"))
        FeedbackAPI.openFeedbackActivity()
        view?.finish()
    }
}
