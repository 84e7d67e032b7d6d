/*
 * Backs the per-relation search screen, whose type comes from the search_type extra. initView sets
 * the type that the other methods read; until it runs, the type is 0. It also builds the adapter,
 * whose result callback reports counts to analytics, and sets the title. openResultPage forwards
 * the same type together with the typed text.
 */
package app.search.presenter

import android.content.Intent
import app.base.BasePresenter
import core.analytics.Analytics
import me.zennerel.lark.R
import app.search.adapter.SearchUserAdapter
import me.zennerel.user.search.activity.SearchBuddyActivity
import me.zennerel.user.search.activity.SearchBuddyResultActivity

class SearchBuddyPresenter(activity: SearchBuddyActivity) : BasePresenter<SearchBuddyActivity>(activity) {
    var adapter: SearchUserAdapter? = null
    private var searchType = 0

    fun initView() {
        // A missing extra means type 0, titled search_buddy.
        searchType = view!!.intent.getIntExtra(SEARCH_TYPE, 0)
        adapter = SearchUserAdapter(view!!, searchType) { result, total ->
            showResultCount(result, total)
        }
        view?.setUpView(adapter)
        setTitleByType()
    }

    fun setTitleByType() {
        // Types other than 0, 1 and 2 leave the title unchanged.
        when (searchType) {
            0 -> view?.setSearchTitle(R.string.search_buddy)
            1 -> view?.setSearchTitle(R.string.search_favorite)
            2 -> view?.setSearchTitle(R.string.search_fan)
        }
    }

    fun openResultPage(content: String) {
        val intent = Intent(view, SearchBuddyResultActivity::class.java)
        intent.putExtra(SEARCH_TYPE, searchType)
        intent.putExtra("search_content", content)
        view?.startActivity(intent)
    }

    fun showResultCount(result: Int, total: Int) {
        view?.let {
            // Maps the type to the analytics category; an unknown type reports an empty category.
            val relation = when (searchType) {
                0 -> "contact_request"
                1 -> "like_list"
                2 -> "liked_list"
                else -> ""
            }
            Analytics.from(it).apply {
                setEventId(result)
                setPage("搜索")
                setCategory(relation)
                setCount(total)
                report()
            }
        }

    }

    companion object {
        private const val SEARCH_TYPE = "search_type"
    }
}
