/*
 * Shows live rooms under one main label, filtered by a sub label the user picks from a row of tag
 * views or from a category strip. The activity's intent supplies the main label id, the
 * preselected sub label and the title. setupActivity wires both adapters, then loads the labels
 * and the first page together. setLabels rebuilds the label list with a synthetic "全部" entry of id
 * -1, which loadLives turns into a query on the main label alone. selectedLabelId is the shared
 * state: tag clicks and the category adapter both change it and trigger a refresh, and room taps
 * read it to choose the type passed to enterRoom.
 */
package app.live.redenvelope

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import app.base.BasePresenter
import app.network.NetworkUtils
import app.network.api.ApiClient
import app.main.core.network.observer.callback.ApiCallback
import app.network.observer.ApiObserver
import app.main.core.room.LiveRoomManager
import app.json.rx.JsonRx as RxSchedulers
import app.util.dip
import me.zennerel.lark.R
import app.main.live.adapter.LiveCategoryAdapter
import app.main.live.adapter.LiveSubLabelAdapter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.core.model.PwError
import me.zennerel.core.model.live.LiveInfo
import me.zennerel.core.model.live.LiveInfoBrief
import me.zennerel.core.model.live.LiveLabel
import me.zennerel.core.model.live.LiveList
import me.zennerel.live.activity.LiveLabelActivity
import java.util.concurrent.TimeUnit

class LiveLabelPresenter2(activity: LiveLabelActivity) : BasePresenter<LiveLabelActivity>(activity) {

    /**
     * Page cursor sent as "start"; zeroed on refresh, then set from LiveList.end.
     */
    private var offset: Int = 0;
    private val categoryAdapter: LiveCategoryAdapter
    val subLabelAdapter: LiveSubLabelAdapter
    /**
     * Rooms currently shown, keyed by liveId, used to drop duplicates when a later page repeats a
     * room.
     */
    private var liveBriefs: MutableMap<String, LiveInfoBrief> = LinkedHashMap()

    private var subLabels: ArrayList<LiveLabel> = ArrayList()
    /**
     * Tag views from the latest renderSubLabels, keyed by labelId, so a click can restyle the old
     * and new selection without searching the layout.
     */
    private var labelViews: HashMap<Int, TextView> = HashMap()
    private val selectedColor = Color.parseColor("#FFFFFF")
    private val normalColor = Color.parseColor("#67738C")

    //当前选中的标签id
    private var selectedLabelId = 0
    private var mainLabelId = 0

    init {
        // Choosing a category restyles the old and new tag views, updates selectedLabelId and
        // reloads from the start.
        categoryAdapter = LiveCategoryAdapter(activity) { id ->
            labelViews[selectedLabelId]?.setTextColor(normalColor)
            labelViews[selectedLabelId]?.setBackgroundResource(R.drawable.shape_c10_r4_rounded)
            selectedLabelId = id
            labelViews[id]?.setTextColor(selectedColor)
            labelViews[id]?.setBackgroundResource(R.drawable.live_lable_selected_bg)
            loadLives(true)
        }
        subLabelAdapter = LiveSubLabelAdapter(activity) { liveId, position ->
            if (selectedLabelId == -1) {
                enterRoom(liveId, 2, position)
            } else {
                enterRoom(liveId, 3, position) // 3 when user had selected sub-tab
            }
        }
        val intent = view?.intent

        // With no extra, the selection defaults to -1, the "全部" entry, so the first query covers
        // the whole main label.
        selectedLabelId = intent?.getIntExtra("childLabelId", -1)?:-1
        mainLabelId = intent?.getIntExtra("mainLabelId", 0) ?: 0

        val mainLabelName = intent?.getStringExtra("mainLabelName") ?: "日常"
        view?.setTitle(mainLabelName)
    }

    private fun bindCategories() {
        // currentId comes from the same selectedLabelId the tags use, so the strip and the tags
        // share one selection.
        categoryAdapter.dataList = subLabels
        categoryAdapter.currentId = selectedLabelId
    }

