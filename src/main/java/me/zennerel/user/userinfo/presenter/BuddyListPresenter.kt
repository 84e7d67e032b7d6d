package me.zennerel.user.userinfo.presenter

import android.Manifest
import android.content.Intent
import android.support.v7.app.AlertDialog
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.user.list.adapter.BuddyListAdapter
import app.util.PermissionUtils
import app.util.disableAssistAndAutoFill
import io.reactivex.disposables.Disposable
import me.zennerel.call.activity.CallOutActivity
import me.zennerel.core.model.userInfo.Friend
import me.zennerel.core.model.userInfo.FriendList
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.user.userinfo.fragment.BuddyListFragment
import org.json.JSONObject

/** The friends tab: pages of friends in the chosen order; open, call or delete one. */
class BuddyListPresenter(fragment: BuddyListFragment) : BasePresenter<BuddyListFragment>(fragment) {
    private var adapter: BuddyListAdapter? = null
    private var start = 0
    private var total = -1
    private var order = Friend.FRIENDS_ORDER_TYPE_SIGNIN_TIME
    private var pendingCall: Pair<Int, String>? = null

    fun start() {
        val v = view ?: return
        val a = adapter ?: BuddyListAdapter(v.requireContext(), this).also { adapter = it }
        v.setUpView(a)
        v.showRefreshing()
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        val a = adapter ?: return
        if (!refresh && !a.hasMore) return
        ApiClient.getInstance().getFriends(mapOf("start" to if (refresh) 0 else start, "limit" to a.pageSize, "orderType" to order))
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<FriendList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: FriendList) {
                        start = t.end
                        total = t.total
                        a.hasMore = t.hasMore
                        if (refresh) a.setData(t.friends) else a.addData(t.friends)
                        view?.hideRefreshing()
                        if (a.isEmpty()) view?.showEmptyLayout() else view?.hideEmptyLayout()
                        view?.updateTabCount()
                    }

                    override fun onError(error: me.zennerel.core.model.PwError) {
                        view?.hideRefreshing()
                    }
                })
    }

    /** The order: 1 by sign-in time, 3 by call time, 4 by what was paid. */
    fun selectTab(tabId: Int) {
        order = tabId
        view?.showRefreshing()
        loadData(true)
    }

    fun totalCount() = total

    fun getCountryFlag(countryCode: String?, default: Int): Int {
        val ctx = view?.context ?: return default
        val id = ctx.resources.getIdentifier("flag_" + (countryCode ?: "").toLowerCase(), "drawable", ctx.packageName)
        return if (id != 0) id else default
    }

    fun callFriend(userId: Int, name: String) {
        val v = view ?: return
        if (PermissionUtils.hasPermissions(v.context, Manifest.permission.RECORD_AUDIO)) startCall(userId, name)
        else {
            pendingCall = userId to name
            v.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), CALL_PERMISSION)
        }
    }

    private fun startCall(userId: Int, name: String) {
        val ctx = view?.context ?: return
        ctx.startActivity(Intent(ctx, CallOutActivity::class.java).putExtra("userId", userId).putExtra("name", name))
    }

    override fun onPermissionGranted(requestCode: Int) {
        pendingCall?.let { startCall(it.first, it.second) }
        pendingCall = null
    }

    override fun onPermissionRefused(requestCode: Int) {
        pendingCall = null
    }

    fun onItemClick(userId: Int, position: Int) {
        val ctx = view?.context ?: return
        ctx.startActivity(Intent(ctx, UserInfoActivity::class.java).putExtra("tuid", userId))
    }

    fun onItemLongClick(friend: Friend) {
        val ctx = view?.context ?: return
        val dialog = AlertDialog.Builder(ctx).setItems(arrayOf("Delete friend", "Cancel")) { _, which -> if (which == 0) deleteFriend(friend) }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun deleteFriend(friend: Friend) {
        ApiClient.getInstance().deleteFriend(friend.userId, 0).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        adapter?.removeFriend(friend)
                        total -= 1
                        if (adapter?.isEmpty() == true) view?.showEmptyLayout()
                        view?.updateTabCount()
                    }
                })
    }

    companion object {
        const val CALL_PERMISSION = 4301
    }
}
