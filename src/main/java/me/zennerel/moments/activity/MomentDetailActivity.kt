package me.zennerel.moments.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.inputmethod.InputMethodManager
import app.moments.presenter.MomentsPresenter
import app.moments2.MomentDetailAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import kotlinx.android.synthetic.main.moments_activity_detail.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.moments.Comment
import me.zennerel.lark.R

/**
 * A moment with its comments ("momentId"; "comment", a comment as JSON, is shown first; "source"
 * names where it was opened from). The box below sends a comment or a reply.
 */
@Route(path = "/moments/MomentDetailActivity")
class MomentDetailActivity : BaseActivity() {
    val presenter by lazy(LazyThreadSafetyMode.NONE) { MomentsPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moments_activity_detail)
        setTitle(R.string.moments_detail_title)
        presenter.momentId = intent.getStringExtra("momentId") ?: ""
        presenter.sourceType = intent.getStringExtra("source")
        presenter.topComment = intent.getStringExtra("comment")?.let { Gson().fromJson(it, Comment::class.java) }
        val adapter = MomentDetailAdapter(this, presenter)
        presenter.detailAdapter = adapter
        val manager = LinearLayoutManager(this)
        rcv_moment_detail.layoutManager = manager
        rcv_moment_detail.adapter = adapter
        rcv_moment_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !rv.canScrollVertically(1)) presenter.loadMoreComments()
            }
        })
        tv_send_comment.setOnClickListener { presenter.sendComment(et_moment_comment.text.toString()) }
        presenter.loadDetail()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /** Focuses the comment box; hint names the comment answered, null the moment. */
    fun showCommentInput(hint: String?) {
        et_moment_comment.hint = hint ?: getString(R.string.moments_comment_hint)
        et_moment_comment.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(et_moment_comment, 0)
    }

    fun onCommentSent() {
        et_moment_comment.setText("")
        et_moment_comment.setHint(R.string.moments_comment_hint)
        hideKeyboard()
    }
}
