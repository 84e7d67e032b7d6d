/*
 * Shows a full-screen dialog whose bottom panel presents a live-room user's profile: name, slogan,
 * avatar, gender, two level badges and a row of social and moderation actions. The panel is pushed
 * below its own height once laid out, and back-key presses and taps reaching the root both slide
 * it down again before dismissing. Most clicks are forwarded to a LiveUserInfoPresenter built
 * lazily around this fragment, while the public setters and show/hide methods shape the panel from
 * outside. Each badge flips on tap between a level face and a progress face, tracked by
 * isKryptonExpanded and isLiveExpanded. Every setter reads views through requireView, so it must
 * only run while the fragment's view exists.
 */
package me.zennerel.live.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.Space
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide

import app.base.adapter.AdapterHelper
import me.zennerel.common.base.LiveDialogHelper

import app.util.PhoneUtils as PWUtils
import app.util.dip
import me.zennerel.core.util.level.LevelUtils

import app.res.drawable.DrawableIds
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import me.zennerel.lark.R.style as StyleIds

import app.live.handler.ResetTranslationRunnable
import me.zennerel.live.presenter.LiveUserInfoPresenter

import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.common.widget.MaskProgressImageView
import me.zennerel.live.activity.LiveActivity

/**
 * Implements both helper interfaces; dismissDialog is the override shown here, and it closes the
 * dialog at once without the slide-out.
 */
class LiveUserInfoDialogFragment : BaseDialogFragment(), LiveDialogHelper, AdapterHelper {


