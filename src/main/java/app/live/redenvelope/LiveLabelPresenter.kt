/*
 * Loads the live label list from the API and shows it through a LiveLabelAdapter on a
 * LiveAllLabelActivity, and opens another screen when a label is picked. initView must run first:
 * it builds the adapter, hands it to the view and then calls loadLabels, whose observer drives the
 * refresh indicator, the empty view and the network-error view.
 */
package app.live.redenvelope

import android.content.Intent
import app.base.BasePresenter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.json.rx.JsonRx
import live.chat.adapter.LiveLabelAdapter
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveLabelList
import me.zennerel.live.activity.LiveAllLabelActivity
import me.zennerel.live.activity.LiveLabelActivity

class LiveLabelPresenter(activity: LiveAllLabelActivity) : BasePresenter<LiveAllLabelActivity>(activity) {
    private var labelAdapter: LiveLabelAdapter? = null

    fun initView() {
        view?.let {
            // The click callback reads view again when the tap happens, so nothing starts once the
            // view is gone. Its three values go out as the main label id, the main label name and
            // the child label id.
            labelAdapter = LiveLabelAdapter(it, ArrayList())  { id, name, labelId ->
                view?.let { activity ->
                    val intent = Intent(activity, LiveLabelActivity::class.java)
                    intent.putExtra("mainLabelId", id)
                    intent.putExtra("mainLabelName", name)
                    intent.putExtra("childLabelId", labelId)
                    activity.startActivity(intent)
                }
            }
            view?.setUpAdapter(labelAdapter)
            loadLabels()
        }
    }

    fun loadLabels() {
        ApiClient.AdApi.instance().getLiveLabelsByType(1).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveLabelList>() {
                    override fun onSubscribe(d: Disposable) {
                        view?.startRefreshing()
                        disposables.add(d)
                    }

                    override fun onNext(t: LiveLabelList) {
                        view?.stopRefreshing()

                        // A null list and an empty list both take the else branch, which shows the
                        // empty view and clears the adapter so labels from an earlier load
                        // disappear.
                        if (!t.labels.isNullOrEmpty()) {
                            view?.hideNetworkError()
                            view?.hideEmptyView()
                            labelAdapter?.replaceLabels(t.labels)
                        } else {
                            view?.showEmptyView()
                            labelAdapter?.replaceLabels(ArrayList())
                        }
                    }

                    override fun onError(error: PwError) {
                        view?.stopRefreshing()
                        view?.showNetworkError()
                    }
                })
    }
}
