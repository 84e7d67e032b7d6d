package user.userinfo.page

import android.content.Intent
import android.support.v7.app.AlertDialog
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.user.list.adapter.FavoriteListAdapter
import app.util.disableAssistAndAutoFill
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.userInfo.FolloweesModel
import me.zennerel.core.model.userInfo.LikeItemModel
import me.zennerel.core.model.userInfo.RelationshipModel
import me.zennerel.user.userinfo.activity.UserInfoActivity
import me.zennerel.user.userinfo.fragment.FavoriteListFragment

/** The "liked" tab: pages of the users I like; open one, or stop liking them. */
class FavoriteListPresenter(fragment: FavoriteListFragment) : BasePresenter<FavoriteListFragment>(fragment) {
    private var adapter: FavoriteListAdapter? = null
    private var start = 0
    private var total = -1

    fun loadData() {
        val v = view ?: return
        val a = adapter ?: FavoriteListAdapter(v.requireContext(), this).also { adapter = it }
        v.setUpView(a)
        v.startRefreshing()
        load(true)
    }

    fun load(refresh: Boolean) {
        val a = adapter ?: return
        if (!refresh && !a.hasMore) return
        ApiClient.getInstance().getFollowees(mapOf("start" to if (refresh) 0 else start, "limit" to a.pageSize))
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<FolloweesModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: FolloweesModel) {
                        start = t.end
                        total = t.total
                        a.hasMore = t.hasMore
                        if (refresh) a.setData(t.followees) else a.addData(t.followees)
                        view?.stopRefreshing()
                        if (a.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
                        view?.requestFavoriteList()
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        if (refresh && a.isEmpty()) view?.showNetworkError()
                    }
                })
    }

    fun getCount() = total

    fun detach() = destroy()

    fun onItemClick(userId: Int, position: Int) {
        val ctx = view?.context ?: return
        ctx.startActivity(Intent(ctx, UserInfoActivity::class.java).putExtra("tuid", userId))
    }

    fun onItemLongClick(model: LikeItemModel) {
        val ctx = view?.context ?: return
        val dialog = AlertDialog.Builder(ctx).setItems(arrayOf("Unlike", "Cancel")) { _, which -> if (which == 0) unfollow(model) }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun unfollow(model: LikeItemModel) {
        ApiClient.getInstance().unfollowUser(model.userId).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<RelationshipModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: RelationshipModel) {
                        val a = adapter ?: return
                        val at = a.items.indexOf(model)
                        if (at >= 0) a.removeAt(at)
                        total -= 1
                        if (a.isEmpty()) view?.showEmptyView()
                        view?.requestFavoriteList()
                    }
                })
    }
}
