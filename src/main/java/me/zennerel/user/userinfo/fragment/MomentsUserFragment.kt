/*
 * Shows one user's moments timeline for either the user's own page or another user's page, as
 * chosen by the isSelf argument. It lets the viewer delete their own moments or diss other
 * people's. newInstance packs userId and isSelf into arguments, and onCreate reads them to build a
 * MomentsPresenter, which calls back through setupView, the refresh methods and the empty/timeline
 * methods. A moment action runs through a chain: an item dialog, then a diss-type dialog fragment,
 * then, for type 1, a custom-reason dialog, each ending in a presenter call. The presenter is
 * registered when the view is created, paused and unregistered in onPause, registered again in
 * onResume, and detached in onDestroyView.
 */
package me.zennerel.user.userinfo.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.main.core.AppConfig
import app.navigation.RouteNavigator
import app.util.PhoneUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import app.user.list.adapter.UserMomentsAdapter
import user.userinfo.page.MomentsPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_fragment_moments.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.common.fragment.CustomReasonDialogFragment
import me.zennerel.common.fragment.MomentsDissDialogFragment
import me.zennerel.core.model.moments.Moment
import java.util.concurrent.TimeUnit
import app.util.dip

/**
 * 用户的动态,自己和他人的动态使用同一个类
 */
