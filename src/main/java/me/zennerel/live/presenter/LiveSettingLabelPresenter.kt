package me.zennerel.live.presenter

import android.app.Activity
import android.content.Intent
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.core.model.live.LiveLabelList
import me.zennerel.live.activity.LiveSettingLabelActivity
import me.zennerel.live.adapter.PrimaryLabelAdapter
import me.zennerel.live.adapter.SecondaryLabelAdapter

/** Picks the room's label: a main label, then one of its sub labels; going back hands the pick to the caller. */
class LiveSettingLabelPresenter(activity: LiveSettingLabelActivity) : BasePresenter<LiveSettingLabelActivity>(activity) {
    private val mains = ArrayList<LiveLabel>()
    private val subs = ArrayList<LiveLabel>()
    private var main: LiveLabel? = null
    private var sub: LiveLabel? = null
    private val primary = PrimaryLabelAdapter(activity, mains) { pickMain(it) }
    private val secondary = SecondaryLabelAdapter(activity, subs) { pickSub(it) }

    fun init() {
        val activity = view ?: return
        activity.setupPrimaryList(primary)
        activity.setupSecondaryList(secondary)
        val intent = activity.intent
        val mainId = intent.getIntExtra("mainLabelId", 0)
        val subId = intent.getIntExtra("subLabelId", 0)
        showCurrent(intent.getStringExtra("mainLabelName"), intent.getStringExtra("subLabelName"))
        ApiClient.getLiveApi().getLiveLabels().compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiObserver<LiveLabelList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: LiveLabelList) {
                        mains.clear()
                        mains.addAll(t.labels)
                        primary.notifyDataSetChanged()
                        (mains.firstOrNull { it.labelId == mainId } ?: mains.firstOrNull())?.let { pickMain(it) }
                        subs.firstOrNull { it.labelId == subId && main?.labelId == mainId }?.let {
                            sub = it
                            secondary.selected = it
                            secondary.notifyDataSetChanged()
                        }
                    }
                })
    }

    private fun showCurrent(mainName: String?, subName: String?) {
        view?.setCurrentLabel(if (mainName.isNullOrEmpty()) "" else "$mainName - ${subName ?: ""}")
    }

    private fun pickMain(label: LiveLabel) {
        main = label
        primary.selected = label
        primary.notifyDataSetChanged()
        subs.clear()
        subs.addAll(label.children)
        sub = null
        secondary.selected = null
        secondary.notifyDataSetChanged()
    }

    private fun pickSub(label: LiveLabel) {
        sub = label
        secondary.selected = label
        secondary.notifyDataSetChanged()
        showCurrent(main?.name, label.name)
    }

    /** With a sub label picked, the caller gets both labels; otherwise nothing changes. */
    fun goBack() {
        val activity = view ?: return
        val m = main
        val s = sub
        if (m != null && s != null) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("mainLabelId", m.labelId).putExtra("mainLabelName", m.name)
                    .putExtra("subLabelId", s.labelId).putExtra("subLabelName", s.name))
        }
        activity.finish()
    }
}
