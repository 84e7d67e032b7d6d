/*
 * Shows the user's like list in a swipe-to-refresh table. Pull-to-refresh calls
 * presenter.loadData(true) and load-more calls presenter.loadData(false). onCreate inflates the
 * layout and sets the title before starting the presenter. The public methods below switch between
 * the list and an empty area. The empty area's one button is rebound on each showEmptyState call,
 * and clickDisposable holds the current binding so the older one is dropped first.
 */
package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.user_like_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.string as StringRes
import app.user.list.adapter.LikeListAdapter
import user.userinfo.page.UserLikePresenter as UserLikeListPresenter
import java.util.concurrent.TimeUnit

/**
 * [UserLikeListActivity] 用户喜欢列表页面
 */

class UserLikeListActivity : BaseActivity() {

    /**
     * Built on first access with no locking (LazyThreadSafetyMode.NONE), and given this activity
     * as its constructor argument.
     */
    private val presenter: UserLikeListPresenter by lazy(LazyThreadSafetyMode.NONE) { UserLikeListPresenter(this) }

    /**
     * The current click subscription on tv_refresh. It is disposed before each rebinding, so one
     * tap never runs both the reload handler and the UpdateProfileActivity handler.
     */
    private var clickDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.user_like_list)
        initTitle()
        // Runs after setContentView, so the synthetic view references used by the methods below
        // point at inflated views.
        presenter.start()
    }

    fun setupView(adapter: LikeListAdapter) {
        rcv_user_like.setAdapter(adapter)
        rcv_user_like.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.loadData(true)
            }
        })

        rcv_user_like.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener {
            override fun onLoadMore() {
                presenter.loadData(false)
            }
        })
    }

    fun showList() {
        v_line.visibility = View.VISIBLE
        ll_empty.visibility = View.GONE
    }

    fun initTitle() {
        setTitle(StringRes.user_like_list)
    }

    /**
     * The empty area replaces the list. On a network error the button reloads it; otherwise it
     * opens UpdateProfileActivity.
     */
    fun showEmptyState(networkError: Boolean) {
        v_line.visibility = View.GONE
        ll_empty.visibility = View.VISIBLE
        clickDisposable?.dispose()
        if (networkError) {
            tv_refresh.text = "刷新"
            tv_empty.setText(StringRes.user_like_list_network_error)
            // throttleFirst lets the first tap through and drops taps in the next second: taps at
            // 0 ms, 400 ms and 1200 ms give handler calls at 0 and 1200 ms. The subscription is
            // also registered with the presenter through addDisposable.
            presenter.addDisposable(RxView.clicks(tv_refresh).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                override fun accept(any: Any) {
                    // The spinner is switched on by hand because a tap, not a swipe gesture,
                    // started this reload.
                    showRefreshing()
                    presenter.loadData(true)
                }
            }).also { clickDisposable = it })
        } else {
            tv_refresh.text = "好的，去上传"
            tv_empty.setText(StringRes.user_like_list_empty)
            presenter.addDisposable(RxView.clicks(tv_refresh).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any>{
                override fun accept(any: Any) {
                    startActivity(Intent(this@UserLikeListActivity, UpdateProfileActivity::class.java))
                }
            }).also { clickDisposable = it })
        }
    }

    fun showRefreshing() {
        rcv_user_like.isRefreshing = true
    }

    fun hideRefreshing() {
        rcv_user_like.isRefreshing = false
    }
}
