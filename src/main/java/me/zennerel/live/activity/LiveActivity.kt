/*
 * Drives the live-room screen. Views come from the layout plus ViewStubs that are inflated on
 * demand. LivePresenter, created lazily with this activity, decides what happens, while this class
 * changes views and forwards clicks, dialog input and lifecycle events back to it. The gift
 * panel's open or closed state is its translationY: 0 when open, pushed down when closed. Tags on
 * the entry banner, the broadcast bars and the guest list work as busy or loading flags. Two
 * LinkedList queues feed banners and broadcasts one at a time. onPause and onResume toggle the
 * flag that drops incoming banners, broadcasts and hearts.
 */
package me.zennerel.live.activity

import android.support.v7.widget.SimpleItemAnimator
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import jp.wasabeef.glide.transformations.BlurTransformation
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.FileInputStream
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.live_activity.*
import me.zennerel.common.widget.GiftAnimatorItemView
import me.zennerel.core.model.gift.GiftCombo
import me.zennerel.core.model.gift.GiftMode
import me.zennerel.core.model.gift.GiftStyle
import me.zennerel.core.model.live.LiveGradRedEnvelope
import me.zennerel.core.model.live.LiveGuest
import me.zennerel.core.model.live.LiveRedEnvelope
import me.zennerel.core.model.live.LiveRedTheme
import app.common.type.Gender
import app.network.api.ApiUrls
import app.util.PhoneUtils
import app.util.PreferenceUtils
import app.util.dip
import app.util.dismissOnDetach
import app.util.layoutFullScreenSupport
import me.zennerel.core.util.level.LevelUtils
import me.zennerel.common.base.BaseActivity
import app.res.drawable.LiveGiftEvents
import app.res.drawable.LiveGiftEvents as LiveHintStore
import me.zennerel.lark.R
import live.chat.adapter.GiftPagerAdapter
import live.chat.adapter.LiveGuestListAdapter
import me.zennerel.live.adapter.LiveLinkGuestListAdapter
import live.chat.adapter.LiveMessageAdapter
import me.zennerel.live.adapter.LiveRedEnvelopeAdapter
import me.zennerel.live.fragment.LiveAdGiftDetailFragment
import me.zennerel.live.fragment.LiveBanWordsDialogFragment
import me.zennerel.live.fragment.LiveBanWordsInputDialog
import me.zennerel.live.fragment.LiveCategoryDialogFragment
import me.zennerel.live.fragment.LiveGuestBillBoardDialogFragment
import me.zennerel.live.fragment.LiveInputDialogFragment
import me.zennerel.live.fragment.LiveRecordDialogFragment
import me.zennerel.live.fragment.LiveRedEnvelopeFragment
import me.zennerel.live.fragment.LiveShareDialogFragment
import me.zennerel.live.fragment.LiveUserInfoDialogFragment
import live.scroll.AutoScrollOnIdleListener
import live.scroll.BottomReachedScrollListener
import me.zennerel.live.model.LiveAirBorne
import me.zennerel.live.model.LiveGiftBroadcast
import me.zennerel.live.presenter.LivePresenter
import me.zennerel.live.util.LiveLevelHelper
import app.live.badge.lottie.FileAssetBitmapLoader
import me.zennerel.live.widget.GameMenuPopup
import me.zennerel.live.widget.MoreSettingMenuPopup

/**
 * Activity registered under the router path above. Its public methods are mostly view commands or
 * pass-throughs that hand their arguments straight to the presenter.
 */
@Route(path = "/live/LiveActivity")
class LiveActivity : BaseActivity() {

    /**
     * Holds whatever setTitleText stored and getTitleText returns; nothing in this class puts it
     * on screen.
     */
    private var title: CharSequence? = null
    /**
     * Set in initGiftsViews from stub_live_gifts and null before that, so every use goes through a
     * safe call. translationY 0 means the panel is open.
     */
    private var giftsPanel: View? = null
    /**
     * Looked up inside the gift panel by setupGiftsPager; until then setBalanceText has no view to
     * write to.
     */
    private var balanceText: TextView? = null
    /**
     * True between onPause and onResume. While it is set, showAirborne, enqueueGiftBroadcast and
     * showLikeHeart drop their input instead of queueing it, and nothing replays it later.
     */
    private var paused: Boolean = false
    /**
     * Each of these three keeps the latest instance created by its show method, so the matching
     * dismiss method reaches only that one.
     */
    private var inputDialog: LiveInputDialogFragment? = null
    private var userInfoDialog: LiveUserInfoDialogFragment? = null
    private var guestBillBoardDialog: LiveGuestBillBoardDialogFragment? = null
    /**
     * Level from which showLikeHeart adds an avatar heart instead of a plain heart; read from
     * preferences in loadPreferences with a default of 33.
     */
    private var lightAvatarLevel: Int = 0
    /**
     * Krypton or voice level from which showNextAirborne shows a level badge; loaded in
     * loadPreferences (default 5) and also handed to LiveLevelHelper there.
     */
    private var airboardLevel: Int = 0
    /**
     * The iv_mute_control view from whichever control stub was inflated, guest or owner. Its
     * selected state is the mute state that isControlSelected reports and the activate/deactivate
     * methods set.
     */
    private var controlView: View? = null
    /**
     * These three listener objects are built once in initGiftsViews and attached to a Lottie view
     * on each play. Their onAnimationEnd removes all listeners from that view, so attachments do
     * not pile up across plays.
     */
    private var dynamicAnimListener: AnimatorListenerAdapter? = null
    private var fullScreenAnimListener: AnimatorListenerAdapter? = null
    private var comboFlashAnimListener: AnimatorListenerAdapter? = null
    /**
     * Keeps showBalanceNotEnoughDialog to one dialog at a time; the dialog's dismiss listener
     * clears it.
     */
    private var alertShown: Boolean = false
    /**
     * Same guard for showLinkInviteDialog, cleared when that dialog is dismissed.
     */
    private var inviteDialogShown: Boolean = false

    /**
     * One instance for the activity's whole life: showRedEnvelopeFragment adds it only when it is
     * not yet added, and removeRedEnvelopeFragment takes it out again.
     */
    private val redEnvelopeFragment = LiveRedEnvelopeFragment.newInstance()

