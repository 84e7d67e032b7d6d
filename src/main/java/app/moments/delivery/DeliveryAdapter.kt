/*
 * Shows moment notifications in a RecyclerView. Entries flagged isLoadAll become a load-more row,
 * and all others become a detail row for a comment, reply or like. Each detail bind builds the
 * notification text as a spannable with inline icons, fills in a preview of the related moment,
 * marks read state and routes clicks to the presenter. AgreementChecker.isAgreed() is checked at
 * bind time and picks which views carry audio, previews and unread marking. setData replaces the
 * contents and redraws the whole list.
 */
package app.moments.delivery

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.zennerel.lark.R
import app.moments.presenter.DeliveryPresenter
import app.main.core.AppConfig.AgreementChecker
import app.common.type.Gender
import app.common.type.RelationType
import app.util.TimeUtils
import app.util.dip
import app.util.loadDrawableWithBounds
import app.base.adapter.AdapterHelper
import app.widget.CenteredImageSpan
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlinx.android.synthetic.main.moments_item_delivery_detail.view.*
import me.zennerel.core.model.moments.MomentMessage

class DeliveryAdapter(val context: Context, messages: ArrayList<MomentMessage>, val presenter: DeliveryPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    private val inflater = LayoutInflater.from(context)
    /**
     * This is the constructor's list itself, not a copy, so setData also changes the caller's
     * list.
     */
    private val momentMessages = messages
    /**
     * Icons are loaded once and shared by every row. A setBounds call made for one row changes the
     * same Drawable object used by all the others.
     */
    private val friendIcon = loadDrawableWithBounds(R.drawable.moments_delivery_friend, context)
    private val likeIcon = loadDrawableWithBounds(R.drawable.moments_delivery_like_selected, context)
    private val audioIcon = loadDrawableWithBounds(R.drawable.moments_delivery_audio, context)

    /**
     * Used as the background of read rows when the agreement is not accepted.
     */
    private val textColor = ContextCompat.getColor(context, R.color.zennerel_color_c10)
    private val replySpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.moments_delivery_reply_span))
    private val atSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.moments_delivery_at_span))

    /**
     * A null list keeps the current items but still triggers a full refresh.
     */
    fun setData(list: ArrayList<MomentMessage>?) {
        if (list != null) {
            momentMessages.clear()
            momentMessages.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return momentMessages.size
    }

    /**
     * Type 1 selects the load-more row and 0 the detail row. onCreateViewHolder must branch on the
     * same two values.
     */
    override fun getItemViewType(position: Int): Int {
        val message = momentMessages[position]
        return if (message.isLoadAll) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if(viewType == 1) {
            val view = inflater.inflate(R.layout.moments_item_delivery_load_more, parent, false)
            holder = LoadMoreHolder(view)
        } else {
            val view = inflater.inflate(R.layout.moments_item_delivery_detail, parent, false)
            holder = DetailHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailHolder) {
            val message = momentMessages[position]
            holder.bindMessage(message, position)
        } else if (holder is LoadMoreHolder) {
            holder.bindLoadMore(position)
        }
    }

    inner class DetailHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Rows are recycled, so views shown conditionally are reset or set in each branch. The
         * message text, the moment preview and the read mark all switch on whether the agreement
         * is accepted.
         */
        fun bindMessage(message: MomentMessage, position: Int) {
            // A recycled row may still show the voice mark of the message it showed before.
            itemView.iv_audio.visibility = View.GONE
            message.user?.apply {
                Glide.with(context)
                        .load(avatar)
                        .apply(this@DeliveryAdapter.getRequestOptions())
                        .into(itemView.iv_avatar)
                itemView.tv_name.text = name
                // Any gender value other than male gets the female icon. The friend icon is placed
                // at the end of the name only for friends and is cleared otherwise.
                if (gender == Gender.MALE.value) {
                    itemView.iv_gender.setImageResource(R.drawable.gender_male)
                } else {
                    itemView.iv_gender.setImageResource(R.drawable.gender_female)
                }
                if (relationship == RelationType.TYPE_FRIEND.value) {
                    itemView.tv_name.setCompoundDrawables(null, null, friendIcon, null)
                } else {
                    itemView.tv_name.setCompoundDrawables(null, null, null, null)
                }
            }

            val sb = SpannableStringBuilder()
            // Inline icons are sized to the comment text height in pixels; for example, a 42px
            // text size gives 42x42 icon bounds.
            val textSize = itemView.tv_comment_content.textSize.toInt()
            // actionType 1 is a comment, 3 is a reply, and 2 or 4 is a like. Any other value
            // leaves the builder empty.
            when (message.actionType) {
                // comment
                1 -> {
                    message.comment?.apply {
                        if (!content.isNullOrEmpty()) {
                            sb.append(content)
                        } else if (audio != null) {
                            // When agreed, audio is marked by the separate iv_audio view.
                            // Otherwise an inline icon stands in for the word audio, followed by
                            // the audio's text.
                            if (AgreementChecker.isAgreed()) {
                                itemView.iv_audio.visibility = View.VISIBLE
                            } else {
                                sb.append("audio ")
                                audioIcon?.setBounds(0, 0, textSize, textSize)
                                // The builder is still empty here, so span 0..5 covers exactly the
                                // word audio and the icon draws in its place, leaving the trailing
                                // space.
                                sb.setSpan(CenteredImageSpan(audioIcon), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                if (!audio.content.isNullOrEmpty()) {
                                    sb.append(audio.content)
                                }
                            }
                        } else {
                            // Falls back to the message source when the comment has neither text
                            // nor audio.
                            sb.append(message.source)
                        }
                    }
                }
                // reply
                3 -> {
                    message.comment?.apply {
                        // The span ends at length - 1, so it colors the first two characters of
                        // the prefix but not its trailing space.
                        sb.append(SpannableString("回复 ").apply { setSpan(replySpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
                        // A missing host and a host with an empty name both get just the colon.
                        message.host?.apply {
                            if (!name.isNullOrEmpty()) {
                                // length - 1 leaves the final full-width colon uncolored. For a
                                // host named Ann, the string is "@Ann ：" with 6 characters, and
                                // 0..5 is colored.
                                sb.append(SpannableString("@${message.host?.name} ：").apply { setSpan(atSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) })
                            } else {
                                sb.append("：")
                            }
                        } ?: sb.append("：")
                        if (!content.isNullOrEmpty()) {
                            sb.append(content)
                        } else if (audio != null) {
                            // The prefix is already in the builder, so the icon span is offset by
                            // its length. A 3-character prefix plus a 1-character colon puts the
                            // span at 4..9.
                            val length = sb.length
                            sb.append("audio ")
                            audioIcon?.setBounds(0, 0, textSize, textSize)
                            sb.setSpan(CenteredImageSpan(audioIcon), length, length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The icon is added in both modes, but the audio's text is appended
                            // only when the agreement is not accepted.
                            if (!AgreementChecker.isAgreed() && !audio.content.isNullOrEmpty()) {
                                sb.append(audio.content)
                            }
                        } else {
                            sb.append(message.source)
                        }
                    }
                }
                // like
                2, 4 -> {
                    sb.append("like")
                    // The word like is only a placeholder drawn over by the like icon span.
                    sb.setSpan(CenteredImageSpan(likeIcon), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // When agreed, blank text hides the view but keeps its space (INVISIBLE). Otherwise
            // the text is set as is, even if it is empty.
            if (AgreementChecker.isAgreed()) {
                if (!sb.isBlank()) {
                    itemView.tv_comment_content.visibility = View.VISIBLE
                    itemView.tv_comment_content.text = sb
                } else {
                    itemView.tv_comment_content.visibility = View.INVISIBLE
                }
            } else {
                itemView.tv_comment_content.text = sb
            }

            message.moment?.apply {
                // Preview priority is the first image, then the moment text, then the moment
                // audio. A null or empty first image URL falls through to the text check.
                if (images != null && images.isNotEmpty() && !images[0].isNullOrEmpty()) {
                    itemView.iv_emotion_photo.visibility = View.VISIBLE
                    if (AgreementChecker.isAgreed()) {
                        itemView.tv_emotion_content.visibility = View.GONE
                        itemView.iv_emotion_audio.visibility = View.GONE
                    } else {
                        itemView.tv_emotion_voice_content.visibility = View.GONE
                    }
                    // Loads the first image center-cropped, with corners rounded by 4dp converted
                    // to pixels.
                    Glide.with(context)
                            .load(message.moment.images[0])
                            .transform(CenterCrop(), jp.wasabeef.glide.transformations.RoundedCornersTransformation(context.dip(4), 0))
                            .apply(this@DeliveryAdapter.getRequestOptions())
                            .into(itemView.iv_emotion_photo)
                } else if (!content.isNullOrEmpty()) {
                    itemView.iv_emotion_photo.visibility = View.GONE
                    if (AgreementChecker.isAgreed()) {
                        itemView.tv_emotion_content.visibility = View.VISIBLE
                        itemView.iv_emotion_audio.visibility = View.GONE
                        itemView.tv_emotion_content.text = message.moment.content
                    } else {
                        itemView.tv_emotion_voice_content.visibility = View.VISIBLE
                        itemView.tv_emotion_voice_content.text = message.moment.content
                    }
                } else if (audio != null) {
                    itemView.iv_emotion_photo.visibility = View.GONE
                    if (AgreementChecker.isAgreed()) {
                        itemView.tv_emotion_content.visibility = View.GONE
                        itemView.iv_emotion_audio.visibility = View.VISIBLE
                    } else {
                        // In the not-agreed layout, the audio preview is an icon span followed by
                        // the audio's text. It is built like the comment's audio text but sized to
                        // this view's own text size.
                        itemView.tv_emotion_voice_content.visibility = View.VISIBLE
                        val audioSb = SpannableStringBuilder()
                        val audioTextSize = itemView.tv_emotion_voice_content.textSize.toInt()
                        audioSb.also {
                            it.append("audio ")
                            audioIcon?.setBounds(0, 0, audioTextSize, audioTextSize)
                            it.setSpan(CenteredImageSpan(audioIcon), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        if (!audio.content.isNullOrEmpty()) {
                            audioSb.append(audio.content)
                        }
                        itemView.tv_emotion_voice_content.text = audioSb
                    }
                } else {
                    hidePreview()
                }
            } ?: hidePreview()
            itemView.tv_time.text = TimeUtils.formatTime(message.timestamp)
            // When agreed, a separate hint view shows for unread messages. Otherwise read rows get
            // the textColor background and unread rows stay transparent.
            if (AgreementChecker.isAgreed()) {
                if (message.timMessage.isRead) {
                    itemView.unread_hint.visibility = View.GONE
                } else {
                    itemView.unread_hint.visibility = View.VISIBLE
                }
            } else {
                if (message.timMessage.isRead) {
                    itemView.setBackgroundColor(textColor)
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // Listeners are replaced on every bind, so each one captures this row's message and
            // the position it was bound at.
            itemView.setOnClickListener {
                presenter.onMessageClick(message, position)
            }

            itemView.iv_avatar.setOnClickListener {
                message.user?.apply {
                    // Tapping an anonymous user's avatar does nothing.
                    if (!isAnonymous) {
                        presenter.onAvatarClick(userId, position)
                    }
                }
            }

            itemView.setOnLongClickListener {
                presenter.onMessageLongClick(message, position)
                // Returning true consumes the long press, so the plain click listener does not
                // fire after it.
                return@setOnLongClickListener true
            }
        }

        /** Hides the photo, text and audio previews, for a moment with none of them or no moment. */
        private fun hidePreview() {
            itemView.iv_emotion_photo.visibility = View.GONE
            if (AgreementChecker.isAgreed()) {
                itemView.tv_emotion_content.visibility = View.GONE
                itemView.iv_emotion_audio.visibility = View.GONE
            } else {
                itemView.tv_emotion_voice_content.visibility = View.GONE
            }
        }
    }

    /**
     * Row for entries flagged isLoadAll. A tap asks the presenter for more items and passes the
     * position this row was bound at.
     */
    inner class LoadMoreHolder(view:View): RecyclerView.ViewHolder(view){

        fun bindLoadMore(position: Int){
            itemView.setOnClickListener {
                presenter.onLoadMore(position)
            }
        }
    }

}