class MomentsUserFragment : BaseFragment() {
    /**
     * This stays null when the fragment is created without arguments, and then every presenter?.
     * call below does nothing.
     */
    private var presenter: MomentsPresenter? = null
    var isSelf = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val id = it.getInt("userId")
            isSelf = it.getBoolean("isSelf")
            presenter = MomentsPresenter(this, id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_fragment_moments, container, false)
    }

    override fun onDestroyView() {
        presenter?.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.register()
        // Only other users' pages get bottom padding, which is 70dp converted to pixels for the
        // current screen.
        if (!isSelf) fl_user_moments.setPadding(0, 0, 0, dip(70))
        // throttleFirst drops further taps within one second, so a double tap opens the post
        // screen once. The subscription is handed to the presenter together with its other
        // disposables.
        RxView.clicks(moments_post).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { openPostActivity() }.let {
            presenter?.addDisposable(it)
        }
    }

    override fun onPause() {
        presenter?.run {
            // Guards pause so that it runs only when the presenter does not already report itself
            // as paused.
            if (!isPaused()) pause()
        }
        presenter?.unregister()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resume()
    }

    fun setupView(adapter: UserMomentsAdapter) {
        rcv_user_moments.setAdapter(adapter)
        // Pull-to-refresh passes true and load-more passes false to loadMoments.
        rcv_user_moments.setOnRefreshListener { presenter?.loadMoments(true) }
        rcv_user_moments.setOnLoadMoreListener { presenter?.loadMoments(false) }
    }


    fun showRefreshing() = rcv_user_moments.setRefreshing(true)
    fun hideRefreshing() = rcv_user_moments.setRefreshing(false)

    fun scrollToTop() { //scroll to top
        rcv_user_moments.recyclerView.layoutManager?.scrollToPosition(0)
    }

    //update UI when has moment.当有动态的时候隐藏空状态,显示时间线
    fun showTimeline() {
        v_timeline.visibility = View.VISIBLE
        tv_empty_tips.visibility = View.GONE
        moments_post.visibility = View.GONE
    }

    /**
     * 没有动态的时候,显示空状态
     */
    fun showEmptyState(isSelf: Boolean) {
        // The isSelf parameter shadows the field, so the caller decides which text is shown. The
        // post button is made visible only for the user's own page and only when
        // AppConfig.isPostEnabled() is true; otherwise it keeps whatever visibility it had before.
        tv_empty_tips.visibility = View.VISIBLE
        v_timeline.visibility = View.GONE
        if (isSelf) {
            tv_empty_tips.text = "有小事的人会有更多人喜欢～"
            if (AppConfig.isPostEnabled()) moments_post.visibility = View.VISIBLE
        } else {
            tv_empty_tips.text = "此人还没发布过小事"
        }
    }

    //diss moment owner action is to delete itself, diss others moment
    private var ownerDialog: AlertDialog? = null
    private var otherDialog: AlertDialog? = null
    fun showMomentActions(moment: Moment, position: Int) {
        if (moment.isOwner) {
            // A dialog still on screen from an earlier tap is dismissed before the field is
            // replaced, so only one action dialog shows at a time.
            ownerDialog?.run { if (isShowing) dismiss() }
            context ?: return //context为空时返回
            ownerDialog = context?.let { AlertDialog.Builder(it) }
                    ?.setItems(arrayOf("删除情绪", "取消"), DialogInterface.OnClickListener { _, which ->
                        if (which == 0) {
                            presenter?.deleteMoment(moment.momentId, position)
                        } else ownerDialog?.dismiss()
                    })?.create()
            // The non-null assertion depends on the context check above, because only a null
            // context would leave ownerDialog unset here.
            ownerDialog!!.disableAssistAndAutoFill()
            ownerDialog?.show()
        } else {
            otherDialog?.run { if (isShowing) dismiss() }
            context ?: return
            otherDialog = context?.let { AlertDialog.Builder(it) }
                    ?.setItems(arrayOf("Diss", "取消"), DialogInterface.OnClickListener { _, which ->
                        if (which == 0)
                            showDissDialog(position, moment.momentId, moment)
                        else otherDialog?.dismiss()
                    })?.create()
            otherDialog!!.disableAssistAndAutoFill()
            otherDialog?.show()
        }
    }

    //choices to diss
    var dissDialog: MomentsDissDialogFragment? = null
    private fun showDissDialog(position: Int, momentId: String, moment: Moment) {
        // A visible earlier diss dialog is closed first so that two are never stacked.
        dissDialog?.let {
            if (it.isVisible) it.dismissDialog()
        }
        // Without a presenter the method returns here, and dissDialog keeps pointing at the old,
        // possibly just-dismissed instance.
        dissDialog = MomentsDissDialogFragment.newInstance(presenter?.getReasons() ?: return)
        dissDialog?.let {
            // The listener receives a diss type and a confirm flag. Only type 1 with confirm set
            // branches to the custom-reason dialog; every other combination calls dissMoment
            // directly with a null reason.
            it.setOnDissTypeChangedListener { type, confirm ->
                //type 1 asks for a custom reason
                if (type == 1 && confirm) {
                    showCustomReasonDialog(position, momentId, moment)
                } else {
                    //do diss
                    presenter?.dissMoment(momentId, moment, type, confirm, null)
                }
            }
        }
        dissDialog?.let { showDialogFragment(it, "momentsDissDialog") }
    }

    private fun showCustomReasonDialog(position: Int, momentId: String, moment: Moment) {
        CustomReasonDialogFragment.newInstance().let {
            // The custom dialog always reports type 1 with confirm set to true, and it passes
            // along the reason that was entered.
            it.setOnDissTypeChangedListener { reason -> //do dissMoment
                presenter?.dissMoment(momentId, moment, 1, true, reason) }
            showDialogFragment(it, "custom") }
    }

    companion object {
        /**
         * onCreate reads the same "userId" and "isSelf" keys, so both places must use matching
         * names for the presenter to be created.
         */
        fun newInstance(userId: Int, isSelf: Boolean): MomentsUserFragment {
            return MomentsUserFragment().apply {
                arguments = Bundle().apply {
                    putInt("userId", userId)
                    putBoolean("isSelf", isSelf)
                }
            }
        }
    }
    private fun openPostActivity() {
        // Nothing happens when the fragment is not attached to an activity.
        activity?.run { RouteNavigator.navigate(this, "/moments/MomentsPostActivity") }
    }
}
