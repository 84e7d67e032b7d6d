package app.user.list.presenter

import android.content.Intent
import android.support.v7.app.AlertDialog
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.user.list.adapter.FanListAdapter
import app.util.disableAssistAndAutoFill
import me.zennerel.im.activity.ChatActivity
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.userInfo.FollowersModel
import me.zennerel.core.model.userInfo.LikeItemModel
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.user.userinfo.fragment.FanListFragment
import org.json.JSONObject

/** The fans tab: pages of the users who like me; like one back (a friend), write to a friend, open or remove one. */
class FanListPresenter(fragment: FanListFragment) : BasePresenter<FanListFragment>(fragment) {
    private var adapter: FanListAdapter? = null
    private var start = 0
    private var total = -1

    fun loadData() {
        val v = view ?: return
        val a = adapter ?: FanListAdapter(v.requireContext(), this).also { adapter = it }
        v.setUpView(a)
        v.startRefreshing()
        load(true)
    }

    fun load(refresh: Boolean) {
        val a = adapter ?: return
        if (!refresh && !a.hasMore) return
        ApiClient.getInstance().getFollowers(mapOf("start" to if (refresh) 0 else start, "limit" to a.pageSize))
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<FollowersModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: FollowersModel) {
                        start = t.end
                        total = t.total
                        a.hasMore = t.hasMore
                        if (refresh) a.setData(t.followers) else a.addData(t.followers)
                        view?.stopRefreshing()
                        if (a.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
                        view?.updateTabCount()
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        if (refresh && a.isEmpty()) view?.showNetworkError()
                    }
                })
    }

    fun getCount() = total

    fun openChat(model: LikeItemModel, position: Int) {
        view?.activity?.let { it.startActivity(Intent(it, ChatActivity::class.java).putExtra("userId", model.userId.toString()).putExtra("name", model.name).putExtra("avatar", model.avatar)) }
    }

    fun addFriend(model: LikeItemModel, position: Int) {
        ApiClient.getInstance().followUser(model.userId, RequestParams.create().put("source", "fans").toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<LikeUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LikeUserModel) {
                        model.relationship = t.relationship
                        adapter?.notifyItemChanged(position)
                    }
                })
    }

    fun onItemClick(userId: Int, position: Int) {
        val ctx = view?.context ?: return
        ctx.startActivity(Intent(ctx, UserInfoActivity::class.java).putExtra("tuid", userId))
    }

    fun onItemLongClick(userId: Int, position: Int) {
        val ctx = view?.context ?: return
        val dialog = AlertDialog.Builder(ctx).setItems(arrayOf("Remove fan", "Cancel")) { _, which -> if (which == 0) remove(userId) }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun remove(userId: Int) {
        ApiClient.getInstance().removeFollower(userId).compose(JsonRx.asyncJsonTransformer())
                .subscribe(object : ApiObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: JSONObject) {
                        val a = adapter ?: return
                        val at = a.items.indexOfFirst { it.userId == userId }
                        if (at >= 0) a.removeAt(at)
                        total -= 1
                        if (a.isEmpty()) view?.showEmptyView()
                        view?.updateTabCount()
                    }
                })
    }

    fun detach() = destroy()
}
