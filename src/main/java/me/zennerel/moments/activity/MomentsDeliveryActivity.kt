package me.zennerel.moments.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route

import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig.AgreementChecker
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.moments.delivery.DeliveryAdapter
import app.moments.presenter.DeliveryPresenter

import kotlinx.android.synthetic.main.moments_activity_delivery.*

import me.zennerel.core.model.moments.MomentMessage

@Route(path = "/moments/MomentsDeliveryActivity")
class MomentsDeliveryActivity: BaseActivity(), View.OnClickListener {
    /**
     * Kept as a field so the scroll listener reads the same manager instance that is attached to
     * the list.
     */
    private val layoutManager = LinearLayoutManager(this)
    lateinit var presenter: DeliveryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_delivery)
        presenter = DeliveryPresenter(this)
        presenter.setup()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is lateinit, so this throws if onCreate never assigned it.
        presenter.release()
    }

    override fun isSwipeBackEnabled() = false

    /**
     * The presenter is told before the activity finishes; super is not called, and finish() closes
     * the screen directly.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
        finish()
    }

    fun showEmptyView() {
        // Show and hide choose the view by the same check, so each hide call targets the view its
        // matching show made visible.
        if (AgreementChecker.isAgreed()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
    }

    fun hideEmptyView() {
        if (AgreementChecker.isAgreed()) {
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        }
    }

    fun startRefreshing() {
        // With ?. this does nothing when the layout has no such view.
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isRefreshing = true
    }

    fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout)?.isRefreshing = false
    }

    fun setUpSwipe(adapter: DeliveryAdapter) {
        layoutManager.setOrientation(1)
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setColorSchemeResources(R.color.schemeColor1,
                R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        findViewById<SwipeRefreshLayout>(R.id.swipe_table_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && presenter.hasMore() && layoutManager.findLastVisibleItemPosition() == (adapter.itemCount - 1)) {
                    presenter.loadMore()
                }
            }
        })
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).layoutManager =layoutManager
        findViewById<RecyclerView>(R.id.rlv_emotion_delivery).adapter =adapter
    }

    fun showDeleteDialog(emotionMessage: MomentMessage, position: Int) {
        val d = AlertDialog.Builder(this)
                .setTitle("\u64cd\u4f5c")
                .setItems(arrayOf<CharSequence>("\u5220\u9664", "\u53d6\u6d88")) { dialog, which ->
                    if (which == 0) {
                        presenter.deleteMessage(emotionMessage, position)
                    }
                }
                .create()
        d.disableAssistAndAutoFill()
        d.show()
    }

    fun showTopNotification(content: String) {
        tv_top_notification.text =content
        tv_top_notification.visibility = View.VISIBLE
    }

    fun hideTopNotification() {
        tv_top_notification.visibility = View.GONE
    }

    /**
     * Shows nothing for zero or negative counts, the exact number from 1 to 99, and the fixed
     * limit string above that, so 150 displays the limit text.
     */
    fun updateUnreadCount(count: Long) {
        when {
            count <= 0 -> {
                tv_unread_message.visibility = View.GONE
            }
            count <= 99 -> {
                tv_unread_message.visibility = View.VISIBLE
                tv_unread_message.text =count.toString()
            }
            count > 99 -> {
                tv_unread_message.visibility = View.VISIBLE
                tv_unread_message.setText(R.string.moments_delivery_unread_limit)
            }
        }
    }

    fun initViews() {
        setTitle(R.string.moments_delivery_title)
        iv_settings.visibility = View.GONE
        tv_settings.visibility = View.VISIBLE
        ll_navigation.setOnClickListener(this)
        tv_settings.setOnClickListener(this)
        tv_top_notification.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.ll_navigation) {
            // Going through onBackPressed means the navigation button and the system back key run
            // the same presenter step.
            onBackPressed()
        } else if (id == R.id.tv_settings) {
            val dialog = AlertDialog.Builder(this)
                    .setMessage("\u662f\u5426\u6e05\u7a7a\u6240\u6709\u6d88\u606f")
                    .setNegativeButton("\u53d6\u6d88", null)
                    .setPositiveButton("\u786e\u5b9a") { _, _ ->
                        presenter.clearMessages()
                    }
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        } else if (id == R.id.tv_top_notification) {
            presenter.onTopNotificationClick()
        }
    }
}
