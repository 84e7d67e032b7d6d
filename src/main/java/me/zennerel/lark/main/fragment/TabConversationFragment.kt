package me.zennerel.lark.main.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.ui.ConversationAdapter
import app.launch.ConversationPresenter
import kotlinx.android.synthetic.main.fragment_tab_conversation.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.model.main.MainBundle
import me.zennerel.lark.R

/**
 * The conversations tab of MainActivity: the conversation list (ConversationPresenter), pull to
 * reload, the network tip, and the buttons that create a group and find a friend. A push bundle
 * in the arguments ("mb") opens its conversation.
 */
class TabConversationFragment : BaseFragment() {
    private var presenter: ConversationPresenter? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(mb: MainBundle? = null) = TabConversationFragment().apply {
            arguments = Bundle().apply { putParcelable("mb", mb) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tab_conversation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val p = ConversationPresenter(this)
        presenter = p
        rv_conversation.layoutManager = LinearLayoutManager(context)
        swipe_conversation.setOnRefreshListener { p.reload() }
        tv_network_error.setOnClickListener { p.openNetworkError() }
        tv_create_group.setOnClickListener { p.startChatRoomCreate() }
        tv_add_friend.setOnClickListener { p.openSearchFriend() }
        p.setupAdapter()
        p.reload()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) presenter?.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) presenter?.onResume()
    }

    override fun onDestroyView() {
        presenter?.destroy()
        presenter = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The anonymous call asks for the microphone; once granted, the entrance goes on.
        if (requestCode == 2307 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            presenter?.getAdapter()?.getDiscoverAction()?.invoke()
        }
    }

    fun setupView(adapter: ConversationAdapter?) {
        rv_conversation.adapter = adapter
    }

    fun reloadConversations() {
        presenter?.reload()
    }

    fun showLoading() {
        swipe_conversation?.isRefreshing = true
    }

    fun hideLoading() {
        swipe_conversation?.isRefreshing = false
    }

    fun showNetworkError() {
        tv_network_error?.visibility = View.VISIBLE
    }

    fun hideNetworkError() {
        tv_network_error?.visibility = View.GONE
    }

    fun hideConnectingTip() {
        tv_connecting_tip?.visibility = View.GONE
    }

    fun scrollToPosition(position: Int) {
        rv_conversation?.scrollToPosition(position)
    }
}
