/*
 * Backs the friend tab of the red envelope sharing screen, sharing its layout and lifecycle shape
 * with the chat-room tab. A lazily built presenter sets up the list once the view is created and
 * is destroyed when the view goes. Callers install the adapter, stop refreshing, toggle the empty
 * label and read selected friend ids through the public methods. Friend counts and the limit check
 * are forwarded only when the host is a RedEnvelopShareActivity.
 */
package me.zennerel.im.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.im_fragment_red_envelope_share.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.lark.R
import me.zennerel.im.activity.RedEnvelopShareActivity
import im.chat.adapter.FriendInviteAdapter
import app.im.chatroom.create.FriendSharePresenter as RedEnvelopeShareFriendPresenter

class RedEnvelopeShareFriendFragment : BaseFragment() {
    /**
     * Created on first use without locking (LazyThreadSafetyMode.NONE); access is assumed to stay
     * on one thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { RedEnvelopeShareFriendPresenter(this) }

    companion object Factory {
        fun newInstance() = RedEnvelopeShareFriendFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.im_fragment_red_envelope_share, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initList()
    }

    /**
     * Does nothing if the host is missing or of another type, because of the safe cast.
     */
    fun forwardToActivity(count: Int) {
        (activity as? RedEnvelopShareActivity)?.setFriendCount(count)
    }

    fun getSelectedIds(): ArrayList<Int> {
        return presenter.getSelectedIds()
    }

    fun isEnabledInActivity(): Boolean {
        // Defaults to true when there is no RedEnvelopShareActivity host, e.g. after detach.
        return (activity as? RedEnvelopShareActivity)?.checkLimitReached() ?: true
    }

    fun setupViews(adapter: FriendInviteAdapter) {
        swipe_table_layout.setAdapter(adapter)
        // Refresh reloads with true, load-more continues with false.
        swipe_table_layout.setOnRefreshListener {
            presenter.loadFriends(true)
        }
        swipe_table_layout.setOnLoadMoreListener {
            presenter.loadFriends(false)
        }
    }

    fun stopRefreshing() {
        // Null-safe so a call arriving after the view is gone is ignored.
        swipe_table_layout?.setRefreshing(false)
    }

    fun showEmptyView() {
        tv_empty.visibility = View.VISIBLE
    }

    fun hideEmptyView() {
        tv_empty.visibility = View.GONE
    }
}
