/*
 * Binds a list of Moment records into a RecyclerView with two kinds of row: an entrance row that
 * links to discovery and a matching action, and a detail row. A detail row shows author, topic,
 * text, time, location, images, comments, likes, likers and voice. A Moment whose attitude equals
 * entranceType marks the entrance row: getItemViewType maps it to type 1, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder dispatches to that holder's bind method.
 * Detail rows forward every user action to the MomentsListener presenter, which also receives each
 * holder's disposable set. Like toggles change the bound Moment in place before the presenter is
 * told.
 */
package app.moments2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import app.base.adapter.BaseRecyclerAdapter
import app.widget.BaseViewHolder
import app.main.core.UserSession
import app.common.type.Gender
import app.navigation.RouteNavigator
import app.util.PhoneUtils
import app.util.TimeUtils
import me.zennerel.lark.R
import app.main.moments.presenter.MomentsListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import me.zennerel.common.widget.CircleDiffuseImageView
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.core.model.moments.Moment
import me.zennerel.moments.widget.MomentsGridImageView
import java.util.concurrent.TimeUnit
import app.util.dip

/**
 * 动态的Adapter
 */
class MomentsAdapter(ctx: Context, val presenter: MomentsListener, val isOwnProfile: Boolean = false, val entranceClickAction: (() -> Unit)? = null) : BaseRecyclerAdapter<Moment, BaseViewHolder>(ctx), AdapterHelper {
    /**
     * 展示定位信息
     */
    var showLocation: Boolean = false

