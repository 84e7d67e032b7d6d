/*
 * A screen listing likers in a swipe-refresh table that also loads more at the end. The presenter
 * is created in onCreate with this activity. It drives the screen through setupView, the
 * refreshing indicator and the empty view. Pull-to-refresh calls loadData(true), and the load-more
 * listener calls loadData(false).
 */
package me.zennerel.moments.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.moments_activity_like_list.*

import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import app.moments.delivery.LikersAdapter
import me.zennerel.moments.presenter.MomentsLikeListPresenter

import me.zennerel.common.widget.SwipeRefreshTableView

/**
 * Desc: 点赞列表
 *
 */
@Route(path = "/moments/MomentsLikeListActivity")
class MomentsLikeListActivity : BaseActivity() {
    /**
     * Nullable until onCreate builds it; listeners use safe calls, so a callback without a
     * presenter does nothing.
     */
    private var presenter: MomentsLikeListPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_like_list)
        setTitle(R.string.moments_like_list_title)
        presenter = MomentsLikeListPresenter(this)
    }

    override fun onDestroy() {
        // Released before super.onDestroy runs.
        presenter?.release()
        super.onDestroy()
    }

    fun hideEmpty() {
        v_empty.visibility = View.GONE
    }

    fun startRefreshing() {
        rcv_moments_like.setRefreshing(true)
    }

    fun setupView(adapter: LikersAdapter) {
        rcv_moments_like.setAdapter(adapter)
        rcv_moments_like.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { presenter?.loadData(true) })
        rcv_moments_like.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter?.loadData(false)
            }
        })
    }

    fun stopRefreshing() {
        rcv_moments_like.setRefreshing(false)
    }

    fun showEmpty() {
        v_empty.visibility = View.VISIBLE
    }
}
