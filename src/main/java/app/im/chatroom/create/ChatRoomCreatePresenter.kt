/*
 * Drives a screen that either creates a group chat from chosen friends or adds chosen friends to
 * an existing room, depending on the integer "action" intent extra. InviteMemberAdapter holds both
 * the paged friend or search list and the current selection. InvitedUserAdapter shows the same
 * selection as a strip of chosen users, and the selection and removal callbacks keep the two in
 * step. initView must run first: it seeds the selection for the mode, then loads the current user,
 * and only then attaches both adapters and fetches the first page of 50 friends. onNextClick
 * checks the minimum count and posts a create or add-members request; on success it sends a text
 * message into the room and finishes the activity with RESULT_OK.
 */
package app.im.chatroom.create

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.im.chatroom.MemberType
import me.zennerel.lark.R.string as StringRes
import im.chat.adapter.InviteMemberAdapter
import im.chat.adapter.InvitedUserAdapter
import app.im.chatroom.message.ChatMessageSender
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.network.observer.ApiObserver
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.network.NetworkUtils
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import me.zennerel.core.event.im.GroupEvent
import me.zennerel.core.model.PwError
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.core.model.im.ChatRoomMember
import me.zennerel.core.model.search.SearchFriendModel
import me.zennerel.core.model.search.SearchModel
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.userInfo.Friend
import me.zennerel.core.model.userInfo.FriendList
import me.zennerel.im.activity.ChatRoomCreateActivity
import org.json.JSONArray
import org.json.JSONObject

