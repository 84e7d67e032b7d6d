/*
 * Hosts a tabbed pager of red envelope pages, a notice bar that slides out from under the toolbar,
 * and a panel that shows the last red envelope and can send it again. The presenter is built from
 * this activity, starts its wait-time subscription in onCreate and is disposed in onDestroy.
 * Public methods such as updateHint, onWaitTimeChanged, setWaiting and showLastRedEnvelope are the
 * entry points for outside callers. The flags noticeShowing, currentHint, waiting and waitTime are
 * shared by these methods and decide which hint the bar shows. The bar's position is its
 * topMargin, which is animated between topOffset and topOffset plus noticeHeight.
 */
package me.zennerel.live.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.live_activity_red_envelope.*

import me.zennerel.common.base.BaseActivity
import app.util.TimeUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import me.zennerel.live.adapter.LiveRedEnvelopePagerAdapter
import me.zennerel.live.model.LiveRedEnvelopeRecord
import app.live.redenvelope.RedEnvelopeActivityPresenter as LiveRoomRedEnvelopePresenter

@Route(path = "/live/LiveRedEnvelopeActivity")
class LiveRedEnvelopeActivity : BaseActivity() {

    /**
     * Falls back to an empty string when the extras or the key are missing. The lazy has no
     * locking, so first access must come from a single thread.
     */
    private val liveId: String by lazy(LazyThreadSafetyMode.NONE) { intent.extras?.getString("redEnvelopeLiveId") ?: "" }
    private val adapter: LiveRedEnvelopePagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveRedEnvelopePagerAdapter(supportFragmentManager, liveId)
    }

    /**
     * Created on first use, which is the subscribeWaitTimeEvents call in onCreate.
     */
    val presenter: LiveRoomRedEnvelopePresenter by lazy(LazyThreadSafetyMode.NONE) { LiveRoomRedEnvelopePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_red_envelope)
        initView()
        // Runs after initView, so the pager, adapter and notice bar are set up before the
        // subscription starts.
        presenter.subscribeWaitTimeEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    /**
     * Only the positive button acts: it opens the wallet through the presenter. The negative
     * button just dismisses the dialog.
     */
    fun showBalanceNotEnoughDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.live_balance_not_enough_for_redbag)
                .setPositiveButton("确定") { _, _ -> presenter.openWallet() }
                .setNegativeButton("取消", null)
                .create().apply {
                    disableAssistAndAutoFill()
                }.show()
    }

    /**
     * Set to true by showHint. It goes back to false as soon as hideNoticeThen starts, not when
     * the slide-out animation ends.
     */
    private var noticeShowing = false
    fun showAutoExchangeDialog() {
        // The dismiss listener clears dialogShown on any dismissal, whether by button or cancel,
        // so this guard only stops a second copy while one is open.
        if (dialogShown) return
        AlertDialog.Builder(this@LiveRedEnvelopeActivity)
                .setMessage(R.string.live_balance_auto_exchange_for_redbag)
                .setCancelable(true)
                .setNegativeButton("自动兑换") { _, _ ->
                    presenter.enableAutoExchange()
                }
                .setPositiveButton("充值") { _, _ -> presenter.openWallet() }
                .setOnDismissListener { dialogShown = false }
                .create().apply {
                    disableAssistAndAutoFill()
                }
                .show()
        dialogShown = true
    }

    /**
     * Both measurements use 0 to mean "not measured yet" and are read from the views the first
     * time they are needed.
     */
    private var topOffset = 0
    private var noticeHeight = 0

    // Slides the notice bar in below the toolbar and shows the given hint
    private fun showHint(hint: String) {
        noticeShowing = true
        currentHint = hint
        // The wait-time marker is never written as text. Callers set tv_notice.text to waitHint
        // themselves after calling this.
        if (hint != defaultHint) {
            tv_notice.text = hint
        }
        if (noticeHeight == 0) {
            noticeHeight = ll_top_error_notice.measuredHeight
        }
        if (topOffset == 0) {
            // Example: a toolbar 150px tall and a notice 60px tall give a topOffset of 90. At that
            // margin the bar's bottom is level with the toolbar's bottom. Sliding it by 60 brings
            // it to a margin of 150, just below the toolbar.
            topOffset = toolbar_layout.measuredHeight - noticeHeight
        }

        // Animates the margin from hidden to fully shown over 300 ms.
        ValueAnimator.ofInt(0, noticeHeight).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val layoutParams = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = topOffset + value
                ll_top_error_notice.layoutParams = layoutParams
            }
        }.start()
    }

    fun resetHint() {
        if (noticeShowing) {
            currentHint = ""
            hideNoticeThen()
        }
    }

    /**
     * Hides the bar only when it is still showing this exact hint, so a newer hint is not removed.
     */
    fun hideHintIfMatches(hint: String) {
        if (noticeShowing && currentHint == hint) {
            currentHint = ""
            hideNoticeThen()
        }
    }

    private var waiting = false
    private var waitTime = 0
    fun updateHint(hint: String) {
        // Any real hint ends waiting mode. The wait-time marker itself leaves it unchanged.
        if (waiting && hint != defaultHint) {
            waiting = false
        }

        // A repeated hint is ignored, so the bar does not animate again.
        if (currentHint == hint) {
            return
        }

        currentHint = hint
        // When a notice is already visible, it slides out first, and the new hint slides in from
        // the hide callback.
        if (noticeShowing) {
            hideNoticeThen {
                showHint(hint)
            }
        } else {
            showHint(hint)
        }
    }

    private var dialogShown = false
    private fun initView() {
        setTitle(R.string.title_live_red_envelope)

        // Keeps up to three pages on each side alive.
        vp_red_envelope.offscreenPageLimit = 3
        vp_red_envelope.adapter = adapter
        tab_layout.setupWithViewPager(vp_red_envelope)

        vp_red_envelope.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
               // In waiting mode, selecting page index 2 with no notice shown brings up the
               // countdown. Any other case hides the bar only if it holds the countdown.
               if (waiting) {
                    if (!noticeShowing && position == 2) {
                        updateHint(defaultHint)
                        tv_notice.text = waitHint
                    } else {
                        hideHintIfMatches(defaultHint)
                    }
                }
            }
        })

        // Park the notice bar right under the toolbar once the layout is measured
        ll_top_error_notice.post {
            // Overwrites any cached values with measurements taken after layout.
            noticeHeight = ll_top_error_notice.measuredHeight
            topOffset = toolbar_layout.measuredHeight - noticeHeight
            val layoutParams = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = topOffset
            ll_top_error_notice.layoutParams = layoutParams
        }

        iv_last_red_envelope_close.setOnClickListener {
            ll_last_red_envelope.visibility = View.GONE
        }
        tv_last_red_envelope_send.setOnClickListener {
            // Does nothing until showLastRedEnvelope has stored a record.
            lastRecord?.let {
                presenter.sendRedEnvelope(it, liveId)
            }
        }
    }

    /**
     * Marks the wait-time notice in currentHint. It is never displayed.
     */
    private val defaultHint = "time"
    private var currentHint: String = ""

    private val waitHint: String
        get() {
            // Example: a waitTime of 125 gives 2 and 5, which format as "02:05" and are inserted
            // into the string resource.
            val minutes = waitTime / 60
            val seconds = waitTime % 60
            val duration = String.format("%02d:%02d", minutes, seconds)
            val hintWait = getString(R.string.live_red_envelope_hint_wait_time)
            return String.format(hintWait, duration)
        }

    fun updateAdapterItems(waitCount: Int, curCount: Int) {
        // Passes the waiting and current counts to the adapter as a two-element array.
        adapter.setItems(intArrayOf(waitCount, curCount))
    }

    fun onWaitTimeChanged(time: Int) {
        waitTime = time
        // A positive time only refreshes the visible text, and only while waiting, the notice is
        // shown and the pager is on page 2. Zero or less ends waiting and hides the bar if it
        // holds the countdown.
        if (time > 0) {
            if (waiting && noticeShowing && adapter.currentItem == 2) {
                tv_notice.text = waitHint
            }
        } else if (waiting) {
            waiting = false
            if (currentHint == defaultHint) {
                resetHint()
            }
        }
    }

    // Slides the notice bar out and runs the callback once it is fully hidden
    private fun hideNoticeThen(callback: (() -> Unit)? = null) {
        noticeShowing = false
        // Held in a local var so that clearing it after the first call keeps the callback from
        // running twice.
        var finishCallback: (() -> Unit)? = callback
        if (noticeHeight == 0) {
            noticeHeight = ll_top_error_notice.measuredHeight
        }
        if (topOffset == 0) {
            topOffset = toolbar_layout.measuredHeight - noticeHeight
        }
        ValueAnimator.ofInt(noticeHeight, 0).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int

                val layoutParams = ll_top_error_notice.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = topOffset + value
                ll_top_error_notice.layoutParams = layoutParams

                // The animation ends on 0, so the callback runs on the last frame, once the bar is
                // fully hidden.
                if (value == 0) {
                    finishCallback?.invoke()
                    finishCallback = null
                }
            }
        }.start()
    }

    private var lastRecord: LiveRedEnvelopeRecord? = null

    fun clearFragmentsWith(balanceChange: Int) {
        // Each fragment is told about the balance change before the list is cleared and the items
        // are reset to null. Nothing happens to fragments if the list is null.
        adapter.fragments?.forEach {
            it.showBalance(balanceChange)
        }
        adapter.fragments?.clear()
        adapter.setItems(null)
    }

    fun showLastRedEnvelope(record: LiveRedEnvelopeRecord?) {
        record?.let {
            /**
             * While waiting, records of type 3 are not shown and do not replace lastRecord.
             */
            if (waiting && it.type == 3) {
                return
            }

            lastRecord = it
            ll_last_red_envelope.visibility = View.VISIBLE
            tv_last_red_envelope_content.text = formatLastRecord(it)
        }
    }

    /**
     * Only sets the flag. The notice bar changes on the next hint, page or wait-time event.
     */
    fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }

    private fun formatLastRecord(record: LiveRedEnvelopeRecord): String {
        val format = getString(R.string.live_last_red_envelope_content)
        val type = when (record.type) {
            1 -> "普通红包"
            2 -> "手气红包"
            else -> "${record.waitTime / 60}分钟定时红包"
        }
        return String.format(format, TimeUtils.formatTime(record.time),
                record.count, record.total, type)
    }
}
