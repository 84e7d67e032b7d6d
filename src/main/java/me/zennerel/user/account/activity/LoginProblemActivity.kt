/*
 * Shows the login problem screen and forwards taps on the two help rows to LoginProblemPresenter,
 * which is created in onCreate before the listeners are set.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import kotlinx.android.synthetic.main.user_activity_login_problem.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.user.account.presenter.LoginProblemPresenter

class LoginProblemActivity : BaseActivity() {

    private var presenter: LoginProblemPresenter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login_problem)
        setTitle(R.string.title_login_problem)
        presenter = LoginProblemPresenter(this)

        rl_forget_pwd.setOnClickListener {
            presenter?.onForgetPasswordClick()

        }
        rl_other_help.setOnClickListener {
            presenter?.onOtherHelpClick()
        }
    }
}
