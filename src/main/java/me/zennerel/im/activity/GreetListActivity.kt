/*
 * Hosts a greeting list whose loading and state live in GreetingListPresenter. The activity
 * forwards lifecycle events to it: start in onCreate, resume, activity results, destroy, and exit
 * inside finish. It also exposes view methods the presenter can drive, such as the refresh
 * indicator, the empty view, the like and new-message banners, adapter setup and the custom reason
 * dialog. Refresh and load-more gestures call back into presenter.loadList.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.im_activity_greet_list.*
import me.zennerel.common.fragment.CustomReasonDialogFragment
import app.navigation.RouteNavigator
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import im.chat.adapter.GreetAdapter
import me.zennerel.im.presenter.GreetingListPresenter

class GreetListActivity : BaseActivity() {

    /**
     * Built on first access, which onCreate triggers through start(). NONE mode does no locking,
     * so access must stay on one thread.
     */
    private val presenter: GreetingListPresenter by lazy(LazyThreadSafetyMode.NONE) { GreetingListPresenter(this) }


    /**
     * Runs on every finish path, including the like banner click, so the presenter's exit call
     * always precedes closing.
     */
    override fun finish() {
        presenter.exit(0, 2)
        super.finish()
    }

    fun hideEmptyView() {
        // The safe call makes this a no-op when the synthetic view lookup yields null.
        iv_empty?.visibility = View.GONE
    }

    fun showEmptyView() {
        iv_empty?.visibility = View.VISIBLE
    }

    fun startRefreshing() {
        swipe_table_layout?.isRefreshing = true
    }

    fun stopRefreshing() {
        swipe_table_layout?.isRefreshing = false
    }

    fun showLikeCount(likeCount: Long) {
        // Zero or negative counts hide the banner. A positive count is formatted into the string
        // resource.
        if (likeCount > 0) {
            fl_greeting_like_num.visibility = View.VISIBLE
            tv_greeting_like_num.text = getString(R.string.im_greet_new_like_notification, likeCount)
        } else {
            fl_greeting_like_num.visibility = View.GONE
        }
    }

    fun showNewMessageCount(messageCount: Int) {
        if (messageCount > 0) {
            fl_greeting_new_msg.visibility = View.VISIBLE
            tv_greeting_new_msg.text = getString(R.string.im_greet_new_message_count, messageCount)
        } else {
            fl_greeting_new_msg.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_greet_list)
        setTitle(R.string.im_title_greet_list)
        presenter.start()
        fl_greeting_like_num.setOnClickListener {
            // Opens the relationship list on tab index 2, then closes this screen.
            RouteNavigator.navigateWithBundle(this@GreetListActivity, "/user/RelationshipListActivity", Bundle().apply {
                putInt("tabIndex", 2)
            })
            finish()

        }
        fl_greeting_new_msg.setOnClickListener {
            // Shows the refreshing state and loads the list again.
            startRefreshing().also { presenter.loadList(true) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    fun setUpView(greetingListAdapter: GreetAdapter) {
        swipe_table_layout.setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2, R.color.schemeColor3, R.color.schemeColor4)
        swipe_table_layout.setAdapter(greetingListAdapter)
        // Pull-to-refresh passes true and load-more passes false to the same loader.
        swipe_table_layout.setOnRefreshListener { presenter.loadList(true) }
        swipe_table_layout.setOnLoadMoreListener { presenter.loadList(false) }
    }

    fun showCustomReasonDialog(type: Int, content: String?) {
        val dialogFragment = CustomReasonDialogFragment.newInstance(type, content)

        // The lambda's type shadows the outer parameter, so the dialog's reported type is what
        // gets submitted. This path always submits with isReport true.
        dialogFragment.setOnDissClickListener { type, customReason, reason, otherReason ->
            submitReason(type, customReason, reason, true, otherReason)
        }
        showDialogFragment(dialogFragment, "custom")
    }

    /**
     * The reason is always sent. customReason is only used when isReport is true, where it is
     * saved.
     */
    fun submitReason(reportType: Int, customReason: String, reason: Int, isReport: Boolean, otherReason: String?) {
        presenter.sendReason(reportType, reason, isReport, otherReason)
        if (isReport) {
            presenter.saveCustomReason(reportType, customReason, reason)
        }

    }
}