    /**
     * Receives the momentId of each bound detail row. An id is appended on every bind, so
     * scrolling back to a row adds its id again.
     */
    var itemList = arrayListOf<String>()
    /**
     * Avatars and liker thumbnails share one set of options: the default avatar serves as
     * placeholder, error and null-source image, all results are disk-cached, and animation is off.
     */
    private val requestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar).fallback(R.drawable.ic_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
    /**
     * Avatar border for users whose gender equals Gender.MALE.value; secondaryColor below is used
     * for any other value.
     */
    private var accentColor = ContextCompat.getColor(ctx, R.color.zennerel_color_c15)
    private var secondaryColor = ContextCompat.getColor(ctx, R.color.zennerel_color_c14)
    //入口条目类型
    val entranceType = -101



    /**
     * Type 1 is the entrance row and 0 a detail row. The marker is tested at whatever position it
     * sits, and onCreateViewHolder treats any type other than 0 as the entrance row.
     */
    override fun getItemViewType(position:Int): Int {
        return if (items[position].attitude == entranceType) 1
        else 0
    }

    /**
     * Only a marker at index 0 is discounted. With three entries whose first is the marker, the
     * count is 2, so positions 0 and 1 are bound. A marker anywhere else is counted as a row.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0 && items[0].attitude == entranceType) items.size - 1
        else items.size
    }

    /**
     * Appends the marker to the end of items, although the count rule above only discounts a
     * marker at index 0. Nothing here notifies the adapter of the change.
     */
    fun addEntranceItem() {
        // A blank Moment carries the marker only in attitude, the same field that detail rows read
        // as 1 for liked.
        val entranceFlag = Moment().apply {
            attitude = entranceType
        }
        items.add(entranceFlag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            return DetailViewHolder(inflater.inflate(R.layout.moments_item_detail, parent, false))
        } else {
            return EntranceViewHolder(inflater.inflate(R.layout.moments_item_entrance, parent, false))
        }
    }

    /**
     * Dispatch goes by the holder class created in onCreateViewHolder, so the item type at a
     * position and the holder it gets must agree.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is DetailViewHolder) {
            holder.bind(position)
        } else if (holder is EntranceViewHolder) {
            holder.bindEntrance(position,presenter?.getActivity())
        }
    }

    /**
     * item：发现列表入口
     */
    inner class EntranceViewHolder(itemView: View) : BaseViewHolder(itemView) {
        //发现入口
        private val entranceView = itemView.findViewById<View>(R.id.entrance_find)
        //星星匹配
        private val matchView = itemView.findViewById<View>(R.id.iv_entrance_star_match)

        /**
         * Listeners are attached only when the item at position carries the marker; otherwise the
         * views keep any listeners from an earlier bind.
         */
        fun bindEntrance(position: Int,activity: Activity?) {
            if (items[position].attitude == entranceType) {
                entranceView.setOnClickListener {
                    // If the presenter returns no activity, the discovery click does nothing.
                    activity?.let {
                        RouteNavigator.navigate(it, "/call/DiscoveryActivity")
                    }
                }
                matchView.setOnClickListener {
                    // entranceClickAction is optional, so a null action makes this click a no-op.
                    entranceClickAction?.invoke()
                }
            }
        }
    }

    /**
     * item：动态明细
     */
    inner class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Width given to the image grid: the screen width in pixels less the item margin on both
         * sides. For example, 1080 minus 2 × 32 gives 1016.
         */
        private var itemWidth = 0

        /**
         * Holds this holder's two click subscriptions from the latest bind.
         */
        private val bindDisposables = CompositeDisposable()

        init {
            itemWidth = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.moment_item_margin) * 2
            // The presenter keeps this set, and no shown adapter code disposes it, so disposal
            // depends on the presenter.
            presenter.addDisposable(bindDisposables)
        }

        @SuppressLint("NewApi", "CheckResult")
        fun bind(position: Int) {
            // position is captured by the click lambdas below, so they report the position as it
            // was at bind time.
            val moment = items[position]
            itemList.add(moment.momentId)
            //头像、昵称
            val user = moment.user
            // With no user, this block is skipped, and the avatar, name, gender icons and avatar
            // click keep whatever an earlier bind set on this recycled view.
            if (user != null) {
                user.isAnonymous = moment.isAnonymous
                user.isOwner = moment.isOwner
                if (isOwnProfile) {
                    presenter.setCommentVisible(3)
                }
                Glide.with(context).load(formatTextLimit(user.avatar, 44, context)).apply(requestOptions).into(itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar))
                val alias = UserSession.displayName(user.userId, user.name ?: "")
                itemView.findViewById<TextView>(R.id.tv_name).text = alias
                // Any gender value other than MALE, including an unset one, gets the female icons
                // and the secondary border color.
                if (user.gender == Gender.MALE.value) {
                    itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.gender_male)
                    itemView.findViewById<ImageView>(R.id.iv_thingLive).setImageResource(R.drawable.moments_living_male)
                    itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar).setBorderColor(accentColor)
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.gender_female)
                    itemView.findViewById<ImageView>(R.id.iv_thingLive).setImageResource(R.drawable.moments_living_female)
                    itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar).setBorderColor(secondaryColor)

                }
                //直播
                if (!user.liveId.isNullOrEmpty() && !isOwnProfile) {
                    // The live badge replaces the gender icon only for a non-empty liveId outside
                    // the own profile. Each branch sets all three views, so a recycled row never
                    // keeps the other state.
                    itemView.findViewById<ImageView>(R.id.iv_gender).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_thingLive).visibility = View.VISIBLE
                    itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar).startDiffuse()
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_gender).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_thingLive).visibility = View.GONE
                    itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar).stopDiffuse()
                }
                itemView.findViewById<CircleDiffuseImageView>(R.id.iv_avatar).setOnClickListener {
                    // This check reads liveId alone, not isOwnProfile, so on the own profile a
                    // user with a liveId enters the live room even though the badge is hidden.
                    if (user.liveId.isNullOrEmpty()) {
                        presenter.openUserProfile(position, moment.isOwner, moment.isAnonymous, user.userId)
                    } else {
                        presenter.enterLiveRoom(user.liveId)
                    }
                }
            }
            //话题
            if (isOwnProfile) {
                // On the own profile the topic is hidden. Elsewhere its text and a click that
                // opens it by id and content are set on every bind.
                itemView.findViewById<TextView>(R.id.tv_moment_topic).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_moment_topic).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_moment_topic).text = moment.topic.content
                itemView.findViewById<TextView>(R.id.tv_moment_topic).setOnClickListener {
                    val topic = moment.topic
                    presenter.openTopic(topic.topicId, topic.content)
                }
            }
            //内容
            if (moment.content.isNullOrEmpty()) {
                // Null or empty content hides the expandable block. Otherwise the rich text is set
                // and the presenter then configures the inner text view with the same content.
                itemView.findViewById<LinearLayout>(R.id.v_expandable_content).visibility = View.GONE
            } else {
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).visibility = View.VISIBLE
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).setRichText(moment.content)
                val richTextView = itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).richTextView
                presenter.setupRichText(richTextView, moment.content)
            }
            //创建时间
            itemView.findViewById<TextView>(R.id.tv_create_time).text = TimeUtils.formatTime(moment.createdTime * 1000)
            //地点
            if (moment.location.isNullOrEmpty()) {
                // An empty location hides both views. Otherwise showLocation picks the inline
                // tv_location_together label when true or the ll_location row when false, and
                // hides the other.
                itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_location_together).visibility = View.GONE
            } else {
                if (showLocation) {
                    itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_location_together).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_location_together).text = moment.location
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_location_together).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_location).text = moment.location
                }
            }
            // This listener is set on every bind whatever the row's visibility; a null id or
            // location is passed as an empty string.
            itemView.findViewById<LinearLayout>(R.id.ll_location).setOnClickListener {
                presenter.openLocation(moment.momentId ?: "", moment.location ?: "")
            }
            //图片列表
            val images = moment.images
            // The grid is shown only for a non-null, non-empty list and is laid out against
            // itemWidth. In the else branch its click listener is cleared, so a recycled row
            // cannot preview another moment's images.
            if ((images?.size ?: 0) > 0) {
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).visibility = View.VISIBLE
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).displayImages(moment.images, itemWidth)
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).setOnItemClickListener(object : MomentsGridImageView.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        // index is the tapped image's position in moment.images, passed together
                        // with the whole list.
                        presenter.previewImages(moment.images, index)
                    }
                })
            } else {
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).setOnItemClickListener(null)
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).visibility = View.GONE
            }
            //评论数目
            if (moment.commentsTotal > 0) {
                // A zero or negative total clears the label instead of showing 0.
                itemView.findViewById<TextView>(R.id.tv_comment).text = moment.commentsTotal.toString()
            } else {
                itemView.findViewById<TextView>(R.id.tv_comment).text = null
            }
            // The comment label and the whole item area both open the moment detail with the
            // position from bind time.
            itemView.findViewById<TextView>(R.id.tv_comment).setOnClickListener {
                presenter.openMomentDetail(moment, position)
            }
            itemView.findViewById<LinearLayout>(R.id.ll_whole_area).setOnClickListener {
                presenter.openMomentDetail(moment, position)
            }
            //点赞
            if (moment.attitude == 1) {
                // Only attitude 1 counts as liked; any other value draws the unliked style.
                applyLikedStyle(itemView.findViewById(R.id.iv_like), itemView.findViewById(R.id.tv_like_num))
            } else {
                applyUnlikedStyle(itemView.findViewById(R.id.iv_like), itemView.findViewById(R.id.tv_like_num))
            }
            setLikeCount(itemView.findViewById(R.id.tv_like_num), moment.likersTotal)
            bindDisposables.clear()
            // throttleFirst passes the first click and drops any further clicks for one second, so
            // rapid taps cannot toggle the like twice in that window.
            val disposable = RxView.clicks(itemView.findViewById<LinearLayout>(R.id.rl_like)).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // The handler mutates the Moment captured at bind time, so the toggled
                        // attitude and count stay in items and show again on a later rebind.
                        if (moment.attitude == 1) {
                            moment.attitude = 0
                            applyUnlikedStyle(itemView.findViewById(R.id.iv_like), itemView.findViewById(R.id.tv_like_num))
                            // The count is clamped before it is displayed and stored: a total of 0
                            // yields 0, not -1.
                            setLikeCount(itemView.findViewById(R.id.tv_like_num),clampNonNegative( moment.likersTotal - 1))
                            moment.likersTotal = clampNonNegative( moment.likersTotal - 1)
                            presenter.cancelLike(moment.momentId)
                        } else {
                            // The presenter holds a single animator, so a running one is ended
                            // before a new one is built for this row's icon, stored and started.
                            presenter.ivAnimator?.end()
                            presenter.setIvAnimator(presenter.createLikeAnimator(itemView.findViewById<ImageView>(R.id.iv_like)))
                            presenter.ivAnimator?.start()
                            moment.attitude = 1
                            applyLikedStyle(itemView.findViewById(R.id.iv_like), itemView.findViewById(R.id.tv_like_num))
                            // The label shows the old total plus one, and likersTotal is then
                            // raised to match it.
                            setLikeCount(itemView.findViewById(R.id.tv_like_num), moment.likersTotal + 1)
                            moment.likersTotal++
                            presenter.likeMoment(moment.momentId, moment)
                        }

                    }
            // Each bind creates a new subscription. The holder's set, which the presenter holds,
            // drops the previous bind's first.
            bindDisposables.add(disposable)
            //点赞用户列表
            val likers = moment.likers
            // Liker thumbnails appear only on the owner's moment with at least one liker. The
            // container is emptied first because it is reused across binds.
            if (moment.isOwner && likers != null && likers.size > 0) {
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).removeAllViews()
                for (i in 0 until moment.likers.size) {
                    // The loop breaks once i passes 2, so at most three thumbnails are drawn.
                    if (i > 2) break
                    val liker = moment.likers[i]
                    val view = CircleImageView(context)
                    // Each thumbnail is 22 dip square and the left margins step by 11 dip (5, 16,
                    // 27), so each one covers half of the one before.
                    val params = FrameLayout.LayoutParams(context.dip(22), context.dip(22))
                    when (i) {
                        0 -> {
                            params.leftMargin = context.dip(5)
                        }
                        1 -> {
                            params.leftMargin = context.dip(16)
                        }
                        else -> {
                            params.leftMargin = context.dip(27)
                        }
                    }
                    itemView.findViewById<FrameLayout>(R.id.rl_likers_container).addView(view, params)
                    Glide.with(context).load(formatTextLimit(liker?.avatar, 22, context)).apply(requestOptions).into(view)
                }
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).setOnClickListener {
                    presenter.openLikers(moment)
                }
            } else {
                // Without likers to show, the container is emptied and its click is removed.
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).removeAllViews()
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).setOnClickListener(null)
            }
            //语音
            if (moment.audio == null) {
                // When there is no audio, the voice row and its transcript are both hidden.
                itemView.findViewById<LinearLayout>(R.id.ll_moment_voice).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_moment_voice).visibility = View.VISIBLE
                // Duration is the audio length with an "s" suffix; for example, 12 becomes "12s".
                itemView.findViewById<TextView>(R.id.tv_moment_voice_duration).text = moment.audio.length.toString() + "s"
                val content = moment.audio.content
                // The transcript is shown only when the audio has non-empty content.
                if (content.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).text = content
                }
            }
            //更多操作
            itemView.findViewById<ImageView>(R.id.iv_item_more).setOnClickListener {
                presenter.showMoreActions(false, moment, position)
            }
            // Voice playback is subscribed on every bind, even when audio is null and the row is
            // hidden. It joins the set that the next bind clears, and the presenter receives the
            // download icon, play icon and duration views.
            val disposable1 = RxView.clicks(itemView.findViewById<LinearLayout>(R.id.ll_moment_voice)).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        presenter.playVoice(itemView.findViewById(R.id.iv_moment_download), itemView.findViewById(R.id.iv_moment_play), itemView.findViewById(R.id.tv_moment_voice_duration), moment.audio, moment.momentId)
                    }
            bindDisposables.add(disposable1)
        }
    }

    /**
     * The unliked style is applied both at bind time and when a like is withdrawn.
     */
    private fun applyUnlikedStyle(like:ImageView,likeNum:TextView){
        like.setImageResource(R.drawable.moments_like_default)
        likeNum.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c9))
    }

    private fun applyLikedStyle(like:ImageView,likeNum:TextView){
        like.setImageResource(R.drawable.moments_like_selected)
        likeNum.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c3))
    }

    /**
     * The count is shown only when positive; 0 or a negative value leaves the label empty.
     */
    private fun setLikeCount(likeNum: TextView, count: Int) {
         if (count > 0) {
             likeNum.text = count.toString()
         } else {
             likeNum.text = null
         }
    }

    /**
     * Floors a value at zero: for example, -1 becomes 0 and 5 stays 5.
     */
    private fun clampNonNegative(value: Int): Int = if (value < 0) 0 else value
}
