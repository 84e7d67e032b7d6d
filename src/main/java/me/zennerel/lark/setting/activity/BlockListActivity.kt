package me.zennerel.lark.setting.activity

import account.social.binding.BlockPresenter
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import app.block.BlockListAdapter
import app.util.disableAssistAndAutoFill
import kotlinx.android.synthetic.main.activity_block_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.userInfo.BlockModel
import me.zennerel.lark.R

/** The users this account blocked, page by page; a long press offers to unblock one. */
class BlockListActivity : BaseActivity() {
    private var presenter: BlockPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_list)
        setTitle(R.string.title_block_list)
        presenter = BlockPresenter(this)
        presenter?.loadBlockList(true)
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    fun setUpView(adapter: BlockListAdapter) {
        rv_block_list.layoutManager = LinearLayoutManager(this)
        rv_block_list.adapter = adapter
        srl_block_list.setOnRefreshListener { presenter?.loadBlockList(true) }
        rv_block_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.hasMore && !recyclerView.canScrollVertically(1)) presenter?.loadBlockList(false)
            }
        })
    }

    fun showRefreshing() {
        srl_block_list.isRefreshing = true
    }

    fun hideRefreshing() {
        srl_block_list.isRefreshing = false
    }

    fun showBlockMenu(model: BlockModel, position: Int) {
        AlertDialog.Builder(this).setItems(arrayOf(getString(R.string.block_remove))) { _, _ ->
            presenter?.removeFromBlockList(model, position)
        }.create().disableAssistAndAutoFill().show()
    }
}