    /**
     * The presenter gets this fragment as its view. NONE skips locking, which holds only while
     * every access stays on the main thread, as the lifecycle callbacks and click lambdas here do.
     * The first real access is prefetchUserInfo in onViewCreated.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveUserInfoPresenter(this)
    }

    /**
     * False means the krypton badge shows its level face (icon plus degree); true means its
     * progress face (mask plus promotion text). It is flipped only at the end of the flip
     * animation, never at tap time.
     */
    var isKryptonExpanded = false
    /**
     * Same meaning as isKryptonExpanded, for the live-degree badge.
     */
    var isLiveExpanded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, or it does not apply.
        setStyle(STYLE_NORMAL, StyleIds.AnimDialogLoading_LiveDialogStyle)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(LayoutResources.live_dialog_user_info, container, false)
        if (result != null) {
            // This local shadows the container parameter; from here on it is the sliding panel,
            // not the parent ViewGroup.
            val container = result.findViewById<View>(LiveIds.rl_live_container)
            // Once laid out, the panel is moved below its own height so it can slide in
            container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        // API levels below 16 only have the older method name. Removing the
                        // listener on its first call matters: left in place, every later layout
                        // pass would push the panel off-screen again.
                        container.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    container.translationY = container.measuredHeight.toFloat()
                }
            })
            // With the window set to MATCH_PARENT in onStart, the root covers the whole screen, so
            // a tap that reaches it outside the panel starts the slide-out.
            result.setOnClickListener {
                animateDismiss()
            }
        }
        return result
    }

    override fun onStart() {
        super.onStart()
        // Turning off the window animation leaves the panel's own translation as the only visible
        // entry and exit motion.
        dialog.window?.setWindowAnimations(0)
        val dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window?.setLayout(dialogWidth, dialogHeight)
        // Only ACTION_UP with KEYCODE_BACK is handled, so one press starts one slide-out rather
        // than one for the down and one for the up event. Returning true consumes the key, which
        // stops the default cancel from closing the dialog without animation.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event != null &&
                    KeyEvent.ACTION_UP == event.action) {
                animateDismiss()
                true
            } else {
                false
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // The presenter is told to fetch before any badge can be flipped; the flip callbacks later
        // check isFetchSuccess to choose between promotion score and percentage text.
        presenter.prefetchUserInfo()
        val container = requireView().findViewById<FrameLayout>(LiveIds.rl_live_container)
        // Posting defers the runnable to a later main-thread message instead of running it inside
        // onViewCreated.
        container.post(ResetTranslationRunnable(container))
    }

    override fun onDestroyView() {
        // The presenter is destroyed before super tears down the view, while requireView still
        // returns it.
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Must run after the view exists, since every lookup goes through requireView; onViewCreated
     * is the only caller shown.
     */
    fun bindClickListeners() {
        /*举报*/
        requireView().findViewById<TextView>(LiveIds.tv_report_action).setOnClickListener {
            presenter.openUserReportPanel()
        }
        /*关注*/
        requireView().findViewById<TextView>(LiveIds.user_fav_action).setOnClickListener {
            presenter.toggleFavAction()
        }
        /*个人主页*/
        requireView().findViewById<TextView>(LiveIds.user_home_page_action).setOnClickListener {
            presenter.openUserDetail()
        }
        /*连麦 or 断开*/
        requireView().findViewById<TextView>(LiveIds.user_line_action).setOnClickListener {
            presenter.toggleInteractiveAction()
        }
        /*踢人*/
        requireView().findViewById<TextView>(LiveIds.user_kicking_people).setOnClickListener {
            // The duration dialog is shown only when the host is a LiveActivity. A missing guest
            // name is passed as an empty string. This dialog is dismissed in either case, without
            // the slide animation.
            val context = this.activity as? LiveActivity
            context?.showDialogFragment(LiveKickingPeopleDurationDialogFragment
                    .newInstance(presenter.liveId(), presenter.currentGuest()?.name ?: ""))
            dismissDialog()
        }
        /*禁麦 or 显示*/
        requireView().findViewById<TextView>(LiveIds.user_gag_action).setOnClickListener {
            presenter.toggleGagAction()
        }
        /*头像*/
        requireView().findViewById<CircleImageView>(LiveIds.user_avatar).setOnClickListener {
            presenter.openUserDetail()
        }
        /*管理员*/
        requireView().findViewById<TextView>(LiveIds.user_manager).setOnClickListener {
            presenter.toggleUserManagerAction()
        }
        /*氪金值*/
        requireView().findViewById<FrameLayout>(LiveIds.fl_krypton_gold).setOnClickListener {
            // A running progress mask blocks the tap, so a flip cannot start while the mask is
            // still filling.
            if (requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).isStarted) {
                return@setOnClickListener
            }
            // The mask and both texts are hidden before the flip starts and are shown again in the
            // flip's end callback.
            requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).visibility = View.GONE
            requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_des).visibility = View.GONE
            requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_score).visibility = View.GONE
            // The icon is hidden only when going from the level face to the progress face. On the
            // way back it is already hidden and reappears in the end callback through
            // showKryptonGoldPic.
            if (!isKryptonExpanded) {
                hideKryptonGoldPic()
            }
            animateKryptonGoldFlip()
        }
        /*本命值*/
        requireView().findViewById<FrameLayout>(LiveIds.fl_live_degree).setOnClickListener {
            // Same guard and hiding sequence as the krypton badge, applied to the live-degree
            // views.
            if (requireView().findViewById<MaskProgressImageView>(LiveIds.v_live_mask).isStarted) {
                return@setOnClickListener
            }
            requireView().findViewById<MaskProgressImageView>(LiveIds.v_live_mask).visibility = View.GONE
            if (!isLiveExpanded) {
                hideLivePic()
            }
            requireView().findViewById<TextView>(LiveIds.tv_live_desc).visibility = View.GONE
            requireView().findViewById<TextView>(LiveIds.tv_live_score).visibility = View.GONE
            animateLiveDegreeFlip()
        }
    }

    override fun dismissDialog() {
        dismiss()
    }


    fun setUserName(name: String?) {
        requireView().findViewById<TextView>(LiveIds.user_name).text = name ?: ""
    }

    fun setUserSlogan(sign: String?) {
        requireView().findViewById<TextView>(LiveIds.user_slogan).text = sign ?: ""
    }

    /**
     * Returns quietly when the fragment has no context. Glide loads whatever formatTextLimit
     * returns for the url with 55 and this context, and the request options come from
     * getRequestOptions.
     */
    fun loadAvatar(url: String?) {
        val context = this.context ?: return
        Glide.with(context)
                .load(formatTextLimit(url, 55, context))
                .apply(getRequestOptions())
                .into(requireView().findViewById<CircleImageView>(LiveIds.user_avatar))
    }

    fun setGenderIcon(genderId: Int?) {
        if (context == null) {
            return
        }
        // Only 2 picks the female icon; any other value, including null, shows the male icon.
        if (genderId == 2) {
            requireView().findViewById<ImageView>(LiveIds.user_avatar_side).setImageResource(DrawableIds.gender_female)
        } else {
            requireView().findViewById<ImageView>(LiveIds.user_avatar_side).setImageResource(DrawableIds.gender_male)
        }
    }

    fun setUserLineText(format: String) {
        requireView().findViewById<TextView>(LiveIds.user_line_action).visibility = View.VISIBLE
        requireView().findViewById<TextView>(LiveIds.user_line_action).text = format
    }

    /**
     * Only makes the gag button inert. Its text and visibility are left as they were.
     */
    fun disableGagAction() {
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isEnabled = false
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isClickable = false
    }

    /**
     * Shows the gag button cleared of text and fully clickable again.
     */
    fun enableGagAction() {
        requireView().findViewById<TextView>(LiveIds.user_gag_action).text = ""
        requireView().findViewById<TextView>(LiveIds.user_gag_action).visibility = View.VISIBLE
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isEnabled = true
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isClickable = true
    }

    /**
     * Leaves the gag button in the same state as enableGagAction: empty text, visible, enabled and
     * clickable.
     */
    fun resetGagActionState() {
        requireView().findViewById<TextView>(LiveIds.user_gag_action).text = ""
        requireView().findViewById<TextView>(LiveIds.user_gag_action).visibility = View.VISIBLE
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isEnabled = true
        requireView().findViewById<TextView>(LiveIds.user_gag_action).isClickable = true
    }

    fun hideUserFavAction() {
        requireView().findViewById<TextView>(LiveIds.user_fav_action).visibility = View.GONE
    }

    fun hideSpace() {
        requireView().findViewById<Space>(LiveIds.v_space).visibility = View.GONE
    }

    fun hideUserLineAction() {
        requireView().findViewById<TextView>(LiveIds.user_line_action).visibility = View.GONE
    }

    fun hideGagAction() {
        requireView().findViewById<TextView>(LiveIds.user_gag_action).visibility = View.GONE
    }

    fun showUserHomePageAction() {
        requireView().findViewById<TextView>(LiveIds.user_home_page_action).visibility = View.VISIBLE
    }

    fun hideHomePageAction() {
        requireView().findViewById<TextView>(LiveIds.user_home_page_action).visibility = View.GONE
    }

    fun hideReportAction() {
        requireView().findViewById<TextView>(LiveIds.tv_report_action).visibility = View.GONE
    }


    /**
     * Returns early when the view or panel is already gone. Otherwise the panel slides down by its
     * measured height, and the dialog is dismissed only when that animation ends.
     */
    private fun animateDismiss() {
        getView()?.findViewById<FrameLayout>(LiveIds.rl_live_container) ?: return

        val translationDistance = requireView().findViewById<FrameLayout>(LiveIds.rl_live_container).measuredHeight
        requireView().findViewById<FrameLayout>(LiveIds.rl_live_container).animate().translationY(
                translationDistance.toFloat()).setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                dismissDialog()
            }
        }).start()
    }

    /**
     * Fills the live badge's level face. The icon load is tied to this fragment's lifecycle. The
     * background is set only while an activity is attached, with its dip(3) value passed to
     * getLevelBackground. The score is the raw degree as text.
     */
    fun showLiveDegree(liveDegree: Int, liveDesc: String) {
        requireView().findViewById<FrameLayout>(LiveIds.fl_live_degree).visibility = View.VISIBLE
        Glide.with(this@LiveUserInfoDialogFragment).load(LevelUtils.getVoiceLevelIcon(liveDegree,
                true))
                .into(requireView().findViewById<ImageView>(LiveIds.iv_live_pic))
        activity?.let { it ->
            requireView().findViewById<FrameLayout>(LiveIds.fl_live_degree).background =
                    LevelUtils.getLevelBackground(it, liveDegree, true, false,
                            it.dip(3), false)
        }
        requireView().findViewById<TextView>(LiveIds.tv_live_desc).text = liveDesc
        requireView().findViewById<TextView>(LiveIds.tv_live_score).text = liveDegree.toString()
    }

    fun hideLiveDegree() {
        requireView().findViewById<FrameLayout>(LiveIds.fl_live_degree).visibility = View.GONE
    }

    /**
     * rotationX animates to 180 from the current angle with the animator's default duration. The
     * end callback first checks that the view still exists, because the fragment may have been
     * torn down during the animation.
     */
    private fun animateLiveDegreeFlip() {
        getView()?.findViewById<FrameLayout>(LiveIds.fl_live_degree)?.animate()?.rotationX(180.0f)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        getView()?.findViewById<FrameLayout>(LiveIds.fl_live_degree) ?: return
                        // Resetting to 0 lets the next flip animate again; if the badge stayed at
                        // 180, a second rotationX(180) would not move it.
                        requireView().findViewById<FrameLayout>(LiveIds.fl_live_degree).rotationX = 0.0f
                        isLiveExpanded = !isLiveExpanded
                        requireView().findViewById<TextView>(LiveIds.tv_live_desc).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(LiveIds.tv_live_score).visibility = View.VISIBLE
                        if (isLiveExpanded) {
                            getView()?.findViewById<MaskProgressImageView>(LiveIds.v_live_mask)?.visibility = View.VISIBLE
                            centerLiveLevel()
                            // After a successful fetch, the progress face shows a prompt plus the
                            // formatted voicePromotionScore. Otherwise it shows
                            // liveProgressPercent followed by " %".
                            if (presenter.isFetchSuccess()) {
                                setLiveDesc("进阶还需本命值")
                                setLiveScore(PWUtils.formatNumber(presenter.voicePromotionScore))
                            } else {
                                setLiveDesc("")
                                setLiveScore("${presenter.liveProgressPercent()} %")
                            }
                            // The mask bitmap is picked by level: below 64 it uses the low-level
                            // mask, otherwise the high-level one.
                            if (presenter.liveLevel() < 64) {
                                getView()?.findViewById<MaskProgressImageView>(LiveIds.v_live_mask)?.setMaskBitmap(
                                        DrawableIds.live_level_mask_low_level)
                            } else {
                                getView()?.findViewById<MaskProgressImageView>(LiveIds.v_live_mask)?.setMaskBitmap(
                                        DrawableIds.live_level_mask_high_level)
                            }
                            // The mask duration scales with progress as progress times 3000,
                            // truncated to Long. If liveProgress returned 0.5, the fill would run
                            // for 1500 ms.
                            getView()?.findViewById<MaskProgressImageView>(LiveIds.v_live_mask)?.start(
                                    presenter.liveProgress(), (presenter.liveProgress() * 3000).toLong())
                        } else {
                            // Going back to the level face restores vertical centering, clears the
                            // description, shows liveDegree as the score and brings the icon back.
                            alignLiveLevelCenterVertical()
                            setLiveDesc("")
                            setLiveScore(presenter.liveDegree().toString())
                            showLivePic()
                        }
                    }
                })
    }

    /**
     * Mirrors animateLiveDegreeFlip for the krypton badge, using the krypton presenter values and
     * a 5000 multiplier, so a progress of 0.5 would fill in 2500 ms.
     */
    private fun animateKryptonGoldFlip() {
        getView()?.findViewById<FrameLayout>(LiveIds.fl_krypton_gold)?.animate()?.rotationX(180.0f)?.let {
            it.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // After this existence check, requireView is safe to use in the rest of the
                    // callback, because the view is present.
                    getView()?.findViewById<FrameLayout>(LiveIds.fl_krypton_gold) ?: return
                    requireView().findViewById<FrameLayout>(LiveIds.fl_krypton_gold).rotationX = 0.0f
                    isKryptonExpanded = !isKryptonExpanded
                    requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_des).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_score).visibility = View.VISIBLE
                    if (isKryptonExpanded) {
                        requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).visibility = View.VISIBLE
                        centerKryptonGold()
                        if (presenter.isFetchSuccess()) {
                            setKryptonGoldDesc("进阶还需氪金值")
                            setKryptonGoldScore(PWUtils.formatNumber(presenter.kryptonPromotionScore))
                        } else {
                            setKryptonGoldDesc("")
                            setKryptonGoldScore("${presenter.kryptonProgressPercent()} %")
                        }
                        if (presenter.kryptonLevel() < 64) {
                            requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).setMaskBitmap(
                                    DrawableIds.live_level_mask_low_level)
                        } else {
                            requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).setMaskBitmap(
                                    DrawableIds.live_level_mask_high_level)
                        }
                        requireView().findViewById<MaskProgressImageView>(LiveIds.v_krypton_gold_mask).start(
                                presenter.kryptonProgress(), (presenter.kryptonProgress() * 5000).toLong())
                    } else {
                        disableKryptonGoldCenter()
                        showKryptonGoldPic()
                        setKryptonGoldDesc("")
                        setKryptonGoldScore(presenter.kryptonDegree().toString())
                    }
                }
            })
        }
    }

    fun setKryptonGoldDesc(desc: String?) {
        // Null and empty both become "", so the TextView never receives null.
        val des = if (desc.isNullOrEmpty()) "" else desc
        requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_des).text = des

    }

    fun setKryptonGoldScore(krypton_gold_score: String) {
        requireView().findViewById<TextView>(LiveIds.tv_krypton_gold_score).text = krypton_gold_score
    }

    fun setLiveDesc(desc: String?) {
        val des = if (desc.isNullOrEmpty()) "" else desc
        requireView().findViewById<TextView>(LiveIds.tv_live_desc).text = des
    }

    fun setLiveScore(live_score: String) {
        requireView().findViewById<TextView>(LiveIds.tv_live_score).text = live_score
    }

    /**
     * Fills the krypton badge's level face. Unlike showLiveDegree, it also makes the icon visible
     * and routes the description through setKryptonGoldDesc. Neither method resets
     * isKryptonExpanded.
     */
    fun showKryptonGold(degree: Int, desc: String?) {
        requireView().findViewById<FrameLayout>(LiveIds.fl_krypton_gold).visibility = View.VISIBLE
        Glide.with(this@LiveUserInfoDialogFragment)
                .load(LevelUtils.getKryptonLevelIcon(degree, true))
                .into(requireView().findViewById<ImageView>(LiveIds.iv_krypton_gold_pic))
        // The background is set only when an activity is attached, so a detached call leaves the
        // previous background in place.
        activity?.let { it ->
            requireView().findViewById<FrameLayout>(LiveIds.fl_krypton_gold).background =
                    LevelUtils.getKryptonBackground(it, degree, true, false,
                            it.dip(3), false)
        }
        showKryptonGoldPic()
        setKryptonGoldDesc(desc)
        setKryptonGoldScore(degree.toString())
    }


    private fun hideKryptonGoldPic() {
        requireView().findViewById<ImageView>(LiveIds.iv_krypton_gold_pic).visibility = View.GONE
    }

    /**
     * CENTER is used on the progress face; alignLiveLevelCenterVertical restores CENTER_VERTICAL
     * for the level face.
     */
    fun centerLiveLevel() {
        requireView().findViewById<LinearLayout>(LiveIds.ll_live_level).gravity = Gravity.CENTER
    }

    fun centerKryptonGold() {
        requireView().findViewById<LinearLayout>(LiveIds.ll_krypton_gold).gravity = Gravity.CENTER
    }


    fun showLivePic() {
        requireView().findViewById<ImageView>(LiveIds.iv_live_pic).visibility = View.VISIBLE
    }

    private fun hideLivePic() {
        requireView().findViewById<ImageView>(LiveIds.iv_live_pic).visibility = View.GONE
    }


    fun showKryptonGoldPic() {
        requireView().findViewById<ImageView>(LiveIds.iv_krypton_gold_pic).visibility = View.VISIBLE
    }

    fun alignLiveLevelCenterVertical() {
        requireView().findViewById<LinearLayout>(LiveIds.ll_live_level).gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Despite its name, this sets CENTER_VERTICAL, the gravity the level face uses after
     * collapsing.
     */
    fun disableKryptonGoldCenter() {
        requireView().findViewById<LinearLayout>(LiveIds.ll_krypton_gold).gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Besides showing the button, this makes it clickable again.
     */
    fun showUserFavAction() {
        requireView().findViewById<TextView>(LiveIds.user_fav_action).visibility = View.VISIBLE
        requireView().findViewById<TextView>(LiveIds.user_fav_action).isClickable = true
    }

    fun hideKryptonGold() {
        requireView().findViewById<FrameLayout>(LiveIds.fl_krypton_gold).visibility = View.GONE
    }

    /**
     * Checks only the manager, gag and line buttons; the kick, follow, home-page and report
     * buttons do not count.
     */
    fun isAnyActionVisible(): Boolean {
        return requireView().findViewById<TextView>(LiveIds.user_manager).visibility == View.VISIBLE ||
                requireView().findViewById<TextView>(LiveIds.user_gag_action).visibility == View.VISIBLE ||
                requireView().findViewById<TextView>(LiveIds.user_line_action).visibility == View.VISIBLE
    }

    fun hideUserManager() {
        requireView().findViewById<TextView>(LiveIds.user_manager).visibility = View.GONE
    }

    fun hideKickingPeople() {
        requireView().findViewById<TextView>(LiveIds.user_kicking_people).visibility = View.GONE
    }

    /**
     * Setting the manager text also makes the button visible, so no separate show call exists for
     * it.
     */
    fun setUserManagerText(managerText: String) {
        requireView().findViewById<TextView>(LiveIds.user_manager).let {
            it.visibility = View.VISIBLE
            it.text = managerText
        }
    }

    /**
     * The kick button is always made visible here. Passing enabled as false shows it greyed rather
     * than hiding it; hideKickingPeople is the way to remove it.
     */
    fun setKickingPeopleButton(text: String?, enabled: Boolean) {
        requireView().findViewById<TextView>(LiveIds.user_kicking_people).let {
            it.text = text
            it.isEnabled = enabled
            it.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Everything is stored in the arguments bundle, which the fragment framework keeps when it
         * re-creates the fragment. Null strings are stored as null under their keys.
         */
        fun newInstance(liveId: String?, ownerId: Int, ownerName: String?, guestId: Int, selfId: Int,
                        selfName: String?): LiveUserInfoDialogFragment {
            val fragment = LiveUserInfoDialogFragment()
            val args = Bundle()
            args.putString("liveId", liveId)
            args.putInt("ownerId", ownerId)
            args.putString("ownerName", ownerName)
            args.putInt("guestId", guestId)
            args.putInt("selfId", selfId)
            args.putString("selfName", selfName)
            fragment.arguments = args
            return fragment
        }
    }

}
