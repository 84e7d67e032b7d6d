package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import app.ui.presenter.AccountSwitchPresenter
import app.ui.switchaccount.SwitchAccountAdapter
import kotlinx.android.synthetic.main.user_activity_switch_account.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.lark.R
import me.zennerel.user.account.activity.PhoneLoginActivity

/** The accounts signed in on this device: a tap switches, a long press forgets, and another can be added. */
class SwitchAccountActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { AccountSwitchPresenter(this) }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { SwitchAccountAdapter(this, presenter) }
    private var accounts = ArrayList<PWUserModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_switch_account)
        setTitle(R.string.title_switch_account)
        rv_switch_account.layoutManager = LinearLayoutManager(this)
        rv_switch_account.adapter = adapter
        tv_add_account.setOnClickListener { startActivity(Intent(this, PhoneLoginActivity::class.java).putExtra("from", 1)) }
    }

    override fun onResume() {
        super.onResume()
        presenter.loadAccounts()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun showAccounts(list: ArrayList<PWUserModel>) {
        accounts = list
        adapter.setData(list)
    }

    fun removeAccount(index: Int) {
        if (index in accounts.indices) accounts.removeAt(index)
        if (accounts.isEmpty()) finish() else adapter.setData(ArrayList(accounts))
    }
}