    internal fun loadLabels() {
        // Offline, the list still gets the "全部" entry through setLabels(null), and the error path
        // does the same, so the selector is never empty.
        if (!NetworkUtils.isNetworkAvailable(view)) {
            setLabels(null)
            return
        }

        val api = ApiClient.getLiveApi()
        api.getLiveLabelChildren(mainLabelId).compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiCallback<LiveLabel>() {

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(lables: LiveLabel) {
                setLabels(lables.children)
            }

            override fun onError(pwError: PwError) {
                setLabels(null)
            }
        })
    }

    internal fun setupActivity() {
        view?.setUpCategoryTitle(categoryAdapter)
        view?.setUpSubLabelAdapter(subLabelAdapter)
        view?.startRefreshing()
        loadLabels()
        loadLives(true)
    }

    private fun updateCategoryIndex() {
        categoryAdapter.currentId = selectedLabelId
        // After a tag click, the strip scrolls to the position of the same id so both selectors
        // agree.
        val index = categoryAdapter.getIndexById(selectedLabelId)
        view?.scrollCategoryTo(index)
    }

    internal fun renderSubLabels() {
        labelViews.clear()
        // Views are built in subLabels order, and the one matching selectedLabelId starts in the
        // selected style.
        for (subLabel in subLabels) {
            val labelView = createLabelView(subLabel)
            labelViews[subLabel.labelId] = labelView
            if (subLabel.labelId == selectedLabelId) {
                val labelView2 = labelViews[selectedLabelId]
                labelView2?.setTextColor(selectedColor)
                labelView2?.setBackgroundResource(R.drawable.live_lable_selected_bg)
            }
            // throttleFirst passes the first click and ignores the rest for one second, so a quick
            // double tap cannot start two reloads.
            val dis = RxView.clicks(labelView).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Clicking the tag that is already selected does nothing. Otherwise the
                        // old view is restyled before selectedLabelId changes, because labelViews
                        // is looked up by the current id.
                        if (subLabel.labelId != selectedLabelId) {
                            val currentView = labelViews[selectedLabelId]
                            currentView?.setTextColor(normalColor)
                            currentView?.setBackgroundResource(R.drawable.shape_c10_r4_rounded)

                            selectedLabelId = subLabel.labelId
                            val nextView = labelViews[selectedLabelId]
                            nextView?.setTextColor(selectedColor)
                            nextView?.setBackgroundResource(R.drawable.live_lable_selected_bg)

                            view?.resetState()
                            updateCategoryIndex()
                            loadLives(true)
                        }
                    }, IgnoreErrorConsumer.instance)
            disposables.add(dis)
            view?.getStreamLayout()?.addView(labelView)
        }

    }

    private fun setLabels(labels: List<LiveLabel>?) {
        // The list is rebuilt from scratch each time, so "全部" always comes first and appears
        // exactly once.
        if (!subLabels.isEmpty()) {
            subLabels.clear()
        }
        val allLabel = LiveLabel()
        allLabel.labelId = -1
        allLabel.name = "全部"
        subLabels.add(allLabel)
        if (labels != null) {
            subLabels.addAll(labels)
        }
        bindCategories()
        renderSubLabels()
        // The flag counts "全部" too: three returned children give four entries and pass false,
        // while four children give five and pass true.
        if (subLabels.size > 4) {
            view?.setLoadingState(true)
        } else {
            view?.setLoadingState(false)
        }
    }

    private fun createLabelView(label: LiveLabel): TextView {
        // This local val shadows the presenter's view, which is why the activity is reached
        // through this.view below. Padding is 10dp horizontally and 3dp vertically, or 0 when the
        // activity is gone.
        val view = TextView(view)
        view.text = label.name
        view.tag = label.labelId
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        val left = this.view?.dip(10) ?: 0
        val top = this.view?.dip(3) ?: 0
        val right = this.view?.dip(10) ?: 0
        val blottom = this.view?.dip(3) ?: 0
        view.setPadding(left, top, right, blottom)
        view.setBackgroundResource(R.drawable.shape_c10_r4_rounded)
        return view
    }

    /**
     * 加载某类型下的房间列表
     * @param refresh 是否重置列表
     */
    internal fun loadLives(refresh: Boolean) {
        // When offline, existing rows stay visible; the network error view is shown only for a
        // refresh that would otherwise leave the list empty.
        if (!NetworkUtils.isNetworkAvailable(view)) {
            view?.stopRefreshing()
            if (refresh && subLabelAdapter.itemCount == 0) {
                view?.showNetworkError()
            }
            return
        }

        if (refresh) {
            offset = 0
        }

        // For example, mainLabelId 5, selectedLabelId 12 and offset 20 give {isMain=0, mainId=5,
        // subId=12, start=20}; with -1 the subId key is absent and isMain is 1.
        val params = hashMapOf<String, Int>()

        // -1 对应"全部"标签
        if (selectedLabelId == -1) {
            params.put("isMain", 1)
            params.put("mainId", mainLabelId)
        } else {
            params.put("isMain", 0)
            params.put("mainId", mainLabelId)
            params.put("subId", selectedLabelId)
        }
        params.put("start", offset)
        val requestLabelId = selectedLabelId

        ApiClient.getLiveApi().getLives(params).compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiCallback<LiveList>() {

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(t: LiveList) {
                if (requestLabelId != selectedLabelId) return
                view?.stopRefreshing()
                handleLives(refresh, t)
            }

            override fun onComplete() {
            }

            override fun onError(pwError: PwError) {
                if (requestLabelId != selectedLabelId) return
                view?.stopRefreshing()
                if (refresh && subLabelAdapter.itemCount == 0) {
                    view?.showNetworkError()
                }
            }
        })
    }



    /**
     * offset and hasMore are updated before the branch, so even an empty page moves the cursor.
     * Refresh replaces the rows and toggles the empty view. Load-more appends only unseen liveIds:
     * with {a, b} shown and a page of [b, c], only c is added, and an empty page adds nothing.
     */
    fun handleLives(refresh: Boolean, liveList: LiveList) {
        val lives = liveList.lives
        offset = liveList.end
        subLabelAdapter.setHasMore(liveList.hasMore)

        if (refresh) {
            subLabelAdapter.removeAll()
            liveBriefs.clear()
            if (lives == null || lives.isEmpty()) {
                view?.showEmpty()
            } else {
                view?.hideEmpty()

                lives.forEach {
                    liveBriefs[it.liveId] = it
                }
                subLabelAdapter.addLives(lives)
            }
        } else {
            if (lives == null || lives.isEmpty()) {
                return
            }
            val liveList = ArrayList<LiveInfoBrief>()
            lives.forEach {
                if (!liveBriefs.containsKey(it.liveId)) {
                    liveBriefs[it.liveId] = it
                    liveList.add(it)
                }
            }

            subLabelAdapter.addLives(liveList)
        }
    }

    fun enterRoom(liveId: String?, type: Int, position: Int) {
        // A null or empty id returns before any request is made.
        if (liveId == null || liveId.isEmpty()) return
        val observable = ApiClient.getLiveApi().getLiveInfo(liveId)
        observable.compose(RxSchedulers.schedulerSingleTransformer()).subscribe(object : ApiObserver<LiveInfo>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(liveInfo: LiveInfo) {
                // tabName is fixed, type comes from the caller, and start runs only while the
                // activity is still referenced.
                LiveRoomManager.apply {
                    this.liveInfo = liveInfo
                    this.tabName = "recommend"
                    this.type = type
                    this.pos = position
                    view?.let {
                        this.start(it)
                    }
                }
            }

            override fun errorMessage(): String {
                return "进入房间失败"
            }
        })
    }


    /**
     * A stateless Throwable consumer that does nothing. One shared instance serves every click
     * subscription, and the type parameter plays no part in accept.
     */
    class IgnoreErrorConsumer<T> : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }

        companion object {
            val instance = IgnoreErrorConsumer<Any>()
        }
    }

}
