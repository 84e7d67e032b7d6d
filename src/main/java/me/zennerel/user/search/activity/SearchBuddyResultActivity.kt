package me.zennerel.user.search.activity

import android.os.Bundle
import android.view.View
import app.search.adapter.SearchUserAdapter
import app.search.presenter.SearchBuddyResultPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** Friends, liked users or fans ("search_type") matching "search_content", a page at a time. */
class SearchBuddyResultActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchBuddyResultPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        setTitle(R.string.search_hint)
        presenter.initFromIntent()
        et_search.setText(presenter.mSearchContent)
        et_search.onSearch { presenter.search(it, true) }
        rcv_search.setOnRefreshListener { presenter.search(presenter.mSearchContent, true) }
        rcv_search.setOnLoadMoreListener { presenter.search(presenter.mSearchContent, false) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchUserAdapter?) = rcv_search.setAdapter(adapter)

    fun showError() = show(false)

    fun showContent() = show(true)

    private fun show(content: Boolean) {
        rcv_search.isRefreshing = false
        rcv_search.visibility = if (content) View.VISIBLE else View.GONE
        tv_search_empty.visibility = if (content) View.GONE else View.VISIBLE
    }
}
