/*
 * Network help screen that hands its "contact service" action and the resulting permission
 * callback to a NetworkErrorPresenter created in onCreate.
 */
package me.zennerel.common.activity

import android.os.Bundle
import app.core.base.presenter.NetworkErrorPresenter
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import kotlinx.android.synthetic.main.common_activity_network_error.*

class NetworkErrorActivity :BaseActivity() {
    private var presenter: NetworkErrorPresenter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_network_error)
        setTitle(R.string.title_network_help)
        presenter = NetworkErrorPresenter(this)
        tv_offline_title.paint.isFakeBoldText = true

        tv_contact_service.setOnClickListener { presenter?.contactService() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results are forwarded with the "contact_us" tag, so the presenter can match them to the
        // contact request it started.
        presenter?.handlePermissionResult(this, "contact_us", requestCode, permissions, grantResults)
    }
}
