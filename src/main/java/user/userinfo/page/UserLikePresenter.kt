/*
 * Loads the paged list of users who liked the current session user into a LikeListAdapter owned by
 * this presenter. loadData(true) restarts paging from zero, while loadData(false) sends the cursor
 * and start offset saved from the last response. handleResult stores both before it updates the
 * view. Each request's Disposable is collected in the base presenter's disposables. initView
 * attaches the adapter and shows the refresh spinner before the first load.
 */
package user.userinfo.page

import app.base.BasePresenter
import app.main.core.UserSession
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.json.rx.JsonRx
import app.user.list.adapter.LikeListAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.UserLikeModel
import me.zennerel.user.userinfo.activity.UserLikeListActivity

class UserLikePresenter(activity: UserLikeListActivity) : BasePresenter<UserLikeListActivity>(activity) {

    private val adapter: LikeListAdapter
    private var nextCursor: Long = 0
    private var start = 0

    init {
        // The view must be present at construction; if getView() returns null here, the !! throws.
        adapter = LikeListAdapter(view!!)
    }

    fun initView() {
        view?.setupView(adapter)
        view?.showRefreshing()
    }

    fun loadData(refresh: Boolean) {
        if (refresh) {
            nextCursor = 0
            start = 0
        }

        val query = HashMap<String, Any>()
        // A refresh omits next, so the request starts from the first page; start is always sent,
        // and it is 0 on a refresh.
        if (!refresh) {
            query["next"] = nextCursor
        }
        query["start"] = start
        ApiClient.getInstance().getUserLikes(UserSession.userId,query)
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<UserLikeModel>() {
                    override fun onSuccess(likeModel: UserLikeModel) {
                        handleResult(refresh, likeModel)
                    }

                    override fun onError(error: PwError) {
                        view?.hideRefreshing()
                        // A failed refresh drops the old rows, while a failed load-more keeps
                        // them. Both cases stop further paging and show the empty state.
                        if (refresh) {
                            adapter.clear()
                        }
                        adapter.hasMore = false
                        adapter.showEmpty()
                        view?.showEmptyState(true)
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                })
    }

    private fun handleResult(refresh: Boolean, model: UserLikeModel) {
        // The cursor state is saved even when the response holds no data.
        start = model.end

        this.nextCursor = model.next
        view?.hideRefreshing()
        if (refresh) {
            adapter.clear()
        }
        val data = model.data
        if (data != null && data.size > 0) {
            view?.showList()
            appendData(model, model.hasMore)
        } else {
            adapter.hasMore = false
            adapter.showEmpty()
            view?.showEmptyState(false)
        }
    }

    private fun appendData(model: UserLikeModel, hasMore: Boolean) {
        this.adapter.addData(model.data)
        this.adapter.hasMore = hasMore
    }

    fun start() {
        initView()
        loadData(true)
    }
}
