/*
 * Drives the group search entry screen. It fills the search box from the intent and lists groups
 * through a SearchClusterAdapter whose row clicks open that chat room. A submitted query is handed
 * to SearchClusterResultActivity.
 */
package app.search.presenter

import android.content.Intent
import app.base.BasePresenter
import app.search.adapter.SearchClusterAdapter
import com.alibaba.android.arouter.launcher.ARouter
import me.zennerel.core.model.im.ChatRoomInfo
import me.zennerel.user.search.activity.SearchClusterActivity
import me.zennerel.user.search.activity.SearchClusterResultActivity

class SearchClusterPresenter(activity: SearchClusterActivity) : BasePresenter<SearchClusterActivity>(activity) {
    var mSearchContent: String = ""
    /**
     * Built while the presenter is constructed, so the view must already exist then or
     * construction throws.
     */
    val adapter: SearchClusterAdapter =
            SearchClusterAdapter(view ?: throw NullPointerException()) { openChatRoom(it) }

    fun applySearchText(content: String) {
        view?.let {
            if (content.isEmpty()) {
                // An empty query shows a fixed hint and does not set empty text in the box.
                it.setHint("群组")
            } else {
                it.setEditText(content)
            }
        }
    }

    fun initView() {
        view?.let {
            it.setUpView(adapter)
            mSearchContent = it.intent.getStringExtra("search_content") ?: ""
            applySearchText(mSearchContent)
        }
    }

    fun openChatRoom(chatRoomInfo: ChatRoomInfo) {
        view?.let {
            // With CLEAR_TOP, any activities above an existing chat room activity in the task are
            // closed.
            ARouter.getInstance().build("/im/ChatRoomActivity")
                    .withParcelable("roomModel", chatRoomInfo)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(it)
        }
    }

    fun openResultPage(content: String) {
        val intent = Intent(view, SearchClusterResultActivity::class.java)
        // SearchClusterResultPresenter reads this same "search_content" extra.
        intent.putExtra("search_content", content)
        view?.startActivity(intent)
    }
}
