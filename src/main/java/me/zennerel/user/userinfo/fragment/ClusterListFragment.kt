/*
 * Lists chat rooms in a swipe-to-refresh table, with separate empty and network-error layouts. The
 * presenter is created in onCreate, refreshed from onViewCreated once the click handlers are
 * wired, and destroyed in onDestroyView. Every call on it goes through ?., so it does nothing
 * while the presenter is null. Each load path hides the network-error layout first, and group
 * counts go to a RelationshipListActivity host with 3 as the first argument.
 */
package me.zennerel.user.userinfo.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.user_fragment_cluster_list.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import me.zennerel.user.userinfo.activity.RelationshipListActivity
import app.user.list.adapter.ChatRoomListAdapter
import user.userinfo.page.ClusterListPresenter

class ClusterListFragment : BaseFragment() {

    companion object {
    }

    /**
     * Null until onCreate assigns it; it is public and mutable, so any caller must handle null.
     */
    var presenter: ClusterListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ClusterListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.user_fragment_cluster_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(StringRes.empty_relationship)
        tv_empty_action.setText(StringRes.empty_action_relationship)
        tv_empty_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as? RelationshipListActivity)?.exitToDiscovery()
            }
        })
        tv_network_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry: hides the error, turns on the spinner by hand because no swipe started
                // this load, then calls loadRooms(true) just as pull-to-refresh does.
                hideNetworkError()
                showRefreshing()
                presenter?.loadRooms(true)
            }
        })
        presenter?.refresh()
    }

    fun setUpView(adapter: ChatRoomListAdapter) {
        swipe_cluster_list.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                hideNetworkError()
                presenter?.loadRooms(true)
            }
        })
        swipe_cluster_list.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                hideNetworkError()
                presenter?.loadRooms(false)
            }
        })
        swipe_cluster_list.setAdapter(adapter)
    }

    fun hideEmptyLayout() {
        ll_empty?.visibility = View.GONE
    }

    fun showEmptyLayout() {
        ll_empty?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.setGroupsCount(3, 0)
    }

    private fun hideNetworkError() {
        ll_network_error?.visibility = View.GONE
    }

    fun showNetworkError() {
        // Hides the empty layout first so it is not shown together with the error layout, then
        // sends a count of 0 to the host.
        hideEmptyLayout()
        ll_network_error?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.setGroupsCount(3, 0)
    }
    fun hideRefreshing() {
        swipe_cluster_list?.isRefreshing = false
    }

    fun showRefreshing() {
        swipe_cluster_list?.isRefreshing = true
    }

    /**
     * Sends -1 when presenter?.roomTotal is null, as happens before onCreate has created the
     * presenter.
     */
    fun updateTabCount() {
        (activity as? RelationshipListActivity)?.setGroupsCount(3, presenter?.roomTotal?:-1)
    }
}
