/*
 * Pages the friend list from the server into a selectable adapter for the share fragment, and
 * passes selection state between the adapter and the fragment. initList must run first: it builds
 * the adapter from the fragment's context, gives it to the view and loads the first page.
 * loadFriends asks for 50 rows starting at offset. bindFriends then stores the returned end value
 * as the next offset, so the server decides where each page begins. Each subscription is added to
 * the base presenter's disposables.
 */
package app.im.chatroom.create

import io.reactivex.disposables.Disposable
import app.base.BasePresenter
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.json.rx.JsonRx
import im.chat.adapter.FriendInviteAdapter
import me.zennerel.core.model.PwError
import me.zennerel.core.model.userInfo.FriendList
import me.zennerel.im.fragment.RedEnvelopeShareFriendFragment

class FriendSharePresenter : BasePresenter<RedEnvelopeShareFriendFragment> {

    /**
     * Null until initList runs with a view that has a context. Every use is null-safe, so calls
     * made before that leave the list untouched.
     */
    private var adapter: FriendInviteAdapter? = null
    /**
     * Start index of the next page. It resets to 0 on a refresh and is then set from the response.
     * For example, it is 0 for the first request and becomes 50 if that response reports end 50.
     */
    private var offset = 0

    fun updateSelected(count: Int) {
        view?.forwardToActivity(count)
    }

    fun getSelectedIds(): ArrayList<Int> {
        return adapter?.selectedIds ?: ArrayList()
    }

    fun hasSelection(): Boolean {
        // With no view attached this reports true.
        return view?.isEnabledInActivity() ?: true
    }

    constructor(fragment: RedEnvelopeShareFriendFragment) : super(fragment)

    fun initList() {
        view?.let {
            // If the view has no context, the adapter stays null and nothing is set up.
            // The list then stays empty.
            adapter = FriendInviteAdapter(it.context ?: return@let, this)
        }
        view?.setupViews(adapter ?: return)
        loadFriends(true)
    }

    fun loadFriends(isRefresh: Boolean) {
        val context = view?.context
        // When offline, stop the spinner and show the empty view only on a refresh with no rows.
        // The offset is left unchanged, so the next attempt retries the same page.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view?.stopRefreshing()
            if (isRefresh && adapter?.isEmpty() == true) {
                view?.showEmptyView()
            }
            return
        }
        if (isRefresh) offset = 0

        val params = HashMap<String, Any>()
        params["start"] = offset
        params["limit"] = 50

        ApiClient.service().getFriends(params)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<FriendList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(data: FriendList) {
                        bindFriends(data, isRefresh)
                        view?.stopRefreshing()
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        if (isRefresh && adapter?.isEmpty() == true) {
                            view?.showEmptyView()
                        }
                    }
                })
    }

    private fun bindFriends(data: FriendList, isRefresh: Boolean) {
        // Taken from the response rather than computed as offset plus row count. A page shorter
        // than 50 still moves the offset to wherever the server says.
        offset = data.end
        adapter?.hasMore = data.hasMore
        val friends = data.friends

        // An empty page keeps rows already shown, except on a refresh, which replaces them.
        if (friends == null || (friends.isEmpty() && !isRefresh)) {
            if (adapter?.isEmpty() == true) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
            return
        }

        if (isRefresh) {
            adapter?.setData(friends)
            if (adapter?.isEmpty() == true) {
                view?.showEmptyView()
            } else {
                view?.hideEmptyView()
            }
        } else {
            adapter?.addData(friends)
        }
    }
}
