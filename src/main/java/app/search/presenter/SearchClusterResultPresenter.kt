/*
 * Runs a paged group search for the query passed in the intent and shows the results in a
 * SearchClusterAdapter. initFromIntent builds the adapter and starts a refresh. searchChatRooms
 * posts the search endpoint with q=4. Each response goes to applyChatRoomResults, which replaces
 * or extends the list and moves pageStart to the server's end offset, and the search is then
 * reported to SensorsData. Tapping a group opens its chat room.
 */
package app.search.presenter

import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.search.adapter.SearchClusterAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.search.SearchChatRoomList
import me.zennerel.core.model.search.SearchModel
import me.zennerel.user.search.activity.SearchClusterResultActivity
import org.json.JSONObject

class SearchClusterResultPresenter(activity: SearchClusterResultActivity) : BasePresenter<SearchClusterResultActivity>(activity) {
    var adapter: SearchClusterAdapter? = null
    /**
     * Next "start" offset: 0 on refresh, then the end of the last page shown.
     */
    private var pageStart: Int = 0
    var mSearchContent: String = ""

    fun initFromIntent() {
        mSearchContent = (view?.intent ?: throw NullPointerException()).getStringExtra("search_content") ?: ""
        adapter = SearchClusterAdapter(view ?: throw NullPointerException()) { openChatRoom(it) }
        view?.setUpView(adapter)
        searchChatRooms(mSearchContent, true)
    }

    fun searchChatRooms(searchContent: String, isRefresh: Boolean) {
        // Without a view, no request is sent.
        view?.let {
            // When adapter is null, itemCount == 0 is false, so the request is still sent. Only an
            // offline refresh into an existing, empty adapter shows the error state.
            if (!NetworkUtils.isNetworkAvailable(it) && isRefresh && adapter?.itemCount == 0) {
                view?.showError()
                return
            }
            if (isRefresh) {
                this.pageStart = 0
            }
            val map = mapOf(
                    "start" to pageStart,
                    "key" to searchContent,
                    "q" to 4
            )
            this.mSearchContent = searchContent
            ApiClient.adApi.api().search(map as HashMap<String, Any>).compose(JsonRx.schedulerSingleTransformer())
                    .subscribe(object : ApiObserver<SearchModel>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(values: SearchModel) {
                            // A response with no chatroom section changes nothing and is not
                            // tracked.
                            values.chatroom?.let { it ->
                                applyChatRoomResults(it, isRefresh, searchContent)
                                val properties = JSONObject()
                                properties.put("key_word", searchContent)
                                // has_result is true when this page has at least one chat room.
                                properties.put("has_result", it.chatrooms.size > 0)
                                properties.put("limitation", "group")
                                SensorsDataAPI.sharedInstance(view).track("search", properties)
                            }
                        }

                        // Only a failed refresh shows the error state. A failed page load leaves
                        // the existing rows in place.
                        override fun onError(error: PwError) {
                            if (isRefresh) {
                                view?.showError()
                            }
                        }
                    })
        }
    }

    /**
     * On refresh, clears the rows and sets the keyword first. An empty refresh shows the error
     * state and keeps pageStart. Otherwise it appends the rooms, sets pageStart to end and sets
     * loading to hasMore. For example, end 20 with hasMore false stores 20, turns loading off and
     * reports the last position as removed.
     */
    private fun applyChatRoomResults(searchChatRoomList: SearchChatRoomList, isRefresh: Boolean, searchContent: String) {
        adapter?.also {
            if (isRefresh) {
                it.clear()
                it.keyword = searchContent
            }
            if (isRefresh && (searchChatRoomList.chatrooms?.size ?: 0) == 0) {
                view?.showError()
            } else {
                view?.showContent()
                pageStart = searchChatRoomList.end
                it.updateClusters(searchChatRoomList.chatrooms)
                it.loading = searchChatRoomList.hasMore
                if (!searchChatRoomList.hasMore) {
                    it.notifyItemRemoved(it.itemCount - 1)
                }
            }
        }
    }

    fun openChatRoom(chatRoomInfo: ChatRoomInfo) {
        view?.let {
            ARouter.getInstance().build("/im/ChatRoomActivity")
                    .withParcelable("roomModel", chatRoomInfo)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(it)
        }
    }
}
