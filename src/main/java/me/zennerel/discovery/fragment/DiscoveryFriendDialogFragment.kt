package me.zennerel.discovery.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.type.Gender
import app.main.core.AppContext
import com.bumptech.glide.Glide
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.lark.R

/** Tells of a mutual like on the discovery cards: the other's avatar, name and gender. */
class DiscoveryFriendDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(userName: String?, avatarUrl: String?, sex: Int, content: String?) = DiscoveryFriendDialogFragment().apply {
            arguments = Bundle().apply {
                putString("name", userName)
                putString("avatar", avatarUrl)
                putInt("sex", sex)
                putString("content", content)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.discovery_dialog_friend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.tv_friend_name).text = args.getString("name")
        view.findViewById<TextView>(R.id.tv_friend_content).text = args.getString("content") ?: getString(R.string.discover_friend_content)
        view.findViewById<ImageView>(R.id.iv_friend_gender).setImageResource(if (args.getInt("sex") == Gender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
        Glide.with(this).load(formatText(args.getString("avatar"), context)).apply(getRequestOptions(R.drawable.ic_default_avatar))
                .into(view.findViewById(R.id.iv_friend_avatar))
        view.findViewById<View>(R.id.tv_friend_close).setOnClickListener { dismissDialog() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppContext.isDialogShowing = false
    }
}