    /**
     * For room backgrounds: the same dark drawable shows while loading, on error and when the
     * model is null.
     */
    private val placeholderOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.live_create_bg_dark)
            .error(R.drawable.live_create_bg_dark)
            .fallback(R.drawable.live_create_bg_dark)
    /**
     * For broadcast gift icons; skipMemoryCache(true) makes Glide bypass its memory cache for
     * these loads.
     */
    private val skipCacheOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.gift_place_holder)
            .error(R.drawable.gift_place_holder)
            .fallback(R.drawable.gift_place_holder)
            .skipMemoryCache(true)
    /**
     * Built on first use with no locking (NONE), so it must only be touched from the main thread.
     * Each game entry just calls the matching presenter handler.
     */
    val gameMenuPopup: GameMenuPopup by lazy(LazyThreadSafetyMode.NONE) {
        GameMenuPopup.create(this)
                .setLanternClick { presenter.onLanternClick() }
                .setDiceClick { presenter.onDiceClick() }
                .setDiceThreeClick { presenter.onDiceThreeClick() }
                .setFingerGuessingClick { presenter.onFingerGuessingClick() }
    }
    /**
     * Same lazy pattern as the game menu; its banned entry always passes false to
     * presenter.onBannedClick.
     */
    val moreSettingMenuPopup: MoreSettingMenuPopup by lazy(LazyThreadSafetyMode.NONE) {
        MoreSettingMenuPopup.create(this)
            .setSettingBgClick { presenter.onSettingBgClick() }
            .setBannedClick { presenter.onBannedClick(false) }
    }
    /**
     * Created on first access; onCreate reaches it through initGiftsViews (addDisposable), before
     * presenter.onViewCreated runs. The popups' click lambdas read it only when clicked, so they
     * reach this same instance.
     */
    val presenter: LivePresenter by lazy(LazyThreadSafetyMode.NONE) {
        LivePresenter(this)
    }

    // queue for air borne events
    private val airborneQueue: LinkedList<LiveAirBorne> = LinkedList()

    /**
     * Number currently shown by startCountdown. It drops by one per 700 ms step, from 3 down to 1,
     * and the layer is hidden after the step for 1 ends.
     */
    private var countdown: Int = 3

    // queue for gift broadcast events
    private val giftBroadcastQueue: LinkedList<LiveGiftBroadcast> = LinkedList()

    /**
     * Inflates the countdown stub and animates each number from 5x scale and half alpha down to
     * normal size over 700 ms. A ViewStub can be inflated only once, so this is a one-time call.
     * Starting at 3 it runs three steps, about 2.1 s, then hides fl_countdown.
     */
    fun startCountdown() {
        findViewById<ViewStub>(R.id.stub_live_countdown).inflate()
        tv_countdown.text = countdown.toString()
        tv_countdown.scaleX = 5.0f
        tv_countdown.scaleY = 5.0f
        tv_countdown.alpha = 0.5f
        tv_countdown.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setInterpolator(LinearInterpolator())
                .setDuration(700L)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        // Still above 1: show the next lower number. At 1 the last step has just
                        // finished, so the layer hides instead.
                        if (countdown > 1) {
                            countdown -= 1
                            // The synthetic view lookup gives null once the views are gone; in
                            // that case hide the layer if it can still be found and stop the
                            // chain.
                            if (tv_countdown == null) {
                                fl_countdown?.visibility = View.GONE
                                return
                            }
                            tv_countdown.text = countdown.toString()
                            tv_countdown.scaleX = 5.0f
                            tv_countdown.scaleY = 5.0f
                            tv_countdown.alpha = 0.5f
                            // setListener(this) reuses the same listener object, which is what
                            // chains one step into the next.
                            tv_countdown.animate()
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .alpha(1.0f)
                                    .setInterpolator(LinearInterpolator())
                                    .setDuration(700L)
                                    .setListener(this)
                                    .start()
                        } else {
                            fl_countdown?.visibility = View.GONE
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                .start()
    }

    fun guests(): ArrayList<LiveGuest> {
        return presenter.getGuests()
    }

    /**
     * True once setupGiftsPager has set the pager's adapter. Also false while the gift panel is
     * not inflated, because the lookup then yields null.
     */
    fun hasGiftsAdapter(): Boolean {
        return giftsPanel?.findViewById<ViewPager>(R.id.vp_gifts)?.adapter != null
    }

    /**
     * Null when no control stub has been inflated yet.
     */
    fun isControlSelected(): Boolean? {
        return controlView?.isSelected
    }

    /**
     * The tag is true while another page of guests is being requested and false otherwise (see
     * setupGuestAvatarListView). A list that never got a tag counts as false.
     */
    fun isGuestListTagTrue(): Boolean {
        if (table_view_guest_list!!.tag == null) {
            return false
        }
        return table_view_guest_list!!.tag as Boolean
    }

    fun hideBreathAvatarView() {
        iv_owner_avatar_container?.stopBreathing()
    }

    fun isTimeRedEnvelopeVisible(): Boolean {
        return fl_time_red_envelope!!.visibility == View.VISIBLE
    }

    /**
     * Returns the cover's tag as text, or an empty string when there is no tag; setBlurBackground
     * only blurs in that case.
     */
    fun getBackgroundTag(): String {
        val coverView = v_cover
        if (coverView.tag != null) {
            return coverView.tag.toString()
        }
        return ""
    }

    fun getTitleText(): CharSequence? {
        return title
    }

    fun setTitleText(text: CharSequence) {
        title = text
    }

    fun hideCommentLabel() {
        if (tv_comment_label != null) {
            tv_comment_label.visibility = View.GONE
        }
    }

    fun showCommentLabel() {
        if (tv_comment_label != null) {
            tv_comment_label.visibility = View.VISIBLE
        }
    }

    /**
     * Only forwards to presenter.likeOwner; nothing else happens here.
     */
    fun onPresenterShutdown() {
        presenter.likeOwner()
    }

    /**
     * Called from onResume. If moveViewMovable left view_movable raised (negative translationY),
     * it animates back to 0. The listener stays on the view's reused ViewPropertyAnimator and can
     * fire after later animate() calls too. The check inside keeps those later calls from
     * scrolling the chat unless the view really is back at 0.
     */
    fun restoreGiftsPanelIfNeeded() {
        if (view_movable.translationY != 0f) {
            view_movable.animate()
                    .translationY(0f)
                    .setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            // scroll the chat once the panel is back in place
                            if (view_movable.translationY == 0f) {
                                scrollChatTo(presenter.getLastMessagePosition())
                            }
                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    })
                    .start()
        }
    }

    /**
     * Posted so the scroll runs after pending layout, for example after a message that was just
     * added gets bound.
     */
    fun scrollChatTo(position: Int) {
        table_view_chat.post { table_view_chat.smoothScrollToPosition(position) }
    }

    fun removeRedEnvelopeFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(redEnvelopeFragment)
        ft.commit()
    }

    /**
     * Always turns view_movable's intercept off first, even when the panel is already closed,
     * meaning translationY equals its height. If the panel was never inflated, both sides of the
     * check are null and compare equal, so the method returns there too. Otherwise it clears the
     * all-microphone choice and slides the panel down by its own height.
     */
    fun hideGiftsPanel() {
        view_movable.setIsIntercept(false)
        if (giftsPanel?.translationY == giftsPanel?.height?.toFloat()) {
            return
        }

        setGiftsPanelIntercept(false)

        giftsPanel?.apply {
            animate()
                    ?.translationY(height.toFloat())
                    ?.start()
        }
    }

    /**
     * The top bar's width changes when the guard block goes, so the guest list is moved after it.
     */
    fun hideGuardLayout() {
        fl_guard.visibility = View.GONE
        updateGuestListPosition()
    }

    /**
     * Hiding the like button leaves 6 dp of right padding on the owner block, and showLikeOwner
     * removes that padding. Both change the top bar's width, so the guest list position is
     * recomputed.
     */
    fun hideLikeOwner() {
        iv_like_owner.visibility = View.GONE
        ll_owner_info.setPadding(0, 0, dip(6), 0)
        updateGuestListPosition()
    }

    fun showLikeOwner() {
        iv_like_owner.visibility = View.VISIBLE
        ll_owner_info.setPadding(0, 0, 0, 0)
        updateGuestListPosition()
    }

    fun clearPuseNotice() {
        tv_live_puse_notice.text = null
    }

    /**
     * Clears the selected (muted) state before hiding, so a later showControl starts deactivated.
     */
    fun resetControlAndHide() {
        setControlDeactivated()
        controlView?.visibility = View.GONE
    }

    fun hideTimeRedEnvelope() {
        fl_time_red_envelope!!.visibility = View.GONE
    }

    fun hideUpperWheat() {
        iv_upper_wheat?.visibility = View.GONE
    }

    /**
     * Inflates the guest control bar, then sizes v_periscope, the view showLikeHeart adds hearts
     * to, once the bar's position is known.
     */
    fun initGuestControl() {
        findViewById<ViewStub>(R.id.stub_guest_control).inflate()
        controlView = findViewById(R.id.iv_mute_control)
        val dm = resources.displayMetrics
        val screenHeight = dm.heightPixels
        // Runs once: setting the size asks for another layout, which would run it again. On
        // a 1920 px screen with the control at y = 1700, the periscope is 960 px tall with a 220
        // px bottom margin.
        v_bottom_control.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so this runs only for the first layout pass.
                v_bottom_control.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                v_bottom_control.getLocationInWindow(location)
                val bottom = screenHeight - location[1]
                val playControlHeight = screenHeight / 2

                val layoutParams = v_periscope.layoutParams
                layoutParams.height = playControlHeight

                if (layoutParams is FrameLayout.LayoutParams) {
                    val params = layoutParams
                    params.setMargins(0, 0, 0, bottom)
                }

                v_periscope.layoutParams = layoutParams
            }
        })
    }

    /**
     * Owner variant. v_periscope gets a bottom margin equal to the bar's distance from the screen
     * bottom, and it ends 150 dp below the top. For a bar at y = 1700 on a 1920 px screen at 3x
     * density: bottom 220, height 1700 - 450 = 1250, top edge at 450 px.
     */
    fun initOwnerControl() {
        findViewById<ViewStub>(R.id.stub_owner_control).inflate()
        controlView = findViewById(R.id.iv_mute_control)

        v_bottom_control.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so this runs once. Returning false cancels this frame, so the next
                // draw already uses the new size.
                v_bottom_control.viewTreeObserver.removeOnPreDrawListener(this)
                val mWH = IntArray(2)
                v_bottom_control.getLocationInWindow(mWH)
                // Below Lollipop the status bar height is taken off the display height; from
                // Lollipop on the full display height is used.
                val screenHeight = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    resources.displayMetrics.heightPixels - PhoneUtils.getStatusBarHeight(this@LiveActivity) else resources.displayMetrics.heightPixels
                val bottom = screenHeight - mWH[1]

                val layoutParams = v_periscope.layoutParams
                layoutParams.height = screenHeight - bottom - dip(150)

                if (layoutParams is FrameLayout.LayoutParams) {
                    val params = layoutParams
                    params.setMargins(0, 0, 0, bottom)
                }

                v_periscope.layoutParams = layoutParams
                return false
            }
        })
    }

    /**
     * Lets a horizontal drag on the background pull view_movable back in from the right edge.
     * lastX is kept in the closure, so each drag is measured from its own touch-down point.
     */
    fun initBackgroundTouch() {
        var lastX = 0
        iv_live_background.setOnTouchListener { _, event ->
            val currentX = event.x.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = currentX
                }
                // On release the panel snaps. A left edge left of two thirds of the width (720 px
                // on a 1080 px screen) returns it to 0; otherwise it goes fully off to the right.
                MotionEvent.ACTION_UP -> if (view_movable.x < resources.displayMetrics.widthPixels * 2 / 3) {
                    view_movable.translationX = 0f
                } else {
                    view_movable.translationX = resources.displayMetrics.widthPixels.toFloat()
                }
                // Only a leftward drag moves it, and only while the panel sits off to the right.
                // Dragging 300 px left on a 1080 px screen puts it at 780.
                MotionEvent.ACTION_MOVE -> {
                    val offsetX = currentX - lastX
                    if (offsetX < 0 && view_movable.x > 0) {
                        view_movable.translationX = (resources.displayMetrics.widthPixels + offsetX).toFloat()
                    }
                }
            }
            // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
            // coming to this listener.
            true
        }
    }

    /**
     * Rebuilds exactly three dots, with the first selected and each one 5 dp after the previous.
     * updateIndicatorDots assumes this fixed count.
     */
    fun initIndicatorDots() {
        giftsPanel?.findViewById<LinearLayout>(R.id.ll_dots)?.apply {
            removeAllViews()
            val dointsSize = 3
            for (i in (0 until dointsSize)) {
                ImageView(this@LiveActivity).apply {
                    if (i == 0) {
                        setBackgroundResource(R.drawable.viewpager_gifts_indicator_selected)
                    } else {
                        setBackgroundResource(R.drawable.viewpager_gifts_indicator_unselected)
                    }

                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.leftMargin = dip(5)
                    this.layoutParams = layoutParams
                    addView(this)
                }
            }
        }
    }

    /**
     * Page positions map onto the three dots by position % 3, so page 4 selects dot 1. It stops
     * quietly if fewer than three dots exist.
     */
    fun updateIndicatorDots(position: Int) {
        val dots = giftsPanel?.findViewById<LinearLayout>(R.id.ll_dots) ?: return
        for (i in 0 until 3) {
            val child = dots.getChildAt(i) ?: return
            if (position % 3 == i) {
                child.setBackgroundResource(R.drawable.viewpager_gifts_indicator_selected)
            } else {
                child.setBackgroundResource(R.drawable.viewpager_gifts_indicator_unselected)
            }
        }
    }

    /**
     * Preference keys with their defaults: airborne level 5, light-avatar level 3 3 is not used
     * here; the light-avatar default is 33. The airborne value is also pushed into
     * LiveLevelHelper.
     */
    fun loadPreferences() {
        airboardLevel = PreferenceUtils.getPrefInt(this, "liveAirborneLevel", 5)
        LiveLevelHelper.setAirborneLevel(airboardLevel)
        lightAvatarLevel = PreferenceUtils.getPrefInt(this, "liveLightAvatarLevel", 33)
    }

    /**
     * Puts any stored hint into the input field and inflates the gift panel in the closed
     * position. It then builds the three Lottie end listeners and the player that
     * giftAnimatorLayout calls for each effect, and wires the throttled red-envelope button.
     * Everything that uses giftsPanel depends on this having run first.
     */
    fun initGiftsViews() {
        LiveHintStore.liveHint?.apply {
            tv_input?.text = this
        }

        findViewById<ViewStub>(R.id.stub_live_gifts).inflate()
        giftsPanel = findViewById<View>(R.id.v_gifts_panel)
        // Starts pushed down by the gifts_panel_height dimension, off screen, which is the closed
        // position.
        giftsPanel?.translationY = resources.getDimensionPixelSize(R.dimen.gifts_panel_height).toFloat()

        tv_all_microphone.setOnClickListener {
            presenter.toggleAllMicrophone()
        }

        dynamicAnimListener = object : AnimatorListenerAdapter() {
            // Clears the dynamic view for the next gift, then calls
            // giftAnimatorLayout.resetFirstItemAnimation. The full-screen listener below does the
            // same for its own view.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // clear current animation
                lav_dynamic_gift?.apply {
                    cancelAnimation()
                    setImageDrawable(null)
                    removeAllAnimatorListeners()
                    visibility = View.INVISIBLE
                }

                giftAnimatorLayout?.resetFirstItemAnimation()

            }
        }

        fullScreenAnimListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // clear current animation
                lav_full_screen?.apply {
                    cancelAnimation()
                    setImageDrawable(null)
                    removeAllAnimatorListeners()
                    visibility = View.INVISIBLE
                }

                giftAnimatorLayout?.resetFirstItemAnimation()

            }
        }

        // Only clears the flash view; unlike the two listeners above it leaves giftAnimatorLayout
        // alone.
        comboFlashAnimListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // clear current animation
                lav_combo_flash_effect?.apply {
                    cancelAnimation()
                    setImageDrawable(null)
                    removeAllAnimatorListeners()
                    visibility = View.INVISIBLE
                }
            }
        }

        giftAnimatorLayout.setGiftAnimItemClickListener { presenter.onGiftAnimItemClick(it) }

        // Callbacks giftAnimatorLayout uses to render effects. Dynamic and full-screen plays
        // report back through an end listener or playNext; the two combo plays only draw on the
        // shared flash view.
        giftAnimatorLayout.setDynamicEffectPlayer(object : GiftAnimatorItemView.DynamicEffectPlayer {
            // type 1 goes to the first static container and any other type to the second. In SELF
            // mode the receiver name is shown as well as the sender.
            override fun playStatic(x: Int, y: Int, type: Int,
                                    mode: Int, sender: String, receiver: String ) {
                val pos = floatArrayOf(x.toFloat(), y.toFloat())
                if (type == 1) {
                    if (mode == GiftMode.SELF.ordinal) {
                        static_gift_effect_container1?.playWithSender(pos, sender, receiver)
                    } else {
                        static_gift_effect_container1?.play(pos, sender)
                    }
                } else {
                    if (mode == GiftMode.SELF.ordinal) {
                        static_gift_effect_container2?.playWithSender(pos, sender, receiver)
                    } else {
                        static_gift_effect_container2?.play(pos, sender)
                    }
                }
            }

            // Loads the gift's Lottie JSON and image files from the local paths
            // presenter.getGiftMaterial gives. Each path ends by advancing giftAnimatorLayout:
            // success through dynamicAnimListener when playback ends, and a load failure or
            // missing paths through an immediate playNext.
            override fun playDynamic(comboId: Int, sender: String ) {
                val giftMaterial = presenter.getGiftMaterial(comboId)

                if (giftMaterial != null && !giftMaterial.imagePath.isNullOrEmpty() && !giftMaterial.jsonPath.isNullOrEmpty()) {

                    lav_dynamic_gift?.visibility = View.VISIBLE

                    // Image assets referenced by the composition are served through
                    // FileAssetBitmapLoader built from the material's imagePath.
                    lav_dynamic_gift?.setImageAssetDelegate(FileAssetBitmapLoader(giftMaterial.imagePath))

                    // fromJsonInputStream returns a Lottie task and jsonPath is passed as its
                    // cache key. The success or failure listener runs once parsing is done, and
                    // the view is only set up inside it.
                    LottieCompositionFactory.fromJsonInputStream(FileInputStream(giftMaterial.jsonPath),
                        giftMaterial.jsonPath).addListener(LottieListener<LottieComposition> { c ->
                                lav_dynamic_gift?.speed = 1.0f
                                lav_dynamic_gift?.addAnimatorListener(dynamicAnimListener)
                                lav_dynamic_gift?.setComposition(c)
                                lav_dynamic_gift?.playAnimation()
                            }).addFailureListener(LottieListener<Throwable> {
                                lav_dynamic_gift?.visibility = View.INVISIBLE
                                giftAnimatorLayout?.playNext()
                            })

                } else {
                    // no material for this gift: move on to the next one
                    giftAnimatorLayout?.playNext()
                }
            }

            // Same flow as playDynamic, on the full-screen Lottie view with
            // fullScreenAnimListener.
            override fun playFullScreen(comboId: Int, sender: String) {
                val giftMaterial = presenter.getGiftMaterial(comboId)

                if (giftMaterial != null && !giftMaterial.imagePath.isNullOrEmpty() && !giftMaterial.jsonPath.isNullOrEmpty()) {

                    lav_full_screen?.visibility = View.VISIBLE

                    lav_full_screen?.setImageAssetDelegate(FileAssetBitmapLoader(giftMaterial.imagePath))

                    LottieCompositionFactory.fromJsonInputStream(FileInputStream(giftMaterial.jsonPath),
                            giftMaterial.jsonPath).addListener(LottieListener<LottieComposition> { c ->
                        lav_full_screen?.speed = 1.0f
                        lav_full_screen?.addAnimatorListener(fullScreenAnimListener)
                        lav_full_screen?.setComposition(c)
                        lav_full_screen?.playAnimation()
                    }).addFailureListener(LottieListener<Throwable> {
                        lav_full_screen?.visibility = View.INVISIBLE
                        giftAnimatorLayout?.playNext()
                    })

                } else {
                    // no material for this gift: move on to the next one
                    giftAnimatorLayout?.playNext()
                }
            }

            // Looks the material up with the id from LiveGiftEvents.getComboId() and plays it on
            // the combo flash view. When the files are missing nothing is shown.
            override fun playComboFlash(comboId: Int, sender: String) {
                val giftMaterial = presenter.getGiftMaterial(LiveGiftEvents.getComboId())

                if (giftMaterial != null && !giftMaterial.imagePath.isNullOrEmpty() && !giftMaterial.jsonPath.isNullOrEmpty()) {
                    lav_combo_flash_effect?.visibility = View.VISIBLE

                    lav_combo_flash_effect?.setImageAssetDelegate(FileAssetBitmapLoader(giftMaterial.imagePath))

                    LottieCompositionFactory.fromJsonInputStream(FileInputStream(giftMaterial.jsonPath),
                        giftMaterial.jsonPath).addListener(LottieListener<LottieComposition> { c ->
                            lav_combo_flash_effect?.speed = 1.0f
                            lav_combo_flash_effect?.addAnimatorListener(comboFlashAnimListener)
                            lav_combo_flash_effect?.setComposition(c)
                            lav_combo_flash_effect?.playAnimation()
                            })
                }
            }

            // Same as playComboFlash with the id from LiveGiftEvents.getComboEffectId(). Both
            // share lav_combo_flash_effect, so whichever composition loads last takes over the
            // view.
            override fun playComboEffect(comboId: Int, sender: String) {
                val giftMaterial = presenter.getGiftMaterial(LiveGiftEvents.getComboEffectId())

                if (giftMaterial != null && !giftMaterial.imagePath.isNullOrEmpty() && !giftMaterial.jsonPath.isNullOrEmpty()) {
                    lav_combo_flash_effect?.visibility = View.VISIBLE

                    lav_combo_flash_effect?.setImageAssetDelegate(FileAssetBitmapLoader(giftMaterial.imagePath))

                    LottieCompositionFactory.fromJsonInputStream(FileInputStream(giftMaterial.jsonPath),
                            giftMaterial.jsonPath).addListener(LottieListener<LottieComposition> { c ->
                                lav_combo_flash_effect?.speed = 1.0f
                                lav_combo_flash_effect?.addAnimatorListener(comboFlashAnimListener)
                                lav_combo_flash_effect?.setComposition(c)
                                lav_combo_flash_effect?.playAnimation()
                            })
                }
            }
        })

        // throttleFirst lets the first tap through and ignores further taps for 1 s, so a double
        // tap triggers onRedEnvelopeClick once. The subscription is handed to
        // presenter.addDisposable.
        presenter.addDisposable(RxView.clicks(iv_red_envelope)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { presenter.onRedEnvelopeClick() }))
    }

    fun setControlActivated() {
        controlView?.isSelected = true
    }

    fun setControlDeactivated() {
        controlView?.isSelected = false
    }

    fun showControl() {
        controlView?.visibility = View.VISIBLE
    }

    fun showNetworkBroken() {
        tv_live_puse_notice.text = "网络断开\n请检查网络"
    }

    fun showVoiceLeaveNotice() {
        tv_live_puse_notice.text = "声优离开一下,一会回来~"
    }

    fun dismissUserInfoDialog() {
        userInfoDialog?.dismiss()
    }

    /**
     * Only the dialog from the latest showInputDialog is dismissed; ll_input stays hidden until
     * showInputLayout.
     */
    fun hideInputDialogIfShown() {
        inputDialog?.dismiss()
    }

    /**
     * dismissAllowingStateLoss also works after the activity state has been saved.
     */
    fun dismissGuestBillBoard() {
        guestBillBoardDialog?.dismissAllowingStateLoss()
    }

    fun showInputLayout() {
        ll_input?.visibility = View.VISIBLE
    }

    fun showUpperWheat() {
        iv_upper_wheat?.visibility = View.VISIBLE
    }

    /**
     * Releases giftAnimatorLayout; nothing else on screen is reset here.
     */
    fun resetDisplay() {
        giftAnimatorLayout.release()
    }

    /**
     * Posted so ll_top_parent already has its new width after visibility or padding changes. The
     * list starts 17 dp to its right, for example 600 + 51 = 651 px at 3x density.
     */
    fun updateGuestListPosition() {
        ll_guest_list.post {
            val layoutParams = ll_guest_list.layoutParams as FrameLayout.LayoutParams
            layoutParams.leftMargin = ll_top_parent.width + dip(17)
            ll_guest_list.layoutParams = layoutParams
            ll_guest_list.requestLayout()
        }
    }

    fun updateGuestListLayout() {
        presenter.refreshGuestList()
    }

    fun joinLink() {
        presenter.joinLink(true)
    }

    fun resetGuestListTag() {
        table_view_guest_list.tag = false
    }

    /**
     * The chat takes four fifths of the screen width at a 3:2 ratio: 864 x 576 px on a 1080 px
     * wide screen. The entry banner area is hidden at the same time.
     */
    fun updateChatLayout() {
        val layoutParams = table_view_chat.layoutParams
        layoutParams.width = 4 * resources.displayMetrics.widthPixels / 5
        layoutParams.height = layoutParams.width * 2 / 3
        table_view_chat.layoutParams = layoutParams
        fl_airboard_parent.visibility = View.INVISIBLE
    }

    /**
     * Click handler overridden from BaseActivity; ids not listed are ignored. Both share ids and
     * both send-gift ids lead to the same presenter calls, and the two menus open anchored to
     * ll_input.
     */
    override fun click(view: View?) {
        when (view?.id) {

            R.id.v_quit_room -> {
                onQuitRoomClick()
            }
            R.id.iv_like_owner -> presenter.likeOwner()

            R.id.tv_input -> {
                showInputDialog()
            }

            R.id.v_guest_send_gift -> presenter.showGiftsPanel()
            R.id.v_owner_send_gift -> presenter.showGiftsPanel()

            R.id.iv_guest_share,
            R.id.iv_owner_share -> presenter.share()

            R.id.iv_mute_control -> presenter.toggleMute()

            R.id.ll_billboard -> presenter.showBillboard()

            R.id.fl_guard -> presenter.onGuardClick()

            R.id.iv_owner_avatar_container -> presenter.onOwnerAvatarClick()

            R.id.v_charge -> presenter.openRecharge()
            R.id.tv_comment_label -> presenter.onCommentLabelClick()

            R.id.ll_ranking_list -> presenter.showRankingList()

            R.id.iv_unfold -> {
                moreSettingMenuPopup.showAt(ll_input)
            }

            R.id.iv_upper_wheat -> {
                presenter.onUpperWheatClick()
            }

            R.id.iv_game -> {
                gameMenuPopup.showAt(ll_input)
            }
            R.id.fl_time_red_envelope -> {
                presenter.onTimeRedEnvelopeClick()
            }
        }
    }

    /**
     * Sets the presenter's all-microphone flag and mirrors it as tv_all_microphone's selected
     * state; hideGiftsPanel calls it with false.
     */
    fun setGiftsPanelIntercept(shouldIntercept: Boolean) {
        presenter.setAllMicrophone(shouldIntercept)
        tv_all_microphone.isSelected = shouldIntercept
    }

    /**
     * On leaving, queued banners and broadcasts are dropped. Each Lottie view loses its listeners
     * before it is cancelled, so no end callback from these views reaches giftAnimatorLayout while
     * it is being released.
     */
    override fun finish() {
        super.finish()
        airborneQueue.clear()
        giftBroadcastQueue.clear()
        lav_dynamic_gift.removeAllAnimatorListeners()
        lav_dynamic_gift.cancelAnimation()
        lav_full_screen.removeAllAnimatorListeners()
        lav_full_screen.cancelAnimation()
        lav_combo_flash_effect.removeAllAnimatorListeners()
        lav_combo_flash_effect.cancelAnimation()
        giftAnimatorLayout?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * Stores the new intent so later getIntent() calls see it rather than the one that first
     * started the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the first open layer in this order: gift panel, game menu, settings menu. Only when
     * all are closed does back go to the quit flow; super is not called, so back never finishes
     * the activity directly.
     */
    override fun onBackPressed() {
        when {
            giftsPanel?.translationY == 0f -> hideGiftsPanel()
            gameMenuPopup.isShowing() -> gameMenuPopup.dismiss()
            moreSettingMenuPopup.isShowing() -> moreSettingMenuPopup.dismiss()
            else -> onQuitRoomClick()
        }
    }

    /**
     * Order matters here. initGiftsViews creates the gift panel and the presenter, loadPreferences
     * sets the level thresholds, and only then does presenter.onViewCreated start. The screen is
     * kept on for the whole visit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutFullScreenSupport(android.R.color.transparent)
        setContentView(R.layout.live_activity)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        initGiftsViews()
        loadPreferences()

        presenter.onViewCreated()

        initBackgroundTouch()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(this, "access_live_room", requestCode, permissions, grantResults)
    }

    /**
     * Clearing paused lets banners, broadcasts and hearts through again, and a panel left raised
     * is brought back down.
     */
    override fun onResume() {
        super.onResume()
        paused = false

        restoreGiftsPanelIfNeeded()
    }

    /**
     * A tap on the cover closes an open gift panel; otherwise it goes to presenter.onCoverClick. A
     * tap within 500 ms after one that passed is dropped.
     */
    fun observeCoverClicks() {
        presenter.addDisposable(RxView.clicks(v_cover)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    if (giftsPanel?.translationY == 0f) {
                        hideGiftsPanel()
                    } else {
                        presenter.onCoverClick()
                    }
                }))
    }

    /**
     * Variant that only closes an open gift panel, with the same 500 ms throttle.
     */
    fun observeCoverClicksHideOnly() {
        presenter.addDisposable(RxView.clicks(v_cover)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    if (giftsPanel?.translationY == 0f) {
                        hideGiftsPanel()
                    }
                }))
    }

    fun setTimeText(time: String) {
        tv_time_red_envelope.text = time
    }

    /**
     * Adds the fragment into ll_red_envelope only the first time, then shows it. commit() is
     * asynchronous, so the fragment's view may not exist right after this returns.
     */
    fun showRedEnvelopeFragment() {
        val ft = supportFragmentManager.beginTransaction()
        if (!redEnvelopeFragment.isAdded) {
            ft.add(R.id.ll_red_envelope, redEnvelopeFragment)
        }
        ft.show(redEnvelopeFragment)
        ft.commit()
    }

    /**
     * Closes the guest billboard dialog if one exists, then asks the presenter to show the gift
     * panel.
     */
    fun dismissInputFragmentIfShown() {
        guestBillBoardDialog?.dismissAllowingStateLoss()
        presenter.showGiftsPanel()
    }

    /**
     * Opens the gift panel to translationY 0 and turns on view_movable's intercept; hideGiftsPanel
     * reverses both.
     */
    fun showHorizontalSwipeIntercept() {
        view_movable.setIsIntercept(true)
        giftsPanel?.animate()?.translationY(0f)?.start()
    }

    /**
     * Hides the bottom input row while the dialog is up; showInputLayout brings it back.
     */
    fun showInputDialog() {
        ll_input.visibility = View.GONE
        inputDialog = LiveInputDialogFragment.newInstance()
        showDialogFragment(inputDialog!!)
    }

    fun setBackgroundTag(tag: String?) {
        v_cover.tag = tag
    }

    /**
     * Cross-fades the new background in, and skips the load when isActivityAlive reports the
     * activity gone. The background tag is left untouched.
     */
    fun setLiveBackground(url: String?) {
        if (isActivityAlive(this)) {
            val request = Glide.with(this)
                    .load(url)
                    .apply(placeholderOptions)
            request.transition(DrawableTransitionOptions().crossFade())
            request.into(iv_live_background)
        }
    }

    fun setLiveBackground(bgUri: Uri) {
        val request = Glide.with(this)
                .load(bgUri)
                .apply(placeholderOptions)
        request.transition(DrawableTransitionOptions().crossFade())
        request.into(iv_live_background)
    }

    /**
     * Acts only while no background tag is set, then sets the tag to "blur". The blur is therefore
     * applied once, until setBackgroundTag clears or changes the tag. BlurTransformation radius is
     * 20.
     */
    fun setBlurBackground(url: String?) {
        if (!TextUtils.isEmpty(getBackgroundTag())) {
            return
        }
        if (isActivityAlive(this)) {
            Glide.with(this)
                    .load(url)
                    .apply(placeholderOptions)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(20)))
                    .into(iv_live_background)
            setBackgroundTag("blur")
        }
    }

    /**
     * orientation 0 is horizontal; does nothing visible while the gift panel is not inflated.
     */
    fun setReceiveGiftAvatarAdapter(adapter: LiveRedEnvelopeAdapter) {
        val rcv = giftsPanel?.findViewById<RecyclerView>(R.id.rcv_receive_gift_avatar)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = 0
        rcv?.layoutManager = layoutManager
        rcv?.adapter = adapter
    }

    /**
     * Horizontal list with change animations off, so a refreshed item is not cross-faded. On
     * reaching the end, the tag becomes true while more guests are loaded if the adapter has more,
     * and false otherwise.
     */
    fun setupGuestAvatarListView(adapter: LiveGuestListAdapter?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = 0
        table_view_guest_list.setHasFixedSize(true)
        table_view_guest_list.layoutManager = layoutManager
        table_view_guest_list.adapter = adapter
        val itemAnimator = table_view_guest_list.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        table_view_guest_list.addOnScrollListener(BottomReachedScrollListener {
            if (adapter != null && adapter.hasMore) {
                table_view_guest_list.tag = true
                presenter.loadMoreGuests()
            } else {
                table_view_guest_list.tag = false
            }
        })
    }

    /**
     * Four-column grid; onSpeakerVolume later casts this adapter and layout manager back, so it
     * must run before that.
     */
    fun setupLinkGuestAvatarListView(adapter: LiveLinkGuestListAdapter?) {
        val layoutManager = GridLayoutManager(this, 4)
        table_view_link_guest_list.layoutManager = layoutManager
        table_view_link_guest_list.adapter = adapter
        val itemAnimator = table_view_link_guest_list.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * Vertical list (orientation 1) stacked from the end, so a short list sits at the bottom and
     * new messages appear there.
     */
    fun setupTableViewChat(adapter: LiveMessageAdapter?) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = 1
        layoutManager.stackFromEnd = true
        table_view_chat.setHasFixedSize(true)
        table_view_chat.layoutManager = layoutManager
        table_view_chat.adapter = adapter
        table_view_chat.addOnScrollListener(AutoScrollOnIdleListener())
    }

    /**
     * Together with getGuestItemOffsetX and scrollGuestListTo, this can record the first visible
     * guest and its x offset, then put the list back there after a refresh. It returns 0 when the
     * layout manager is not linear.
     */
    fun guestListLinearLayoutManagerFirstPosition(): Int {
        val guestListLayoutManager = table_view_guest_list.layoutManager
        if (guestListLayoutManager is LinearLayoutManager) {
            return guestListLayoutManager.findFirstVisibleItemPosition()
        }
        return 0
    }

    /**
     * x distance between the item's left edge and the list's left edge, in window coordinates. An
     * item at 540 in a list at 30 gives 510. The result is 0 when the item is not laid out.
     */
    fun getGuestItemOffsetX(position: Int): Int {
        val guestListLayoutManager = table_view_guest_list.layoutManager
        var offsetX = 0
        if (guestListLayoutManager is LinearLayoutManager) {
            val itemView = guestListLayoutManager.findViewByPosition(position)
            if (itemView != null) {
                val itemLocation = IntArray(2)
                itemView.getLocationInWindow(itemLocation)
                val listLocation = IntArray(2)
                table_view_guest_list.getLocationInWindow(listLocation)
                offsetX = itemLocation[0] - listLocation[0]
            }
        }
        return offsetX
    }

    fun scrollGuestListTo(position: Int, offset: Int) {
        val guestListLayoutManager = table_view_guest_list.layoutManager
        if (guestListLayoutManager is LinearLayoutManager) {
            guestListLayoutManager.scrollToPositionWithOffset(position, offset)
        }
    }

    /**
     * Runs once after the first layout. It sets the top margin of v_quit_room and the guest list
     * to avatar_space's window y minus 3 dp, also minus the status bar below Lollipop. A y of 90
     * px at 3x density gives 81 px. The guest list also starts 17 dp right of ll_top_parent, as
     * updateGuestListPosition does.
     */
    fun setupAvatarLayout() {
        avatar_space.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                avatar_space.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val mWH = IntArray(2)
                avatar_space.getLocationInWindow(mWH)
                val tempHeight: Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tempHeight = 0
                } else {
                    tempHeight = PhoneUtils.getStatusBarHeight(this@LiveActivity)
                }

                val margin = mWH[1] - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt() - tempHeight

                val params = v_quit_room.layoutParams as FrameLayout.LayoutParams
                val ll_guest_list_params = ll_guest_list.layoutParams as FrameLayout.LayoutParams
                params.topMargin = margin
                ll_guest_list_params.topMargin = margin
                ll_guest_list_params.leftMargin = ll_top_parent.width + dip(17)
                v_quit_room.layoutParams = params
                ll_guest_list.layoutParams = ll_guest_list_params
            }
        })
    }

    /**
     * From here to onSwitchChanged, each method forwards its arguments unchanged to the presenter
     * method of the same name.
     */
    fun onOwnerNameInput(newName: String?) {
        presenter.onOwnerNameInput(newName)
    }

    fun onInputConfirmed(text: String?) {
        presenter.onInputConfirmed(text)
    }

    fun onTextSubmitted(text: String?) {
        presenter.onTextSubmitted(text)
    }

    fun sendComment(content: String) {
        presenter.sendComment(content)
    }

    fun sendChat(content: String) {
        presenter.sendChat(content)
    }

    fun sendNotice(content: String) {
        presenter.sendNotice(content)
    }

    fun onItemChosen(value: Int) {
        presenter.onItemChosen(value)
    }

    fun onValueChanged(value: Int) {
        presenter.onValueChanged(value)
    }

    fun notifyUserAction(action: Int, id: String?) {
        presenter.notifyUserAction(action, id)
    }

    fun onBannedClick(enable: Boolean) {
        presenter.onBannedClick(enable)
    }

    fun onGuestMenuAction(action: Int, userId: Int, guestName: String) {
        presenter.onGuestMenuAction(action, userId, guestName)
    }

    fun onSwitchChanged(key: String?, checked: Boolean) {
        presenter.onSwitchChanged(key, checked)
    }

    /**
     * Both getters answer straight from the presenter.
     */
    fun getTextList(): ArrayList<String> {
        return presenter.getTextList()
    }

    fun getRedTheme(type: Int): LiveRedTheme? {
        return presenter.getRedTheme(type)
    }

    fun setGuestNumber(numberFormat: String) {
        tv_guest_number.text = numberFormat
    }

    /**
     * No effect until setupGiftsPager has found the balance view.
     */
    fun setBalanceText(format: String) {
        balanceText?.text = format
    }

    fun setOwnerName(name: String?) {
        tv_owner_name.text = name
    }

    /**
     * Skipped while the breathing avatar container has no circle image view. The URL passes
     * through formatTextLimit(avatar, 30, this) before Glide loads it.
     */
    fun loadOwnerAvatar(avatar: String?) {
        val circleImageView = iv_owner_avatar_container.circleImageView
        if (circleImageView != null) {
            Glide.with(this)
                    .load(formatTextLimit(avatar, 30, this))
                    .apply(getRequestOptions())
                    .into(circleImageView)
        }
    }

    /**
     * The all-microphone toggle only shows for more than one; a count of 1 or 0 hides it.
     */
    fun updateAllMicrophoneVisibility(count: Int) {
        if (count > 1) {
            tv_all_microphone.visibility = View.VISIBLE
        } else {
            tv_all_microphone.visibility = View.GONE
        }
    }

    /**
     * Opens LiveKickDialogActivity as its own activity and passes the message under the key
     * "kickMsg".
     */
    fun showKickDialog(kickMsg: String?) {
        val intent = Intent(this, LiveKickDialogActivity::class.java)
        intent.putExtra("kickMsg", kickMsg)
        startActivity(intent)
    }

    fun showBanWordsInputDialog() {
        showDialogFragment(LiveBanWordsInputDialog.newInstance())
    }

    /**
     * Only one at a time, guarded by alertShown, and the gift panel is closed first. The positive
     * button buys with ticket and the negative one opens recharge. Any dismissal clears the flag.
     */
    fun showBalanceNotEnoughDialog() {
        if (alertShown) {
            return
        }
        hideGiftsPanel()
        val dialog = AlertDialog.Builder(this)
                .setMessage("口粮不足，是否用粮票进行购买?")
                .setCancelable(true)
                .setPositiveButton("是") { _, _ ->
                    presenter.buyWithTicket()
                }
                .setNegativeButton("去充值") { _, _ ->
                    presenter.openRecharge()
                }
                .setOnDismissListener {
                    alertShown = false
                }
                .create()
        dismissOnDetach(dialog)
        dialog.show()
        alertShown = true
    }

    /**
     * One invite at a time. The dialog is not cancelable, so it ends only through accept
     * (joinLink(false)) or reject. An empty name falls back to the room owner's name, then to an
     * empty string, and the presenter trims it to 6. rejectLink receives the original name
     * argument.
     */
    fun showLinkInviteDialog(type: Int, name: String?) {
        if (inviteDialogShown) {
            return
        }
        val inviterName = if (!name.isNullOrEmpty()) {
            name
        } else {
            presenter.getLiveRoom().owner?.name ?: ""
        }
        val message = presenter.ellipsize(inviterName, 6) + " 向你发起上麦邀请"
        val dialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("接受") { _, _ ->
                    presenter.joinLink(false)
                }
                .setNegativeButton("拒绝") { _, _ ->
                    presenter.rejectLink(type, name)
                }
                .setOnDismissListener {
                    inviteDialogShown = false
                }
                .setCancelable(false)
                .create()
        dismissOnDetach(dialog)
        dialog.show()
        inviteDialogShown = true
    }

    /**
     * Starts the next queued entry banner unless one is on screen (fl_airboard_parent tag true).
     * Guards get a fixed guard style. Users at or above airboardLevel in krypton or voice get a
     * level badge, fresh users a fresh icon. Everyone else gets a plain style that stays 1 s
     * instead of 3 s.
     */
    fun showNextAirborne() {
        if (fl_airboard_parent.tag == true) {
            return
        }
        if (airborneQueue.isEmpty()) {
            return
        }
        val airBorne = airborneQueue.poll() ?: return
        if (!airBorne.content.isNullOrBlank()) {
            // Only the part before the first colon is shown: "abc:xyz" shows "abc", and content
            // without a colon shows whole.
            val parts = airBorne.content.split(":")
            if (parts.isNotEmpty()) {
                tv_name_tips.text = parts[0]
            }
        }
        fl_airboard_parent.visibility = View.VISIBLE
        ll_level.visibility = View.GONE
        iv_level.visibility = View.GONE
        iv_guard.visibility = View.GONE
        iv_airboard_top_star.visibility = View.GONE
        iv_airboard_right_star.visibility = View.GONE
        val userLevel = airBorne.user?.level
        var duration = 3000L
        if (airBorne.user?.isGuard == true) {
            // Guard layout: the tips block moves 10 dp in and the name 58 dp, leaving room for the
            // guard image and star.
            val tipsParams = ll_public_tips.layoutParams as FrameLayout.LayoutParams
            tipsParams.marginStart = dip(10)
            ll_public_tips.layoutParams = tipsParams
            val nameParams = tv_name_tips.layoutParams as LinearLayout.LayoutParams
            nameParams.marginStart = dip(58)
            tv_name_tips.layoutParams = nameParams
            tv_name_tips.setTextColor(Color.parseColor("#F1A52B"))
            iv_guard.visibility = View.VISIBLE
            iv_guard.setImageResource(R.drawable.live_airborne_guard)
            iv_airboard_right_star.visibility = View.VISIBLE
            iv_airboard_right_star.setImageResource(R.drawable.live_airborne_guard_star)
        } else {
            val krypton = userLevel?.krypton
            val voice = userLevel?.voice
            // Both levels must be present. Krypton 7 and voice 3 with a threshold of 5 qualify,
            // and krypton 7 is shown.
            if (krypton != null && voice != null && (krypton.level >= airboardLevel || voice.level >= airboardLevel)) {
                // Posted margin resets undo what the guard branch may have set for an earlier
                // banner.
                ll_public_tips.post {
                    val tipsParams = ll_public_tips.layoutParams as FrameLayout.LayoutParams
                    tipsParams.marginStart = 0
                    ll_public_tips.layoutParams = tipsParams
                    val nameParams = tv_name_tips.layoutParams as LinearLayout.LayoutParams
                    nameParams.marginStart = 0
                    tv_name_tips.layoutParams = nameParams
                }
                val kryptonLevel = krypton.level
                var shownLevel = voice.level
                val levelColor: Int
                val levelIcon: Int
                // Ties go to krypton.
                if (kryptonLevel >= shownLevel) {
                    levelColor = ContextCompat.getColor(this, LevelUtils.getKryptonLevelColor(kryptonLevel))
                    levelIcon = LevelUtils.getKryptonLevelIcon(kryptonLevel, false)
                    shownLevel = kryptonLevel
                } else {
                    levelColor = ContextCompat.getColor(this, LevelUtils.getVoiceLevelColor(shownLevel))
                    levelIcon = LevelUtils.getVoiceLevelIcon(shownLevel, false)
                }
                iv_airboard_level.setImageResource(levelIcon)
                iv_airboard_level.visibility = View.VISIBLE
                tv_airboard_level.text = shownLevel.toString()
                // Below 64 the badge is a tinted shape and the name takes the level color. From 64
                // up it uses a per-level background from LiveLevelHelper and a fixed name color,
                // and above 75 it adds both stars.
                if (shownLevel < 64) {
                    ll_level.visibility = View.VISIBLE
                    val levelBackground = ContextCompat.getDrawable(this,
                            R.drawable.live_airboard_level_bg_lark) as GradientDrawable?
                    ll_level.background = levelBackground
                    levelBackground?.setColor(levelColor)
                    tv_name_tips.setTextColor(levelColor)
                } else {
                    ll_level.visibility = View.VISIBLE
                    ll_level.background = ContextCompat.getDrawable(this, LiveLevelHelper.getLevelBackgroundRes(shownLevel))
                    tv_name_tips.setTextColor(Color.parseColor("#FFC100"))
                    if (shownLevel > 75) {
                        iv_airboard_top_star.visibility = View.VISIBLE
                        iv_airboard_right_star.visibility = View.VISIBLE
                        iv_airboard_top_star.setImageResource(R.drawable.live_76_top_star)
                        iv_airboard_right_star.setImageResource(R.drawable.live_76_end_star)
                    }
                }
            } else if (airBorne.user?.isFresh == true) {
                ll_public_tips.post {
                    val tipsParams = ll_public_tips.layoutParams as FrameLayout.LayoutParams
                    tipsParams.marginStart = 0
                    ll_public_tips.layoutParams = tipsParams
                    val nameParams = tv_name_tips.layoutParams as LinearLayout.LayoutParams
                    nameParams.marginStart = 0
                    tv_name_tips.layoutParams = nameParams
                }
                iv_level.visibility = View.VISIBLE
                iv_level.setImageResource(R.drawable.live_airboard_fresh)
                tv_name_tips.setTextColor(Color.parseColor("#9BC535"))
            } else {
                ll_public_tips.post {
                    val tipsParams = ll_public_tips.layoutParams as FrameLayout.LayoutParams
                    tipsParams.marginStart = 0
                    ll_public_tips.layoutParams = tipsParams
                    val nameParams = tv_name_tips.layoutParams as LinearLayout.LayoutParams
                    nameParams.marginStart = dip(8)
                    tv_name_tips.layoutParams = nameParams
                }
                tv_name_tips.setTextColor(Color.parseColor("#DFB950"))
                // Ordinary entries stay on screen for 1 s instead of 3 s.
                duration = 1000L
            }
        }
        // Posts on the same view run in order, so the background is set after the margin changes
        // queued above.
        ll_public_tips.post {
            ll_public_tips.background = LiveLevelHelper.getAirborneBackground(ll_public_tips, airBorne.user)
        }
        showAirborneAnimation(duration, true)
    }

    /**
     * Dropped while paused or without a user. CP level 0 goes through the queue via
     * showNextAirborne. Any other CP level is styled and shown at once, without checking the tag
     * or the queue. Level 4 adds both stars, level 3 only the right star, other levels none.
     */
    fun showAirborne(airBorne: LiveAirBorne) {
        if (paused) {
            return
        }
        val user = airBorne.user ?: return
        if (user.cpLevel == 0) {
            airborneQueue.add(airBorne)
            showNextAirborne()
            return
        }
        if (!airBorne.content.isNullOrBlank()) {
            val parts = airBorne.content.split(":")
            if (parts.isNotEmpty()) {
                tv_name_tips.text = parts[0]
            }
        }
        ll_public_tips.post {
            val tipsParams = ll_public_tips.layoutParams as FrameLayout.LayoutParams
            tipsParams.marginStart = 0
            ll_public_tips.layoutParams = tipsParams
        }
        tv_name_tips.post {
            val nameParams = tv_name_tips.layoutParams as LinearLayout.LayoutParams
            nameParams.marginStart = 0
            tv_name_tips.layoutParams = nameParams
        }
        fl_airboard_parent.visibility = View.VISIBLE
        iv_guard.visibility = View.GONE
        ll_level.visibility = View.GONE
        iv_level.visibility = View.VISIBLE
        iv_level.setImageResource(LiveLevelHelper.getCpLevelIcon(airBorne.user?.cpLevel))
        tv_name_tips.setTextColor(LiveLevelHelper.getCpLevelColor(airBorne.user?.cpLevel))
        val cpLevel = airBorne.user?.cpLevel
        if (cpLevel == 4) {
            iv_airboard_top_star.visibility = View.VISIBLE
            iv_airboard_right_star.visibility = View.VISIBLE
            iv_airboard_top_star.setImageResource(R.drawable.live_svcp_top_star)
            iv_airboard_right_star.setImageResource(R.drawable.live_svcp_end_star)
        } else if (cpLevel == 3) {
            iv_airboard_top_star.visibility = View.GONE
            iv_airboard_right_star.visibility = View.VISIBLE
            iv_airboard_right_star.setImageResource(R.drawable.live_svcp_end_star)
        } else {
            iv_airboard_top_star.visibility = View.GONE
            iv_airboard_right_star.visibility = View.GONE
        }
        ll_public_tips.post {
            ll_public_tips.background = LiveLevelHelper.getAirborneBackground(ll_public_tips, airBorne.user)
        }
        showAirborneAnimation(3000L, true)
    }

    /**
     * Slides the banner from view_movable's width to 12 dp in 1 s with a slight overshoot, then
     * holds it for the given duration before hideAirborne. Setting the tag to true is what makes
     * showNextAirborne wait.
     */
    fun showAirborneAnimation(duration: Long, showNext: Boolean) {
        fl_airboard_parent.visibility = View.VISIBLE
        fl_airboard_parent.tag = true
        val startX = view_movable.measuredWidth.toFloat()
        val translateXAnimation = ObjectAnimator.ofFloat(fl_airboard_parent,
                View.TRANSLATION_X, startX, dip(12f).toFloat())
        translateXAnimation.duration = 1000L
        translateXAnimation.interpolator = OvershootInterpolator(1.0f)
        translateXAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // keep the banner on screen for the given time, then slide it out
                fl_airboard_parent?.postDelayed({ hideAirborne(showNext) }, duration)
            }
        })
        translateXAnimation.start()
    }

    /**
     * Slides the banner left past its own width in 300 ms. Only at the end is the tag cleared and,
     * if showNext is set, the next queued banner started. This keeps banners strictly one after
     * another.
     */
    fun hideAirborne(showNext: Boolean) {
        fl_airboard_parent.tag = true
        val width = fl_airboard_parent.measuredWidth.toFloat()
        val translateXAnimation = ObjectAnimator.ofFloat(fl_airboard_parent,
                View.TRANSLATION_X, dip(12f).toFloat(), -width)
        translateXAnimation.duration = 300L
        translateXAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                fl_airboard_parent.visibility = View.INVISIBLE
                fl_airboard_parent.tag = false
                if (showNext) {
                    showNextAirborne()
                }
            }
        })
        translateXAnimation.start()
    }

    /**
     * Dropped while paused; otherwise queued, and shown at once if the broadcast slot is free.
     */
    fun enqueueGiftBroadcast(broadcast: LiveGiftBroadcast) {
        if (paused) {
            return
        }
        giftBroadcastQueue.add(broadcast)
        showNextGiftBroadcast()
    }

    /**
     * Gift and red-envelope broadcasts share one queue and one slot: nothing starts while either
     * bar's tag is true. Items with type 1 go to showRedEnvelopeBroadcast.
     */
    fun showNextGiftBroadcast() {
        if (fl_gift_broadcast?.tag == true) {
            return
        }
        if (fl_red_broadcast_parent?.tag == true) {
            return
        }
        val broadcast = giftBroadcastQueue.poll() ?: return
        if (broadcast.type == 1) {
            showRedEnvelopeBroadcast(broadcast)
            return
        }
        if (fl_gift_broadcast == null) {
            findViewById<ViewStub>(R.id.stub_live_gift_broadcast).inflate()
            // Placed at y = height - width*8/15 - 152 dp, so 1920 - 576 - 456 = 888 px on a
            // 1080x1920 screen at 3x density.
            val offsetY = resources.displayMetrics.heightPixels -
                    resources.displayMetrics.widthPixels * 8 / 15 - dip(152)
            fl_gift_broadcast.y = offsetY.toFloat()
        }
        tv_broadcast_content.text = broadcast.content
        Glide.with(this)
                .load(broadcast.imageUrl)
                .apply(skipCacheOptions)
                .into(iv_broadcast_gift_avatar)
        // Tapping the bar enters the room the broadcast came from.
        fl_gift_broadcast.setOnClickListener {
            presenter.enterLive(broadcast.liveId)
        }
        fl_gift_broadcast.tag = true
        // The bar's width is known only after layout, so the 8 s scroll, from the right screen
        // edge to fully off the left, is set up in a pre-draw pass. At its end the slot is freed
        // and the next item starts.
        fl_gift_broadcast.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                fl_gift_broadcast.viewTreeObserver.removeOnPreDrawListener(this)
                val fromX = resources.displayMetrics.widthPixels.toFloat()
                val toX = -fl_gift_broadcast.width.toFloat()
                val animator = ObjectAnimator.ofFloat(fl_gift_broadcast, View.TRANSLATION_X, fromX, toX)
                animator.duration = 8000L
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        fl_gift_broadcast?.tag = false
                        showNextGiftBroadcast()
                    }
                })
                fl_gift_broadcast?.tag = true
                animator.start()
                return false
            }
        })
    }

    /**
     * The red-envelope bar is inflated on first use at the same height as the gift bar. Its width
     * is fitted to the text: the text measured at 12 dp plus 66.5 dp for the rest of the bar.
     */
    fun showRedEnvelopeBroadcast(broadcast: LiveGiftBroadcast) {
        if (fl_red_broadcast_parent == null) {
            findViewById<ViewStub>(R.id.stub_live_red_envelope_broadcast).inflate()
            val offsetY = resources.displayMetrics.heightPixels -
                    resources.displayMetrics.widthPixels * 8 / 15 - dip(152)
            fl_red_broadcast_parent.y = offsetY.toFloat()
        }
        val content = broadcast.content
        val paint = TextPaint()
        paint.textSize = dip(12f).toFloat()
        val contentWidth = paint.measureText(content) + dip(66.5f)
        val layoutParams = ll_broadcast_red.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = contentWidth.toInt()
        ll_broadcast_red.layoutParams = layoutParams
        tv_broadcast_red_content.text = content
        fl_red_broadcast.setOnClickListener {
            presenter.enterLive(broadcast.liveId)
        }
        fl_red_broadcast_parent.tag = true
        fl_red_broadcast.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                fl_red_broadcast.viewTreeObserver.removeOnPreDrawListener(this)
                val fromX = resources.displayMetrics.widthPixels.toFloat()
                // Scrolls 7 dp further left than the inner bar's width, so all of it leaves the
                // screen.
                val toX = -ll_broadcast_red.width.toFloat() - dip(7)
                val animator = ObjectAnimator.ofFloat(fl_red_broadcast, View.TRANSLATION_X, fromX, toX)
                animator.duration = 8000L
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        fl_red_broadcast_parent?.tag = false
                        showNextGiftBroadcast()
                    }
                })
                fl_red_broadcast_parent?.tag = true
                animator.start()
                return false
            }
        })
    }

    /**
     * Readies a local message with the presenter, then adds it as message type 1 with extra 0.
     */
    fun addLocalMessage(content: String, self: Boolean) {
        presenter.prepareLocalMessage()
        presenter.addMessage(content, 1, 0, self)
    }

    fun addMessage(content: String, messageType: Int, extra: Int, self: Boolean = false) {
        presenter.addMessage(content, messageType, extra, self)
    }

    /**
     * DYNAMIC and FULL_SCREEN gifts go to the effect queue, which drives the Lottie player above;
     * every other style goes to the ordinary combo list.
     */
    fun addGiftCombo(combo: GiftCombo) {
        if (combo.gift.style != GiftStyle.DYNAMIC.ordinal && combo.gift.style != GiftStyle.FULL_SCREEN.ordinal) {
            giftAnimatorLayout.addCombo(combo)
        } else {
            giftAnimatorLayout.addEffectCombo(combo)
        }
    }

    /**
     * Same split as addGiftCombo, so an update reaches the list the combo was added to.
     */
    fun updateGiftCombo(combo: GiftCombo) {
        if (combo.gift.style != GiftStyle.DYNAMIC.ordinal && combo.gift.style != GiftStyle.FULL_SCREEN.ordinal) {
            giftAnimatorLayout.updateCombo(combo)
        } else {
            giftAnimatorLayout.updateEffectCombo(combo)
        }
    }

    fun setRankLevel(level: Int, rankLabel: String) {
        lv_level.setLevel(level)
        tv_ranking_list.text = rankLabel
        ll_ranking_list.background = LevelUtils.getLevelBackground(this, level, false, true, dip(15), true)
    }

    /**
     * Closes a billboard that is still visible, then opens a new one. Its URL is
     * guestBillboardUrl() followed by the live id and "&userId=" plus the user id.
     */
    fun showGuestBillBoard(liveId: String?, userId: String?) {
        val dialog = guestBillBoardDialog
        if (dialog != null && dialog.isVisible) {
            dialog.dismissAllowingStateLoss()
        }
        guestBillBoardDialog = LiveGuestBillBoardDialogFragment.newInstance(ApiUrls.WebUrls.guestBillboardUrl() + liveId + "&userId=" + userId, liveId)
        showDialogFragment(guestBillBoardDialog!!)
    }

    /**
     * This and the next two dialogs are skipped when liveId is null or empty.
     */
    fun showShareDialog(liveId: String?, isOwner: Boolean, title: String?, cover: String?) {
        if (liveId.isNullOrEmpty()) {
            return
        }
        showDialogFragment(LiveShareDialogFragment.newInstance(liveId, isOwner, title, cover))
    }

    fun showRecordDialog(liveId: String?, isOwner: Boolean, title: String?, cover: String?) {
        if (liveId.isNullOrEmpty()) {
            return
        }
        showDialogFragment(LiveRecordDialogFragment.newInstance(liveId, isOwner, title, cover))
    }

    /**
     * Also skipped without a URL; the gift panel is closed before the detail opens, and the title
     * argument is not passed on.
     */
    fun showAdGiftDetail(url: String?, title: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        hideGiftsPanel()
        showDialogFragment(LiveAdGiftDetailFragment.newInstance(url, presenter.liveId))
    }

    fun showBanWordsDialog(liveId: String?, banWords: ArrayList<String>) {
        if (liveId.isNullOrEmpty()) {
            return
        }
        showDialogFragment(LiveBanWordsDialogFragment.newInstance(liveId, banWords))
    }

    fun showCategoryDialog(category: String?, index: Int) {
        showDialogFragment(LiveCategoryDialogFragment.newInstance(category, index))
    }

    /**
     * Closes an open gift panel first so the user card is not covered.
     */
    fun showUserInfoDialog(liveId: String?, ownerId: Int, ownerName: String?, guestId: Int, selfId: Int, selfName: String?) {
        if (giftsPanel?.translationY == 0f) {
            hideGiftsPanel()
        }
        userInfoDialog = LiveUserInfoDialogFragment.newInstance(liveId, ownerId, ownerName, guestId, selfId, selfName)
        showDialogFragment(userInfoDialog!!)
    }

    /**
     * Shows the sender's avatar and the packet total followed by a fixed unit text.
     */
    fun showTimeRedEnvelope(liveRedEnvelope: LiveRedEnvelope) {
        fl_time_red_envelope.visibility = View.VISIBLE
        Glide.with(this)
                .load(liveRedEnvelope.packager.avatar)
                .apply(getRequestOptions())
                .into(civ_time_red_envelope_avatar)
        tv_money_red_envelope.text = "${liveRedEnvelope.packet.total}口粮"
    }

    /**
     * Shows the fragment if it is hidden or not yet added, then hands it the envelope.
     * pruneExpiredAndShow runs only once the fragment has a view, which an asynchronous first
     * commit may not have created yet.
     */
    fun showRedEnvelope(liveRedEnvelope: LiveRedEnvelope) {
        if (redEnvelopeFragment.isHidden || !redEnvelopeFragment.isAdded) {
            showRedEnvelopeFragment()
        }
        redEnvelopeFragment.addEnvelope(liveRedEnvelope); redEnvelopeFragment.takeIf { it.view != null }?.pruneExpiredAndShow()
    }

    /**
     * Updates the balance first, then adds a chat line built from the string resource with the
     * sender's name and the amount. A null packet turns the amount into the text "null".
     */
    fun onGrabRedEnvelope(liveGradRedEnvelope: LiveGradRedEnvelope) {
        presenter.updateBalance(liveGradRedEnvelope.balance)
        val content = resources.getString(R.string.lark_live_grad_red_envelope_message,
                liveGradRedEnvelope.packager?.name,
                (liveGradRedEnvelope.packet?.money).toString())
        presenter.addMessage(content, 1, 0, false)
    }

    /**
     * A null guest leaves the guard block unchanged; otherwise it is shown and the guest list
     * moves over.
     */
    fun showGuard(guest: LiveGuest?) {
        if (guest == null) {
            return
        }
        Glide.with(this)
                .load(guest.avatar)
                .error(R.color.zennerel_color_c9)
                .placeholder(R.color.zennerel_color_c9)
                .into(iv_guard_avatar)
        setTopBadge(guest.rank, guest.cpLevel, guest.isFresh)
        fl_guard.visibility = View.VISIBLE
        updateGuestListPosition()
    }

    /**
     * Rank 1 picks a CP badge by cpLevel 2, 3 or 4 and the plain CP badge otherwise. Ranks 2 to 4
     * get the three top badges. Any other rank gets the fresh badge or resource 0.
     */
    fun setTopBadge(rank: Int, cpLevel: Int, isFresh: Boolean) {
        val badgeRes = when (rank) {
            1 -> when (cpLevel) {
                2 -> R.drawable.live_top_scp
                3 -> R.drawable.live_top_svcp
                4 -> R.drawable.live_top_svicp
                else -> R.drawable.live_top_cp
            }
            2 -> R.drawable.live_top_first
            3 -> R.drawable.live_top_second
            4 -> R.drawable.live_top_third
            else -> if (isFresh) R.drawable.live_top_fresh else 0
        }
        iv_top.setImageResource(badgeRes)
    }

    fun setLiveScore(score: Long) {
        tv_live_score.text = PhoneUtils.formatNumber(score)
    }

    /**
     * Raises view_movable by base + |first + second|. For example, 100, -30 and 10 give 120, so
     * translationY becomes -120. It skips when already there, so an animation in progress is not
     * restarted.
     */
    fun moveViewMovable(base: Int, first: Int, second: Int) {
        val distance = (base + Math.abs(first + second)).toFloat()
        if (view_movable.translationY == -distance) {
            return
        }
        view_movable.animate().translationY(-distance).start()
    }

    /**
     * Values other than male and female leave the current border, base color and icon in place.
     */
    fun setOwnerGender(gender: Int?) {
        when (gender) {
            Gender.MALE.value -> {
                iv_owner_avatar_side_circle.setBackgroundResource(R.drawable.live_owner_gender_male_border)
                iv_owner_avatar_container.setCircleBaseColor(Color.parseColor("#0B6D95"))
                tv_owner_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_gender_male, 0, 0, 0)
            }
            Gender.FEMALE.value -> {
                iv_owner_avatar_side_circle.setBackgroundResource(R.drawable.live_owner_gender_female_border)
                iv_owner_avatar_container.setCircleBaseColor(Color.parseColor("#B20F23"))
                tv_owner_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_gender_female, 0, 0, 0)
            }
        }
    }

    /**
     * Dropped while paused. It also does nothing while v_periscope holds more than 50 children or
     * has no width yet, meaning it is not laid out. Senders at or above lightAvatarLevel get their
     * avatar heart.
     */
    fun showLikeHeart(level: Int, avatar: String?) {
        if (paused) {
            return
        }
        if (v_periscope.childCount <= 50 && v_periscope.width != 0) {
            if (level >= lightAvatarLevel) {
                v_periscope.addAvatarHeart(avatar)
            } else {
                v_periscope.addHeart()
            }
        }
    }

    /**
     * Adds fresh dots, finds the balance view and keeps three pages on each side of the current
     * one alive. The tab layout follows the pager, and page changes update the dots.
     */
    fun setupGiftsPager(adapter: GiftPagerAdapter) {
        initIndicatorDots()
        val pager = giftsPanel?.findViewById<ViewPager>(R.id.vp_gifts)
        balanceText = giftsPanel?.findViewById(R.id.tv_balance)
        pager?.offscreenPageLimit = 3
        pager?.adapter = adapter
        val tabLayout = giftsPanel?.findViewById<TabLayout>(R.id.tab_layout)
        tabLayout?.setupWithViewPager(pager)
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                updateIndicatorDots(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })
    }

    /**
     * Sets alpha 1 on the fully visible link-guest cell whose userId matches the speaker's uid.
     * The casts require setupLinkGuestAvatarListView to have run.
     */
    fun onSpeakerVolume(speaker: IRtcEngineEventHandler.AudioVolumeInfo, ownerUid: Int) {
        val adapter = table_view_link_guest_list.adapter as LiveLinkGuestListAdapter
        val layoutManager = table_view_link_guest_list.layoutManager as GridLayoutManager
        // Only completely visible cells are checked, first to last. With none fully visible both
        // positions are -1 and the loop never runs.
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val itemCount = adapter.itemCount
        if (position <= lastPosition) {
            while (position >= 0 && position < itemCount) {
                if (adapter.getGuests().size == 0) {
                    return
                }
                val guest = adapter.getGuests()[position]
                val userId = guest.userId
                val uid = speaker.uid
                // the local speaker reports uid 0
                if (userId == uid || uid == 0 && userId == ownerUid && guest.isLink) {
                    // A matching cell is redrawn right away; cells outside the visible range keep
                    // their old alpha.
                    guest.alpha = 1.0f
                    adapter.notifyItemChanged(position)
                }
                if (position == lastPosition) {
                    return
                }
                position++
            }
        }
    }

    fun refreshGiftPanel() {
    }

    fun refreshLinkState() {
    }

    /**
     * Fixed answers to BaseActivity's hooks: immersive, keyboard handled here, default setup off.
     */
    override fun isImmersive(): Boolean {
        return true
    }

    override fun handlesKeyboard(): Boolean {
        return true
    }

    override fun enableDefaultSetup(): Boolean {
        return false
    }

    companion object {
        /** Slides the entry banner in (visible) or out; once in, it goes out again after 3 s. */
        fun animateAirboard(activity: LiveActivity, visible: Boolean) {
            val parent = activity.findViewById<FrameLayout>(R.id.fl_airboard_parent) ?: return
            val width = activity.resources.displayMetrics.widthPixels.toFloat()
            parent.visibility = View.VISIBLE
            // Visible slides in from the screen width to 0 over 1 s; hidden slides out from 0 to
            // minus the width over 300 ms.
            ObjectAnimator.ofFloat(parent, View.TRANSLATION_X, if (visible) width else 0f, if (visible) 0f else -width).apply {
                duration = if (visible) 1000L else 300L
                if (visible) addListener(AirboardAnimationListener(activity, false, 3000L))
                start()
            }
        }
    }

    /**
     * When the presenter asks for confirmation, quitting waits for the positive button and the
     * negative one just closes the dialog. Otherwise it quits at once; both paths call
     * quitRoom(true).
     */
    fun onQuitRoomClick() {
        if (presenter.shouldConfirmQuit()) {
            val dialog = AlertDialog.Builder(this)
                    .setMessage("是否关闭并结束这次互动？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认") { _, _ ->
                        presenter.quitRoom(true)
                    }
                    .create()
            dismissOnDetach(dialog)
            dialog.show()
        } else {
            presenter.quitRoom(true)
        }
    }
}
