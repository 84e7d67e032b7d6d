package me.zennerel.user.userinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.user.list.adapter.FanListAdapter
import app.user.list.presenter.FanListPresenter
import kotlinx.android.synthetic.main.user_fragment_favorite_list.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.RelationshipListActivity

/** The fans tab of the relationship lists (tab 2). */
class FanListFragment : BaseFragment() {
    var presenter: FanListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FanListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.user_fragment_favorite_list, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_empty_label.setText(R.string.empty_relationship)
        tv_empty_action.setText(R.string.empty_action_relationship)
        tv_empty_action.setOnClickListener { (activity as? RelationshipListActivity)?.exitToDiscovery() }
        tv_network_action.setOnClickListener {
            ll_network_error.visibility = View.GONE
            startRefreshing()
            presenter?.load(true)
        }
        presenter?.loadData()
    }

    fun setUpView(adapter: FanListAdapter) {
        swipe_favorite_list.setOnRefreshListener { presenter?.load(true) }
        swipe_favorite_list.setOnLoadMoreListener { presenter?.load(false) }
        swipe_favorite_list.setAdapter(adapter)
    }

    fun startRefreshing() { swipe_favorite_list?.isRefreshing = true }
    fun stopRefreshing() { swipe_favorite_list?.isRefreshing = false }

    fun showEmptyView() {
        ll_empty?.visibility = View.VISIBLE
        (activity as? RelationshipListActivity)?.setFansCount(2, 0)
    }

    fun hideEmptyView() { ll_empty?.visibility = View.GONE }

    fun showNetworkError() {
        hideEmptyView()
        ll_network_error?.visibility = View.VISIBLE
    }

    fun updateTabCount() {
        (activity as? RelationshipListActivity)?.setFansCount(2, presenter?.getCount() ?: -1)
    }
}
