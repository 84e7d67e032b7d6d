/*
 * Shows the chat room list in a vertical RecyclerView, with the title set from resources and the
 * search box feeding the presenter. A lazily built ChatRoomListPresenter drives the screen:
 * setContentView runs before presenter.initView, and the presenter later supplies the adapter
 * through setUpView and toggles the empty image.
 */
package me.zennerel.im.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.im_activity_chatroom_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import im.chat.adapter.ChatRoomAdapter
import app.im.chatroom.create.ChatRoomListPresenter

class ChatRoomListActivity : BaseActivity() {

    /**
     * NONE mode skips locking, so the first access must stay on one thread.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { ChatRoomListPresenter(this) }

    val presenter: ChatRoomListPresenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_list)
        presenter.initView()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }


    fun initViews() {
        setTitle(R.string.title_chatroom_list)
        et_search_friend.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The raw Editable, which may be null, is passed straight to the presenter on
                // every edit; nothing is filtered here.
                presenter.onSearchInput(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
        })
    }

    /**
     * Sets the layout manager before the adapter, so the list has a layout manager by the time it
     * gets the adapter.
     */
    fun setUpView(adapter: ChatRoomAdapter) {
        val manager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        rl_group_list.let {
            it.layoutManager = manager
            it.adapter = adapter
        }
    }

    fun hideEmptyView() {
        iv_group_list_empty?.visibility = View.GONE
    }

    fun showEmptyView() {
        iv_group_list_empty?.visibility = View.VISIBLE
    }

}
