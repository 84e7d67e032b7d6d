package me.zennerel.moments.presenter

import app.json.rx.JsonRx
import app.moments.presenter.MomentsPresenter
import app.moments2.MomentsAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.moments.MomentsModel
import me.zennerel.moments.activity.MomentsLocationFilterActivity

/** The same-city feed of a moment ("momentId"): the moments posted in its city, paged. */
class MomentsLocationFilterPresenter(private val activity: MomentsLocationFilterActivity) : MomentsPresenter(activity) {
    private val adapter = MomentsAdapter(activity, this)
    private var end = 0
    private var loading: Disposable? = null

    init {
        momentId = activity.intent.getStringExtra("momentId") ?: ""
        activity.title = activity.intent.getStringExtra("location")
        adapter.showLocation = true
        feedAdapter = adapter
        activity.setupViews(adapter)
    }

    fun showLoading() {
        activity.startRefreshing()
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        if (loading?.isDisposed == false) return
        if (!refresh && !adapter.hasMore) {
            activity.stopRefreshing()
            return
        }
        ApiClient.get().getMomentsLocation(momentId, if (refresh) 0 else end).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<MomentsModel>() {
                    override fun onSubscribe(d: Disposable) {
                        loading = d
                        addDisposable(d)
                    }

                    override fun onSuccess(t: MomentsModel) {
                        end = t.end
                        adapter.hasMore = t.hasMore
                        if (refresh) adapter.setData(t.moments) else adapter.addData(t.moments)
                        if (adapter.isEmpty()) activity.showEmptyView() else activity.hideEmptyView()
                    }

                    override fun onComplete() {
                        loading = null
                        activity.stopRefreshing()
                    }

                    override fun onError(error: PwError) {
                        loading = null
                        activity.stopRefreshing()
                        if (adapter.isEmpty()) activity.showNetworkError()
                    }
                })
    }

    fun cancelLoading() {
        loading?.dispose()
        loading = null
        activity.stopRefreshing()
    }

    /** A paused screen keeps no voice playing. */
    fun saveState() = stopVoice()

    /** Filters by the place of the moment at position instead. */
    fun selectCity(position: Int) {
        val moment = adapter.items.getOrNull(position) ?: return
        momentId = moment.momentId ?: return
        activity.title = moment.location
        cancelLoading()
        showLoading()
    }

    fun release() = destroy()
}
