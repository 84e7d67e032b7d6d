/*
 * Lists buddies in a swipe-to-refresh table. Its empty layout has an action that calls
 * exitToDiscovery on a RelationshipListActivity host. The lazily built presenter is started in
 * onViewCreated, after the empty texts and click handler are set, and destroyed in onDestroyView.
 * Pull-to-refresh calls loadData with true and load-more with false. Permission results are
 * forwarded to the presenter together with the tag "call", and tab counts go to the host only when
 * it is a RelationshipListActivity.
 */
package me.zennerel.user.userinfo.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.user_fragment_buddy_list.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import me.zennerel.user.userinfo.activity.RelationshipListActivity
import app.user.list.adapter.BuddyListAdapter
import me.zennerel.user.userinfo.presenter.BuddyListPresenter

class BuddyListFragment : BaseFragment() {

    companion object {
    }

    val presenter: BuddyListPresenter by lazy(LazyThreadSafetyMode.NONE) { BuddyListPresenter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.user_fragment_buddy_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(activity, "call", requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(StringRes.empty_relationship)
        tv_empty_action.setText(StringRes.empty_action_relationship)
        tv_empty_action.setOnClickListener(object : View.OnClickListener {
            // The as? cast gives null for any other host, so the tap then does nothing.
            override fun onClick(v: View?) {
                (activity as? RelationshipListActivity)?.exitToDiscovery()
            }
        })
        presenter.start()
    }

    fun setUpView(adapter: BuddyListAdapter) {
        swipe_buddy_list.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadData(true)
            }
        })
        swipe_buddy_list.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadData(false)
            }
        })
        swipe_buddy_list.setAdapter(adapter)
    }

    fun hideEmptyLayout() {
        // The safe calls turn these view helpers into no-ops when the fragment's view is gone, for
        // example after onDestroyView.
        ll_empty?.visibility = View.GONE
    }

    /**
     * Also reports setFriendsCount(0, 0) to a RelationshipListActivity host; any other host gets
     * no update.
     */
    fun showEmptyLayout() {
        ll_empty?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.setFriendsCount(0, 0)
    }

    fun hideRefreshing() {
        swipe_buddy_list?.isRefreshing = false
    }

    fun showRefreshing() {
        swipe_buddy_list?.isRefreshing = true
    }

    fun selectTab(tabId: Int) {
        presenter.selectTab(tabId)
    }

    /**
     * Passes presenter.totalCount() as the second setFriendsCount argument; nothing happens unless
     * the host is a RelationshipListActivity.
     */
    fun updateTabCount() {
        (activity as? RelationshipListActivity)?.setFriendsCount(0, presenter.totalCount())
    }
}
