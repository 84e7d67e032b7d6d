/*
 * Shows the full list of live labels in a vertical RecyclerView under a pull-to-refresh layout. A
 * LiveLabelPresenter does the loading and calls back into the public methods to set the adapter,
 * stop the spinner and show the empty or network-error state. The empty and error panels exclude
 * each other: showing either one hides the other. Both the retry button and a pull gesture clear
 * the visible state and ask the presenter to reload.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import live.chat.adapter.LiveLabelAdapter
import app.live.redenvelope.LiveLabelPresenter
import kotlinx.android.synthetic.main.live_activity_alllabel_list.*

class LiveAllLabelActivity : BaseActivity() {

    // Created in onCreate and destroyed in onDestroy; it is nullable, so calls made outside that
    // window do nothing.
    private var labelPresenter: LiveLabelPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_alllabel_list)
        labelPresenter = LiveLabelPresenter(this)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        labelPresenter?.destroy()
    }

    fun setupViews() {
        setTitle(getString(R.string.live_classify))
        tv_network_action.setOnClickListener {
            hideNetworkError()
            // A retry tap has to start the spinner by hand, while a pull gesture already shows it,
            // which is why the refresh listener does not.
            this.startRefreshing()
            labelPresenter?.loadLabels()
        }
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2,
                R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
        swipe_table_layout.setOnRefreshListener {
            hideNetworkError()
            hideEmptyView()
            labelPresenter?.loadLabels()
        }
        // Called only after both listeners are attached, so anything the presenter triggers here
        // finds them in place.
        labelPresenter?.initView()
    }

    fun setUpAdapter(adapter: LiveLabelAdapter?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rlv_live_all_category.layoutManager = layoutManager
        rlv_live_all_category.adapter = adapter
    }

    fun startRefreshing() {
        swipe_table_layout.isRefreshing = true
    }

    fun stopRefreshing() {
        swipe_table_layout.isRefreshing = false
    }

    fun showEmptyView() {
        hideNetworkError()
        ll_empty.visibility = View.VISIBLE
        tv_empty_1.text = getString(R.string.live_classify_empty)
        tv_empty_2.visibility = View.GONE
    }

    fun hideEmptyView() {
        ll_empty.visibility = View.GONE
    }

    fun showNetworkError() {
        hideEmptyView()

        // The null check covers the case where the error view is not found in the current layout.
        if (ll_network_error != null) {
            ll_network_error.visibility = View.VISIBLE
        }
    }

    fun hideNetworkError() {
        if (ll_network_error != null) {
            ll_network_error.visibility = View.GONE
        }
    }
}
