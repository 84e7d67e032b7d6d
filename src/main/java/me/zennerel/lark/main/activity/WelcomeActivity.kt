package me.zennerel.lark.main.activity

import android.os.Bundle
import app.launch.WelcomePresenter
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_welcome.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** Shown when no one is signed in: the agreement, the ad the launch brought, and the way to sign in. */
@Route(path = "/app/WelcomeActivity")
class WelcomeActivity : BaseActivity() {

    private val presenter by lazy(LazyThreadSafetyMode.NONE) { WelcomePresenter(this) }

    override fun isSwipeBackEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        fl_welcome_agreement.addView(presenter.createAgreementView())
        tv_welcome_login.setOnClickListener { presenter.openLogin() }
        presenter.checkAdIntent()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }
}
