/*
 * Runs the "mine" tab: a profile header, a side bar list, relation counts and a set of entries
 * that open other screens. A TabMinePresenter created in onCreate loads the data and pushes it
 * back through the setter methods here. onViewCreated binds one shared click listener and calls
 * openPicker, onResume reloads the counts, unhiding calls refreshAll, and onDestroy tears the
 * presenter down. Every click goes through onClick, which either lets the presenter act on its own
 * or asks it for an Intent and starts it.
 */
package me.zennerel.lark.main.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.launch.TabMinePresenter
import app.block.SideBarAdapter
import user.userinfo.popup.Tooltip
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.fragment_mine.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.userInfo.RelationCountModel
import me.zennerel.lark.R

class TabMineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until onCreate; all uses go through ?., so calls made before then do nothing.
     */
    var presenter: TabMinePresenter? = null

    private var tooltip: Tooltip? = null

    /**
     * The same drawable covers loading, failure and a null URL (fallback), and every result is
     * cropped to a circle.
     */
    private val avatarOptions = RequestOptions()
            .placeholder(R.drawable.ic_user_avatar)
            .error(R.drawable.ic_user_avatar)
            .fallback(R.drawable.ic_user_avatar)
            .circleCrop()

    companion object Factory {
        fun create(): TabMineFragment = TabMineFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TabMinePresenter(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * The presenter is destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter?.refreshAll()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.loadRelationCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        presenter?.openPicker()
    }

    /**
     * A null adapter leaves the side bar list empty.
     */
    fun setUpSideBar(adapter: SideBarAdapter?) {
        val manager = LinearLayoutManager(context)
        manager.setOrientation(1)
        recycler_sidebar.layoutManager = manager
        recycler_sidebar.adapter = adapter
    }

    fun setDrawerName(name: String?) {
        tv_drawer_name.text = name
    }

    /**
     * The view is made visible whenever this is called, even with a null value.
     */
    fun setDrawerPwid(pwid: String?) {
        tv_drawer_pwid.visibility = View.VISIBLE
        tv_drawer_pwid.text = pwid
    }

    fun setDefaultSelfLabels() {
        // Formatting with "%s" returns the prompt unchanged, so this sets the default text.
        tv_self_labels.text = String.format("%s", "修改自我描述")
    }

    fun setSelfLabels(labels: String?) {
        tv_self_labels.text = labels
    }

    /**
     * The ?.let skips loading when the synthetic view lookup gives null.
     */
    fun loadAvatar(url: String?) {
        iv_avatar?.let {
            Glide.with(this).load(url).error(R.drawable.ic_default_avatar).placeholder(R.drawable.ic_default_avatar).apply(avatarOptions).into(it)
        }
    }

    /**
     * -1 marks a count as not provided, and such a count keeps its old text; e.g. friendsCount 5
     * with followersCount -1 updates friends to "5" and leaves fans as it was.
     */
    fun updateRelationCounts(model: RelationCountModel) {
        if (model.friendsCount != -1) {
            tv_friends_number.text = model.friendsCount.toString()
        }
        if (model.followeesCount != -1) {
            tv_liked_number.text = model.followeesCount.toString()
        }
        if (model.followersCount != -1) {
            tv_fans_number.text = model.followersCount.toString()
        }
        if (model.chatRoomsCount != -1) {
            tv_group_number.text = model.chatRoomsCount.toString()
        }
    }

    /**
     * Branches that set intent end in startActivity; the others act through the presenter and
     * return with intent still null, as does every branch when the presenter is null.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        var intent: Intent? = null
        when (view.id) {
            R.id.iv_avatar -> {
                intent = presenter?.createUserInfoIntent()
            }
            R.id.tv_drawer_pwid -> showTooltip()
            R.id.tv_self_labels -> {
                intent = presenter?.createEditLabelsIntent()
            }
            R.id.edit_user -> {
                presenter?.openUpdateProfile()
            }
            R.id.v_drawer_wallet -> {
                intent = presenter?.createWalletIntent()
            }
            R.id.v_drawer_setting -> {
                intent = presenter?.createSettingsIntent()
            }
            // The four relation rows pass 0 to 3 in the order buddy, favorite, fans, cluster.
            R.id.ll_buddy -> presenter?.openRelationshipList(0)
            R.id.ll_favorite -> presenter?.openRelationshipList(1)
            R.id.ll_fans -> presenter?.openRelationshipList(2)
            R.id.ll_cluster -> presenter?.openRelationshipList(3)
            R.id.fl_rhythm_statistics -> {
                intent = presenter?.createWebIntent()
            }
            R.id.v_drawer_score -> {
                intent = presenter?.createProfileWebIntent()
            }
            R.id.tv_user_help -> {
                presenter?.openFeedback()
            }
            R.id.fl_call_record -> {
                presenter?.openCallHistory()
            }
        }
        if (intent == null) {
            return
        }
        startActivity(intent)
    }

    /**
     * Each view registered here has its own branch in onClick; a view added here without a branch
     * would do nothing when clicked.
     */
    private fun bindClickListeners() {
        edit_user.setOnClickListener(this)
        iv_avatar.setOnClickListener(this)
        v_drawer_wallet.setOnClickListener(this)
        v_drawer_score.setOnClickListener(this)
        v_drawer_setting.setOnClickListener(this)
        fl_rhythm_statistics.setOnClickListener(this)
        tv_user_help.setOnClickListener(this)
        tv_self_labels.setOnClickListener(this)
        ll_buddy.setOnClickListener(this)
        ll_favorite.setOnClickListener(this)
        ll_fans.setOnClickListener(this)
        ll_cluster.setOnClickListener(this)
        tv_drawer_pwid.setOnClickListener(this)
        fl_call_record.setOnClickListener(this)
    }

    fun showAvatarUnread() {
        v_mine_avatar_unread.visibility = View.VISIBLE
    }

    /**
     * The ?. on v_setting_tips means that if the view can't be found, the call changes nothing.
     */
    fun setSettingTipsVisible(visible: Boolean) {
        if (visible) {
            v_setting_tips?.visibility = View.VISIBLE
        } else {
            v_setting_tips?.visibility = View.GONE
        }
    }

    fun hideAvatarUnread() {
        v_mine_avatar_unread.visibility = View.GONE
    }

    /**
     * A new Tooltip is built on each click. With no presenter, null.toString() passes the text
     * "null" as the user id.
     */
    private fun showTooltip() {
        tooltip?.let {
            tooltip = null
        }
        Tooltip(activity, presenter?.getUserId().toString()).showAbove(tv_drawer_pwid)
    }

}
