/*
 * Shows a two-column grid of followed live items, with pull-to-refresh, a retry button, paging on
 * scroll, and empty or network-error panels, while a presenter loads the data and hands back the
 * adapter. onCreate installs the listeners before the first load, which is the first use of the
 * lazy presenter, and onDestroy detaches it. The refreshing flag is shared by the swipe refresh,
 * the retry button and the scroll listener, and scroll paging skips its request while the flag is
 * set.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.live_activity_focus_list.*
import me.zennerel.common.base.BaseActivity
import app.widget.GridSpacingDecoration
import app.util.dip
import me.zennerel.lark.R
import me.zennerel.live.adapter.LiveFocusListAdapter
import me.zennerel.live.presenter.LiveFocusPresenter

class LiveFocusActivity : BaseActivity() {

    /**
     * Set while a load is running. The scroll listener won't ask for the next page until
     * stopRefreshing clears it.
     */
    private var refreshing = false

    /**
     * NONE mode skips locking. The presenter is built with this activity the first time it is
     * used, which is the loadData call in onCreate.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveFocusPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_focus_list)
        title = getString(R.string.like_broadcasting_station)
        initListeners()
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    fun hideEmpty() {
        val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        llEmpty.visibility = View.GONE
    }

    /**
     * The span lookup lets full-span positions stretch across both columns, while every other item
     * takes one column.
     */
    fun setUpAdapter(liveFocusListAdapter: LiveFocusListAdapter) {
        rlv_live_focus.adapter = liveFocusListAdapter
        val manager = GridLayoutManager(this, 2)
        manager.spanSizeLookup = FocusSpanSizeLookup(liveFocusListAdapter, manager)
        rlv_live_focus.layoutManager = manager
        val spacingDecoration = GridSpacingDecoration()
        spacingDecoration.setSpacing(dip(4), dip(3), dip(4), dip(3))
        rlv_live_focus.addItemDecoration(spacingDecoration)
        rlv_live_focus.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A page is requested only when the list has come to rest, no load is running, the
                // adapter has more, and the last item is visible. For example, with 20 items,
                // position 19 must be on screen.
                if (!refreshing && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (liveFocusListAdapter.hasMore()) {
                        val manager = recyclerView.layoutManager as GridLayoutManager
                        if (manager.findLastVisibleItemPosition() == liveFocusListAdapter.itemCount - 1) {
                            // The flag is set before the request so that later idle events can't
                            // start the same page again. Paging passes false, while refresh and
                            // retry pass true.
                            refreshing = true
                            presenter.loadList(false)
                        }
                    }
                }
            }
        })
    }

    fun hideNetworkError() {
        val llNetworkError = findViewById<LinearLayout>(R.id.ll_network_error)
        // The null check allows a layout that has no error panel.
        llNetworkError?.visibility = View.GONE
    }

    /**
     * Clears the flag and the spinner together, so scroll paging can start again.
     */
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
        // A tap on retry doesn't come from the swipe gesture, so the spinner is started here by
        // hand.
        tv_network_action.setOnClickListener {
            hideNetworkError()
            startRefreshing()
            presenter.loadList(true)
        }
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2,
                R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
        // The swipe gesture shows its own spinner, so only the flag is set before the reload.
        swipe_table_layout.setOnRefreshListener {
            hideNetworkError()
            refreshing = true
            presenter.loadList(true)
        }
    }

    fun showEmpty() {
        val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
        llEmpty.visibility = View.VISIBLE
    }

    fun showNetworkError() {
        // The empty panel is hidden first so that it doesn't show behind the error panel.
        hideEmpty()
        val llNetworkError = findViewById<LinearLayout>(R.id.ll_network_error)
        llNetworkError?.visibility = View.VISIBLE
    }
}
