/*
 * Shows the comments of one moment in a RecyclerView and turns taps on each row into presenter
 * calls. The list lives in commentList and is changed through replaceComments, appendComments,
 * insertComment and removeComment, each of which notifies the adapter; replaceComments also
 * records the moment id that audio playback needs. Every row is filled by the inner
 * CommentViewHolder: author, time, like state, content, voice clip and an optional parent comment,
 * with likes updated on screen before the presenter is told. Rx click subscriptions are collected
 * per holder and cleared on each rebind.
 */
package app.moments2

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.main.core.UserSession
import app.common.type.Gender
import app.util.TimeUtils
import me.zennerel.lark.R
import app.moments.presenter.MomentsPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.moments_item_comment.view.*
import me.zennerel.core.model.moments.Comment

class CommentAdapter(val context: Context, val presenter: MomentsPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    /**
     * Public and mutable, so changes made to it from outside only show once the adapter is
     * notified.
     */
    var commentList = ArrayList<Comment>()

    /**
     * Empty until replaceComments runs, and passed to every playAudio call made from a row.
     */
    private var momentId = ""

    /**
     * The default avatar is shown while loading, on a load error and when the model is null;
     * fade-in animation is turned off.
     */
    private val avatarOptions: RequestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .fallback(R.drawable.ic_default_avatar)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .dontAnimate()

    /**
     * Floors a value at zero, e.g. -1 becomes 0 and 3 stays 3; the like handler uses it so a count
     * never goes negative.
     */
    private fun clampPosition(num: Int) : Int = if (num < 0) 0 else num

    fun removeComment(position: Int) {
        // Positions at or past the end are ignored.
        if (position >= commentList.size)
            return
        commentList.removeAt(position)
        // A full refresh rebinds every row, so click listeners that captured an old position get
        // the shifted positions.
        notifyDataSetChanged()
    }

    fun insertComment(comment: Comment, position: Int) {
        // Accepts 0 through size inclusive; position == size appends.
        if (position < 0 || position > commentList.size)
            return
        commentList.add(position, comment)
        notifyDataSetChanged()
    }

    /**
     * A null list leaves both the current comments and momentId unchanged.
     */
    fun replaceComments(comments: List<Comment>?, momentId: String) {
        comments?.run {
            commentList.clear()
            this@CommentAdapter.momentId = momentId
            commentList.addAll(this)
            notifyDataSetChanged()
        }
    }

    fun appendComments(comments: List<Comment>?) {
        comments?.run {
            // The count is read before adding, e.g. 5 existing plus 3 new gives
            // notifyItemRangeInserted(5, 3); earlier rows keep their positions.
            val start = itemCount
            commentList.addAll(this)
            notifyItemRangeInserted(start, size)
        }
    }

    private fun showNotLiked(ivLikeSwitcher: ImageView, tvLikeNum: TextView) {
        ivLikeSwitcher.setImageResource(R.drawable.moments_like_default)
        tvLikeNum.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c9))
    }

    private fun showLiked(ivLikeSwitcher: ImageView, tvLikeNum: TextView) {
        ivLikeSwitcher.setImageResource(R.drawable.moments_like_selected)
        tvLikeNum.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c3))
    }

    private fun setLikeCount(like: TextView, count: Int) {
        // Zero or less clears the text instead of showing "0".
        if (count > 0)
            like.text = count.toString()
        else like.text = null
    }

    override fun getItemCount(): Int = commentList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder returns a CommentViewHolder whatever the viewType, so every row is
        // bound here.
        if (holder is CommentViewHolder)
            holder.bind(commentList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.moments_item_comment, parent, false)
        return CommentViewHolder(view)
    }

    /**
     * Inner so that it can use the adapter's context, presenter and momentId.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * One set per holder, handed to the presenter once at construction and cleared on each
         * bind.
         */
        private val bindDisposables = CompositeDisposable()

        init {
            presenter.addDisposable(bindDisposables)
        }

        fun bind(comment: Comment, position: Int) {
            bindDisposables.clear()
            // Copies the comment's flags onto its user object, changing the model that other code
            // may read.
            comment.user?.isAnonymous = comment.isAnonymous
            comment.user?.isOwner = comment.isOwner
            val nameDisplay = UserSession.displayName(comment.user?.userId ?: 0, comment.user?.name ?: "")
            // Any comment with a parent counts as a reply (2), all others as 1; setContentText and
            // the parent section below depend on this value.
            comment.commentType = if (comment.parent != null) 2 else 1
            if (comment.commentType == 2) {
                //set sub-comment floor owner icon
                comment.parent?.run {
                    user?.isOwner = isOwner
                }

                comment.parent?.run {
                    user?.isAnonymous = isAnonymous
                }
            }
            // Only the first row can be highlighted as the top comment, and a null id is checked
            // as "-1". The background is reset otherwise because recycled views keep their last
            // color.
            if(position == 0) {
                if(presenter.isTopComment(comment.commentId?:"-1"))
                    itemView.setBackgroundColor(context.getResources().getColor(R.color.moments_top_comment))
                else
                    itemView.setBackgroundColor(0)
            } else {
                itemView.setBackgroundColor(0)
            }
            // E.g. floor 3 shows "F3".
            itemView.tv_comment_floor.text = "F${comment.floor}"
            itemView.tv_comment_name.visibility = View.VISIBLE
            presenter.setOwnerVisible(itemView.iv_moment_owner, comment.isHost)
            itemView.tv_comment_name.text = nameDisplay
            Glide.with(context)
                        .load(formatTextLimit(comment.user?.avatar?:"", 44, context))
                        .apply(avatarOptions)
                        .into(itemView.iv_comment_avatar)
            // A missing gender reads as 0; any value other than Gender.MALE.value shows the female
            // icon.
            if ((comment.user?.gender?:0) == Gender.MALE.value)
                itemView.iv_comment_gender.setImageResource(R.drawable.gender_male)
            else
                itemView.iv_comment_gender.setImageResource(R.drawable.gender_female)
            itemView.iv_comment_avatar.setOnClickListener {
                presenter.onAvatarClick(position, comment.isOwner, comment.isAnonymous, comment.user?.userId?:0)
            }
            itemView.tv_comment_create_time.text = TimeUtils.formatTime(comment.createdTime * 1000)
            if (comment.attitude == 1)
                showLiked(itemView.iv_comment_like, itemView.tv_comment_like_num)
            else
                showNotLiked(itemView.iv_comment_like, itemView.tv_comment_like_num)
            setLikeCount(itemView.tv_comment_like_num, comment.likersTotal)
            // throttleFirst drops taps in the second after a handled tap, so a quick double tap
            // toggles only once.
            val likeDisposable = RxView.clicks(itemView.iv_comment_like).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The state, the icon and the count change locally first, then the
                        // presenter is told. E.g. liked with likersTotal 4 becomes unliked with 3;
                        // if likersTotal is 0, it stays 0 and the count is blanked.
                        if (comment.attitude == 1) {
                            comment.attitude = 0
                            showNotLiked(itemView.iv_comment_like, itemView.tv_comment_like_num)
                            setLikeCount(itemView.tv_comment_like_num, clampPosition(comment.likersTotal - 1))
                            comment.likersTotal = clampPosition(comment.likersTotal - 1)
                            presenter.unlikeComment(comment.commentId, comment)
                        } else {
                            // Any running like animation is ended (its icon back at 1x) before a
                            // new one replaces it, so only one runs at a time.
                            presenter.ivAnimator?.end();
                            // The animator sits on the presenter, so it is shared across all rows.
                            presenter.ivAnimator = presenter.createLikeAnimator(itemView.iv_comment_like)
                            presenter.ivAnimator?.start();
                            comment.attitude = 1
                            showLiked(itemView.iv_comment_like, itemView.tv_comment_like_num)

                            // E.g. likersTotal 4 shows "5" and is stored as 5.
                            setLikeCount(itemView.tv_comment_like_num, (comment.likersTotal + 1))
                            comment.likersTotal = (comment.likersTotal + 1)
                            presenter.likeComment(comment.commentId, comment)
                        }
                    })

            // Each bind subscribes again; the previous bind's subscriptions are disposed first.
            bindDisposables.add(likeDisposable)

            itemView.setOnClickListener {
                presenter.onCommentClick(comment)
            }

            itemView.iv_comment_more.setOnClickListener {
                // The dialog gets this row's like views as well as the comment.
                presenter.showMoreDialog(position, itemView.iv_comment_like, itemView.tv_comment_like_num, comment)
            }

            presenter.setContentText(false, false, itemView.v_expandable_comment_content, comment.content, comment.commentType, comment.parent?.user, 0)

            presenter.setVoiceView(itemView.fl_comment_voice, itemView.tv_moment_audio_duration, itemView.tv_comment_voice_text, comment.audio)

            // Throttled like the like button; a null comment id is passed as "".
            val voiceDisposable = RxView.clicks(itemView.fl_comment_voice).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        presenter.playAudio(itemView.iv_moment_audio_download,
                                itemView.iv_moment_audio_anim,
                                itemView.tv_moment_audio_duration,
                                comment.audio,
                                momentId,
                                comment.commentId?:"")
                    })
            bindDisposables.add(voiceDisposable)

            itemView.v_expandable_comment_content.setOnClickListener {
                presenter.onCommentClick(comment)
            }

            // Parent views are shown only for replies and only if the presenter enables them;
            // otherwise they are hidden so a recycled row does not show an earlier parent.
            if (presenter.isParentCommentEnabled() && comment.commentType == 2) {
                itemView.ll_parent_comment.visibility = View.VISIBLE
                itemView.v_parent_line.visibility = View.VISIBLE
                // A parent with an id gets its content, voice clip and click handling; without
                // one, only its text or a fixed fallback text is shown.
                if (!comment.parent.commentId.isNullOrEmpty()) {
                    comment.parent?.run {
                        presenter.setContentText(true, this.isHost, itemView.rtv_parent_comment_content, this.content, 2, this.user, comment.parent?.floor?:0)

                        presenter.setVoiceView(itemView.fl_parent_comment_voice, itemView.tv_parent_comment_audio_duration, itemView.tv_parent_comment_voice_text, this.audio)

                        val parentVoiceDisposable = RxView.clicks(itemView.fl_parent_comment_voice).throttleFirst(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // Plays the parent's audio under the parent's own comment id,
                                    // not the reply's.
                                    presenter.playAudio(itemView.iv_parent_comment_audio_download,
                                            itemView.iv_parent_comment_audio_amin,
                                            itemView.tv_parent_comment_audio_duration,
                                            this.audio,
                                            momentId,
                                            this.commentId?:"")
                                })
                        bindDisposables.add(parentVoiceDisposable)

                        // Tapping the parent's text opens the reply, not the parent.
                        itemView.rtv_parent_comment_content.setOnClickListener {
                            presenter.onCommentClick(comment)
                        }
                    }
                } else {
                    itemView.rtv_parent_comment_content.setRichText(comment.parent?.content ?: "该评论已删除")
                }
            } else {
                itemView.ll_parent_comment.visibility = View.GONE
                itemView.v_parent_line.visibility = View.GONE
            }
        }
    }
}
