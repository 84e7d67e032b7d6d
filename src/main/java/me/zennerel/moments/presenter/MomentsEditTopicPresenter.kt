package me.zennerel.moments.presenter

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.moments.MomentPrefs
import app.moments.delivery.TopicAdapter
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.moments.MomentsTopicsModel
import me.zennerel.lark.R
import me.zennerel.moments.activity.MomentsEditTopicActivity
import me.zennerel.moments.activity.MomentsPostActivity

/**
 * Types or picks the topic of a moment ("topic" the current one). Opened for a result, submit
 * returns the topic ("topic"); opened alone, it goes on to the post screen with it. An exit keeps
 * the typed topic as the next default.
 */
class MomentsEditTopicPresenter(activity: MomentsEditTopicActivity) : BasePresenter<MomentsEditTopicActivity>(activity) {
    private val initial = activity.intent.getStringExtra("topic") ?: ""
    private val adapter = TopicAdapter(activity) { topic -> view?.setTopic(topic.content ?: "") }

    fun loadTopics() {
        view?.setSelectedLabelsAdapter(adapter)
        if (initial.isNotEmpty()) view?.setTopic(initial)
        refreshTopics()
    }

    /** The server gives the next batch of suggestions on each call. */
    fun refreshTopics() {
        ApiClient.get().getMomentTopics().compose(JsonRx.schedulerSingleTransformer()).subscribe(object : ApiObserver<MomentsTopicsModel>() {
            override fun onSubscribe(d: Disposable) = addDisposable(d)
            override fun onSuccess(t: MomentsTopicsModel) {
                adapter.setData(t.topics)
                view?.let { adapter.selectTopic(it.currentTopic()) }
            }
        })
    }

    fun getMenuRes() = if (view?.callingActivity != null) R.menu.moments_complete else R.menu.moments_next

    fun onTextChange(text: String) = adapter.selectTopic(text.trim())

    fun hasUnsavedTopic(text: String) = text.trim() != initial

    fun saveTopic(text: String) {
        if (text.isNotBlank()) MomentPrefs.defaultTopic = text.trim()
    }

    fun submitTopic(text: String) {
        val act = view ?: return
        val topic = text.trim()
        if (topic.isEmpty()) return
        saveTopic(topic)
        if (act.callingActivity != null) act.setResult(Activity.RESULT_OK, Intent().putExtra("topic", topic))
        else act.startActivity(Intent(act, MomentsPostActivity::class.java).putExtra("topic", topic))
        act.finish()
    }

    fun release() = destroy()
}
