/*
 * Shows a two-column grid of live entries with pull-to-refresh, paging on scroll, an empty view
 * and a network error view, and hands the loading itself to LiveFreshPresenter. The presenter is
 * built with this fragment in onCreate, set up in onViewCreated before the listeners are attached,
 * and destroyed in onDestroy. The public methods setUpAdapter, showNetworkError, showEmptyView,
 * hideEmptyView, startRefreshing and stopRefreshing are not called from within this file. The
 * refreshing flag is shared state: refresh, retry and paging set it, and it blocks further paging
 * until stopRefreshing clears it.
 */
package me.zennerel.live.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import live.chat.adapter.LiveCoupleAdapter
import app.live.redenvelope.LiveFreshPresenter
import me.zennerel.lark.R.color as ColorRes
import me.zennerel.lark.R.layout as LayoutResources
import app.res.drawable.StringResIds
import app.main.core.AppConfig
import app.widget.GridSpacingDecoration
import kotlinx.android.synthetic.main.live_fragment_fresh.*
import me.zennerel.common.base.BaseFragment

open class LiveFreshFragment : BaseFragment() {

    /**
     * Only stopRefreshing sets this back to false, so a load that never ends in stopRefreshing
     * leaves paging switched off.
     */
    var refreshing = false
    var presenter: LiveFreshPresenter? = null
    /**
     * Stays -1 when no "type" argument was supplied, matching the newInstance default.
     */
    var type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The current value (-1) is the default for a missing key, and the elvis keeps it when
        // there are no arguments at all.
        type = arguments?.getInt("type", type) ?: type
        presenter = LiveFreshPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(LayoutResources.live_fragment_fresh, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // The presenter outlives the view and is released only when the fragment itself is
        // destroyed.
        presenter?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setupView()
        setupViews()
    }

    private fun setupViews() {
        // Setup empty view.
        if (!AppConfig.AgreementChecker.isAgreed()) {
            tv_empty_1.setText(StringResIds.empty_lives)
            tv_empty_2.visibility = View.GONE
        }
        // Setup network error view.
        tv_network_action.setOnClickListener {
            resetNetworkError()
            startRefreshing()
            presenter?.loadLives(true)
            presenter?.sendFeedback()
        }
        // Setup swipe refresh.
        swipe_table_layout.setColorSchemeResources(
                ColorRes.schemeColor1,
                ColorRes.schemeColor2,
                ColorRes.schemeColor3,
                ColorRes.schemeColor4)
        // The spinner background colour is applied only after agreement.
        if (AppConfig.AgreementChecker.isAgreed()) {
            swipe_table_layout.setProgressBackgroundColorSchemeResource(ColorRes.zennerel_color_c10)
        }
        // The swipe layout shows its own spinner on a pull, so only the flag needs setting here.
        swipe_table_layout.setOnRefreshListener {
            resetNetworkError()
            refreshing = true
            presenter?.loadLives(true)
            presenter?.sendFeedback()
        }
    }
    fun setUpAdapter(adapter: LiveCoupleAdapter) {
        // Two columns; CoupleSpanSizeLookup lets some items span both.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = CoupleSpanSizeLookup(adapter, layoutManager)
        live_broadcast_lovely_couple_list.layoutManager = layoutManager
        live_broadcast_lovely_couple_list.addItemDecoration(GridSpacingDecoration())
        live_broadcast_lovely_couple_list.adapter = adapter
        // Load the next page once the list settles on its last item.
        live_broadcast_lovely_couple_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A load already in flight suppresses paging, so the same page is not requested
                // twice.
                if (refreshing) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.hasMore()) {
                    val lastVisibleItem = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // With 20 items, the next page is requested only when position 19 is visible
                    // once scrolling stops.
                    if (lastVisibleItem == adapter.itemCount - 1) {
                        refreshing = true
                        presenter?.loadLives(false)
                    }
                }
            }
        })
    }

    /**
     * The empty view is hidden first so it never shows together with the error view.
     */
    fun showNetworkError() {
        hideEmptyView()
        ll_network_error?.visibility = View.VISIBLE
    }

    private fun resetNetworkError() {
        ll_network_error?.visibility = View.GONE
    }

    fun showEmptyView() {
        ll_empty.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        ll_empty.visibility = View.GONE
    }

    fun startRefreshing() {
        refreshing = true
        swipe_table_layout?.isRefreshing = true
    }

    fun stopRefreshing() {
        refreshing = false
        swipe_table_layout?.isRefreshing = false
    }

    // Full-span items take the whole row, the others one column.
    private class CoupleSpanSizeLookup(private val adapter: LiveCoupleAdapter,
                                       private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

        /**
         * With spanCount 2, a full-span item gets 2 and fills its row, while other items get 1 and
         * sit two per row.
         */
        override fun getSpanSize(position: Int): Int = if (adapter.isFullSpan(position)) manager.spanCount else 1
    }
    companion object {

        /**
         * The type goes into the arguments, where onCreate reads it back, including after the
         * fragment is recreated.
         */
        fun newInstance(type: Int = -1): LiveFreshFragment {
            val fragment = LiveFreshFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

}
