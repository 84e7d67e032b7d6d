/*
 * Runs the screen for picking friends to invite into a new chat room, leaving the decisions to a
 * ChatRoomCreatePresenter that is built with this activity. Typing in the search box, load-more
 * requests and throttled taps on the complete button all go to the presenter. The public methods
 * here only change views, such as the complete button, the row of invited users and the empty
 * view. onCreate inflates the layout before calling presenter.initView and initListeners, because
 * the synthetic view properties resolve only after inflation.
 */
package me.zennerel.im.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.im_activity_chatroom_create.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.decoration.SpaceItemDecoration
import me.zennerel.common.widget.SwipeRefreshTableView
import app.util.dip
import app.util.setEnableCompat
import me.zennerel.lark.R
import im.chat.adapter.InviteMemberAdapter
import im.chat.adapter.InvitedUserAdapter
import app.im.chatroom.create.ChatRoomCreatePresenter

class ChatRoomCreateActivity : BaseActivity() {

    /**
     * NONE mode skips locking, so the first access must not race between threads.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { ChatRoomCreatePresenter(this) }

    val presenter: ChatRoomCreatePresenter by presenterLazy

    fun initListeners() {
        et_search_friend.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Typing passes true, while the load-more path below passes false for the same
                // filter text.
                presenter.onSearchInput(p0.toString(), true)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        })

        presenter.apply {
            // throttleFirst lets only the first click in each one-second window reach onNextClick.
            // The empty error handler consumes stream errors so they do not reach RxJava's global
            // handler.
            addDisposable(RxView.clicks(tv_complete)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        presenter.onNextClick()
                    }, {}))
        }
    }

    fun showSelectGroup() {
        tv_select_group.visibility = View.VISIBLE
        tv_select_group.setOnClickListener { startActivity(Intent(this@ChatRoomCreateActivity, ChatRoomListActivity::class.java)) }
    }

    /**
     * The button is enabled only when count reaches minCount; for example, with minCount 2 and
     * count 1 it is disabled and reads "完成(1)", while count 0 shows the bare label.
     */
    fun updateCompleteButton(count: Int, minCount: Int) {
        tv_complete.let {
            it.setEnableCompat(count >= minCount)
            if (count == 0)
                it.text = "完成"
            else
                it.text = "完成(${count})"
        }
    }

    /**
     * After the adapter is attached the layout is disabled, and further pages come only through
     * the load-more listener.
     */
    fun setSwipeAdapter(inviteMemberAdapter: InviteMemberAdapter?) {
        swipe_table_layout.setAdapter(inviteMemberAdapter)
        swipe_table_layout.isEnabled = false
        swipe_table_layout.setOnLoadMoreListener(object : SwipeRefreshTableView.OnLoadMoreListener{
            override fun onLoadMore() {
                val filterStr = et_search_friend.text.toString()
                // An empty box pages the full friend list; otherwise the current filter is re-sent
                // with false so the presenter continues that search.
                if (filterStr.isEmpty()) {
                    presenter.loadFriends(false)
                } else {
                    presenter.onSearchInput(filterStr, false)
                }
            }
        })
    }

    fun scrollInvitedUser(position: Int) {
        // Negative positions such as -1 are ignored rather than passed to scrollToPosition.
        if (position < 0) return
        rcv_invited_user.layoutManager?.scrollToPosition(position)
    }

    fun showEmptyView() {
        v_empty?.visibility = View.VISIBLE
    }

    /**
     * The search icon shows only while nobody is invited. The strip width is 52dp per user, capped
     * at four users: 2 users give 104dp, and 5 or more give 208dp.
     */
    fun updateInvitedUserLayout(invitedUserSize: Int) {
        if (invitedUserSize > 0) {
            iv_search_friend.visibility = View.GONE
        } else {
            iv_search_friend.visibility = View.VISIBLE
        }
        val maxWidth = 52 * 4
        val itemWidth = 52
        val width = if (invitedUserSize > 4) maxWidth else itemWidth * invitedUserSize
        val layoutParams = rcv_invited_user.layoutParams
        layoutParams.width = dip(width)
        rcv_invited_user.layoutParams = layoutParams

    }

    fun hideEmptyView() {
        v_empty?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_create)
        presenter.initView()
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * addItemDecoration adds to any earlier decorations, so repeated calls would stack the
     * spacing.
     */
    fun setInvitedUserRecyclerView(adapter: InvitedUserAdapter) {
        val layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.HORIZONTAL)

        }
        rcv_invited_user.addItemDecoration(SpaceItemDecoration(dip(6), 0, dip(6), 0))
        rcv_invited_user.layoutManager = layoutManager
        rcv_invited_user.adapter = adapter
    }

    fun hideRefreshing() {
        swipe_table_layout?.isRefreshing = false
    }


}
