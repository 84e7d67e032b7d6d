package app.lib.user.list.presenter

import android.app.Activity
import app.base.BasePresenter
import app.json.rx.RxBus
import app.json.rx.JsonRx
import app.lib.user.list.adapter.LabelsListAdapter
import app.lib.user.list.adapter.RecommendLabelsAdapter
import app.lib.user.list.adapter.SelectedLabelsAdapter
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.network.params.RequestParams
import app.widget.CustomToast
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.userInfo.MainLabel
import me.zennerel.core.model.userInfo.MainRootLabelModel
import me.zennerel.core.model.userInfo.SaveUserLabels
import me.zennerel.core.model.userInfo.SubLabel
import me.zennerel.lark.R
import me.zennerel.user.event.RefreshUserLabels
import me.zennerel.user.userinfo.activity.EditLabelsActivity
import org.json.JSONArray
import org.json.JSONObject

/** Picks up to 10 of the user's labels from the groups (a page at a time) and the recommended ones; one per group where a group allows one. */
class EditLabelsPresenter(activity: EditLabelsActivity) : BasePresenter<EditLabelsActivity>(activity) {
    private val labelsAdapter = LabelsListAdapter(activity) { onLabelClick(it, "list") }
    private val recommendAdapter = RecommendLabelsAdapter(activity) { onLabelClick(it, "recommend") }
    private val selectedAdapter = SelectedLabelsAdapter(activity) { onLabelClick(it, "selected") }
    private val all = ArrayList<SubLabel>()
    private val editType = activity.intent.getIntExtra("editLabelType", 0)

    fun load() {
        val v = view ?: return
        v.setLabelsListAdapter(labelsAdapter)
        v.setRecommendLabelsAdapter(recommendAdapter)
        v.setSelectedLabelsAdapter(selectedAdapter)
        if (editType != 1) v.showNextButtonText()
        v.updateSelectNumber(0)
        ApiClient.getInstance().getUserLabels(UserSession.userId, mapOf()).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<MainLabel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: MainLabel) {
                        t.labels.forEach { it.isChosen = true }
                        selectedAdapter.setData(t.labels)
                        mark()
                        loadMoreLabels()
                    }
                })
    }

    fun loadMoreLabels() {
        ApiClient.getInstance().getMainRootLabels(mapOf("start" to labelsAdapter.groups.size, "limit" to PAGE))
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MainRootLabelModel>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: MainRootLabelModel) {
                        if (t.labels.size < PAGE) view?.hideGetMoreLabels()
                        t.labels.forEach { all.addAll(it.labels) }
                        if (recommendAdapter.labels.isEmpty()) {
                            val first = t.labels.firstOrNull()
                            if (first == null) view?.hideRecommendLabels()
                            else recommendAdapter.setData(first.labels)
                        }
                        labelsAdapter.addData(t.labels)
                        mark()
                    }
                })
    }

    fun release() = destroy()

    fun subLabels(): List<SubLabel> = all

    fun selectedAdapter() = selectedAdapter

    fun isLabelSelected(labelId: Int) = selectedAdapter.labels.any { it.labelId == labelId }

    private fun onLabelClick(label: SubLabel, source: String) {
        if (!isLabelSelected(label.labelId) && selectedAdapter.labels.size >= MAX) {
            CustomToast.show3(view, view?.getString(R.string.label_number_limit_tip), 0)
            return
        }
        toggleLabel(label)
        trackOperation(if (isLabelSelected(label.labelId)) "add" else "remove", source, label.name)
    }

    /** Adds the label, or takes it away if chosen; a single-choice group gives up its other label. */
    fun toggleLabel(label: SubLabel) {
        val selected = ArrayList(selectedAdapter.labels)
        if (selected.removeAll { it.labelId == label.labelId }.not()) {
            if (selected.size >= MAX) return
            if (label.selection == 2) selected.removeAll { it.groupId == label.groupId }
            selected.add(label)
        }
        selectedAdapter.setData(selected)
        mark()
    }

    private fun mark() {
        val ids = selectedAdapter.labels.map { it.labelId }.toSet()
        (all + recommendAdapter.labels + selectedAdapter.labels).forEach { it.isChosen = it.labelId in ids }
        labelsAdapter.notifyDataSetChanged()
        recommendAdapter.notifyDataSetChanged()
        selectedAdapter.notifyDataSetChanged()
        view?.updateSelectNumber(ids.size)
        if (ids.isNotEmpty()) view?.showSelectedLabels()
    }

    fun save() {
        val ids = JSONArray(selectedAdapter.labels.map { it.labelId })
        ApiClient.getInstance().saveUserLabels(UserSession.userId, RequestParams.create().put("labelIds", ids).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<SaveUserLabels>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: SaveUserLabels) {
                        RxBus.get().post(RefreshUserLabels(t.labels.joinToString(",") { it.name }))
                        val v = view ?: return
                        v.setResult(Activity.RESULT_OK)
                        if (editType == 1) v.finish() else v.clearAndFinish()
                    }
                })
    }

    fun trackOperation(operation: String, source: String, location: String?) {
        SensorsDataAPI.sharedInstance(view).track("editLabel", JSONObject().put("operation", operation).put("source", source).put("label", location))
    }

    fun searchLabel(keyword: String) {
        SensorsDataAPI.sharedInstance(view).track("searchLabel", JSONObject().put("key_word", keyword))
    }

    companion object {
        const val MAX = 10
        const val PAGE = 5
    }
}
