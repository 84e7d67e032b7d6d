package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import app.search.adapter.SearchClusterAdapter
import app.search.presenter.SearchClusterResultPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** Groups matching "search_content", a page at a time. */
class SearchClusterResultActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchClusterResultPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        setTitle(R.string.search_cluster)
        presenter.initFromIntent()
        et_search.setText(presenter.mSearchContent)
        et_search.onSearch { presenter.searchChatRooms(it, true) }
        rcv_search.setOnRefreshListener { presenter.searchChatRooms(presenter.mSearchContent, true) }
        rcv_search.setOnLoadMoreListener { presenter.searchChatRooms(presenter.mSearchContent, false) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchClusterAdapter?) = rcv_search.setAdapter(adapter)

    fun showError() = show(false)

    fun showContent() = show(true)

    private fun show(content: Boolean) {
        rcv_search.isRefreshing = false
        rcv_search.visibility = if (content) View.VISIBLE else View.GONE
        tv_search_empty.visibility = if (content) View.GONE else View.VISIBLE
    }
}
