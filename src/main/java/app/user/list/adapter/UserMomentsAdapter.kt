/*
 * Binds a user's moments into list rows: a split date, topic, expandable rich text, location,
 * image grid, comment and like counts, liker avatars when the moment is the viewer's own, and an
 * optional voice clip. Taps are forwarded to MomentsPresenter. The model is changed here only when
 * liking or unliking: attitude and likersTotal are updated on the row before the presenter is
 * told. Like and voice clicks are Rx subscriptions registered with the presenter and replaced on
 * each rebind. One AnimatorSet for the whole adapter plays the like bounce, and because holders
 * are recycled, bindMoment sets or resets most views on every bind.
 */
package app.user.list.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.widget.CopyPopup
import app.util.TimeUtils
import app.util.dip
import me.zennerel.lark.R.color as AppColor
import me.zennerel.lark.R.drawable as DrawableRes
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.lark.R.dimen as ResDimen
import user.userinfo.page.MomentsPresenter
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.model.moments.Moment
import me.zennerel.core.model.moments.MomentsTopic
import me.zennerel.core.model.moments.User
import me.zennerel.user.widget.UserMomentsGridImageView
import java.util.concurrent.TimeUnit

/**
 * Adapter for the list of a user's moments.
 */
class UserMomentsAdapter(context: Context,
                         private val presenter: MomentsPresenter) : BaseRecyclerAdapter<Moment, BaseViewHolder>(context), AdapterHelper {

    /**
     * Holds the most recent copy popup opened by a long press on any row's text; it belongs to the
     * adapter, not to a holder.
     */
    private var activePopup: CopyPopup? = null
    /**
     * The single like animator for all rows, replaced by playLikeAnimation each time a like is
     * played.
     */
    private var likeAnimator: AnimatorSet? = null
    /**
     * These three spans are created once and applied to the day digits of every bound row rather
     * than being rebuilt on each bind.
     */
    private val highlightSpan: ForegroundColorSpan
    private val sizeSpan: AbsoluteSizeSpan
    private val boldSpan: StyleSpan
    /**
     * Width passed to the image grid: the screen width in pixels minus dip(86). For example, if
     * dip(86) yields 258, a 1080-pixel screen gives 822.
     */
    private var contentWidth: Int = 0

    init {
        highlightSpan = ForegroundColorSpan(ContextCompat.getColor(context, AppColor.zennerel_color_c7))
        sizeSpan = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(ResDimen.zennerel_font_f9))
        boldSpan = StyleSpan(Typeface.BOLD)
        // Computed once from the display metrics, so it is not recalculated if the width changes
        // later.
        contentWidth = context.resources.displayMetrics.widthPixels - context.dip(86)
    }

    /**
     * Every row uses the same type, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int) = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        return MomentViewHolder(inflater.inflate(LayoutRes.user_moments_item_detail, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other BaseViewHolder type are left unbound.
        if (holder is MomentViewHolder) {
            holder.bindMoment(position)
        }
    }

    /**
     * Forwards a tap on the row's topic label to the presenter with that topic's id and text.
     */
    inner class TopicClickListener(private val topic: MomentsTopic) : View.OnClickListener {
        override fun onClick(v: View?) {
            presenter.onTopicClick(topic.topicId, topic.content)
        }
    }

    /**
     * Error consumer for the like-click stream; any error is dropped, so the subscription has an
     * explicit error handler.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) = Unit
    }

    /**
     * Caches no child views and looks each one up by id on every use. It keeps the two click
     * subscriptions it last registered so a rebind can replace them.
     */
    inner class MomentViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * The like-click subscription from the last bind, removed from presenter.disposables
         * before a new one is made.
         */
        private var likeSubscription: Disposable? = null

        private var voiceSubscription: Disposable? = null

        /**
         * Selected heart icon with count text in color c3; showUnliked mirrors it with the default
         * icon and c9.
         */
        private fun showLiked() {
            val likeBtn = itemView.findViewById<ImageView>(IdRes.iv_like)
            likeBtn.setImageResource(DrawableRes.moments_like_selected)
            val likeCountText = itemView.findViewById<TextView>(IdRes.tv_like_num)
            likeCountText.setTextColor(ContextCompat.getColor(context, AppColor.zennerel_color_c3))
        }

        private fun showUnliked() {
            val likeBtn = itemView.findViewById<ImageView>(IdRes.iv_like)
            likeBtn.setImageResource(DrawableRes.moments_like_default)
            val likeCountText = itemView.findViewById<TextView>(IdRes.tv_like_num)
            likeCountText.setTextColor(ContextCompat.getColor(context, AppColor.zennerel_color_c9))
        }

        /**
         * Reads the moment at position from items and fills the row section by section. Each click
         * listener captures this moment and position, so a rebind must replace them all.
         */
        fun bindMoment(position: Int) {
            val moment = items[position]
            // Copies the moment's isAnonymous and isOwner flags onto its user object, changing the
            // shared model, not just the view.
            if (moment.user != null) {
                moment.user.apply {
                    isAnonymous = moment.isAnonymous
                    isOwner = moment.isOwner
                }
            }

            // createdTime is multiplied by 1000 before splitting. Index 2 is the day, 0 and 1 fill
            // the year-month view as "a.bb", and 3 and 4 fill the time view as "h:mm", so 9 and 5
            // show as "9:05".
            val times = TimeUtils.splitTime(moment.createdTime.toLong() * 1000)
            val dayStr: String = times[2].toString()
            val spannableDate = SpannableStringBuilder("$dayStr 日")
            // Color, size and bold cover only the day digits, [0, dayStr.length), so "12 日" styles
            // "12" and leaves the suffix plain.
            spannableDate.setSpan(
                    highlightSpan, 0, dayStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableDate.setSpan(
                    sizeSpan, 0, dayStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableDate.setSpan(
                    boldSpan, 0, dayStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(IdRes.tv_date).text = spannableDate
            itemView.findViewById<TextView>(IdRes.tv_year_month).text = String.format("%d.%02d", times[0], times[1])
            itemView.findViewById<TextView>(IdRes.tv_time).text = String.format("%d:%02d", times[3], times[4])

            // When there is no topic, the text and listener are cleared so a recycled row does not
            // keep the previous moment's topic.
            moment.topic?.let {
                itemView.findViewById<TextView>(IdRes.tv_moment_topic).text = it.content
                itemView.findViewById<TextView>(IdRes.tv_moment_topic).setOnClickListener(
                        TopicClickListener(it))
            } ?: run {
                itemView.findViewById<TextView>(IdRes.tv_moment_topic).text = ""
                itemView.findViewById<TextView>(IdRes.tv_moment_topic).setOnClickListener(null)
            }

            // The condition is true for both null and empty content, and either one hides the
            // expandable text.
            if (moment.content?.isEmpty() != false) {
                itemView.findViewById<ExpandableTextView>(IdRes.v_expandable_content).visibility = View.GONE
            } else {
                itemView.findViewById<ExpandableTextView>(IdRes.v_expandable_content).visibility = View.VISIBLE
                itemView.findViewById<ExpandableTextView>(IdRes.v_expandable_content).setRichText(moment.content)
                itemView.findViewById<ExpandableTextView>(IdRes.v_expandable_content).richTextView?.
                        setOnRichTextClickListener(object : RichTextView.OnRichTextClickListener {
                            override fun onTopicClick(topicId: Int, content: String) {
                                presenter.onTopicClick(topicId, content)
                            }

                            override fun onUserClick(uid: Int, data: Any) {
                                // The cast assumes the rich text attaches a User to each user
                                // span; any other payload throws ClassCastException here.
                                data as User
                                // The first argument is always 0; the user's flags come from the
                                // span's payload, not from moment.user.
                                presenter.onUserClick(
                                        0,
                                        data.isOwner,
                                        data.isAnonymous,
                                        uid)
                            }

                            override fun onLiveClick(roomId: String) {
                                // An empty string is passed as the second argument.
                                presenter.onLiveClick(roomId, "")
                            }

                            override fun onLinkClick(link: String) {
                                presenter.openLink(link)
                            }

                            override fun onUrlClick(link: String) {
                                presenter.openUrl(link)
                            }
                        })
                itemView.findViewById<ExpandableTextView>(IdRes.v_expandable_content).richTextView?.
                        setOnLongClickListener(object : View.OnLongClickListener {
                            // Returning true consumes the long press, so no click follows it. The
                            // popup offers the moment's full content above the pressed view.
                            override fun onLongClick(v: View): Boolean {
                                if (moment.content == null) return true

                                if (activePopup != null) {
                                    activePopup = null
                                }

                                activePopup = CopyPopup(context, moment.content)
                                activePopup?.showAbove(v)

                                return true
                            }
                        })
            }

            val location = moment.location
            // Null or empty location hides the location row.
            if (location?.isEmpty() != false) {
                itemView.findViewById<LinearLayout>(IdRes.ll_location).visibility = View.GONE

            } else {
                itemView.findViewById<LinearLayout>(IdRes.ll_location).visibility = View.VISIBLE
                itemView.findViewById<TextView>(IdRes.tv_location).text = moment.location
            }

            // The listener is set even when the row is hidden. Missing ids or locations are sent
            // as empty strings.
            itemView.findViewById<LinearLayout>(IdRes.ll_location).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onLocationClick(moment.momentId ?: "", moment.location ?: "")
                }
            })

            val images = moment.images
            // Null images count as 0 through the elvis operator, which binds before the
            // comparison, so the grid is hidden and its item listener cleared.
            if (images?.size ?: 0 > 0) {
                itemView.findViewById<UserMomentsGridImageView>(IdRes.giv_moment_images).visibility = View.VISIBLE
                itemView.findViewById<UserMomentsGridImageView>(IdRes.giv_moment_images).
                        displayImages(moment.images, contentWidth)
                itemView.findViewById<UserMomentsGridImageView>(IdRes.giv_moment_images).
                        setOnItemClickListener(object : UserMomentsGridImageView.ItemClickListener {
                            override fun onItemClick(position: Int) {
                                // The tapped grid index is passed along with the whole image list.
                                presenter.onImageClick(moment.images, position)
                            }
                        })
            } else {
                itemView.findViewById<UserMomentsGridImageView>(IdRes.giv_moment_images).setOnItemClickListener(null)
                itemView.findViewById<UserMomentsGridImageView>(IdRes.giv_moment_images).visibility = View.GONE
            }

            // A zero or negative comment total shows the label 评论 instead of a number.
            if (moment.commentsTotal > 0) {
                itemView.findViewById<TextView>(IdRes.tv_comment).text = moment.commentsTotal.toString()
            } else {
                itemView.findViewById<TextView>(IdRes.tv_comment).text = "评论"
            }

            itemView.findViewById<TextView>(IdRes.tv_comment).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onItemClick(moment, position)
                }
            })


            // The comment button and the whole row open the same item, with the position captured
            // at bind time.
            itemView.findViewById<RelativeLayout>(IdRes.ll_whole_area).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onItemClick(moment, position)
                }
            })

            // The liked state is decided by comparing the moment's attitude with the presenter's
            // like value.
            if (moment.attitude == presenter.likeAttitude()) {
                showLiked()
            } else {
                showUnliked()
            }
            setLikeCount(moment.likersTotal)

            // Drops the previous like subscription from the presenter's collection so a recycled
            // holder does not keep reacting for the moment it showed before.
            likeSubscription?.let { presenter.disposables.remove(it) }
            val subscription = RxView.clicks(itemView.findViewById<LinearLayout>(IdRes.rl_like))
                    .throttleFirst(1, TimeUnit.SECONDS) // 1秒以内只计算一次
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Toggles against the current attitude, which this handler itself mutates,
                        // so repeated taps alternate between like and unlike.
                        if (moment.attitude == presenter.likeAttitude()) {
                            // 取消点赞
                            moment.attitude = presenter.noAttitude()
                            // Unliking at a count of 0 would give -1; the clamp keeps it at 0,
                            // which setLikeCount shows as "赞".
                            moment.likersTotal = clampNonNegative(moment.likersTotal - 1)
                            showUnliked()
                            setLikeCount(moment.likersTotal)
                            presenter.onUnlike(moment.momentId)
                        } else {
                            // 点赞
                            moment.apply {
                                attitude = presenter.likeAttitude()
                                // The count is raised locally before the presenter is told, so the
                                // row shows the new total immediately.
                                likersTotal++
                            }
                            // Only likes animate; unlikes switch the icon without motion.
                            playLikeAnimation(itemView.findViewById<ImageView>(IdRes.iv_like))
                            showLiked()
                            setLikeCount(moment.likersTotal)
                            presenter.onLike(moment.momentId, moment)
                        }
                    }, ErrorIgnorer)
            // Registered with the presenter so it is disposed along with the presenter's other
            // subscriptions.
            presenter.addDisposable(subscription)
            likeSubscription = subscription

            val likers = moment.likers
            // Avatars appear only on the owner's moments with at least one liker; otherwise the
            // container is emptied and made unclickable.
            if (!moment.isOwner || likers?.isNotEmpty() != true) {
                itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).removeAllViews()
                itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).setOnClickListener(null)
            } else {
                // The container is emptied first because a recycled row may still hold avatars
                // from an earlier bind.
                itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).removeAllViews()
                // at most three liker avatars are shown
                val size = likers.size.coerceAtMost(3)
                // With five likers, size is 3 and avatars 0, 1 and 2 are added.
                for ((index, liker) in (0 until size).withIndex()) {
                    val user = moment.likers[index]
                    val imageView = CircleImageView(context)
                    when (index) {
                        0 -> {
                            // Each avatar is 22 by 22 dip, placed at left margins of 5, 16 and 27
                            // dip. The 11-dip steps make each avatar overlap half of the one
                            // before it.
                            var params = RelativeLayout.LayoutParams(context.dip(22), context.dip(22))
                            params.leftMargin = context.dip(5)
                            itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).addView(imageView, params)
                        }
                        1 -> {
                            var params = RelativeLayout.LayoutParams(context.dip(22), context.dip(22))
                            params.leftMargin = context.dip(16)
                            itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).addView(imageView, params)
                        }
                        else -> {
                            val params = RelativeLayout.LayoutParams(context.dip(22), context.dip(22))
                            params.leftMargin = context.dip(27)
                            itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).addView(imageView, params)
                        }
                    }

                    // The image source is built by formatTextLimit from the liker's avatar, 22 and
                    // the context, and is loaded into the circular view.
                    Glide.with(context)
                            .load(formatTextLimit(user?.avatar, 22, context))
                            .apply(getRequestOptions())
                            .into(imageView)
                }
                // Tapping anywhere on the avatar group opens the moment's likers.
                itemView.findViewById<FrameLayout>(IdRes.rl_likers_container).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        presenter.onLikersClick(moment)
                    }
                })
            }


            // A moment with audio shows the voice row with its length in seconds, for example
            // "15s". The transcript view shows only when the content is present and non-empty.
            moment.audio?.let { audio ->
                itemView.findViewById<LinearLayout>(IdRes.ll_moment_voice).visibility = View.VISIBLE
                itemView.findViewById<TextView>(IdRes.tv_moment_voice_duration).text = "${audio.length}s"
                if (audio.content?.isEmpty() == false) {
                    itemView.findViewById<TextView>(IdRes.tv_moment_voice_text).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(IdRes.tv_moment_voice_text).text = audio.content
                } else {
                    itemView.findViewById<TextView>(IdRes.tv_moment_voice_text).visibility = View.GONE
                }

                // The local val below shadows the field, which is why the field is assigned
                // through this.
                voiceSubscription?.let { presenter.disposables.remove(it) }
                // Like the like button, this click stream lets through only the first tap in each
                // one-second window.
                val voiceSubscription = RxView.clicks(itemView.findViewById<LinearLayout>(IdRes.ll_moment_voice))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The presenter gets the download icon, play icon and duration view so
                            // it can update them during playback.
                            presenter.playVoice(
                                    itemView.findViewById<ImageView>(IdRes.iv_moment_download),
                                    itemView.findViewById<ImageView>(IdRes.iv_moment_play),
                                    itemView.findViewById<TextView>(IdRes.tv_moment_voice_duration),
                                    audio,
                                    moment.momentId)
                        }
                presenter.addDisposable(voiceSubscription)
                this.voiceSubscription = voiceSubscription
            } ?: run {
                // Without audio, both the voice row and its transcript are hidden.
                itemView.findViewById<LinearLayout>(IdRes.ll_moment_voice).visibility = View.GONE
                itemView.findViewById<TextView>(IdRes.tv_moment_voice_text).visibility = View.GONE
            }

            // The more button passes the moment and its bind-time position to the presenter.
            itemView.findViewById<ImageView>(IdRes.iv_item_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.onMoreClick(moment, position)
                }
            })
        }

        // 设置点赞数量，当点赞数量大于0时显示数量，否则显示“赞”
        private fun setLikeCount(count: Int) {
            // Any count above 0 shows as a number, so 0 and any negative value show the label.
            if (count > 0) {
                itemView.findViewById<TextView>(IdRes.tv_like_num).text = count.toString()
            } else {
                itemView.findViewById<TextView>(IdRes.tv_like_num).text = "赞"
            }
        }

        /**
         * Raises negative values to 0: -1 gives 0, and 3 stays 3.
         */
        private fun clampNonNegative(value: Int): Int {
            return if (value < 0) 0 else value
        }
    }

    fun playLikeAnimation(targetView: ImageView) {
        // One animator is shared by the whole adapter. A running like animation is ended (its icon
        // back at 1x) before a new one starts, so rapid likes on different rows do not stack.
        if (likeAnimator != null) {
            // end() jumps an animation straight to its final values, unlike cancel().
            likeAnimator?.end()
        }
        // The old animator is replaced by a new one built for the newly pressed view.
        likeAnimator = createLikeAnimator(targetView)
        likeAnimator?.start()
    }

    fun createLikeAnimator(targetView: ImageView): AnimatorSet {
        // Both axes scale from 1.5 down to 1. An interpolated fraction f gives the scale 1.5 -
        // 0.5f, so f = 0.7 gives 1.15.
        val x = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1.5f, 1f)
        val y = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1.5f, 1f)
        val likeAnim = AnimatorSet()
        // On an AnimatorSet, the 300 ms duration and the interpolator are passed to both child
        // scale animators.
        likeAnim.duration = 300
        // Three parabolic bounces built from scaleCurve, with low points rising from 0.7 at
        // scaled input 0.54719 to 0.9 at 0.8526 and 0.95 at 1.0435, so the 1.5x pop settles toward 1x in
        // shrinking hops.
        likeAnim.interpolator = object : BounceInterpolator() {
            override fun getInterpolation(t: Float): Float {
                // Stretching t by 1.1226 maps t = 1 to s = 1.1226. The last segment then gives 8 ×
                // 0.0791² + 0.95, about 1.0, so the animation ends at scale 1.
                val s = t * 1.1226f
                return when {
                    s < 0.3535f -> scaleCurve(s)
                    // The segments meet: at s = 0.3535 the first gives about 1.0, and 8 × (0.3535
                    // - 0.54719)² + 0.7 also gives about 1.0. The icon falls to 1x, rebounds to
                    // 1.15x, and then to 1.05x and 1.025x.
                    s < 0.7408f -> scaleCurve(s - 0.54719f) + 0.7f
                    s < 0.9644f -> scaleCurve(s - 0.8526f) + 0.9f
                    else -> scaleCurve(s - 1.0435f) + 0.95f
                }
            }
        }
        // Playing the X and Y scales together keeps the icon's proportions throughout the bounce.
        likeAnim.playTogether(x, y)
        likeAnim.setTarget(targetView)
        return likeAnim
    }

    /**
     * Parabola 8t², so t=0.2 gives 0.32 and t=0.3535 gives about 1.0.
     */
    private fun scaleCurve(t: Float) = t * t * 8

}
