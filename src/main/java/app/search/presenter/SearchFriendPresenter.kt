/*
 * Backs the global user search. searchUsers posts the search endpoint with q=5, and
 * bindUserResults decides how much of each page SearchUserAdapter2 shows. A first page of more
 * than three users, or one that has more pages, is kept whole in users while only its first three
 * are shown. Its user ids are recorded so that later pages skip them, and applyFirstList passes
 * the kept list to the adapter. The two highlight methods color the first or the last
 * case-insensitive occurrence of a query inside a text.
 */
package app.search.presenter

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.analytics.Analytics
import app.base.BasePresenter
import app.main.core.AppContext
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import me.zennerel.lark.R.color as AppColor
import app.search.adapter.SearchUserAdapter2
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.search.SearchAllUserModel
import me.zennerel.core.model.search.SearchModel
import me.zennerel.core.model.search.SearchUserModel
import me.zennerel.user.search.activity.SearchFriendActivity
import org.json.JSONObject

class SearchFriendPresenter(activity: SearchFriendActivity) : BasePresenter<SearchFriendActivity>(activity) {

    /**
     * Built during construction, so the view must already exist. The callback logs analytics with
     * the user's id as the position and the count supplied by the adapter.
     */
    val adapter: SearchUserAdapter2 = SearchUserAdapter2(view ?: throw NullPointerException(), this) { user, count ->
        val analytics = Analytics.builder.create(activity)
        analytics.setPosition(user.userId)
        analytics.setKeyword("搜索")
        analytics.setSource("search")
        analytics.setCount(count)
        analytics.track()
    }

    private var pageStart: Int = 0

    /**
     * Set only by a refresh. retrySearch reuses it.
     */
    var searchContent: String? = null
    /**
     * The whole first page of a larger result, kept for applyFirstList.
     */
    private val users = mutableListOf<SearchUserModel>()
    /**
     * Ids of every user in that first page. Users on later pages with these ids are dropped.
     */
    private val shownUserIds = mutableListOf<Int>()

    /**
     * Returns sourceContent with the last case-insensitive occurrence of content colored, or
     * unchanged if there is none. For example, "an" in "banana" colors indexes 3 to 5. The span
     * end is capped at the source length.
     */
    fun highlightLastMatch(content: String, sourceContent: String): SpannableString {
        val spanSourceContent = SpannableString(sourceContent)
        val lastIndex = sourceContent.lastIndexOf(content, ignoreCase = true)
        if (lastIndex < 0) return spanSourceContent // 没找到
        spanSourceContent.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(AppContext.get(), AppColor.user_search_foreground_color)),
                lastIndex,
                if (lastIndex + content.length >= sourceContent.length) sourceContent.length else lastIndex + content.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanSourceContent
    }

    /**
     * Sends a non-refresh request for the stored query at the current pageStart, so the results
     * are appended.
     */
    fun retrySearch() {
        searchContent?.let {
            searchUsers(false, it)
        }
    }

    fun initView() {
        view?.setUpView(adapter)
    }

    fun applyFirstList() {
        adapter.setFirstList(users)
    }

    fun searchUsers(isRefresh: Boolean, searchContent: String) {
        // Only a refresh resets the offset and records the query.
        if (isRefresh) {
            pageStart = 0
            this.searchContent = searchContent
        }
        val map = mapOf(
                "start" to pageStart,
                "key" to searchContent,
                "q" to 5
        )
        ApiClient.adApi.api().search(map as HashMap<String, Any>).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<SearchModel>() {
                    override fun onNext(searchModel: SearchModel) {
                        bindUserResults(isRefresh, searchModel.user)
                        val properties = JSONObject()
                        properties.put("key_word", searchContent)
                        // has_result is also false when the response has no user section.
                        properties.put("has_result", (searchModel.user?.users?.size ?: 0) > 0)
                        properties.put("limitation", "global")
                        SensorsDataAPI.sharedInstance(view).track("search", properties)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
    }

    private fun bindUserResults(isRefresh: Boolean, model: SearchAllUserModel?) {
        // Set for every response before the refresh branch. A missing model turns loading off and
        // resets pageStart to 0.
        adapter.isLoading = model?.hasMore ?: false
        pageStart = model?.end ?: 0
        if (isRefresh) {
            adapter.clear()
            val list = model?.users
            if (model == null || list == null || list.size == 0) {
                view?.showEmpty()
            } else if (list.size <= 3 && !model.hasMore) {
                adapter.setUserList(list, true)
                view?.showContent()
            } else {
                view?.showContent()
                // 只展示前3条数据
                users.clear()
                users.addAll(list)
                val userList = ArrayList<SearchUserModel>()
                for (i in 0 until minOf(3, list.size)) userList.add(list[i])
                adapter.setUserList(userList, false)
                shownUserIds.clear()
                // Records every id in the page, including users beyond the three shown.
                for (user in list) shownUserIds.add(user.userId)
            }
        } else {
            view?.showContent()
            val list = ArrayList<SearchUserModel>()
            model?.users?.forEach {
                if (!shownUserIds.contains(it.userId)) {
                    list.add(it)
                }
            }
            adapter.appendUsers(list)
        }
    }

    /**
     * Works like highlightLastMatch but colors the first occurrence, e.g. "an" in "banana" colors
     * indexes 1 to 3. SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the span also
     * takes the color.
     */
    fun highlightFirstMatch(content: String, sourceContent: String): SpannableString {
        val spanSourceContent = SpannableString(sourceContent)
        val firstIndex = sourceContent.indexOf(content, ignoreCase = true)
        if (firstIndex < 0) return spanSourceContent // 没找到
        spanSourceContent.setSpan(ForegroundColorSpan(
                ContextCompat.getColor(AppContext.get(), AppColor.user_search_foreground_color)),
                firstIndex,
                if (firstIndex + content.length >= sourceContent.length) sourceContent.length else firstIndex + content.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spanSourceContent
    }
}
