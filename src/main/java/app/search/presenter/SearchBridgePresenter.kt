/*
 * Drives the search hub screen. It holds one adapter each for friends, liked users, fans and chat
 * rooms, and fills all four from a single server search. initAdapters must run first with the view
 * attached, since it dereferences view and wires each adapter's callbacks. search then replaces
 * every section from the response, keeping both the full matches and a two-item preview per
 * section, and each adapter's expand callback swaps between the two. The open methods move on to
 * narrower search screens or a chat room.
 */
package app.search.presenter

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import app.base.BasePresenter
import core.analytics.Analytics
import app.search.adapter.ChatRoomSearchAdapter
import app.search.adapter.FanSearchAdapter
import app.search.adapter.FavoriteSearchAdapter
import app.search.adapter.SearchFriendAdapter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.search.SearchModel
import me.zennerel.core.model.search.SearchUserModel
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.userInfo.Friend
import me.zennerel.core.model.userInfo.LikeItemModel
import me.zennerel.user.search.activity.SearchBridgeActivity
import me.zennerel.user.search.activity.SearchBuddyActivity
import me.zennerel.user.search.activity.SearchClusterActivity
import me.zennerel.user.search.activity.SearchRelationActivity

class SearchBridgePresenter(activity: SearchBridgeActivity) : BasePresenter<SearchBridgeActivity>(activity) {
    var buddyAdapter: SearchFriendAdapter? = null
    var favoriteAdapter: FavoriteSearchAdapter? = null
    var fanAdapter: FanSearchAdapter? = null
    var clusterAdapter: ChatRoomSearchAdapter? = null
    /**
     * friends, likeList, fanList and chatRooms hold all matches; allFriends, likedList, fanListAll
     * and allChatRooms hold only their first two, as filled by fill.
     */
    private val friends: ArrayList<Friend> = arrayListOf()
    private val allFriends: ArrayList<Friend> = arrayListOf()
    private val likeList: ArrayList<LikeItemModel> = arrayListOf()
    private val likedList: ArrayList<LikeItemModel> = arrayListOf()
    private val fanList: ArrayList<LikeItemModel> = arrayListOf()
    private val fanListAll: ArrayList<LikeItemModel> = arrayListOf()
    private val chatRooms: ArrayList<ChatRoomInfo> = arrayListOf()
    private val allChatRooms: ArrayList<ChatRoomInfo> = arrayListOf()
    /**
     * The request in flight, disposed when a newer search starts.
     */
    private var searchDisposable: Disposable? = null

    fun initAdapters() {
        view?.setupViews()
        // In each adapter, the second callback gets true to show every match and false to return
        // to the preview. The total it passes stays the full match count either way.
        buddyAdapter = SearchFriendAdapter(view!!, { searchType ->
            showSearchTip(searchType)
        }, { isSearching ->
            if (isSearching) {
                buddyAdapter?.updateFriends(friends, friends.size)
            } else {
                buddyAdapter?.updateFriends(allFriends, friends.size)
            }
        })
        view?.setBuddyAdapter(buddyAdapter)

        favoriteAdapter = FavoriteSearchAdapter(view!!, { searchType ->
            showSearchTip(searchType)
        }, { isSearching ->
            if (isSearching) {
                favoriteAdapter?.updateItems(likeList, likeList.size)
            } else {
                favoriteAdapter?.updateItems(likedList, likeList.size)
            }
        })
        view?.setFavoriteAdapter(favoriteAdapter)

        fanAdapter = FanSearchAdapter(view!!, { searchType ->
            showSearchTip(searchType)
        }, { isSearching ->
            if (isSearching) {
                fanAdapter?.updateItems(fanList, fanList.size)
            } else {
                fanAdapter?.updateItems(fanListAll, fanList.size)
            }
        })
        view?.setFanAdapter(fanAdapter)

        // Picking a chat room opens it directly instead of reporting an analytics event.
        clusterAdapter = ChatRoomSearchAdapter(view!!, {
            openChatRoomPage(it)
        }, { isSearching ->
            if (isSearching) {
                clusterAdapter?.updateItems(chatRooms, chatRooms.size)
            } else {
                clusterAdapter?.updateItems(allChatRooms, chatRooms.size)
            }
        })

        view?.setClusterAdapter(clusterAdapter)
    }

