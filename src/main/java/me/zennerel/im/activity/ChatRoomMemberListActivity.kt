/*
 * Shows a chat room's members with a search field, an optional edit mode and a member-count label,
 * with a ChatRoomMemberListPresenter deciding what happens. The toolbar menu switches between an
 * edit item and a complete item, and each switch is sent to the presenter through setEditing.
 * Members are searched only on submit. Kicking a member goes through a confirmation dialog first.
 * Both back routes are handed to the presenter rather than closing the screen here.
 */
package me.zennerel.im.activity

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.im_activity_chatroom_member_list.*
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import me.zennerel.core.model.im.ChatRoomMember
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import im.chat.adapter.MemberListAdapter
import app.im.chatroom.create.ChatRoomMemberListPresenter

class ChatRoomMemberListActivity : BaseActivity(), SearchView.OnQueryTextListener {

    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) { ChatRoomMemberListPresenter(this) }

    val presenter by presenterLazy

    /**
     * Whether the complete menu (true) or the edit menu (false) is shown while the menu is
     * visible.
     */
    private var editing = false
    private var menuVisible = false

    /**
     * Only stores the flag; the menu changes the next time onCreateOptionsMenu runs, for example
     * after invalidateOptionsMenu.
     */
    fun setMenuVisible(visible: Boolean) {
        menuVisible = visible
    }

    override fun onNavigateBack() {
        presenter.onBack()
    }

    /**
     * super is not called, so the activity does not finish by default; leaving is up to
     * presenter.onBack.
     */
    override fun onBackPressed() {
        presenter.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chatroom_member_list)
        presenter.initView()
        initSearchView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With menuVisible false, nothing is inflated, but true is still returned, so an empty
        // menu is shown.
        if (menuVisible) if (editing) {
            val completeMenu = R.menu.complete
            menuInflater.inflate(completeMenu, menu)
        } else {
            menuInflater.inflate(R.menu.im_chatroom_edit, menu)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }


    /**
     * Tapping edit sets editing to true and the rebuilt menu then shows complete. Other items
     * leave the flag unchanged, but the menu is still rebuilt and the presenter still gets the
     * current value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_edit)
            editing = true
        else if (item.itemId == R.id.menu_complete)
            editing = false
        invalidateOptionsMenu()
        presenter.setEditing(editing)
        return super.onOptionsItemSelected(item)
    }

    fun hideMemberCount() {
        tv_member_count?.visibility = View.GONE
    }
    fun setMemberCount(memberCount: String?) {
        tv_member_count?.text = memberCount
    }

    fun setupRecyclerView(memberListAdapter: MemberListAdapter?){
        val layoutManager = LinearLayoutManager(this).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }
        recycler_members.layoutManager = layoutManager
        recycler_members.adapter = memberListAdapter
    }

    fun initSearchView(){
        setTitle(R.string.title_chatroom_member_list)
        // The cast throws if the view found under search_src_text is not a SearchAutoComplete.
        val searchText = search_member.findViewById<View>(R.id.search_src_text) as SearchView.SearchAutoComplete
        // Once agreed, the field gets 14sp text with the c9 hint and c6 text colours; otherwise
        // only the hint colour changes, to c4.
        if (AppConfig.AgreementChecker.isAgreed()) {
            searchText.textSize = 14f
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c9))
            searchText.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c6))
        } else {
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c4))
        }

        val searchIcon: ImageView = search_member.findViewById(R.id.search_mag_icon)
        // The icon gets new centred wrap_content params. Both the absolute and the relative
        // margins are zeroed, so no margin is left in either layout direction.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.leftMargin = 0
        layoutParams.setMarginStart(0)
        layoutParams.rightMargin = 0
        layoutParams.setMarginEnd(0)
        searchIcon.layoutParams = layoutParams
        search_member.setOnQueryTextListener(this)
        // Focus is cleared so the search field does not start out focused.
        search_member.clearFocus()
    }

    fun showMemberCount() {
        tv_member_count?.visibility = View.VISIBLE
    }

    fun showKickDialog(model: ChatRoomMember, position: Int) {
        val builder = AlertDialog.Builder(this).setMessage(R.string.kick_this_person)
                .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialogInterface, i ->
                    presenter.kickMember(model)
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
        builder.disableAssistAndAutoFill()
        builder.show()
    }

    override fun onQueryTextSubmit(key: String): Boolean {
        presenter.searchMembers(key)
        // Returning false lets SearchView carry on with its default submit handling.
        return false
    }

    override fun onQueryTextChange(key: String): Boolean {
        // Typing alone triggers no search; only a submit does.
        return false
    }
}
