package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import app.search.adapter.SearchUserAdapter2
import app.search.presenter.SearchFriendPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** Any user whose name or id matches: three first, then all of them, a page at a time. */
class SearchFriendActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchFriendPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        setTitle(R.string.search_hint)
        presenter.initView()
        rcv_search.setOnRefreshListener { presenter.searchContent?.let { presenter.searchUsers(true, it) } ?: run { rcv_search.isRefreshing = false } }
        et_search.onSearch { presenter.searchUsers(true, it) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchUserAdapter2) = rcv_search.setAdapter(adapter)

    fun showEmpty() = show(false)

    fun showContent() = show(true)

    private fun show(content: Boolean) {
        rcv_search.isRefreshing = false
        rcv_search.visibility = if (content) View.VISIBLE else View.GONE
        tv_search_empty.visibility = if (content) View.GONE else View.VISIBLE
    }
}
