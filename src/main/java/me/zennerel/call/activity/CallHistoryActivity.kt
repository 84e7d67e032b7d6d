/*
 * Shows the call-history list and hands all loading and refresh logic to a presenter. onCreate
 * inflates the layout, sets the title and starts the presenter. The public methods switch the
 * empty view, tip text and refresh spinner. Pull-to-refresh gestures, activity results and
 * destruction are forwarded to the presenter.
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import me.zennerel.lark.R
import app.call.history.CallHistoryAdapter
import app.call.presenter.CallHistoryPresenter
import me.zennerel.common.base.BaseActivity
import kotlinx.android.synthetic.main.call_activity_call_history.*

class CallHistoryActivity : BaseActivity() {

    // Created on first access, which is the start() call in onCreate. LazyThreadSafetyMode.NONE
    // uses no locking, so first access must stay on the main thread.
    val presenter: CallHistoryPresenter by lazy(LazyThreadSafetyMode.NONE) { CallHistoryPresenter(this) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity_call_history)
        setTitle(R.string.title_call_history)

        // Runs after setContentView, so view setters used from here find their views inflated.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    fun hideEmptyView() {
        tv_new_call_record_empty.visibility = View.GONE
    }

    fun setRecordTip(tip: String?) {
        // A null tip leaves the current text unchanged; visibility is controlled separately by
        // showRecordTip.
        tip?.let { tv_new_call_record_tip.text = tip }
    }

    fun setUpView(adapter: CallHistoryAdapter) {
        table_view_new_call_record_list.setAdapter(adapter)
        table_view_new_call_record_list.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
    }

    fun hideRefreshing() {
        table_view_new_call_record_list.isRefreshing = false
    }

    fun showRefreshing() {
        // The flag is set from the view's message queue rather than immediately. A hideRefreshing
        // issued before that post runs is therefore overridden by it.
        table_view_new_call_record_list.post {
            table_view_new_call_record_list.isRefreshing = true
        }
    }

    fun showEmptyView() {
        tv_new_call_record_empty.visibility = View.VISIBLE
    }

    fun showRecordTip() {
        tv_new_call_record_tip.visibility = View.VISIBLE
    }
}
