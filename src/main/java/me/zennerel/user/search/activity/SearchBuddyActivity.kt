package me.zennerel.user.search.activity

import android.os.Bundle
import app.search.adapter.SearchUserAdapter
import app.search.presenter.SearchBuddyPresenter
import kotlinx.android.synthetic.main.user_activity_search.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/** The search box for one kind of relation ("search_type" 0 friends, 1 liked, 2 fans). */
class SearchBuddyActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchBuddyPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search)
        presenter.initView()
        rcv_search.isEnabled = false
        et_search.onSearch { presenter.openResultPage(it) }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: SearchUserAdapter?) = rcv_search.setAdapter(adapter)

    fun setSearchTitle(titleId: Int) = setTitle(titleId)
}
