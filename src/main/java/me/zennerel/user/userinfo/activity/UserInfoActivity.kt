/*
 * Renders a user profile screen whose content and button states are pushed in by a
 * UserInfoPresenter created in onCreate. The presenter calls the public setters and show*State
 * methods, and the activity forwards destroy, finish and activity-result events back to it. Click
 * streams and like timers are throttled or delayed with RxJava and handed to the presenter's
 * addDisposable, so the presenter holds them. An AppBarLayout offset listener tracks a collapsed
 * flag that switches the status bar colour, toolbar background, navigation icon and, through
 * whiteMenu and invalidateOptionsMenu, the menu resource. The avatar ViewPager and thumbnail list
 * stay in step through the isSeleced flags on the shared avatar list.
 */
package me.zennerel.user.userinfo.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow

import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.view.RxView

import me.zennerel.common.base.BaseActivity
import app.widget.LinearSpacingDecoration
import app.main.core.UserSession
import app.json.rx.RxBus
import app.common.type.Gender
import app.util.PhoneUtils
import app.util.PreferenceUtils
import app.util.dip
import me.zennerel.lark.R
import app.user.list.adapter.AvatarListAdapter
import app.user.list.adapter.MomentsPagerAdapter
import user.userinfo.page.MomentsAdapter
import app.module.user.info.mvp.UserInfoPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.user_activity_user_info.*

import me.zennerel.core.event.im.ImGreetCallLikeDialogEvent
import me.zennerel.core.model.ImageModel
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.user.UserLiveInfo
import me.zennerel.user.userinfo.fragment.DataInfoFragment
import app.util.makeFragmentName

