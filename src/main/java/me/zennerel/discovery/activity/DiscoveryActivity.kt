/*
 * A routed screen that shows a swipeable card stack and hands loading, swipes, permissions and
 * activity results to an ExplorePresenter created in onCreate. The presenter calls back into the
 * public show and enable methods to switch between loading, cards, all-unliked, empty and
 * network-error views. The error panel also serves as the empty-state panel, and isEmptyState
 * decides what its button does. The three dialog methods share the AppContext.isDialogShowing
 * flag, so none of them opens while it is already set.
 */
package me.zennerel.discovery.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.main.core.AppContext
import app.json.rx.RxBus
import app.util.dip
import app.discovery.card.CardAdapter
import discovery.explore.ExplorePresenter
import me.zennerel.lark.R
import me.zennerel.common.base.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_discovery.*
import me.zennerel.core.event.call.SwitchTabEvent
import me.zennerel.discovery.fragment.DiscoveryFeedGuideDialogFragment
import me.zennerel.discovery.fragment.DiscoveryFriendDialogFragment
import me.zennerel.discovery.fragment.DiscoveryLimitDialogFragment
import java.util.concurrent.TimeUnit

@Route(path = "/call/DiscoveryActivity")
class DiscoveryActivity : BaseActivity() {
    /**
     * Set true by showEmptyState and false by showNetworkError; the action button's click handler
     * reads it to choose between leaving the screen and retrying.
     */
    private var isEmptyState = false
    /**
     * Nullable, and every call goes through ?., so any callback that arrives before onCreate
     * assigns it does nothing.
     */
    private var presenter: ExplorePresenter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discovery)
        // Must come before initViews: with a null presenter, the ?. on addDisposable would skip
        // its argument, and the throttled click subscription would never be created.
        presenter = ExplorePresenter(this)
        initViews()
        presenter?.initCards()
    }

    override fun onDestroy() {
        // The presenter is torn down before the base class finishes destroying the activity.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause; onResume then asks the presenter to check location permission
        // again.
        presenter?.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result with the activity and the fixed tag "wildcall".
        presenter?.handlePermissionsResult(this, "wildcall", requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        presenter?.checkLocationPermission()
    }

    /**
     * Turns both swipe directions back on, undoing what showFeedGuide switches off.
     */
    fun enableSwipe() {
        swipe_card_layout.setSwipeUpEnable(true)
        swipe_card_layout.setSwipeDownEnable(true)
    }

    fun hideNetworkError() {
        ll_network_error.visibility = View.GONE
    }

    fun initViews() {
        setTitle(R.string.search_person_title)

        val heightPixels: Int = resources.displayMetrics.heightPixels
        val widthPixels: Int = resources.displayMetrics.widthPixels
        // 屏幕较长时为卡片区域增加顶部间距
        if (heightPixels > 1.85 * widthPixels) {
            swipe_card_layout.setPadding(0, dip(48), 0, 0)
        }

        tv_fill_profile.setOnClickListener { presenter?.openProfileUpdate() }
        tv_network_action.setOnClickListener {
            // In the empty state it posts SwitchTabEvent(1) on RxBus and closes the screen;
            // otherwise it hides the panel and reloads the cards with loadCards(false).
            if (isEmptyState) {
                RxBus.get().post(SwitchTabEvent(1))
                finish()
            } else {
                ll_network_error.visibility = View.GONE
                presenter?.loadCards(false)
            }
        }
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap opens the
        // feed entry once; the presenter owns the subscription for disposal.
        presenter?.addDisposable(RxView.clicks(tv_all_unlike).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { presenter?.openFeedEntry() })
    }

    fun rewindCard() {
        swipe_card_layout.rewind()
    }

    fun setUpSwipeLayout(adapter: CardAdapter?) {
        swipe_card_layout.setAdapter(adapter)
        // The presenter receives the swipe events for the cards this adapter supplies.
        swipe_card_layout.setOnSwipedCardListener(presenter)
    }

    fun showAllUnlikeView() {
        tv_loading.visibility = View.GONE
        tv_all_unlike.visibility = View.VISIBLE
        tv_fill_profile.visibility = View.VISIBLE
    }

    fun showEmptyState() {
        tv_loading.visibility = View.GONE
        tv_all_unlike.visibility = View.GONE
        tv_fill_profile.visibility = View.VISIBLE
        isEmptyState = true
        tv_network_label.text = getString(R.string.discover_empty_no_data)
        tv_network_action.text = getString(R.string.discover_empty_btn)
        ll_network_error.visibility = View.VISIBLE
    }

    fun showFeedGuide(list: java.util.ArrayList<String>?) {
        // Returns without a dialog when another one is already flagged as showing.
        if (AppContext.isDialogShowing) {
            return
        }
        AppContext.isDialogShowing = true
        // Both swipe directions stay locked while the guide is open; enableSwipe unlocks them
        // again.
        swipe_card_layout.setSwipeUpEnable(false)
        swipe_card_layout.setSwipeDownEnable(false)
        val newInstance: DiscoveryFeedGuideDialogFragment = DiscoveryFeedGuideDialogFragment.newInstance(list)
        // The presenter is told when the feed guide is completed.
        newInstance.onFeedCompleteListener = presenter
        showDialogFragment(newInstance, "feed_guide")
    }

    fun showFriendDialog(userName: String?, avatarUrl: String?, sex: Int, content: String?) {
        if (AppContext.isDialogShowing) {
            return
        }
        AppContext.isDialogShowing = true
        showDialogFragment(DiscoveryFriendDialogFragment.newInstance(userName, avatarUrl, sex, content), "explore_friend")
    }

    fun showLimitDialog(reason: String?) {
        if (AppContext.isDialogShowing) {
            return
        }
        AppContext.isDialogShowing = true
        // Only upward swipes are locked here; downward swipes still work behind the limit dialog.
        swipe_card_layout.setSwipeUpEnable(false)
        val newInstance: DiscoveryLimitDialogFragment = DiscoveryLimitDialogFragment.newInstance(reason)
        // Closing the limit dialog also closes this screen.
        newInstance.setOnCloseListener { finish() }
        showDialogFragment(newInstance, "explore_limit")
    }

    /** Cards to show: loading and error views give way to the stack. */
    fun showCardContent() {
        tv_loading.visibility = View.GONE
        ll_network_error.visibility = View.GONE
    }

    fun showLoading() {
        tv_loading.visibility = View.VISIBLE
        ll_network_error.visibility = View.GONE
        tv_all_unlike.visibility = View.GONE
        tv_fill_profile.visibility = View.GONE
    }

    fun showNetworkError() {
        tv_loading.visibility = View.GONE
        tv_all_unlike.visibility = View.GONE
        tv_fill_profile.visibility = View.GONE
        isEmptyState = false
        tv_network_label.text = getString(R.string.discover_network_error)
        tv_network_action.text = getString(R.string.discover_network_error_btn)
        ll_network_error.visibility = View.VISIBLE
    }

    /**
     * Passes both flags straight to the swipe layout.
     */
    fun setSwipeEnabled(state: Boolean, direction: Boolean) {
        swipe_card_layout.setSwipeEnabled(state, direction)
    }
}
