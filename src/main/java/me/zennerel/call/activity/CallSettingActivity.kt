/*
 * Shows the call settings screen and hands all its work to CallSettingPresenter. The presenter is
 * created in onCreate and set up with the saved state, which is null on a first launch. State
 * saving and restoring, activity results and teardown are then forwarded to it, each after the
 * base class has run.
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import app.module.call.presenter.CallSettingPresenter
import me.zennerel.common.base.BaseActivity

class CallSettingActivity : BaseActivity() {

    var presenter: CallSettingPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CallSettingPresenter(this)
        presenter?.setup(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.restoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike the call screen, the full result, including resultCode and data, is passed to the
        // presenter.
        presenter?.processActivityResult(requestCode, resultCode, data)
    }
}
