package me.zennerel.user.search.activity

import android.os.Bundle
import app.search.adapter.SearchClusterAdapter
import app.search.presenter.SearchClusterPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** The search box for groups ("search_content" fills it). */
class SearchClusterActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchClusterPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        setTitle(R.string.search_cluster)
        presenter.initView()
        rcv_search.isEnabled = false
        et_search.onSearch { presenter.openResultPage(it) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchClusterAdapter?) = rcv_search.setAdapter(adapter)

    fun setHint(hint: String) {
        et_search.hint = hint
    }

    fun setEditText(text: String) {
        et_search.setText(text)
        et_search.setSelection(text.length)
    }
}
