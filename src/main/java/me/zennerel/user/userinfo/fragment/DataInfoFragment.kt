package me.zennerel.user.userinfo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.android.synthetic.main.user_fragment_data_info.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.user.UserAchievement
import me.zennerel.lark.R
import me.zennerel.user.userinfo.activity.UserAchievementActivity
import user.userinfo.page.DataInfoPresenter

/** The profile's data page: name, id, constellation, place, motto, labels, medals, and more on the web. */
class DataInfoFragment : BaseFragment() {
    private var presenter: DataInfoPresenter? = null
    var profile: PWUserModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DataInfoPresenter(this, arguments?.getInt("userId") ?: 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.user_fragment_data_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_data_more.setOnClickListener { presenter?.openWebView() }
        profile?.let { profile = null; setProfile(it) }
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    /** A new profile fills the page; the presenter hands the same one back, which ends there. */
    fun setProfile(p: PWUserModel) {
        if (profile === p) return
        profile = p
        if (view != null) presenter?.setData(p)
    }

    fun refreshLoadingState() {
        pb_data_loading?.let { it.visibility = if (it.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
    }

    fun setName(name: String?) { tv_data_name?.text = name }
    fun setUserId(id: String) { tv_data_id?.text = getString(R.string.user_data_id) + " " + id }
    fun setConstellation(text: String?) { tv_data_constellation?.text = text }
    fun setLocation(text: String?) { tv_data_location?.text = text }
    fun setCallDuration(text: String?) { tv_data_call?.text = text }
    fun setCoConstellation(text: String?) { tv_data_call?.text = text }
    fun setMotto(text: String?) {
        tv_data_motto?.visibility = View.VISIBLE
        tv_data_motto?.text = text
    }
    fun hideMotto() { tv_data_motto?.visibility = View.GONE }
    fun setMedals(medals: ArrayList<UserAchievement>) {
        tv_data_medals?.text = medals.joinToString("  ") { it.name ?: "" }
        tv_data_medals?.setOnClickListener { startActivity(Intent(context, UserAchievementActivity::class.java).putParcelableArrayListExtra("medal", medals)) }
    }
    fun setTags(tags: List<String>) {
        val box = ll_data_tags ?: return
        box.visibility = View.VISIBLE
        box.removeAllViews()
        tags.forEach { tag -> box.addView(TextView(context).apply { text = tag; setPadding(12, 6, 12, 6) }) }
    }
    fun hideTags() { ll_data_tags?.visibility = View.GONE }

    companion object {
        fun newInstance(userId: Int) = DataInfoFragment().apply { arguments = Bundle().apply { putInt("userId", userId) } }
    }
}
