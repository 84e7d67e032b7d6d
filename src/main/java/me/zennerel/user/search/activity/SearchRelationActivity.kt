package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import app.search.adapter.SearchRelationAdapter
import app.search.presenter.SearchRelationPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** All relations matching "searchContent": friends, liked users, fans and groups, two of each. */
class SearchRelationActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchRelationPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        setTitle(R.string.search_hint)
        et_search.setText(intent.getStringExtra("searchContent"))
        presenter.initData()
        rcv_search.isEnabled = false
        et_search.onSearch { presenter.search(it) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchRelationAdapter) = rcv_search.setAdapter(adapter)

    fun showEmpty() = show(false)

    fun showContent() = show(true)

    private fun show(content: Boolean) {
        rcv_search.visibility = if (content) View.VISIBLE else View.GONE
        tv_search_empty.visibility = if (content) View.GONE else View.VISIBLE
    }
}
