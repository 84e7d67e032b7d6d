/*
 * Hosts a swipe-to-refresh favorite list whose loading and paging are driven by a
 * FavoriteListPresenter that is created in onCreate and detached in onDestroyView. The presenter
 * is handed this fragment and calls back into it. setUpView wires pull-to-refresh to load(true)
 * and load-more to load(false), and the show/hide methods toggle the empty and network-error
 * panels. The empty and error states also push a count of 0 into the host, but only when the host
 * is a RelationshipListActivity.
 */
package me.zennerel.user.userinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.zennerel.lark.R
import app.user.list.adapter.FavoriteListAdapter
import user.userinfo.page.FavoriteListPresenter
import kotlinx.android.synthetic.main.user_fragment_favorite_list.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.user.userinfo.activity.RelationshipListActivity

class FavoriteListFragment : BaseFragment() {
    var presenter: FavoriteListPresenter? = null

    companion object

    fun startRefreshing() {
        swipe_favorite_list?.setRefreshing(true)
    }

    fun stopRefreshing() {
        swipe_favorite_list?.setRefreshing(false)
    }

    fun showEmptyView(): Unit {
        ll_empty?.visibility = View.VISIBLE
        // The safe cast turns this into a no-op when the host is another activity type or the
        // fragment has no activity.
        activity.run { this as? RelationshipListActivity }?.setLikesCount(1, 0)
    }

    fun hideEmptyView(): Unit {
        ll_empty?.visibility = View.GONE
    }

    fun showNetworkError(): Unit {
        hideEmptyView()
        ll_network_error?.visibility = View.VISIBLE
        activity.run { this as? RelationshipListActivity }?.setLikesCount(1, 0)
    }

    private fun hideNetworkError(): Unit {
        ll_network_error?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FavoriteListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_favorite_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(R.string.empty_relationship)
        tv_empty_action.setText(R.string.empty_action_relationship)
        tv_empty_action.setOnClickListener { activity.run { this as? RelationshipListActivity }?.exitToDiscovery() }
        tv_network_action.setOnClickListener {
            // The retry button has to clear the error panel and start the spinner itself, because
            // this path does not come from the swipe gesture.
            hideNetworkError()
            startRefreshing()
            presenter?.load(true)
        }
        // The first load is requested only after the click listeners above are set and the view
        // hierarchy exists.
        presenter?.loadData()
    }

    fun setUpView(adapter: FavoriteListAdapter): Unit {
        swipe_favorite_list.run {
            setOnRefreshListener {
                hideNetworkError()
                presenter?.load(true)
            }
            setOnLoadMoreListener {
                hideNetworkError()
                presenter?.load(false)
            }
            setAdapter(adapter)
        }
    }

    /**
     * Sends the presenter's count to the host activity, or -1 when presenter is null. Nothing
     * happens if the host is not a RelationshipListActivity.
     */
    fun requestFavoriteList(): Unit { activity.run { this as? RelationshipListActivity }?.setLikesCount(1, presenter?.getCount() ?: -1) }
}