class ChatRoomCreatePresenter(activity: ChatRoomCreateActivity) :
    BasePresenter<ChatRoomCreateActivity>(activity) {

    /**
     * Null until the loadCurrentUser callback in initView assigns it. createGroup's greeting
     * prefix, the new room's owner id and sendInviteMessage all read it.
     */
    private var currentUser: PWUserModel? = null

    /**
     * No shown code assigns this. createGroup reads it: when it is null or empty, the avatar file
     * name is sent as the icon instead.
     */
    private var roomName: String? = null

    /**
     * createGroup sets this to the current user's avatar when no room name is set, and copies it
     * into the created room's icon.
     */
    private var roomIcon: String? = null

    /**
     * Offset for the next contacts page. It is reset to 0 on a reset load and otherwise advanced
     * to the server's "end" value after each page.
     */
    private var pageStart: Int = 0

    /**
     * Contacts-only paging flag. It is kept apart from the store's own flag because search
     * responses overwrite that flag, and onSearchInput restores this value when the search box is
     * cleared.
     */
    private var hasMore: Boolean = false

    /**
     * Offset for the next search page, reset to 0 on a new search and advanced to the search
     * result's "end".
     */
    private var searchStart: Int = 0

    private var endReached: Boolean = false

    /**
     * Needed in invite mode, where inviteMembers returns without a request if it or its roomId is
     * null.
     */
    private val roomInfo = view?.intent?.getParcelableExtra<ChatRoomInfo>("roomModel")

    /**
     * Members already in the room. It falls back to an empty list when the extra is absent, and
     * only action 2 copies it into the store.
     */
    private val initialMembers =
        view?.intent?.getParcelableArrayListExtra<ChatRoomMember>("roomMemberList")
            ?: ArrayList()

    private val initialFriend = view?.intent?.getParcelableExtra<Friend>("friend")

    /**
     * Defaults to 0 when the extra is missing. 0 matches no branch in initView, and isCreateMode
     * treats it as invite mode.
     */
    private val action = view?.intent?.getIntExtra("action", 0) ?: 0

    /**
     * Sent as the group name and used as the created room's name. Action 1 seeds it with the
     * single friend's name; buildMemberNames rebuilds it from the whole selection.
     */
    private var memberNames: String? = null

    private lateinit var invitedAdapter: InvitedUserAdapter

    /**
     * Holds both the visible friend list and the selection. onNextClick, updateConfirmState and
     * both submit paths read their counts and members from it.
     */
    private lateinit var selectedStore: InviteMemberAdapter

    /**
     * The lateinit fields declared above are assigned here. Any code that touches selectedStore or
     * invitedAdapter must run after this block. The removal callback takes the friend out of the
     * store before refreshing the layout, so the count it passes is the new one.
     */
    init {
        selectedStore = InviteMemberAdapter(activity, this)
        invitedAdapter = InvitedUserAdapter(activity, { friend ->
            selectedStore.removeSelectedFriend(friend)
            view?.updateInvitedUserLayout(getSelectedCount())
            updateConfirmState()
        })
    }

    private fun getSelectedCount(): Int {
        return selectedStore.getSelectedCount()
    }

    /**
     * The selection excludes the current user. Creating needs at least 2 others, so with only 1
     * selected it shows a toast and sends nothing. Inviting needs at least 1.
     */
    fun onNextClick() {
        val selectedCount = selectedStore.getSelectedCount()
        if (isCreateMode()) {
            if (selectedCount < 2) {
                view?.showToast(StringRes.choose_at_least_2_people)
                return
            }
            createGroup()
        } else {
            if (selectedCount == 0) {
                view?.showToast(StringRes.add_at_least_1_person)
                return
            }
            inviteMembers()
        }
    }

    // action 为 1（从好友发起）或 3（新建群组）时是建群，否则是邀请成员
    fun isCreateMode(): Boolean {
        return action == 3 || action == 1
    }

    /**
     * One pass over the selection builds two things: the greeting text, prefixed with the current
     * user's name and joined with "，", and the JSON array of user ids. For example, A selecting B
     * and C gives "A，B，C" and [idB, idC]. An empty selection returns before the loading indicator
     * is shown.
     */
    fun createGroup() {
        val selectedFriends = selectedStore.getSelectedFriends()
        if (selectedFriends.isNullOrEmpty()) return
        val count = selectedFriends.size
        val selectedNumStr = StringBuilder()
        val members = JSONArray()
        selectedNumStr.append(currentUser?.name).append("，")
        for (i in 0 until count) {
            if (i == count - 1) {
                selectedNumStr.append(selectedFriends[i].name)
                members.put(selectedFriends[i].userId)
            } else {
                selectedNumStr.append(selectedFriends[i].name).append("，")
                members.put(selectedFriends[i].userId)
            }
        }
        view?.showLoading(false)

        // 未指定群头像时使用当前用户头像，并取其路径最后一段作为 icon 参数
        val iconKey = if (roomName.isNullOrEmpty()) {
            roomIcon = currentUser?.avatar
            currentUser?.avatar?.split("/")?.lastOrNull()
        } else {
            this.roomName
        }

        // A null key, such as when there is no user or no avatar, is sent as an empty string.
        val icon = iconKey ?: ""
        val params = RequestParams.create()
        params.put("name", memberNames)
        params.put("icon", icon)
        params.put("members", members)
        val body = params.toRequestBody()

        val observable = ApiClient.AdApi.service().createChatRoom(body)
        observable.compose(JsonRx.asyncJsonTransformer())
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(jsonObject: JSONObject) {
                    // The room is built locally from the returned roomId plus local values. The
                    // creator is ADMIN and the total counts the creator, so 3 selected friends
                    // give 4.
                    val room = ChatRoomInfo()
                    room.roomId = jsonObject.optString("roomId")
                    room.name = memberNames
                    room.icon = roomIcon
                    room.ownerId = currentUser?.userId ?: 0
                    room.memberType = MemberType.ADMIN.value
                    room.memberTotal = count + 1

                    // The greeting is sent whether or not the activity is still attached. The
                    // navigation and finish below are skipped when the view is gone.
                    val greetText = selectedNumStr.toString() + " 已加入群组，互相打个招呼吧"
                    ChatMessageSender.GreetDissStore.sendGreeting(
                        room.roomId,
                        room.name,
                        room.icon,
                        currentUser?.userId ?: 0,
                        greetText,
                        0,
                        0
                    )
                    val activity = view
                    if (activity != null) {
                        activity.hideLoading()
                        activity.showToast(StringRes.create_group_success)
                        // FLAG_ACTIVITY_CLEAR_TOP opens the new room on top of the cleared back
                        // stack entries. setResult then tells the caller the group now exists.
                        ARouter.getInstance().build("/im/ChatRoomActivity")
                            .withParcelable("roomModel", room)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(activity)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }

                override fun onError(error: PwError) {
                    view?.hideLoading()
                }

                override fun errorMessage(): String {
                    return "创建群组失败"
                }
            })
    }

    /**
     * Builds the joined names and the id array the same way as createGroup, without the current
     * user's name prefix, and posts them to the room's add-members endpoint.
     */
    fun inviteMembers() {
        view?.showLoading(false)
        val selectedFriends = selectedStore.getSelectedFriends()
        if (selectedFriends.isNullOrEmpty()) return
        val count = selectedFriends.size
        val selectedNumStr = StringBuilder()
        val members = JSONArray()
        for (i in 0 until count) {
            if (i == count - 1) {
                selectedNumStr.append(selectedFriends[i].name)
                members.put(selectedFriends[i].userId)
            } else {
                selectedNumStr.append(selectedFriends[i].name).append("，")
                members.put(selectedFriends[i].userId)
            }
        }
        val params = RequestParams.create()
        params.put("members", members)
        val body = params.toRequestBody()
        val api = ApiClient.AdApi.service()
        val roomId = roomInfo?.roomId ?: return
        val observable = api.addChatRoomMembers(roomId, body)
        observable.compose(JsonRx.asyncJsonTransformer())
            .subscribe(object : ApiObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // The member total is raised locally by the number invited, for example 10 + 3 =
                // 13. This happens before the RxBus GroupEvent and the invite message, so both
                // carry the new total.
                override fun onSuccess(jsonObject: JSONObject) {
                    roomInfo?.let {
                        it.memberTotal = it.memberTotal + count
                    }
                    val event =
                        GroupEvent(105)
                    event.memberSize = roomInfo?.memberTotal ?: 0
                    RxBus.get().post(event)
                    sendInviteMessage(
                        selectedNumStr.toString(),
                        roomInfo?.memberTotal ?: 0
                    )
                    // The selection list is cleared before the activity finishes with RESULT_OK.
                    selectedStore.getSelectedFriends().clear()
                    view?.hideLoading()
                    view?.setResult(Activity.RESULT_OK)
                    view?.finish()
                }

                override fun onError(error: PwError) {
                    view?.hideLoading()
                }

                override fun errorMessage(): String {
                    return "邀请失败"
                }
            })
    }




    /**
     * Mode setup runs synchronously. Attaching the adapters and the first friend load wait for the
     * current user, so nothing is listed before currentUser is set.
     */
    fun initView() {
        when (action) {
            // 邀请群成员
            2 -> {
                selectedStore.getExistingMembers().addAll(initialMembers)
                // The title is formatted with the room's current member total, which is null if
                // roomInfo is missing.
                view?.title = view?.getString(StringRes.involve_group_member_with_counts, roomInfo?.memberTotal)
            }

            // 从好友发起群聊
            1 -> {
                val friend = initialFriend
                if (friend != null) {
                    memberNames = friend.name
                    invitedAdapter.addFriend(friend)
                    selectedStore.addSelectedFriend(friend)
                    // The starting friend counts as one of the two people that create mode
                    // requires.
                    view?.updateCompleteButton(1, 2)
                }
                view?.title = view?.getString(StringRes.create_group)
            }

            // 新建群组
            3 -> {
                view?.showSelectGroup()
                view?.title = view?.getString(StringRes.title_chatroom_create)
            }
        }

        loadCurrentUser { currentUser ->
            this.currentUser = currentUser

            view?.setSwipeAdapter(selectedStore)
            view?.setInvitedUserRecyclerView(invitedAdapter)

            loadFriends(true)
        }
    }

    /**
     * Joins the selected names with "、", so B and C give "B、C". createGroup sends memberNames as
     * it stands, so this must run after the final selection for the name to match.
     */
    fun buildMemberNames() {
        val names = StringBuilder()
        for (friend in selectedStore.getSelectedFriends()) {
            if (names.isEmpty()) {
                names.append(friend.name)
            } else {
                names.append("、").append(friend.name)
            }
        }
        memberNames = names.toString()
    }

    /**
     * These thresholds, 2 to create and 1 to invite, match the checks in onNextClick.
     */
    fun updateConfirmState() {
        if (isCreateMode()) {
            view?.updateCompleteButton(getSelectedCount(), 2)
        } else {
            view?.updateCompleteButton(getSelectedCount(), 1)
        }
    }

    /**
     * A query made only of spaces counts as empty and switches the list back to contacts,
     * restoring their paging flag. The empty view then reflects the contacts list.
     */
    fun onSearchInput(input: String, reset: Boolean) {
        if (input.trim().isNotEmpty()) {
            searchFriends(input, reset)
        } else {
            selectedStore.hasMore = hasMore
            selectedStore.resetToContacts()
            if (selectedStore.isEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
        }
    }

    /**
     * When offline, it only hides the refresh indicator, and shows the empty view only for a reset
     * load that has nothing listed. Otherwise it requests 50 friends from pageStart.
     */
    fun loadFriends(reset: Boolean) {
        val activity = view
        if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
            activity.hideRefreshing()
            if (reset && selectedStore.isEmpty()) {
                activity.showEmptyView()
            }
            return
        }

        if (reset) {
            pageStart = 0
            hasMore = false
        }
        val form = HashMap<String, Any>()
        form["start"] = pageStart
        form["limit"] = 50
        val observable = ApiClient.AdApi.service().getFriendsV2(form)
        observable.compose(JsonRx.schedulerSingleTransformer())
            .subscribe(object : ApiObserver<FriendList>() {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // pageStart and hasMore are saved before the store is updated, so the next
                // non-reset call continues from the server's end offset.
                override fun onSuccess(friendList: FriendList) {
                    pageStart = friendList.end
                    hasMore = friendList.hasMore
                    updateFriendList(friendList, reset, false)
                    view?.hideRefreshing()
                }

                override fun onError(error: PwError) {
                    view?.hideRefreshing()
                    if (reset && selectedStore.isEmpty()) {
                        view?.showEmptyView()
                    }
                }
            })
    }

    /**
     * The count is read before the strip removes the friend, so the store must already have
     * dropped it. The init callback handles removal in the other direction.
     */
    fun onFriendRemoved(friend: Friend) {
        view?.updateInvitedUserLayout(getSelectedCount())
        invitedAdapter.removeFriend(friend)
    }

    /**
     * An empty page clears the list only for search results, meaning no matches. For contacts the
     * existing rows stay. A reset page replaces the list and updates the empty view; later pages
     * append without touching it.
     */
    private fun updateFriendList(
        friendList: FriendList,
        reset: Boolean,
        isSearchResult: Boolean
    ) {
        selectedStore.hasMore = friendList.hasMore
        if (friendList.friends.isNullOrEmpty()) {
            if (isSearchResult) {
                selectedStore.clear()
            }
            if (selectedStore.isEmpty()) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
            return
        }
        if (isSearchResult) {
            if (reset) {
                selectedStore.setSearchResults(friendList.friends)
                if (selectedStore.isEmpty()) {
                    view?.showEmptyView()
                } else {
                    view?.hideEmptyView()
                }
            } else {
                selectedStore.appendSearchResults(friendList.friends)
            }
        } else {
            if (reset) {
                selectedStore.setContactFriends(friendList.friends)
                if (selectedStore.isEmpty()) {
                    view?.showEmptyView()
                } else {
                    view?.hideEmptyView()
                }
            } else {
                selectedStore.appendContactFriends(friendList.friends)
            }
        }
    }

    /**
     * When offline, it returns early only for a reset with an empty list. In other cases it still
     * sends the request after hiding the refresh indicator.
     */
    fun searchFriends(input: String, reset: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.hideRefreshing()
            if (reset && selectedStore.isEmpty()) {
                view?.showEmptyView()
                return
            }
        }
        if (reset) {
            searchStart = 0
        }
        val form = HashMap<String, Any>()
        form["start"] = searchStart
        form["key"] = input
        form["q"] = 1
        val observable = ApiClient.AdApi.service().search(form)
        observable.compose(JsonRx.schedulerSingleTransformer())
            .subscribe(object : ApiObserver<SearchModel>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(values: SearchModel) {
                    // searchStart moves to the result's end offset, so a non-reset call fetches
                    // the next page of the same query.
                    searchStart = values.friend.end
                    endReached = values.friend.hasMore
                    updateFriendList(values.friend.toFriendList(), reset, true)
                    view?.hideRefreshing()
                }

                override fun onError(error: PwError) {
                    view?.hideRefreshing()
                    if (reset && selectedStore.isEmpty()) {
                        view?.showEmptyView()
                    }
                }
            })
    }


    /**
     * Copies five fields of each search hit into a Friend and carries over hasMore and end. A null
     * or empty result gives an empty list, which updateFriendList treats as no matches.
     */
    private fun SearchFriendModel.toFriendList(): FriendList {
        val friendList = FriendList()
        val friends = ArrayList<Friend>()
        if (!this.friends.isNullOrEmpty()) {
            for (friend in this.friends) {
                val representation = Friend()
                representation.userId = friend.userId
                representation.name = friend.name
                representation.avatar = friend.avatar
                representation.gender = friend.gender
                representation.note = friend.note
                friends.add(representation)
            }
        }
        friendList.friends = friends
        friendList.hasMore = this.hasMore
        friendList.end = this.end
        return friendList
    }

    /**
     * 在群内发送“已邀请成员加入群组”的消息。
     *
     * @param inviteNames 被邀请成员的名字
     * @param groupCount 邀请后的群成员总数
     */
    private fun sendInviteMessage(inviteNames: String, groupCount: Int) {
        // Both the sender's name and the room come from these fields, so nothing is sent until
        // both are set.
        if (currentUser == null || roomInfo == null) {
            return
        }
        val inviteText = "${currentUser?.name} 已邀请 $inviteNames" + "  加入群组"
        val roomId = roomInfo.roomId ?: return
        ChatMessageSender.GreetDissStore.sendGreeting(
            roomId,
            roomInfo.name,
            roomInfo.icon,
            currentUser?.userId ?: 0,
            inviteText,
            3,
            groupCount
        )
    }

    fun showToast(toast: String) {
        view?.showToast(toast)
    }

    /**
     * Expects the store to already include the new friend. The third pick gives a count of 3 and
     * scrolls the strip to index 2, where the friend is then added.
     */
    fun onFriendSelected(friend: Friend) {
        view?.updateInvitedUserLayout(getSelectedCount())
        view?.scrollInvitedUser(getSelectedCount() - 1)
        invitedAdapter.addFriend(friend)
    }
}
