/*
 * Shows a single account field and hands its text to LoginFeedbackPresenter. The next button is
 * enabled only while the text is not blank. tv_forget and btn_next both hide the keyboard and
 * submit the same account, so they behave identically.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_login_feedback.*
import me.zennerel.common.base.BaseActivity
import app.util.PhoneUtils
import me.zennerel.lark.R
import me.zennerel.user.account.presenter.LoginFeedbackPresenter
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

/**
 * Title:LoginFeedbackActivity
 * <p/>
 * Description: 登陆反馈界面
 */
class LoginFeedbackActivity : BaseActivity() {

    /**
     * Created on first use inside initViews. The NONE mode does no locking, which fits because
     * every access comes from onCreate or from subscriptions observed on the main thread.
     */
    private val presenter: LoginFeedbackPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LoginFeedbackPresenter(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login_feedback)
        initViews()
    }

    private val hasAccountInput: Boolean
        get() = account.isNotBlank()

    private val account: String
        get() = et_account.content

    private fun initViews() {
        // An empty title leaves the toolbar without text.
        title = ""
        et_account.hideAccountIcon()
        et_account.setHint(getString(R.string.feedback_login_et_hint))
        presenter.addDisposable(et_account.afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    btn_next.isEnabled = hasAccountInput
                })

        // throttleFirst drops repeat taps within one second, so the account is not submitted
        // twice.
        presenter.addDisposable(RxView.clicks(tv_forget)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    PhoneUtils.hideKeyboard(this)
                    presenter.submitAccount(account)
                })

        presenter.addDisposable(RxView.clicks(btn_next)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    PhoneUtils.hideKeyboard(this)
                    presenter.submitAccount(account)
                })
    }
}
