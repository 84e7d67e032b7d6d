/*
 * Runs a paged user search limited to one relationship list and shows the results in a
 * SearchUserAdapter on the hosting activity. initFromIntent reads the list type and the query from
 * the intent, builds the adapter and sends the first refresh. search then picks one of three
 * request methods by type, and each posts the same search endpoint with a different "q" value.
 * Every response goes through bindResults, which updates the adapter and moves pageStart to the
 * server's end offset so the next load continues there. The search is then reported to
 * SensorsData.
 */
package app.search.presenter

import app.analytics.Analytics
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.search.adapter.SearchUserAdapter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.search.SearchModel
import me.zennerel.core.model.search.SearchUserModel
import me.zennerel.user.search.activity.SearchBuddyResultActivity
import org.json.JSONObject

class SearchBuddyResultPresenter(activity: SearchBuddyResultActivity) : BasePresenter<SearchBuddyResultActivity>(activity) {

    /**
     * Chooses the list to search: 0 for friends, 1 for followees, 2 for followers, read from the
     * "search_type" extra. With any other value, search builds its map but sends no request.
     */
    private var searchType: Int = 0
    var adapter: SearchUserAdapter? = null
    /**
     * Offset sent as "start". A refresh resets it to 0 and each shown page replaces it with the
     * response's end, e.g. a first page ending at 20 makes the next load send start=20.
     */
    private var pageStart: Int = 0
    var mSearchContent: String = ""

    fun initFromIntent() {
        val intent = view?.intent ?: throw NullPointerException()
        searchType = intent.getIntExtra("search_type", 0)
        mSearchContent = intent.getStringExtra("search_content") ?: ""
        // Must run after searchType is read, because the adapter gets the type when it is built.
        // Its callback passes a position and count on to showSearchNotice.
        adapter = SearchUserAdapter(view ?: throw NullPointerException(), searchType) { position, count ->
            showSearchNotice(position, count)
        }
        view?.setUpView(adapter)
        search(mSearchContent, true)
    }

    /**
     * Sends an analytics event whose source comes from searchType, e.g. type 1 gives "like_list"
     * and an unknown type gives an empty source. Does nothing once the view is gone.
     */
    fun showSearchNotice(position: Int, count: Int) {
        view?.let {
            val source = when (searchType) {
                0 -> "contact_request"
                1 -> "like_list"
                2 -> "liked_list"
                else -> ""
            }
            val analytics = Analytics.builder.create(it)
            analytics.setPosition(position)
            analytics.setKeyword("搜索")
            analytics.setSource(source)
            analytics.setCount(count)
            analytics.track()
        }
    }

    fun search(searchContent: String, isRefresh: Boolean) {
        // Stops only an offline refresh into an empty list. When rows are already shown, or on
        // load-more, the request still goes out and any failure reaches onError.
        if (!NetworkUtils.isNetworkAvailable(view) && isRefresh && (adapter?.itemCount ?: 0) == 0) {
            view?.showError()
            return
        }
        if (isRefresh) {
            this.pageStart = 0
        }
        val map = mapOf(
                "start" to pageStart,
                "key" to searchContent
        ).toMutableMap()
        // Stored so that bindResults can set the adapter keyword on refresh.
        this.mSearchContent = searchContent
        // Maps type to the q parameter: 0 to 1, 1 to 2, 2 to 3.
        if (searchType == 0) {
            map.put("q", 1)
            searchFriends(map as HashMap<String, Any>, isRefresh)
        } else if (searchType == 1) {
            map.put("q", 2)
            searchFollowees(map as HashMap<String, Any>, isRefresh)
        } else if (searchType == 2) {
            map.put("q", 3)
            searchFollowers(map as HashMap<String, Any>, isRefresh)
        }
    }

    /**
     * On refresh, clears the adapter and sets its keyword first, so old rows never mix with the
     * new query. An empty refresh shows the error state and leaves pageStart as it was. Otherwise
     * the items are appended, pageStart moves to end, and hasMore becomes the adapter's loading
     * flag.
     */
    private fun bindResults(list: List<SearchUserModel>?, hasMore: Boolean, end: Int, isRefresh: Boolean) {
        adapter?.also {
            if (isRefresh) {
                it.clear()
                it.keyword = mSearchContent
            }
            if (isRefresh && ((list?.size ?: 0)) == 0) {
                view?.showError()
            } else {
                view?.showContent()
                pageStart = end
                it.updateItems(list)
                it.loading = hasMore
                // When no further page exists, the adapter's last position is reported as removed
                // after the new items are added.
                if (!hasMore) {
                    it.notifyItemRemoved(it.itemCount - 1)
                }
            }
        }
    }



    private fun searchFriends(hashMap: HashMap<String, Any>, isRefresh: Boolean) {
        ApiClient.adApi.api().search(hashMap).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<SearchModel>() {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // A failed load-more is silent. Only a failed refresh replaces the list with
                    // the error state.
                    override fun onError(error: PwError) {
                        if (isRefresh) {
                            view?.showError()
                        }
                    }

                    override fun onNext(values: SearchModel) {
                        val friend = values.friend
                        bindResults(friend?.friends, friend.hasMore, friend.end, isRefresh)
                        val size = friend?.friends?.size ?: 0
                        // Takes the tracked keyword from this request's map, so it matches the
                        // query that produced this response even if mSearchContent has changed
                        // since.
                        trackSearch(hashMap["key"], size > 0, "friend")
                    }
                })
    }

    private fun searchFollowers(hashMap: HashMap<String, Any>, isRefresh: Boolean) {
        ApiClient.adApi.api().search(hashMap).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<SearchModel>() {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(error: PwError) {
                        if (isRefresh) {
                            view?.showError()
                        }
                    }

                    override fun onNext(values: SearchModel) {
                        values.follower.let {
                            bindResults(it.followers, it.hasMore, it.end, isRefresh)
                            val size = it.followers?.size ?: 0
                            // Follower results are tracked with limitation "liked", followee
                            // results with "like" and friend results with "friend".
                            trackSearch(hashMap["key"], size > 0, "liked")
                        }
                    }
                })
    }

    private fun searchFollowees(hashMap: HashMap<String, Any>, isRefresh: Boolean) {
        ApiClient.adApi.api().search(hashMap).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<SearchModel>() {

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(error: PwError) {
                        if (isRefresh) {
                            view?.showError()
                        }
                    }

                    override fun onNext(values: SearchModel) {
                        values.followee?.let {
                            bindResults(it.followees, it.hasMore, it.end, isRefresh)
                            val size = it.followees?.size ?: 0
                            trackSearch(hashMap["key"], size > 0, "like")
                        }
                    }
                })
    }

    /**
     * Sends one "search" event with the query, whether the page had any users, and which list was
     * searched.
     */
    private fun trackSearch(keyWord: Any?, hasResult: Boolean, limitation: String) {
        val properties = JSONObject()
        properties.put("key_word", keyWord)
        properties.put("has_result", hasResult)
        properties.put("limitation", limitation)
        SensorsDataAPI.sharedInstance(view).track("search", properties)
    }


}
