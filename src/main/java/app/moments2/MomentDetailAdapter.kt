/*
 * Shows one moment with its comment section in a single RecyclerView: the first row is the moment,
 * and the rows after it are either an empty-comments tip or a header, a row holding a nested
 * comment list, and a load-more footer. setMoment, setComments, clearComments, refreshComments and
 * addComment change the shared moment, commentList and selectedComment fields. They then rebuild
 * the itemTypes list, and getItemViewType and getItemCount read that list. The comment-list row
 * creates the CommentAdapter that addComment later inserts into. Clicks, likes, voice playback and
 * rich text are passed to the MomentsPresenter, which also holds the Rx subscriptions that the
 * moment row creates.
 */
package app.moments2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.LoadMoreViewHolder as LoadMoreHolder
import app.main.core.UserSession
import app.common.type.Gender
import me.zennerel.lark.R
import app.moments.presenter.MomentsPresenter
import app.util.PhoneUtils
import app.util.PreferenceUtils
import app.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.moments_item_detail.view.*
import kotlinx.android.synthetic.main.moments_item_detail_comment.view.*
import kotlinx.android.synthetic.main.moments_item_detail_comment_header.view.*
import me.zennerel.core.model.moments.Comment
import me.zennerel.core.model.moments.Moment
import java.util.concurrent.TimeUnit
import app.util.dip

