/*
 * Runs the live-index tab: a tabbed ViewPager plus a likers bar, both driven by a LivePresenter
 * that is created in onCreate and calls back into this fragment. onViewCreated asks the presenter
 * to set up the view, and the presenter answers with setUpView, which wires the pager and tabs and
 * starts polling. Polling stops and starts with visibility in onHiddenChanged. onPause cancels
 * requests, and onResume starts the refresh timer and handles the push bundle. The liveAnimation
 * field is shared by startLiveAnimation and onHiddenChanged, so the likers animation is reset
 * while the tab is hidden.
 */
package me.zennerel.lark.main.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.AdapterHelper
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import app.home.ui.LivePagerAdapter
import app.launch.LivePresenter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_index.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveFocusActivity
import me.zennerel.user.search.activity.SearchFriendActivity
import java.util.concurrent.TimeUnit

class TabLiveIndexFragment : BaseFragment(),
        AdapterHelper, ViewPager.OnPageChangeListener {

    /**
     * Null until onCreate, and every call goes through ?., so a callback that arrives earlier does
     * nothing.
     */
    var presenter: LivePresenter? = null
    /**
     * Set only by startLiveAnimation, and null if the image's drawable is not an
     * AnimationDrawable, in which case the hide and show calls do nothing.
     */
    private var liveAnimation: AnimationDrawable? = null

    companion object Factory {
        fun create(): TabLiveIndexFragment = TabLiveIndexFragment()
    }


    /**
     * Stores the bundle under key "mb", creating the arguments Bundle first if there is none; a
     * null bundle is stored as null under that key.
     */
    fun setMainBundle(bundle: MainBundle?) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putParcelable("mb", bundle)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LivePresenter(this)
    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_index, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            presenter?.stopPolling()
            // Selecting frame 0 before stopping leaves the first frame on screen, so the animation
            // starts from the beginning when it is shown again.
            liveAnimation?.selectDrawable(0)
            liveAnimation?.stop()
        } else {
            presenter?.startPolling()
            liveAnimation?.start()//启动动画
        }
    }
    override fun onPause() {
        super.onPause()
        presenter?.cancelRequests()
    }
    override fun onResume() {
        super.onResume()
        presenter?.startRefreshTimer()
        presenter?.handlePushBundle()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setupView()
    }

    /**
     * Order matters: the adapter must be set before currentItem and setupWithViewPager so the tabs
     * are built from its pages; an offscreen limit of 4 keeps up to four pages on each side alive
     * while switching.
     */
    fun setUpView(tabIndexAdapter: LivePagerAdapter) {
        bindLikersClick()
        vp_index.offscreenPageLimit = 4
        vp_index.adapter = tabIndexAdapter
        vp_index.currentItem = getLaunchTab()
        tl_index.setupWithViewPager(vp_index)
        vp_index.addOnPageChangeListener(this)
        iv_search.setOnClickListener {
            startActivity(Intent(context, SearchFriendActivity::class.java))
        }
        tv_create_live.setOnClickListener { presenter?.openLiveCreate() }
        presenter?.startPolling()
    }

    override fun onPageScrollStateChanged(position: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Every page switch asks the presenter to refresh follow info.
     */
    override fun onPageSelected(position: Int) {
        presenter?.updateFollowInfo()
    }

    /**
     * The dialog can't be cancelled, so one of the two buttons must be chosen; nothing is shown if
     * the fragment has no context.
     */
    fun showRestoreDialog(liveId: String) {
            context?.let {
                val dialog = AlertDialog.Builder(it)
                        .setMessage("是否恢复上次直播")
                        .setNegativeButton("取消", { _, _ -> presenter?.requestLiveInfo(liveId) })
                        .setPositiveButton("恢复", { _, _ -> presenter?.openLiveRoom(liveId, null) })
                        .setCancelable(false).create()
                dialog.disableAssistAndAutoFill()
                dialog.show()
            }
    }

    /**
     * The dialog is built on FeedbackAPI.activity, not this fragment's context; the negative
     * button only closes it.
     */
    fun showEnterLiveDialog(liveId: String) {
        val dialog = AlertDialog.Builder(FeedbackAPI.activity)
                .setMessage("正在网页端电台互动中，点击\"确认\"直接进入电台")
                .setNegativeButton("取消", { _, _ -> })
                .setPositiveButton("确认", { _, _ -> presenter?.openLiveRoom(liveId, null) }).create()
        dialog.disableAssistAndAutoFill()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Maps the stored "liveLaunchTab" value to a page index, e.g. "near" gives 2; a missing or
     * unknown value gives 0.
     */
    private fun getLaunchTab(): Int {/* 启动时默认选中的标签 */
        return when(PreferenceUtils.getPrefString(context, "liveLaunchTab", "recommend")) {
            "recommend" -> 0
            "noob" -> 1
            "near" -> 2
            else -> 0
        }
    }
    /**
     * Skipping Glide's memory cache means a new avatar at an unchanged URL isn't served from
     * memory.
     */
    fun showLikersInfo(likerCount: Int, avatarUrl: String?) {
        ll_likers_online.visibility = View.VISIBLE
        startLiveAnimation()
        tv_likers_num.text = "${likerCount}\u4f4d\u53cb\u9039"
        val options = getRequestOptions().skipMemoryCache(true)
        Glide.with(this).load(avatarUrl).apply(options).into(iv_portrait)
    }

    /**
     * The image resource is reset, so each call takes the drawable from the resource again and
     * keeps it in liveAnimation, where onHiddenChanged can stop it.
     */
    private fun startLiveAnimation() {
        iv_live_play.clearAnimation()
        iv_live_play.setImageResource(R.drawable.ic_live_anim)
        liveAnimation = iv_live_play.drawable as? AnimationDrawable
        liveAnimation?.start()
    }

    fun hideLikersLayout() {
        ll_likers_online.visibility = View.GONE
    }

    /**
     * throttleFirst lets only the first click in each second through, e.g. taps at 0.0 s and 0.4 s
     * open LiveFocusActivity once; the subscription goes to the presenter's disposables and is
     * skipped if there is no presenter.
     */
    private fun bindLikersClick() {
        presenter?.let {
            it.addDisposable(RxView.clicks(ll_likers_online)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Any> {
                        startActivity(Intent(context, LiveFocusActivity::class.java))
                    })
            )
        }
    }

}