    fun openBuddySearch(searchType: Int) {
        view?.let {
            // beforeLeave runs before every navigation away from this screen.
            it.beforeLeave()
            val intent = Intent(it, SearchBuddyActivity::class.java)
            intent.putExtra("search_type", searchType)
            it.startActivity(intent)
        }
    }

    fun openRelationSearch(searchContent: String) {
        view?.let {
            it.beforeLeave()
            val intent = Intent(it, SearchRelationActivity::class.java)
            intent.putExtra("searchContent", searchContent)
            it.startActivity(intent)
        }
    }

    fun showSearchTip(searchType: Int) {
        view?.let {
            // The search type is reported as the analytics event id on the search page.
            Analytics.from(it).apply {
                setEventId(searchType)
                setPage("搜索")
                report()
            }
        }
    }

    fun openClusterPage() {
        view?.let {
            it.beforeLeave()
            val intent = Intent(it, SearchClusterActivity::class.java)
            it.startActivity(intent)
        }
    }

    private fun openChatRoomPage(roomInfo: ChatRoomInfo) {
        view?.let {
            // FLAG_ACTIVITY_CLEAR_TOP brings back a chat room screen already in the task and
            // closes the screens above it, instead of stacking a new one.
            ARouter.getInstance().build("/im/ChatRoomActivity")
                    .withParcelable("roomModel", roomInfo)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(it)
        }
    }

    /**
     * Fills the four sections with the relations whose names match key (the server's search, q 0):
     * the whole match in friends, likeList, fanList and chatRooms, its first two in the other lists.
     */
    fun search(key: String) {
        // Cancelling first stops a slower, older response from overwriting the results for the
        // newer key.
        searchDisposable?.dispose()
        // An empty key skips the network and fills every section from an empty model, which clears
        // them all.
        if (key.isEmpty()) return fill(SearchModel(), key)
        ApiClient.getApi().search(mapOf("key" to key, "q" to 0)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<SearchModel>() {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so the next search can cancel it, and also registered through the
                        // presenter's addDisposable.
                        searchDisposable = d
                        addDisposable(d)
                    }
                    override fun onSuccess(t: SearchModel) = fill(t, key)
                })
    }

    private fun fill(m: SearchModel, key: String) {
        // Liked users and fans share this mapping; friends are mapped separately because they also
        // carry note.
        val toLike = { u: SearchUserModel -> LikeItemModel().apply { userId = u.userId; name = u.name; avatar = u.avatar; gender = u.gender } }
        // A missing section in the response yields an empty list.
        friends.clear(); friends.addAll(m.friend?.friends.orEmpty().map { u -> Friend().apply { userId = u.userId; name = u.name; note = u.note; avatar = u.avatar; gender = u.gender } })
        likeList.clear(); likeList.addAll(m.followee?.followees.orEmpty().map(toLike))
        fanList.clear(); fanList.addAll(m.follower?.followers.orEmpty().map(toLike))
        chatRooms.clear(); chatRooms.addAll(m.chatroom?.chatrooms.orEmpty())
        // Example: 5 matching friends leave allFriends with the first 2, so the buddy section
        // shows those 2 with a total of 5; with 1 match, both lists hold it.
        allFriends.clear(); allFriends.addAll(friends.take(2))
        likedList.clear(); likedList.addAll(likeList.take(2))
        fanListAll.clear(); fanListAll.addAll(fanList.take(2))
        allChatRooms.clear(); allChatRooms.addAll(chatRooms.take(2))
        // Each adapter gets the key first, then its preview list and full match count.
        buddyAdapter?.keyword = key; buddyAdapter?.updateFriends(allFriends, friends.size)
        favoriteAdapter?.keyword = key; favoriteAdapter?.updateItems(likedList, likeList.size)
        fanAdapter?.keyword = key; fanAdapter?.updateItems(fanListAll, fanList.size)
        clusterAdapter?.keyword = key; clusterAdapter?.updateItems(allChatRooms, chatRooms.size)
    }
}
