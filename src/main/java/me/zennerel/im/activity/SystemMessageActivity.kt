/*
 * Screen for system messages, reachable through the "/im/SystemMessageActivity" route, where the
 * activity only handles views and SystemMessagePresenter does the work. The presenter is built
 * lazily and receives this activity, is started in onCreate, and is released in onDestroy. Clicks
 * and permission results are forwarded to it. The public methods at the bottom attach an adapter,
 * scroll, set the unread badge, copy text, and end or disable refreshing; nothing inside this
 * class calls them.
 */
package me.zennerel.im.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.im_activity_system_message.*
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import me.zennerel.lark.R
import me.zennerel.im.adapter.SystemMessageAdapter
import me.zennerel.im.presenter.SystemMessagePresenter

@Route(path = "/im/SystemMessageActivity")
class SystemMessageActivity : BaseActivity(), View.OnClickListener {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread;
     * here that access is in onCreate on the main thread.
     */
    val presenter: SystemMessagePresenter by lazy(LazyThreadSafetyMode.NONE) {
        SystemMessagePresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_system_message)
        // start() runs before initViews(), so anything it does right away sees views that are
        // inflated but have no title, listeners or layout manager yet.
        presenter.start()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun enableDefaultSetup(): Boolean {
        return false
    }

    /**
     * Every permission result is passed on with this activity and the "contact_us" tag; no
     * handling happens here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter.handlePermissionsResult(this,"contact_us", requestCode, permissions, grantResults)
    }

    fun initViews() {
        setTitle(R.string.title_system_message)
        if (AppConfig.isAlternateStyle()) {
            iv_settings.setImageResource(R.drawable.toolbar_menu_help2)
        } else {
            iv_settings.setImageResource(R.drawable.toolbar_menu_help)
        }
        ll_navigation.setOnClickListener(this)
        iv_settings.setOnClickListener(this)
        tv_feedback.setOnClickListener(this)
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        recycler_messages.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(1)
        layoutManager.setReverseLayout(true)
        recycler_messages.layoutManager = layoutManager
        // Pull-to-refresh starts disabled and nothing in this class turns it back on; when it does
        // fire, the listener hands off to presenter.refresh() and hideRefreshing stops the
        // spinner.
        swipe_table_layout.isEnabled = false
        swipe_table_layout.setOnRefreshListener {
            presenter.refresh()
        }
    }

    /**
     * The badge hides for zero or negative counts, shows the number up to 99 (42 shows "42"), and
     * caps at "99+" (150 shows "99+"); the last condition is always true when it is reached.
     */
    fun setUnreadCount(count: Long) {
        if (count <= 0) {
            tv_unread_message.visibility = View.GONE
        } else if (count <= 99) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = count.toString()
        } else if (count > 99) {
            tv_unread_message.visibility = View.VISIBLE
            tv_unread_message.text = "99+"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_navigation -> onBackPressed()
            R.id.iv_settings -> presenter.openHelp()
            R.id.tv_feedback -> presenter.openFeedback()
        }
    }

    fun setupRecyclerView(adapter: SystemMessageAdapter) {
        recycler_messages.adapter = adapter
    }

    fun scrollToPosition(position: Int) {
        // The ?. turns this into a no-op if the view lookup yields null, as in hideRefreshing and
        // disableRefresh.
        recycler_messages?.scrollToPosition(position)
    }

    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, and setting it replaces whatever the clipboard currently holds.
        val clip = ClipData.newPlainText(null, text)
        clipboard.primaryClip = clip
    }

    fun hideRefreshing() {
        swipe_table_layout?.isRefreshing = false
    }

    fun disableRefresh() {
        swipe_table_layout?.isEnabled = false
    }
}
