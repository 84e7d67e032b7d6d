package me.zennerel.user.search.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.search.adapter.ChatRoomSearchAdapter
import app.search.adapter.FanSearchAdapter
import app.search.adapter.FavoriteSearchAdapter
import app.search.adapter.SearchFriendAdapter
import app.search.presenter.SearchBridgePresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_search_bridge.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import java.util.concurrent.TimeUnit

/** The search hub: matches among friends, liked users, fans and groups as one types; a search of all relations; a search of one kind. */
class SearchBridgeActivity : BaseActivity() {
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SearchBridgePresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_search_bridge)
        setTitle(R.string.search_hint)
        presenter.initAdapters()
        et_search.onSearch { presenter.openRelationSearch(it) }
        presenter.addDisposable(RxTextView.textChanges(et_search).skipInitialValue().debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { presenter.search(it.toString().trim()) })
        tv_bridge_buddy.setOnClickListener { presenter.openBuddySearch(0) }
        tv_bridge_favorite.setOnClickListener { presenter.openBuddySearch(1) }
        tv_bridge_fan.setOnClickListener { presenter.openBuddySearch(2) }
        tv_bridge_cluster.setOnClickListener { presenter.openClusterPage() }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setupViews() {
        listOf(rcv_bridge_buddy, rcv_bridge_favorite, rcv_bridge_fan, rcv_bridge_cluster).forEach {
            it.layoutManager = LinearLayoutManager(this)
            it.isNestedScrollingEnabled = false
        }
    }

    fun setBuddyAdapter(adapter: SearchFriendAdapter?) = set(rcv_bridge_buddy, adapter)
    fun setFavoriteAdapter(adapter: FavoriteSearchAdapter?) = set(rcv_bridge_favorite, adapter)
    fun setFanAdapter(adapter: FanSearchAdapter?) = set(rcv_bridge_fan, adapter)
    fun setClusterAdapter(adapter: ChatRoomSearchAdapter?) = set(rcv_bridge_cluster, adapter)

    private fun set(list: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        list.adapter = adapter
    }

    fun beforeLeave() = hideKeyboard()
}

/** Runs block with the trimmed text when the keyboard's search (or done) key is pressed. */
fun EditText.onSearch(block: (String) -> Unit) {
    setOnEditorActionListener { _, actionId, event ->
        val go = actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
        if (go && (event == null || event.action == KeyEvent.ACTION_DOWN) && text.toString().trim().isNotEmpty()) block(text.toString().trim())
        go
    }
}
