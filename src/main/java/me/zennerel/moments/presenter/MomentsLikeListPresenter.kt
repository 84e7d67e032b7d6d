package me.zennerel.moments.presenter

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.moments.delivery.LikersAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.moments.MomentsLikersModel
import me.zennerel.moments.activity.MomentsLikeListActivity

/** The users who liked a moment ("momentId"), newest first, paged. */
class MomentsLikeListPresenter(activity: MomentsLikeListActivity) : BasePresenter<MomentsLikeListActivity>(activity) {
    private val momentId = activity.intent.getStringExtra("momentId") ?: ""
    private val adapter = LikersAdapter(activity)
    private var end = 0
    private var loading = false

    init {
        activity.setupView(adapter)
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        if (loading || (!refresh && !adapter.hasMore)) return
        loading = true
        view?.startRefreshing()
        ApiClient.get().getMomentLikers(momentId, if (refresh) 0 else end).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<MomentsLikersModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: MomentsLikersModel) {
                        end = t.end
                        adapter.hasMore = t.hasMore
                        if (refresh) adapter.setData(t.users) else adapter.addData(t.users)
                        if (adapter.isEmpty()) view?.showEmpty() else view?.hideEmpty()
                    }

                    override fun onComplete() {
                        loading = false
                        view?.stopRefreshing()
                    }

                    override fun onError(error: PwError) {
                        loading = false
                        view?.stopRefreshing()
                        if (adapter.isEmpty()) view?.showEmpty()
                    }
                })
    }

    fun release() = destroy()
}