@Route(path = "/user/UserInfoActivity")
class UserInfoActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * 弹出菜单
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 页面逻辑控制器
     */
    private var presenter: UserInfoPresenter? = null
    /**
     * 小图标列表適配器
     */
    private var avatarListAdapter: AvatarListAdapter? = null
    /**
     * 大图浏览适配器
     */
    private var avatarPagerAdapter: MomentsPagerAdapter? = null

    /**
     * 正在直播信息
     */
    private var liveInfo: UserLiveInfo? = null

    /**
     * Filled from the system status_bar_height dimen in initStatusBarHeight; stays 0 if that
     * resource is not found, and then the app bar height is left unchanged.
     */
    private var statusBarHeight = 0
    /**
     * Both this and collapseThreshold are fixed at 0, so onOffsetChanged treats the bar as
     * collapsed once the absolute offset reaches totalScrollRange, and shows the title at that
     * same point.
     */
    private val toolbarHeight: Int = 0

    private val collapseThreshold = 0

    /**
     * Edge flag, so applyStatusBarStyle runs only when the bar crosses between expanded and
     * collapsed, not on every offset callback.
     */
    private var collapsed = false

    /**
     * Written only by applyStatusBarStyle and read by onCreateOptionsMenu after
     * invalidateOptionsMenu.
     */
    private var whiteMenu = false

    fun onReserved() {

    }

    fun onProfileLoaded(profileModel: PWUserModel) {

    }

    /**
     * 播放直播中的动画
     *
     */
    fun startLiveAnimation() {
        // The resource is set again before starting, so start runs on the drawable loaded from
        // user_living_animation; if that drawable is not an AnimationDrawable nothing is started.
        iv_live_playing.clearAnimation()
        iv_live_playing.setImageResource(R.drawable.user_living_animation)
        val drawable = iv_live_playing.drawable
        if (drawable is AnimationDrawable) {
            drawable.start()
        }
    }

    /**
     * 点赞动画
     */
    private fun playLikeAnimation() {

        // Each axis goes from 1 to 1.2, and with repeatCount 1 and REVERSE it runs back to 1. The
        // heart pulses once and ends at normal size: 200 ms up and 200 ms back, because the set's
        // duration is applied to each child.
        val scaleLeftX = ObjectAnimator.ofFloat(iv_like, View.SCALE_X, 1f, 1.2f)
        val scaleLeftY = ObjectAnimator.ofFloat(iv_like, View.SCALE_Y, 1f, 1.2f)
        scaleLeftX.repeatCount = 1
        scaleLeftX.repeatMode = ValueAnimator.REVERSE
        scaleLeftY.repeatCount = 1
        scaleLeftY.repeatMode = ValueAnimator.REVERSE

        val scaleSet = AnimatorSet()
        scaleSet.interpolator = LinearInterpolator()
        scaleSet.duration = 200
        scaleSet.playTogether(scaleLeftX, scaleLeftY)
        scaleSet.start()

    }

    /**
     * 更新 切换按钮可见性
     */
    fun updateRelationVisibility() {
        // The relation button is hidden only when a presenter exists and reports isSelf; with no
        // presenter it is shown.
        if (null != presenter && presenter!!.isSelf) {
            fl_profile_relation.visibility = View.GONE
        } else {
            fl_profile_relation.visibility = View.VISIBLE
        }
    }


    /**
     * 显示发消息的状态
     */
    fun showChatState() {
        // If the presenter hides liking, the heart and its prompt are hidden. Otherwise the prompt
        // is shown until the per-user "firstUserLike" preference is set to true, which the heart
        // click handler in bindClickEvents does. The relation button is styled for chat in either
        // case.
        if (null != presenter && presenter!!.isLikeHidden()) {
            hideLikeButton()
        } else {
            if (!PreferenceUtils.getUserPrefBoolean(this, UserSession.userId, "firstUserLike", false)) {
                iv_like_prompt.visibility = View.VISIBLE
                iv_like_prompt.setImageResource(R.drawable.user_prompt_other)
            }
        }
        fl_profile_relation?.visibility = View.VISIBLE
        ll_profile_relation?.background = ContextCompat.getDrawable(this, R.drawable.user_chat_selector)
        iv_profile_relation?.setImageResource(R.drawable.im_start_chat)
        tv_profile_relation.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        tv_profile_relation?.text = "发消息"
    }

    /**
     * 显示喜欢的状态
     */
    fun showUnlikedState() {
        // Same prompt logic as showChatState; only the relation button styling differs, here as
        // not yet liked.
        if (null != presenter && presenter!!.isLikeHidden()) {
            hideLikeButton()
        } else {
            if (!PreferenceUtils.getUserPrefBoolean(this, UserSession.userId, "firstUserLike", false)) {
                iv_like_prompt.visibility = View.VISIBLE
                iv_like_prompt.setImageResource(R.drawable.user_prompt_other)
            }
        }
        ll_profile_relation?.background = ContextCompat.getDrawable(this, R.drawable.user_like_selector)
        fl_profile_relation?.visibility = View.VISIBLE
        iv_profile_relation?.setImageResource(R.drawable.user_unlike)
        tv_profile_relation.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        tv_profile_relation?.text = "喜欢"
    }

    /**
     * 显示FAV的状态
     */
    fun showLikedState() {
        // Unlike showLikedRelation, this leaves the heart and the prompt alone and only restyles
        // the relation button.
        ll_profile_relation?.background = ContextCompat.getDrawable(this, R.drawable.user_liked_selector)
        fl_profile_relation?.visibility = View.VISIBLE
        tv_profile_relation?.text = "已喜欢"
        iv_profile_relation?.setImageResource(0)
        tv_profile_relation.setTextColor(ContextCompat.getColor(this, R.color.user_info_liked_color))
    }

    /**
     * 显示已喜欢的状态
     */
    fun showLikedRelation() {
        if (null != presenter && presenter!!.isLikeHidden()) {
            hideLikeButton()
        } else {
            if (!PreferenceUtils.getUserPrefBoolean(this, UserSession.userId, "firstUserLike", false)) {
                iv_like_prompt.visibility = View.VISIBLE
                iv_like_prompt.setImageResource(R.drawable.user_prompt_other)
            }
        }
        ll_profile_relation?.background = ContextCompat.getDrawable(this, R.drawable.user_liked_selector)
        fl_profile_relation?.visibility = View.VISIBLE
        // Resource id 0 clears the icon, so the liked state shows text only.
        iv_profile_relation?.setImageResource(0)
        tv_profile_relation?.text = "已喜欢"
        tv_profile_relation.setTextColor(ContextCompat.getColor(this, R.color.user_info_liked_color))
    }

    /**
     * 显示自己的状态，隐藏喜欢或发消息按钮
     */
    fun showOwnProfileState() {
        // Own profile uses its own preference key and prompt image; "firstUserOwnerLike" is set
        // when the owner taps the heart. The relation button is then hidden.
        if (null != presenter && presenter!!.isLikeHidden()) {
            hideLikeButton()
        } else {
            if (!PreferenceUtils.getUserPrefBoolean(this, UserSession.userId, "firstUserOwnerLike", false)) {
                iv_like_prompt.visibility = View.VISIBLE
                iv_like_prompt.setImageResource(R.drawable.user_prompt_own)
            }
        }
        fl_profile_relation?.visibility = View.GONE
    }

    /**
     * 重置喜欢状态
     */
    fun resetLikeState() {
        // Restyles the relation button to the unliked look without touching the heart prompt,
        // unlike showUnlikedState.
        ll_profile_relation?.background = ContextCompat.getDrawable(this, R.drawable.user_like_selector)
        fl_profile_relation?.visibility = View.VISIBLE
        iv_profile_relation?.setImageResource(R.drawable.user_unlike)
        tv_profile_relation.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        tv_profile_relation?.text = "喜欢"
    }

    /**
     * 设置头像信息
     *
     * @param avatars 头像数据
     * @param gender  性别
     */
    fun setupAvatarDrawer(avatars: ArrayList<ImageModel>?, gender: Int) {
        // The gender icon is set before the guards below, so it updates even when no avatars are
        // passed. Any value other than Gender.MALE.value shows the female icon.
        if (gender == Gender.MALE.value) {
            iv_drawer_sex?.setImageResource(R.drawable.gender_male)
        } else {
            iv_drawer_sex?.setImageResource(R.drawable.gender_female)
        }

        // Stops early if the activity is no longer alive, the pager view is missing, or the avatar
        // list is null or empty; the empty check also protects avatars[0] below.
        if (!isActivityAlive(this)) {
            return
        }
        if (null == iv_drawer_avatar) {
            return
        }
        if (avatars == null || avatars.isEmpty()) {
            return
        }
        val layoutManager = LinearLayoutManager(this)
        // A tapped thumbnail position goes to setAvatarPage, which moves the pager. The pager's
        // onPageSelected then re-marks the selection, so both views end on the same index.
        avatarListAdapter = AvatarListAdapter(this) { setAvatarPage(it) }
        val dividerItemDecoration = LinearSpacingDecoration()
        dividerItemDecoration.setSpacing(dip(5f), 0, 0, 0)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler_avatar.addItemDecoration(dividerItemDecoration)
        recycler_avatar.layoutManager = layoutManager
        recycler_avatar.adapter = avatarListAdapter

        // The pager adapter hands the list and tapped position back to the presenter through
        // setAvatarData.
        avatarPagerAdapter = MomentsPagerAdapter(this, avatars, { list, position ->
            presenter?.setAvatarData(list, position)
        })
        iv_drawer_avatar.adapter = avatarPagerAdapter
        iv_drawer_avatar.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Marks only the selected index true and all others false, then pushes the same list
            // to the thumbnail adapter. With 3 avatars and page 2 selected, the flags become
            // false, false, true.
            override fun onPageSelected(position: Int) {
                val avatarSize = avatars.size
                for (index in 0..avatarSize - 1) {
                    avatars[index].isSeleced = position == index
                }
                avatarListAdapter?.setData(avatars)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // The first avatar is flagged before the first setData to match the pager's starting page
        // 0.
        avatars[0].isSeleced = true
        avatarListAdapter?.setData(avatars)
    }

    /**
     * 切换到指定的头像大图
     *
     * @param position 坐标
     */
    private fun setAvatarPage(position: Int) {
        // Changing currentItem fires onPageSelected when the page actually changes, and that
        // updates the thumbnail highlight.
        iv_drawer_avatar.currentItem = position
    }

    /**
     * 显示空的tab
     *
     */
    fun showEmptyTab() {
        // showEmptyTab and showTabContent set opposite visibility on the tab row and the empty
        // icon.
        rl_tab.visibility = View.GONE
        iv_empty_icon.visibility = View.VISIBLE
    }

    /**
     * 显示tab正常内容
     *
     */
    fun showTabContent() {
        rl_tab.visibility = View.VISIBLE
        iv_empty_icon.visibility = View.GONE
    }

    /**
     * 设置title
     *
     * @param title 标题
     */
    fun setTitleText(title: String?) {
        // The collapsing toolbar's own title is cleared so only tv_title shows the text;
        // onOffsetChanged controls whether tv_title is visible.
        collapsing_toolbar?.title = null
        tv_title?.text = title

    }

    /**
     * 设置用户名
     *
     * @param name 名称
     */
    fun setUserName(name: String?) {
        tv_user_name.text = name
    }

    /**
     * 设置 喜爱数量
     *
     * @param count   求爱数量
     * @param animate 是否要播放动画
     */
    fun setLikeCount(count: Int, animate: Boolean = false) {
        // The animate flag adds one periscope animation on its own, apart from the count. A count
        // of 0 or less hides the number.
        if (animate) {
            v_periscope.addLikeAnimation()
        }
        if (count > 0) {
            tv_like_num.visibility = View.VISIBLE
            tv_like_num.text = count.toString()
        } else {
            tv_like_num.visibility = View.GONE
        }
    }

    /**
     * 更新 价格
     *
     * @param price  价格
     * @param period 每分钟口粮数
     */
    @SuppressLint("SetTextI18n")
    fun setPrice(price: String?, period: Int) {
        // A null price becomes empty. Period 0 shows the price alone; price "10" with period 5
        // gives "10| 5 " followed by the per-minute suffix.
        val showPrice = SpannableStringBuilder(price ?: "")
        if (0 == period) {
            tv_profile_like_price?.text = showPrice.toString()
        } else {
            tv_profile_like_price?.text = showPrice.toString() + "| " + period.toString() + " 口粮每分钟"
        }
    }

    /**
     * 设置 加一喜爱数量
     *
     * @param count 数量
     */
    fun showLikeAddCount(count: Int) {
        // Shown only on one's own profile with a positive count, capped as text: 42 shows "42",
        // 150 shows "99+".
        if (count > 0 && null != presenter && presenter!!.isSelf) {
            tv_like_num_add.visibility = View.VISIBLE
            if (count > 99) {
                tv_like_num_add.text = "99+"
            } else {
                tv_like_num_add.text = count.toString()
            }
        } else {
            tv_like_num_add.visibility = View.GONE
        }
    }

    /**
     * 更新 直播中的 直播信息
     *
     * @param userLiveInfo 直播信息
     */
    fun updateLiveInfo(userLiveInfo: UserLiveInfo) {
        // liveInfo is kept so the live badge click can pass liveId. State 0 starts the animation
        // and shows the badge; any other state hides it.
        liveInfo = userLiveInfo
        if (userLiveInfo.state == 0) {
            startLiveAnimation()
            ll_living.visibility = View.VISIBLE
        } else {
            ll_living.visibility = View.GONE
        }
    }

    /**
     * Hides both the heart button and its first-use prompt.
     */
    fun hideLikeButton() {
        fl_like.visibility = View.GONE
        iv_like_prompt.visibility = View.GONE
    }

    override fun onDestroy() {
        // The presenter is notified before the activity's own teardown.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        // Every finish, including back presses routed here, notifies the presenter first.
        presenter?.onFinish()
        super.finish()
    }

    override fun onBackPressed() {
        // Back goes straight to finish instead of super, so presenter.onFinish runs on back as
        // well.
        finish()
    }

    /**
     * 向{@code vp_moments_person}中设置adapter
     *
     * @param momentsAdapter
     */
    fun setupMomentsPager(momentsAdapter: MomentsAdapter, index: Int) {
        // Keeps up to two pages on each side alive and binds the tabs to the pager. An index of 1
        // opens page 0, and any other value opens page 1.
        vp_moments_person.offscreenPageLimit = 2
        vp_moments_person.adapter = momentsAdapter
        tl_moments_person.setupWithViewPager(vp_moments_person)

        if (index == 1) {
            vp_moments_person.currentItem = 0
        } else {
            vp_moments_person.currentItem = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent on Lollipop and up, and on M and up the layout draws
        // under it. initStatusBarHeight then shrinks the app bar by the bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        setContentView(R.layout.user_activity_user_info)
        // The presenter must exist before bindClickEvents, because each click subscription is
        // handed to presenter.addDisposable.
        presenter = UserInfoPresenter(this)
        presenter?.initialize()
        bindClickEvents()
        initStatusBarHeight()
        //向AppBarLayout注册滑动监听
        appbar.addOnOffsetChangedListener(this)
    }

    private fun initStatusBarHeight() {
        // getIdentifier returns 0 when the system dimen is absent, and then statusBarHeight keeps
        // 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        appbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            //监听appbar 动态修改布局参数
            override fun onGlobalLayout() {
                // The listener removes itself first, so the height change, which triggers another
                // layout, is applied once. A measured 800 px with a 72 px status bar becomes 728
                // px.
                appbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                appbar.layoutParams.height = appbar.height - statusBarHeight
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With no presenter, or when canShowMenu is false, the default menu handling is used. An
        // own profile always gets user_edit, whatever whiteMenu holds.
        if (null != presenter && presenter!!.canShowMenu()) {
            // While whiteMenu is true, user_more_white is inflated on other users' profiles. It
            // starts false, so the first menu is chosen by isSelf.
            if (whiteMenu && !(null != presenter && presenter!!.isSelf)) {
                menuInflater.inflate(R.menu.user_more_white, menu)
            } else {
                if (null != presenter && presenter!!.isSelf) {
                    menuInflater.inflate(R.menu.user_edit, menu)
                } else {
                    menuInflater.inflate(R.menu.user_more, menu)
                }
            }
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The more item opens the spam popup anchored to the toolbar; the edit item is passed
            // to the presenter.
            R.id.menu_more -> {
                showPopupWindow(toolbar)
                true
            }
            R.id.menu_edit -> {
                presenter?.editProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    private fun bindClickEvents() {
        // The white icon matches the expanded look; applyStatusBarStyle swaps it when the bar
        // collapses.
        toolbar?.setNavigationIcon(R.drawable.toolbar_navigation_no_padding_white)
        //喜欢或发消息
        val favClickObs = RxView.clicks(ll_profile_relation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // throttleFirst lets through the first click in each one-second window and
                    // drops the rest.
                    presenter?.onFavClick()
                }
        presenter?.addDisposable(favClickObs)

        //正在直播
        val livingClickObs = RxView.clicks(ll_living)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // liveId is null if updateLiveInfo has not yet been called.
                    presenter?.onLivingClick(liveInfo?.liveId)
                }

        //点击爱心
        presenter?.addDisposable(RxView.clicks(fl_like)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // On one's own profile, a tap records that the owner prompt was seen, hides
                    // the new-like count and opens the like list. Otherwise it pulses the heart,
                    // records that the visitor prompt was seen and asks the presenter to like.
                    iv_like_prompt.visibility = View.GONE
                    if (null != presenter && presenter!!.isSelf) {
                        PreferenceUtils.putUserPrefBoolean(this, UserSession.userId, "firstUserOwnerLike", true)
                        tv_like_num_add.visibility = View.GONE
                        startActivity(Intent(this, UserLikeListActivity::class.java))
                    } else {
                        playLikeAnimation()
                        PreferenceUtils.putUserPrefBoolean(this, UserSession.userId, "firstUserLike", true)
                        presenter?.onLikeClick()
                    }
                })
        //喜好或发消息
        presenter?.addDisposable(favClickObs)
        //正在直播
        presenter?.addDisposable(livingClickObs)
    }

    @SuppressLint("InflateParams")
    fun showPopupWindow(anchorView: View) {

        // Inflated with a null root, hence the lint suppression. The spam item closes the popup
        // before telling the presenter.
        val contentView = LayoutInflater.from(this).inflate(R.layout.user_layout_popup_window_spam, null)
        contentView.findViewById<View>(R.id.tv_spam).setOnClickListener {
            dismissPopupWindow()
            presenter?.onSpamClick()
        }
        // The popup is later shown below the anchor, shifted right by the screen width minus
        // dip(108).
        popupWindow = PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // Restores full alpha and removes the dim flag, undoing the dimming set before showing. It
        // runs on every dismissal, whether from an outside touch or the spam item.
        popupWindow?.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
        // should be focusable in order to receive outside events.
        popupWindow?.isFocusable = true
        // Together with focusable, a touch outside the popup dismisses it.
        popupWindow?.isOutsideTouchable = true
        //窗口背景颜色变暗 start
        popupWindow?.animationStyle = android.R.style.Animation_Dialog
        popupWindow?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_c11_r4_rounded))

        // Dims the activity window to 0.3 alpha while the popup is open.
        val lp = window.attributes
        lp.alpha = 0.3f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
        //窗口背景颜色变暗 end
        popupWindow?.showAsDropDown(anchorView, resources.displayMetrics.widthPixels - dip(108), 0)
    }

    /**
     * 关闭弹出菜单
     */
    private fun dismissPopupWindow() {
        // Checks for null and isShowing, so repeated calls do nothing.
        if (null != popupWindow && popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    /**
     * 播放点赞动画
     */
    fun scheduleLikeAnimations(cnt: Int) {
        // At most 15 animations are scheduled, one every 1000/3 ms in integer math: delays 0, 333,
        // 666, 1000 and so on, with the 15th at 4666 ms. The timers are created only when a
        // presenter exists to hold them.
        var count = cnt
        if (count > 15) {
            count = 15
        }
        for (i in 0 until count) {
            val delay = i * 1000 / 3

            presenter?.let {
                val likeObs = Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { v_periscope.addLikeAnimation() }
                it.addDisposable(likeObs)
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // An offset of 0, fully expanded, returns without changing the collapsed flag or the
        // title.
        if (Math.abs(verticalOffset) == 0) {
            return
        }
        // With totalScrollRange 500, an offset of -500 counts as collapsed and shows the title,
        // while -300 takes the expanded branch.
        if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange - toolbarHeight) {
            // collapsed
            if (!collapsed) {
                // Collapsing gives a coloured status bar and toolbar, the default navigation icon,
                // and whiteMenu false.
                collapsed = true
                applyStatusBarStyle(false)
            }

            if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange - toolbarHeight + collapseThreshold) {
                tv_title.visibility = View.VISIBLE
            } else {
                tv_title.visibility = View.GONE
            }

        } else {
            // expanded
            if (collapsed) {
                collapsed = false

                // Expanding restores the transparent bar, the white icon and whiteMenu true, and
                // hides the title.
                applyStatusBarStyle(true)
                tv_title.visibility = View.GONE
            }
        }
    }

    /**
     * The parameter shadows the field. Storing it and then calling invalidateOptionsMenu makes
     * onCreateOptionsMenu run again with the new value. The translucent flag is cleared and
     * system-bar drawing is enabled so that statusBarColor takes effect.
     */
    private fun applyStatusBarStyle(whiteMenu: Boolean) {
        this.whiteMenu = whiteMenu
        invalidateOptionsMenu()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (whiteMenu) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Colour 0 is fully transparent.
                window.statusBarColor = 0
            }
            toolbar?.setNavigationIcon(R.drawable.toolbar_navigation_no_padding_white)
            toolbar.setBackgroundColor(0)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.user_info_status_bar_color)
            }
            toolbar?.setNavigationIcon(R.drawable.toolbar_navigation_default)
            toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.user_info_status_bar_color))
        }
    }

    /**
     * 注销 ap p bar 监听或者滑动事件
     *
     */

    fun unregisterAppBarListener() {
        // After this, scrolling no longer changes the collapsed state or the bar styling.
        appbar.removeOnOffsetChangedListener(this)
    }

    /**
     * 给profile 页面发送消息
     *
     * @param profile
     */
    fun setProfile(profile: PWUserModel) {
        // Finds the pager page at position 1 by its fragment tag. If that fragment is not attached
        // or is not a DataInfoFragment, the safe cast gives null and the profile is not delivered.
        val name = makeFragmentName(vp_moments_person.id, 1)
        val fragment = supportFragmentManager.findFragmentByTag(name) as? DataInfoFragment
        fragment?.setProfile(profile)

    }

    /**
     * Passed as a function reference inside the dialog event; whoever handles that event calls it
     * to send the greeting through the presenter.
     */
    private fun sendCallGreeting(targetId: String, title: String?, price: Int, image: String?) {
        presenter?.sendGreeting(targetId, title, price, image)
    }

    /**
     * 发送打招呼弹窗事件
     *
     */
    fun showCallGreetingDialog(from: String?, title: String?) {
        // Posts the event on RxBus with this activity, from, title and the sendCallGreeting
        // callback.
        RxBus.get().post(ImGreetCallLikeDialogEvent(this, from, title, this::sendCallGreeting))
    }
}
