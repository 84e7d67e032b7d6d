package app.call.presenter

import android.content.Intent
import app.base.BasePresenter
import app.call.history.CallHistoryAdapter
import app.call.history.ReasonDialogFragment
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import me.zennerel.call.activity.CallHistoryActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.call.CallHistory
import me.zennerel.core.model.call.CallHistoryList
import me.zennerel.core.model.setting.Reason
import me.zennerel.core.model.userInfo.LikeUserModel
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.UserInfoActivity

/** The user's call records: pull to refresh; a row's caller can be liked, reported or, when known, opened. */
class CallHistoryPresenter(activity: CallHistoryActivity) : BasePresenter<CallHistoryActivity>(activity) {
    private val adapter = CallHistoryAdapter(activity) { history, action, position ->
        when (action) {
            0, 2 -> like(history, position)
            1 -> report(history, position)
            3 -> view?.let { it.startActivityForResult(Intent(it, UserInfoActivity::class.java).putExtra("tuid", history.userId), REQUEST_PROFILE) }
        }
    }

    fun start() {
        view?.setUpView(adapter)
        refresh()
    }

    fun refresh() {
        view?.showRefreshing()
        ApiClient.get().getCallRecords().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<CallHistoryList>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)

            override fun onSuccess(t: CallHistoryList) {
                adapter.setData(t.records)
                if (adapter.isEmpty()) view?.showEmptyView() else view?.hideEmptyView()
                view?.setRecordTip(view?.getString(R.string.call_history_tip))
                view?.showRecordTip()
            }

            override fun onComplete() {
                view?.hideRefreshing()
            }

            override fun onError(error: PwError) {
                view?.hideRefreshing()
                if (adapter.isEmpty()) view?.showEmptyView()
            }
        })
    }

    private fun like(history: CallHistory, position: Int) {
        ApiClient.get().followUser(history.userId, RequestParams.create().put("source", "call").toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<LikeUserModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LikeUserModel) {
                        history.isLiked = true
                        adapter.notifyItemChanged(position)
                    }
                })
    }

    private fun report(history: CallHistory, position: Int) {
        val act = view ?: return
        val reasons = act.resources.getStringArray(R.array.call_report_reasons).mapIndexedTo(ArrayList()) { i, text ->
            Reason().apply { textId = i + 1; desc = text; isReport = true }
        }
        val dialog = ReasonDialogFragment.newInstance(reasons)
        dialog.setOnReasonClickListener { textId, _ ->
            val body = RequestParams.create().put("userId", history.userId).put("reasonId", textId).put("source", "call").toRequestBody()
            ApiClient.get().reportSpam(body).compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<JsonObject>() {
                override fun onSubscribe(d: Disposable) = addDisposable(d)
                override fun onSuccess(t: JsonObject) {
                    history.isReported = true
                    adapter.notifyItemChanged(position)
                    view?.showToast(R.string.call_report_done)
                }
            })
        }
        act.showDialogFragment(dialog, "call_report")
    }

    /** Back from a caller's profile, where the like may have changed. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PROFILE) refresh()
    }

    companion object {
        const val REQUEST_PROFILE = 3001
    }
}
