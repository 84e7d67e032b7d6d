/*
 * Shows the about screen and opens the privacy agreement in the in-app web view when that row is
 * tapped. The click subscription is handed to the presenter, which is destroyed in onDestroy
 * before the activity's own teardown.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_about_us.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import account.social.binding.AboutUsPresenter
import java.util.concurrent.TimeUnit

class AboutUsActivity : BaseActivity() {

    /**
     * Built on first access, which happens in onCreate through setupPrivacyClick. It uses no
     * locking, since the shown code only touches it on the main thread.
     */
    val presenter: AboutUsPresenter by lazy(LazyThreadSafetyMode.NONE) { AboutUsPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        setupPrivacyClick()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setupPrivacyClick() {
        setTitle(R.string.about_us)
        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap opens the page once.
        val clauseDisposable = RxView.clicks(fl_clause_privacy)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("url", "https://www.app.example/agreement.html")
                startActivity(intent)
            }
        presenter.addDisposable(clauseDisposable)
    }
}