class MomentDetailAdapter(val context: Context, val presenter: MomentsPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    /**
     * Uses the same header layout as CommentsHeaderHolder and only makes the no-comment tip
     * visible.
     */
    private inner class EmptyCommentsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun showTips() {
            itemView.tv_no_comment_tips.visibility = View.VISIBLE
        }
    }

    /**
     * Shares the header layout with EmptyCommentsHolder, so it must hide the tip that this layout
     * can show.
     */
    private inner class CommentsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun hideTips() {
            itemView.tv_no_comment_tips.visibility = View.GONE
        }
    }

    /**
     * Building this holder replaces the adapter-level commentsAdapter, so addComment always
     * inserts into the list of the most recently created comment-list row.
     */
    private inner class CommentListHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        init {
            itemView.rcv_moment_comment.layoutManager = LinearLayoutManager(rootView.context)
            commentsAdapter = CommentAdapter(rootView.context, presenter)
            itemView.rcv_moment_comment.adapter = commentsAdapter
        }

        /**
         * Passes the moment id along with the list, or an empty id when no moment is set.
         */
        fun bindComments(list: List<Comment>?) {
            commentsAdapter?.replaceComments(list, moment?.momentId ?: "")
        }
    }

    private inner class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageWidth: Int = 0
        private var likeDisposable: Disposable? = null
        private var voiceDisposable: Disposable? = null

        init {
            val resources = context.resources
            // Images fill the screen width minus the item margin on both sides, for example 1080
            // px wide with a 16 px margin gives 1048 px.
            imageWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.moment_item_margin) * 2
        }

        /**
         * b is the adapter position and is passed to the avatar and more-menu handlers; a null
         * moment leaves the row as it was last bound.
         */
        fun bindMoment(c: Moment?, b: Int) {
            c ?: return
            presenter.setFeedMessageBox("feed_message_box" == presenter.sourceType)
            // Copies the moment's anonymous and owner flags onto its user before the name and
            // avatar are built from that user.
            c.user?.isAnonymous = c.isAnonymous
            c.user?.isOwner = c.isOwner
            val name = UserSession.displayName(c.user?.userId ?: 0, c.user?.name ?: "")

            Glide.with(context).load(formatTextLimit(c.user?.avatar ?: "", 44, context))
                    .apply(requestOptions)
                    .into(itemView.iv_avatar)

            // A missing gender counts as 0, and any value other than MALE shows the female icon.
            if ((c.user?.gender ?: 0) == Gender.MALE.value)
                itemView.iv_gender.setImageResource(R.drawable.gender_male)
            else
                itemView.iv_gender.setImageResource(R.drawable.gender_female)

            itemView.iv_avatar.setOnClickListener {
                presenter.onAvatarClick(b, c.isOwner, c.isAnonymous, c.user?.userId ?: 0)
            }

            itemView.tv_name.text = name
            // createdTime is multiplied by 1000, which treats it as seconds and passes
            // milliseconds on.
            itemView.tv_create_time.text = TimeUtils.formatTime(c.createdTime * 1000)

            itemView.tv_moment_topic.visibility = View.VISIBLE
            itemView.tv_moment_topic.text = c.topic.content
            itemView.tv_moment_topic.setOnClickListener {
                presenter.onTopicClick(c.topic.topicId, c.topic.content)
            }

            if (c.content.isNullOrEmpty()) {
                itemView.v_expandable_content.visibility = View.GONE
            } else {
                itemView.v_expandable_content.visibility = View.VISIBLE
                itemView.v_expandable_content.setRichText(c.content)
                presenter.bindRichText(itemView.v_expandable_content.richTextView, c.content)
            }

            if (TextUtils.isEmpty(c.location)) {
                itemView.ll_location.visibility = View.GONE
            } else {
                itemView.ll_location.visibility = View.VISIBLE
                itemView.tv_location.text = c.location
                initLocationGuide(itemView)
            }

            // A location click also hides a location guide that is still fading and drops the
            // reference to it.
            itemView.ll_location.setOnClickListener {
                guideImage?.let {
                    it.visibility = View.GONE
                    guideImage = null
                }
                presenter.onLocationClick(c.momentId ?: "", c.location ?: "")
            }

            /**
             * 动态图片
             */
            if ((c.images?.size ?: 0) > 0) {
                itemView.giv_moment_images.visibility = View.VISIBLE
                itemView.giv_moment_images.displayImages(c.images, imageWidth)
                itemView.giv_moment_images.setOnItemClickListener { position ->
                    presenter.onImageClick(c.images, position)
                }
            } else {
                // The listener is cleared when there are no images, so a recycled row cannot open
                // the images of a moment bound earlier.
                itemView.giv_moment_images.setOnItemClickListener(null)
                itemView.giv_moment_images.visibility = View.GONE
            }

            /**
             * 评论数
             */
            if (c.commentsTotal > 0)
                itemView.tv_comment.text = c.commentsTotal.toString()
            else
                itemView.tv_comment.text = null

            /**
             * 点赞的用户数据
             */
            val list = c.likers

            // Liker avatars are only shown for the owner's own moment, and at most the first three
            // are shown.
            if (c.isOwner && list != null && list.size > 0) {
                itemView.rl_likers_container.removeAllViews()
                val likerCount = c.likers.size
                for (i in 0 until Math.min(likerCount, 3)) {
                    val user = c.likers[i]
                    val circleImageView = CircleImageView(context)
                    // Left margins of 5, 16 and 27 dip with 22 dip avatars make each avatar
                    // overlap the one before it by 11 dip.
                    val paddingLeft = when (i) {
                        0 -> 5
                        1 -> 16
                        else -> 27
                    }
                    val lp = FrameLayout.LayoutParams(context.dip(22), context.dip(22))
                    lp.leftMargin = context.dip(paddingLeft)
                    itemView.rl_likers_container.addView(circleImageView, lp)
                    Glide.with(context).load(formatTextLimit(user?.avatar, 22, context))
                            .apply(requestOptions)
                            .into(circleImageView)
                }
                itemView.rl_likers_container.setOnClickListener {
                    presenter.onLikersClick(c)
                }
            } else {
                // Clearing the views and the listener keeps a recycled row from showing likers of
                // a moment bound earlier.
                itemView.rl_likers_container.removeAllViews()
                itemView.rl_likers_container.setOnClickListener(null)
            }
            if (c.attitude == 1) {
                setLikedStyle(itemView.iv_like, itemView.tv_like_num)
            } else {
                setUnlikedStyle(itemView.iv_like, itemView.tv_like_num)
            }
            setCountText(itemView.tv_like_num, c.likersTotal)

            // 点赞
            likeDisposable?.let { presenter.disposables.remove(it) }
            // Any further clicks within one second of a click are dropped, so a fast double tap
            // cannot like and unlike at once.
            likeDisposable = RxView.clicks(itemView.rl_like).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Unliking updates the icon, the count and the model at once, before the
                        // presenter call, and the count is clamped so that 0 likers stays 0 and
                        // never shows -1.
                        if (c.attitude == 1) {
                            c.attitude = 0
                            setUnlikedStyle(itemView.iv_like, itemView.tv_like_num)
                            setCountText(itemView.tv_like_num, clampCount(c.likersTotal - 1))
                            c.likersTotal = clampCount(c.likersTotal - 1)
                            presenter.cancelLike(c.momentId)
                        } else {
                            // 取消第一次的动画
                            presenter.ivAnimator?.end()
                            // 设置动画，进行第二次动画
                            presenter.ivAnimator = presenter.createLikeAnimator(itemView.iv_like)
                            // 启动第二次动画
                            presenter.ivAnimator?.start()
                            // Liking updates the model and the view before presenter.like is
                            // called, so a count of 4 shows 5 straight away.
                            c.attitude = 1
                            setLikedStyle(itemView.iv_like, itemView.tv_like_num)
                            setCountText(itemView.tv_like_num, c.likersTotal + 1)
                            c.likersTotal++
                            presenter.like(c.momentId, c)
                        }
                    }
            // The new subscription is kept by the presenter, and the earlier one from this holder
            // is removed above, so rebinding does not pile up subscriptions from earlier binds.
            likeDisposable?.let { presenter.addDisposable(it) }

            // 是否有录音
            if (c.audio == null) {
                // The transcript text is hidden together with the voice row, so a recycled row
                // shows no stale text.
                itemView.ll_moment_voice.visibility = View.GONE
                itemView.tv_moment_voice_text.visibility = View.GONE
            } else {
                itemView.ll_moment_voice.visibility = View.VISIBLE
                // The duration is shown as whole seconds followed by "s", for example 12s.
                itemView.tv_moment_voice_duration.text = "${c.audio.length}s"
                val content = c.audio.content
                if (!content.isNullOrEmpty()) {
                    itemView.tv_moment_voice_text.visibility = View.VISIBLE
                    itemView.tv_moment_voice_text.text = content
                } else {
                    itemView.tv_moment_voice_text.visibility = View.GONE
                }
            }

            itemView.iv_item_more.setOnClickListener {
                presenter.onMoreClick(true, c, b)
            }

            // This works like the like button: the earlier voice subscription is taken off the
            // presenter before a new one is added, and also() saves the new one for the next bind.
            voiceDisposable?.let { presenter.disposables.remove(it) }
            presenter.addDisposable(RxView.clicks(itemView.ll_moment_voice).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        presenter.playVoice(itemView.iv_moment_download, itemView.iv_moment_play, itemView.tv_moment_voice_duration, c.audio, c.momentId)
                    }.also { voiceDisposable = it })
            itemView.tv_comment.setOnClickListener {
                presenter.onCommentClick()
            }
            // A tap anywhere on the moment row starts a comment, the same as tapping the comment
            // count.
            itemView.setOnClickListener {
                presenter.onCommentClick()
            }
        }
    }

    /**
     * Keeps like counts from going below zero when a like is cancelled.
     */
    private fun clampCount(value: Int): Int {
        return if (value < 0) 0 else value
    }

    companion object {
        /**
         * View types match the row order that rebuildItemTypes builds: a moment with comments
         * gives 0, 2, 3, 4 and one without comments gives 0, 1.
         */
        const val DATA_TYPE = 0x00
        const val EMPTY_COMMENTS_TYPE = 0x01
        const val COMMENTS_HEADER_TYPE = 0x02
        const val COMMENTS_TYPE = 0x03
        const val FOOTER_TYPE = 0x04
    }

    /**
     * Read only by the footer binding, so set it before the call that notifies the adapter.
     */
    var hasMore = false
    private var commentList: ArrayList<Comment>? = null
    private var moment: Moment? = null
    /**
     * Must always equal the size of itemTypes, and every function that changes itemTypes also sets
     * it.
     */
    private var itemCount: Int = 0
    var commentsAdapter: CommentAdapter? = null
    /**
     * When set, this comment is moved to the top of commentList the next time the item types are
     * rebuilt.
     */
    private var selectedComment: Comment? = null
    private val itemTypes = ArrayList<Int>()
    /**
     * One shared set of options for every avatar: the default avatar is used as placeholder, on
     * error and for null sources, and no fade-in is used.
     */
    private val requestOptions: RequestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
            .error(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

    fun setMoment(moment: Moment) {
        this.moment = moment
        rebuildItemTypes()
        // Only row 0 is redrawn, while the comment rows keep the types they had.
        notifyItemChanged(0)
    }

    fun clearMoment() {
        this.moment = null
        rebuildItemTypes()
        notifyDataSetChanged()
    }

    /**
     * The list is kept by reference, and rebuildItemTypes may add to it or remove from it in
     * place.
     */
    fun setComments(comments: ArrayList<Comment>, selected: Comment?) {
        this.selectedComment = selected
        this.commentList = comments
        rebuildItemTypes()
        // The rows after the moment change with the comments (tip, or header, list and footer).
        notifyDataSetChanged()
    }

    /**
     * Sets the count to zero even when a moment is set, so the list shows no rows until types are
     * rebuilt.
     */
    fun clearComments() {
        selectedComment = null
        commentList?.clear()
        itemCount = 0
        itemTypes.clear()
        notifyDataSetChanged()
    }

    /**
     * Only acts when comment rows are shown, and then switches them to the empty tip, leaving the
     * moment row.
     */
    fun refreshComments() {
        if (itemTypes.contains(COMMENTS_HEADER_TYPE)) {
            selectedComment = null
            commentList?.clear()
            itemTypes.clear()
            rebuildItemTypes()
            notifyDataSetChanged()
        }
    }

    /**
     * With the empty tip shown, the new comment becomes a one-item list and the header, list and
     * footer rows take the tip's place.
     */
    fun addComment(comment: Comment) {
        if (itemTypes.contains(EMPTY_COMMENTS_TYPE)) {
            itemTypes.clear()
            setComments(arrayListOf(comment), null)
        } else {
            // When the presenter reports the first comment as an owner comment, the new comment
            // goes in below it at index 1, otherwise at the top.
            if ((commentsAdapter?.commentList?.size ?: 0) > 0
                    && presenter.isCommentOwner(commentsAdapter?.commentList?.get(0)?.commentId ?: "-1")) {
                commentsAdapter?.insertComment(comment, 1)
            } else {
                commentsAdapter?.insertComment(comment, 0)
            }
            presenter.notifyCommentChanged(1)
        }
    }

    /**
     * Types follow the order moment, then either the empty tip or header, list and footer.
     */
    private fun rebuildItemTypes() {
        // The counter and the list are reset first, so calling this again rebuilds from nothing.
        itemCount = 0
        itemTypes.clear()
        if (moment != null) {
            itemCount++
            itemTypes.add(DATA_TYPE)
        }
        // The selected comment is shown first and its duplicate further down is dropped
        if (selectedComment != null) {
            // For example [A, B, S, C] with S selected becomes [S, A, B, S, C], and
            // removeSelectedComment then drops the S at index 3.
            commentList?.add(0, selectedComment!!)
            removeSelectedComment()
        }
        // A selected comment always yields the header, list and footer rows, even if the list was
        // empty before.
        if (selectedComment == null) {
            if ((commentList?.size ?: 0) == 0) {
                itemCount++
                itemTypes.add(EMPTY_COMMENTS_TYPE)
            } else {
                itemCount++
                itemTypes.add(COMMENTS_HEADER_TYPE)
                itemCount++
                itemTypes.add(COMMENTS_TYPE)
                itemCount++
                itemTypes.add(FOOTER_TYPE)
            }
        } else {
            itemCount++
            itemTypes.add(COMMENTS_HEADER_TYPE)
            itemCount++
            itemTypes.add(COMMENTS_TYPE)
            itemCount++
            itemTypes.add(FOOTER_TYPE)
        }
    }

    /**
     * Skips index 0, where the selected comment was just put, and removes only the first later
     * comment with the same id.
     */
    fun removeSelectedComment() {
        val size = commentList?.size ?: 0
        if (size <= 1) return
        for (i in 1 until size) {
            // The fallbacks "" and "-1" differ, so a null id on both sides never counts as a
            // match.
            if ((selectedComment?.commentId ?: "") == (commentList?.get(i)?.commentId ?: "-1")) {
                commentList?.removeAt(i)
                break
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With no types the base class answer is used, which is the type for the moment row.
        return if (itemTypes.size > 0) itemTypes[position] else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Types that are not listed here, including COMMENTS_TYPE, fall through to the
        // comment-list row.
        if (viewType == DATA_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_detail, parent, false)
            holder = MomentViewHolder(view)
        } else if (viewType == EMPTY_COMMENTS_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment_header, parent, false)
            holder = EmptyCommentsHolder(view)
        } else if (viewType == COMMENTS_HEADER_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment_header, parent, false)
            holder = CommentsHeaderHolder(view)
        } else if (viewType == FOOTER_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_layout_load_more, parent, false)
            holder = LoadMoreHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment, parent, false)
            holder = CommentListHolder(view)
        }
        return holder
    }

    /**
     * Holders are matched by class and not by position, so each kind of row reads the current
     * fields when bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MomentViewHolder -> holder.bindMoment(moment, position)
            is CommentsHeaderHolder -> holder.hideTips()
            is EmptyCommentsHolder -> holder.showTips()
            is LoadMoreHolder -> holder.bind(hasMore, commentList?.size ?: 0, 3)
            is CommentListHolder -> holder.bindComments(commentList)
        }
    }

    override fun getItemCount(): Int = itemCount

    private fun setUnlikedStyle(view: ImageView, textView: TextView) {
        view.setImageResource(R.drawable.moments_like_default)
        textView.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c9))
    }

    private fun setLikedStyle(view: ImageView, textView: TextView) {
        view.setImageResource(R.drawable.moments_like_selected)
        textView.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c3))
    }

    /**
     * Zero and negative counts show no number.
     */
    private fun setCountText(view: TextView, count: Int) {
        // A count of 0 clears the text instead of showing "0".
        if (count > 0) {
            view.text = count.toString()
        } else view.text = null
    }

    /**
     * Holds the guide image only while it can still be seen, and either its fade ending or a
     * location click sets it back to null.
     */
    private var guideImage: ImageView? = null

    private fun initLocationGuide(view: View) {
        // The guide is shown until the preference flag is set, which happens 400 ms after the
        // first time it is shown.
        if (!PreferenceUtils.getPrefBoolean(view.context, "LocationGuideShow", false)) {
            // After the first inflate the stub is no longer a ViewStub, and the safe cast then
            // skips inflating.
            val stubGuideLocation: View? = view.findViewById(R.id.stub_guide_location)
            (stubGuideLocation as? ViewStub)?.inflate()
            val ivGuide: ImageView = view.findViewById(R.id.iv_location_guide)
            // The fade starts after a 2-second delay and runs for 5 seconds, so the guide can be
            // seen for about 7 seconds in all.
            val animator = ivGuide.animate().alpha(0f).setDuration(5L * 1000)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            guideImage = null
                        }
                    })
            animator.startDelay = 2L * 1000
            guideImage = ivGuide
            ivGuide.postDelayed({
                PreferenceUtils.putPrefBoolean(view.context, "LocationGuideShow", true)
            }, 400)
        }
    }
}
