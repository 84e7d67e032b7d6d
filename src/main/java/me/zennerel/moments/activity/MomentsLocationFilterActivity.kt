/*
 * A screen showing a moments feed for a chosen city, in a swipe-refresh table with load-more, an
 * empty view and a network-error view. onCreate starts loading and sets up the empty and error
 * views. Both the retry button and pull-to-refresh hide the error and call loadData(true), while
 * load-more calls loadData(false). A city picked on another screen comes back through
 * onActivityResult and goes to selectCity. onPause always calls saveState, and it cancels loading
 * only when StaticFlag is disabled.
 */
package me.zennerel.moments.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.moments_activity_location_filter.*

import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.moments.StaticFlag
import app.moments2.MomentsAdapter
import me.zennerel.moments.presenter.MomentsLocationFilterPresenter

import me.zennerel.common.widget.SwipeRefreshTableView

/**
 * Desc: 同城动态
 *
 */
@Route(path = "/moments/MomentsLocationFilterActivity")
class MomentsLocationFilterActivity : BaseActivity() {

    /**
     * First touched by showLoading in onCreate, after setContentView, so the presenter is built
     * once the layout exists; main-thread use only.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE){ MomentsLocationFilterPresenter(this) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 6 that carries data is handled. A missing
        // "position" extra gives -1, which is still passed to selectCity.
        if (resultCode == Activity.RESULT_OK && requestCode == 6 && data != null) {
            val selectedIndex = data.getIntExtra("position", -1)
            presenter.selectCity(selectedIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_location_filter)
        presenter.showLoading()
        tv_empty_label.setText(R.string.moments_empty_hint_city)
        // The empty view shows only the city hint here, without its action.
        tv_empty_action.visibility = View.GONE
        tv_network_action.setOnClickListener {
            hideNetworkError()
            presenter.loadData(true)
        }
    }

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    override fun onPause() {
        if (StaticFlag.isEnabled().not()) {
            presenter.cancelLoading()
        }
        presenter.saveState()
        super.onPause()
    }

    fun hideEmptyView() {
        ll_empty.visibility = View.GONE
    }

    fun setupViews(mAdapter: MomentsAdapter) {
        table_view_feed.setAdapter(mAdapter)
        table_view_feed.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            hideNetworkError()
            presenter.loadData(true)
        })
        table_view_feed.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadData(false)
            }
        })

    }

    fun hideNetworkError() {
        ll_network_error.visibility = View.GONE
    }

    fun startRefreshing() {
        // Posted to the view's queue, so it runs after pending layout instead of at once, unlike
        // stopRefreshing.
        table_view_feed.post { table_view_feed.setRefreshing(true) }
    }

    fun stopRefreshing() {
        table_view_feed.setRefreshing(false)
    }

    fun showEmptyView() {
        ll_empty.visibility = View.VISIBLE
    }

    fun showNetworkError() {
        // The empty view is hidden first, so the network-error view never shows on top of it.
        hideEmptyView()
        ll_network_error.visibility = View.VISIBLE
    }

}
