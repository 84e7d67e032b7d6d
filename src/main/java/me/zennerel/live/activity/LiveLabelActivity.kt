/*
 * Shows a horizontal strip of category titles above a two-column grid of live items. A presenter
 * supplies both adapters and drives every load. onCreate builds the presenter before
 * initListeners, which installs the refresh and retry handlers and then calls the presenter's
 * setupActivity, and onDestroy destroys the presenter. The refreshing flag, read through
 * isRefreshing and written through setRefreshing or the start and stop helpers, stops scroll
 * paging while a load is running.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.live_activity_label_list.*
import me.zennerel.common.base.BaseActivity
import app.widget.GridSpacingDecoration
import app.util.dip
import me.zennerel.lark.R
import me.zennerel.live.adapter.LiveLabelListAdapter
import me.zennerel.live.adapter.LiveLabelTitleAdapter
import app.live.redenvelope.LiveLabelPresenter2 as LiveLabelPresenter
import me.zennerel.live.widget.StreamLayout

class LiveLabelActivity : BaseActivity() {

    companion object

    private var refreshing = false
    /**
     * Null until onCreate. Each use goes through ?., so calls made before then do nothing.
     */
    private var presenter: LiveLabelPresenter? = null

    fun setTitle(name: String) {
        title = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_label_list)
        // This must come before initListeners, or the null check would skip its setupActivity
        // call.
        presenter = LiveLabelPresenter(this)
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    fun hideEmpty() {
        val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        llEmpty.visibility = View.GONE
    }

    fun hideNetworkError() {
        val llNetworkError = findViewById<LinearLayout>(R.id.ll_network_error)
        llNetworkError?.visibility = View.GONE
    }

    fun setUpCategoryTitle(liveLabelTitleAdapter: LiveLabelTitleAdapter) {
        val linearLayoutManager = LinearLayoutManager(this)
        // 0 is LinearLayoutManager.HORIZONTAL, so the category titles are laid out in a single
        // row.
        linearLayoutManager.orientation = 0
        rlv_live_category_titles.layoutManager = linearLayoutManager
        rlv_live_category_titles.adapter = liveLabelTitleAdapter
    }

    fun isRefreshing() = refreshing

    /**
     * Java callers see this setter as updateRefreshing, while Kotlin code still calls
     * setRefreshing.
     */
    @JvmName("updateRefreshing") fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setUpSubLabelAdapter(liveLabelListAdapter: LiveLabelListAdapter) {
        rlv_live_sub_label.adapter = liveLabelListAdapter
        val manager = GridLayoutManager(this, 2)
        manager.spanSizeLookup = LabelSpanSizeLookup(liveLabelListAdapter, manager)
        rlv_live_sub_label.layoutManager = manager
        val spacingDecoration = GridSpacingDecoration()
        spacingDecoration.setSpacing(dip(4), dip(3), dip(4), dip(3))
        rlv_live_sub_label.addItemDecoration(spacingDecoration)
        rlv_live_sub_label.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A page is requested only when the list is idle, no load is running, the adapter
                // has more, and the last item is visible. For example, with 10 items, position 9
                // must be showing.
                if (!isRefreshing() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (liveLabelListAdapter.hasMore()) {
                        val manager = recyclerView.layoutManager as GridLayoutManager
                        if (manager.findLastVisibleItemPosition() == liveLabelListAdapter.itemCount - 1) {
                            // The flag is set first so repeated idle events don't start duplicate
                            // page loads. Paging passes false, while refresh and retry pass true.
                            setRefreshing(true)
                            presenter?.loadLives(false)
                        }
                    }
                }
            }
        })
    }

    fun stopRefreshing() {
        refreshing = false
        swipe_table_layout.isRefreshing = false
    }

    fun startRefreshing() {
        refreshing = true
        swipe_table_layout.isRefreshing = true
    }

    /**
     * 点击listener
     */
    fun initListeners() {
        tv_network_action.setOnClickListener {
            hideNetworkError()
            // A tap doesn't trigger the swipe spinner, so it is started by hand before the reload.
            startRefreshing()
            presenter?.loadLives(true)
        }
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2,
                R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
        swipe_table_layout.setOnRefreshListener {
            // The swipe gesture already shows its spinner, so only the flag is set.
            setRefreshing(true)
            hideNetworkError()
            presenter?.loadLives(true)
        }
        // Called last, after both handlers are installed, using the presenter that onCreate has
        // just built.
        presenter?.setupActivity()
    }

    fun showEmpty() {
        val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        llEmpty.visibility = View.VISIBLE
    }

    /**
     * Smoothly scrolls the title strip until the title at index is in view.
     */
    fun scrollCategoryTo(index: Int) {
        rlv_live_category_titles.smoothScrollToPosition(index)
    }

    fun showNetworkError() {
        hideEmpty()
        val llNetworkError = findViewById<LinearLayout>(R.id.ll_network_error)
        llNetworkError?.visibility = View.VISIBLE
    }

    /**
     * Returns null when the current layout has no view with this id.
     */
    fun getStreamLayout(): StreamLayout? {
        return findViewById(R.id.stream_layout)
    }

    fun resetState() {

    }

    fun  setLoadingState(loading:Boolean){}

}
