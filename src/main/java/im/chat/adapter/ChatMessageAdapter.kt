/*
 * Turns a list of instant-messaging chat messages into RecyclerView rows, one layout and holder
 * class per message kind and side (sent by the user or received). getItemViewType maps each
 * message's messageType and isSelf flag to a view-type constant, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the message to that holder's bind method. The bind
 * methods read the first message element (text, image, sound or a custom element carrying a JSON
 * string) and fill views through shared private helpers. These helpers handle timestamps, send
 * status, image sizing, stickers, audio widths, red envelopes, call history, link cards and live
 * shares. All taps and long presses go to the ChatPresenter; the adapter itself keeps no per-row
 * state beyond sizes computed once in init.
 */
package im.chat.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import me.zennerel.im.model.ChatMessage
import me.zennerel.im.model.GifSticker
import me.zennerel.im.widget.TextViewCompat

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

import app.base.adapter.AdapterHelper
import app.common.type.Gender
import app.util.PhoneUtils
import app.util.TimeUtils
import app.util.dip
import app.util.windowManager
import me.zennerel.lark.R
import me.zennerel.im.RedEnvelopeStatus
import app.im.chatroom.create.ChatPresenter
import me.zennerel.im.StickerRepository.StickerRegistry

/**
 * The messages list is read by reference in getItemCount, getItemViewType and onBindViewHolder, so
 * the caller mutates it and then uses the usual RecyclerView notify calls. peerId is nullable and
 * is passed straight to formatTextLimit when loading avatars on the sent-side rows.
 */
class ChatMessageAdapter(private val context: Context,
                         private val messages: ArrayList<ChatMessage>,
                         private val peerId: String?,
                         private val presenter: ChatPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterHelper {

    /**
     * Created once from the adapter's context and reused by every onCreateViewHolder call.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Used only by bindLinkCard for the card icon; every other Glide load in this class goes
     * through getRequestOptions() instead. The same drawable is shown while loading, on error and
     * when the model is null.
     */
    private val requestOptions = RequestOptions()
            .placeholder(R.drawable.im_message_font_a)
            .error(R.drawable.im_message_font_a)
            .fallback(R.drawable.im_message_font_a)
    /**
     * Assigned in init, since it needs the screen width: screen width minus 134 dp. It caps both
     * dimensions in loadScaledImage.
     */
    private val contentMaxWidth: Int
    /**
     * Set equal to contentMaxWidth, so scaled images are bounded by a square.
     */
    private val contentMaxHeight: Int
    /**
     * The width an audio bubble reaches at a duration of 60; it uses the same formula as
     * contentMaxWidth.
     */
    private val audioMaxWidth: Int
    private val audioMinWidth: Int
    /**
     * The corner radius for the RoundedCornersTransformation used on chat images and live-share
     * covers, with a margin of 0.
     */
    private val cornerRadius: Int
    private val topInset: Int
    /**
     * Resolved once here and reused by bindCallHistory; the sent-side icon is drawn at the end of
     * the text and the received-side one at the start. ContextCompat.getDrawable may return null,
     * which leaves that slot empty.
     */
    private val callIconMe: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.im_message_call_history_me)
    private val callIconOther: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.im_message_call_history_other)

    /**
     * Placed at the start of a tip row when its JSON has style 4.
     */
    private val iconRedEnvelope: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.im_message_red_envelope_span)

    /**
     * The size fields are vals with no initializer, so Kotlin requires this block to set each of
     * them before the constructor finishes.
     */
    init {
        val point = Point()
        // Fills point with the default display size in pixels; point.x is the screen width used
        // below.
        context.windowManager.defaultDisplay.getSize(point)

        // Example: a 1080 px wide screen at density 3 gives 134 dp = 402 px, so the width is 1080
        // - 402 = 678 px.
        contentMaxWidth = point.x - context.dip(134)
        contentMaxHeight = this.contentMaxWidth
        audioMaxWidth = point.x - context.dip(134)
        audioMinWidth = context.dip(64)
        cornerRadius = context.dip(6)
        // The widest a text row may be, passed to setTextCompat for text rows.
        topInset = PhoneUtils.maxTextWidth(context)
    }

    /**
     * Picks the row kind from the message's numeric messageType, then picks the sent or received
     * variant from isSelf. The returned value selects both the layout in onCreateViewHolder and
     * the holder class whose bind runs.
     */
    override fun getItemViewType(position: Int): Int {
        val item = messages[position]
        return when (item.messageType) {
            // Type 1 is read as a TIMTextElem by the text holders.
            1 -> {
                if (item.isSelf) {
                    VIEW_TYPE_ME_TEXT
                } else {
                    VIEW_TYPE_OTHER_TEXT
                }
            }
            2 -> {
                if (item.isSelf) VIEW_TYPE_ME_IMAGE else VIEW_TYPE_OTHER_IMAGE
            }
            4 -> {
                if (item.isSelf) VIEW_TYPE_ME_AUDIO else VIEW_TYPE_OTHER_AUDIO
            }
            // Types 901 and 902 both render face stickers. 901 binds with isSystem true, which
            // only accepts GifSticker movies; 902 binds with isSystem false, which uses any
            // registered sticker's resId.
            901 -> {
                if (item.isSelf) VIEW_TYPE_ME_FACE_GIF else VIEW_TYPE_OTHER_FACE_GIF
            }
            902 -> {
                if (item.isSelf) VIEW_TYPE_ME_FACE_IMAGE else VIEW_TYPE_OTHER_FACE_IMAGE
            }
            // Type 6 rows are filled by bindCallHistory through the PlainText holders, not by the
            // text element path.
            6 -> {
                if (item.isSelf) VIEW_TYPE_ME_BIG_TEXT else VIEW_TYPE_OTHER_BIG_TEXT
            }
            5 -> {
                if (item.isSelf) {
                    VIEW_TYPE_ME_RED_ENVELOPE
                } else {
                    VIEW_TYPE_OTHER_RED_ENVELOPE
                }
            }
            8 -> if (item.isSelf) VIEW_TYPE_ME_LINK_CARD else VIEW_TYPE_OTHER_LINK_CARD
            36 -> if (item.isSelf) VIEW_TYPE_ME_LIVE_SHARE else VIEW_TYPE_OTHER_LIVE_SHARE
            // Type 7 has a single centered row kind, whatever isSelf is.
            7 -> VIEW_TYPE_CALL_HISTORY
            // Type 903 always maps to the received greeting row, whatever isSelf is.
            903 -> VIEW_TYPE_OTHER_GREETING
            // Type 999 gets the unknown-type placeholder rows.
            999 -> if (item.isSelf) VIEW_TYPE_ME_UNKNOWN else VIEW_TYPE_OTHER_UNKNOWN
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each view type gets its own holder class, but several share a layout file: both sticker
     * kinds reuse the image layouts, and plain-text and unknown rows reuse the text layouts. A
     * holder's findViewById calls therefore only need the ids in that shared layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (type) {
            VIEW_TYPE_ME_TEXT -> TextSelfHolder(inflater.inflate(R.layout.im_item_chat_message_text_me, parent, false))
            VIEW_TYPE_OTHER_TEXT -> TextOtherHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
            VIEW_TYPE_ME_IMAGE -> ImageSelfHolder(inflater.inflate(R.layout.im_item_chat_message_image_me, parent, false))
            VIEW_TYPE_OTHER_IMAGE -> ImageOtherHolder(inflater.inflate(R.layout.im_item_chat_message_image_other, parent, false))
            VIEW_TYPE_ME_FACE_GIF -> GifSelfHolder(inflater.inflate(R.layout.im_item_chat_message_face_gif_me, parent, false))
            VIEW_TYPE_OTHER_FACE_GIF -> GifOtherHolder(inflater.inflate(R.layout.im_item_chat_message_face_gif_other, parent, false))
            // Sticker rows inflate the image layout, so StickerSelfHolder and StickerOtherHolder
            // find iv_image there.
            VIEW_TYPE_ME_FACE_IMAGE -> StickerSelfHolder(inflater.inflate(R.layout.im_item_chat_message_image_me, parent, false))
            VIEW_TYPE_OTHER_FACE_IMAGE -> StickerOtherHolder(inflater.inflate(R.layout.im_item_chat_message_image_other, parent, false))
            VIEW_TYPE_ME_AUDIO -> AudioSelfHolder(inflater.inflate(R.layout.im_item_chat_message_audio_me, parent, false))
            VIEW_TYPE_OTHER_AUDIO -> AudioOtherHolder(inflater.inflate(R.layout.im_item_chat_message_audio_other, parent, false))
            VIEW_TYPE_ME_RED_ENVELOPE -> RedEnvelopeSelfHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_me, parent, false))
            VIEW_TYPE_OTHER_RED_ENVELOPE -> RedEnvelopeOtherHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_other, parent, false))
            // Plain-text rows reuse the text layout but cast tv_content only to TextView.
            VIEW_TYPE_ME_BIG_TEXT -> PlainTextSelfHolder(inflater.inflate(R.layout.im_item_chat_message_text_me, parent, false))
            VIEW_TYPE_OTHER_BIG_TEXT -> PlainTextOtherHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
            VIEW_TYPE_CALL_HISTORY -> TipHolder(inflater.inflate(R.layout.im_item_chat_message_tips, parent, false))
            VIEW_TYPE_ME_LINK_CARD -> WebSelfHolder(inflater.inflate(R.layout.im_item_chat_message_web_me, parent, false))
            VIEW_TYPE_OTHER_LINK_CARD -> WebOtherHolder(inflater.inflate(R.layout.im_item_chat_message_web_other, parent, false))
            VIEW_TYPE_OTHER_GREETING -> GreetingOtherHolder(inflater.inflate(R.layout.im_item_chat_message_greeting_other, parent, false))
            // Live-share rows use the red-envelope share layouts, which hold the cover, owner name
            // and message views.
            VIEW_TYPE_ME_LIVE_SHARE -> LiveShareSelfHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_share_me, parent, false))
            VIEW_TYPE_OTHER_LIVE_SHARE -> LiveShareOtherHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_share_other, parent, false))
            VIEW_TYPE_ME_UNKNOWN -> UnknownSelfHolder(inflater.inflate(R.layout.im_item_chat_message_text_me, parent, false))
            // Any value not listed, including 0 from the else branch of getItemViewType
            // (RecyclerView.Adapter's default), falls back to the received unknown row.
            VIEW_TYPE_OTHER_UNKNOWN -> UnknownOtherHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
            else -> UnknownOtherHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
        }
        return holder
    }

    /**
     * Dispatches on the holder's runtime class. Web and tip holders take no position because they
     * register no position-based callbacks. Every holder created in onCreateViewHolder has a
     * branch here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = messages[position]
        when (holder) {
            is TextSelfHolder -> holder.bind(item, position)
            is TextOtherHolder -> holder.bind(item, position)
            is ImageSelfHolder -> holder.bind(item, position)
            is ImageOtherHolder -> holder.bind(item, position)
            is AudioSelfHolder -> holder.bind(item, position)
            is AudioOtherHolder -> holder.bind(item, position)
            is GifSelfHolder -> holder.bind(item, position)
            is GifOtherHolder -> holder.bind(item, position)
            is StickerSelfHolder -> holder.bind(item, position)
            is StickerOtherHolder -> holder.bind(item, position)
            is RedEnvelopeSelfHolder -> holder.bind(item, position)
            is RedEnvelopeOtherHolder -> holder.bind(item, position)
            is WebSelfHolder -> holder.bind(item)
            is WebOtherHolder -> holder.bind(item)
            is PlainTextSelfHolder -> holder.bind(item, position)
            is PlainTextOtherHolder -> holder.bind(item, position)
            is TipHolder -> holder.bind(item)
            is GreetingOtherHolder -> holder.bind(item, position)
            is LiveShareSelfHolder -> holder.bind(item, position)
            is LiveShareOtherHolder -> holder.bind(item, position)
            is UnknownSelfHolder -> holder.bind(item, position)
            is UnknownOtherHolder -> holder.bind(item, position)
        }
    }

    /**
     * The row count is the live size of the shared messages list.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Shows the message's preformatted displayTime only when hasTime is set. Otherwise the view is
     * GONE, so it takes no space and does not keep text from a recycled row.
     */
    private fun bindTime(message: ChatMessage, timeText: TextView) {
        if (message.hasTime) {
            timeText.visibility = View.VISIBLE
            timeText.text = message.displayTime
        } else {
            timeText.visibility = View.GONE
        }
    }

    /**
     * Used by rows without a progress bar. The resend icon appears only for SendFail, and a click
     * on it asks the presenter to resend this message.
     */
    private fun bindSendStatus(message: ChatMessage, resendView: ImageView) {
        val sendStatus = message.status()
        when (sendStatus) {
            TIMMessageStatus.Sending -> resendView.visibility = View.GONE
            TIMMessageStatus.SendSucc -> resendView.visibility = View.GONE
            TIMMessageStatus.SendFail -> {
                val tmp = message.timMessage
                // A failed message whose TIM customInt is 80001 keeps the resend icon hidden.
                if (tmp.customInt == 80001) {
                    resendView.visibility = View.GONE
                } else {
                    resendView.visibility = View.VISIBLE
                }
            }
            else -> resendView.visibility = View.GONE
        }
        // The listener is set on every bind, so a recycled view always resends the message
        // currently bound, not an earlier one.
        resendView.setOnClickListener {
            presenter.onResend(message)
        }
    }

    /**
     * Used by image and audio sent rows. It shows a spinner while sending and the resend icon on
     * failure; unlike bindSendStatus, it does not check customInt.
     */
    private fun bindSendStatusWithProgress(message: ChatMessage, resendView: ImageView,
                                           progress: ProgressBar) {
        val sendStatus = message.status()
        when (sendStatus) {
            TIMMessageStatus.Sending -> {
                resendView.visibility = View.GONE
                progress.visibility = View.VISIBLE
            }
            TIMMessageStatus.SendSucc -> {
                resendView.visibility = View.GONE
                progress.visibility = View.GONE
            }
            // Both views are set in every branch, so a recycled row never keeps a spinner or
            // resend icon from its previous message.
            TIMMessageStatus.SendFail -> {
                resendView.visibility = View.VISIBLE
                progress.visibility = View.GONE
            }
            else -> {
                resendView.visibility = View.GONE
                progress.visibility = View.GONE
            }
        }
        resendView.setOnClickListener {
            presenter.onResend(message)
        }
    }

    // Shrinks the image to fit the maximum content size, keeping its aspect ratio.
    private fun loadScaledImage(url: String?, imageView: ImageView, imageWidth: Int, imageHeight: Int) {
        var targetWidth = imageWidth
        var targetHeight = imageHeight
        // Ratios of the image size to the size limits; whichever is larger marks the side that
        // overflows more. Example: a 1356 x 900 image with limits of 678 gives r1 = 2.0 and r2 =
        // 1.33, so the width becomes 678 and the height becomes 900 / 2.0 = 450.
        val r1 = imageWidth / contentMaxWidth.toDouble()
        val r2 = imageHeight / contentMaxHeight.toDouble()
        // Height dominates. It is shrunk to the limit only when it reaches it, and the width is
        // divided by the same ratio. An image within both limits keeps its own size.
        if (r2 > r1) {
            if (imageHeight >= contentMaxHeight) {
                targetHeight = contentMaxHeight
                targetWidth = (imageWidth / r2).toInt()
            }
        } else {
            if (imageWidth >= contentMaxWidth) {
                targetWidth = contentMaxWidth
                targetHeight = (imageHeight / r1).toInt()
            }
        }
        // The view is sized before Glide loads, so the row has its final size even while the
        // placeholder shows.
        val layoutParams = imageView.layoutParams
        layoutParams.width = targetWidth
        layoutParams.height = targetHeight
        imageView.layoutParams = layoutParams

        // Rounds all corners with cornerRadius and a margin of 0.
        Glide.with(context).load(url)
                .apply(getRequestOptions())
                .transform(RoundedCornersTransformation(cornerRadius, 0))
                .into(imageView)
    }

    /**
     * Scans every element of the message. A TIMFaceElem supplies a local resource from
     * StickerRegistry, and a TIMCustomElem supplies a JSON "url"; if several elements match, the
     * last one wins. A resource takes priority over the URL, and when neither is found the view is
     * left unchanged.
     */
    private fun bindFaceSticker(message: TIMMessage, imageView: ImageView, isSystem: Boolean) {
        var imageUrl: String? = null
        var drawable = 0
        for (i in 0 until message.elementCount) {
            val element = message.getElement(i)
            when (element) {
                is TIMFaceElem -> {
                    val faceElem = element
                    // In system mode only a GifSticker yields a resource (its movieResId). Any
                    // other sticker, or none at that index, leaves drawable at 0.
                    if (isSystem) {
                        val sticker = StickerRegistry[faceElem.index]
                        drawable = if (sticker is GifSticker) sticker.movieResId else 0
                    } else {
                        val baseSticker = StickerRegistry[faceElem.index]
                        drawable = baseSticker?.resId ?: 0
                    }
                }
                is TIMCustomElem -> {
                    val customElem = element
                    // Kotlin's String(ByteArray) decodes as UTF-8. Malformed JSON is ignored, so
                    // the URL stays null.
                    val str = String(customElem.data)
                    try {
                        imageUrl = JSONObject(str).optString("url")
                    } catch (ignored: JSONException) {
                    }
                }
            }
        }
        // System GIF resources go straight into the view with setImageResource, while plain
        // sticker resources are loaded through Glide with the shared request options.
        if (drawable > 0) {
            if (isSystem) {
                imageView.setImageResource(drawable)
            } else {
                Glide.with(context).load(drawable)
                    .apply(getRequestOptions())
                    .into(imageView)
            }
        } else if (!imageUrl.isNullOrEmpty()) {
            // Reached only when no sticker resource was found and the custom element gave a
            // non-empty URL.
            Glide.with(context).load(imageUrl)
                .apply(getRequestOptions())
                .into(imageView)
        }
    }

    /**
     * While playStatus is 1 it only swaps in and starts the side's animation. Otherwise it reads
     * the first element as a TIMSoundElem, sizes the bubble by duration, wires the click to play,
     * and shows a still icon and the duration. Both animation resources must be animation-lists,
     * or the cast throws.
     */
    private fun bindAudio(
        message: ChatMessage,
        position: Int,
        contentLayout: View,
        duration: TextView,
        status: ImageView,
        isSelf: Boolean
    ) {
        if (message.playStatus == 1) {
            if (isSelf) {
                status.setImageResource(R.drawable.im_audio_play_animation_me)
            } else {
                status.setImageResource(R.drawable.im_audio_play_animation_other)
            }
            (status.drawable as AnimationDrawable).start()
        } else {
            // Only the first element is checked; a message whose element 0 is not a TIMSoundElem
            // gets no width, click or duration text.
            val element = message.timMessage.getElement(0)
            if (element is TIMSoundElem) {
                val audio = element
                val audioDuration = audio.duration
                val layoutParams =
                    contentLayout.layoutParams
                // Durations of 5 or less use audioMinWidth. Longer ones grow
                // linearly toward audioMaxWidth at 60. With min 192 px and max 678 px, 30 gives
                // 192 + 486 * 0.5 = 435 px. Durations over 60 are held at the maximum.
                if (audioDuration > 5) {
                    layoutParams.width =
                        (audioMinWidth + (audioMaxWidth - audioMinWidth) * (audioDuration.coerceAtMost(60) / 60f)).toInt()
                } else {
                    layoutParams.width = audioMinWidth
                }
                contentLayout.layoutParams = layoutParams
                // The presenter receives the sound element together with the row position, so it
                // can update this row's play state.
                contentLayout.setOnClickListener {
                    presenter.playAudio(audio, message, position)
                }
                // Setting the animation-list and stopping it before replacing it with the third
                // frame leaves the idle row showing a static icon.
                if (isSelf) {
                    status.setImageResource(R.drawable.im_audio_play_animation_me)
                } else {
                    status.setImageResource(R.drawable.im_audio_play_animation_other)
                }
                (status.drawable as AnimationDrawable).stop()
                if (isSelf) {
                    status.setImageResource(R.drawable.im_message_audio_me_frame_3)
                } else {
                    status.setImageResource(R.drawable.im_message_audio_other_frame_3)
                }
                // Shows the duration with a trailing double-quote mark, for example 30 as 30".
                duration.text = "$audioDuration\""
            }
        }
    }

    /**
     * Reads the first element's JSON and uses its "packet" object for the label text and click id.
     * The TIM customInt picks the icon state, background and optional status text. statusText is
     * null for sent rows, so the ?. calls skip it there. Nothing changes when the element is not
     * custom, the JSON is malformed or "packet" is missing.
     */
    private fun bindRedEnvelope(
        message: TIMMessage,
        position: Int, content: TextView,
        status: ImageView, statusText: TextView?,
        text: TextView, contentLayout: View,
        isSelf: Boolean
    ) {
        // Only element 0 is read, and it must be a TIMCustomElem.
        val element = message.getElement(0)
        if (element is TIMCustomElem) {
            val data = element.data
            val value = String(data)
            val json: JSONObject
            try {
                json = JSONObject(value)
                val redEnvelope = json.optJSONObject("packet")
                if (redEnvelope != null) {
                    // The id comes from "packet_id" when present, else from "rpId". optInt yields
                    // 0 when neither key holds a number.
                    val packetId = if (redEnvelope.has("packet_id")) {
                        redEnvelope.optInt("packet_id")
                    } else {
                        redEnvelope.optInt("rpId")
                    }
                    val text0: String = redEnvelope.optString("content")
                    // optString returns an empty string for a missing key, so a packet without
                    // "content" shows the default red-bag label.
                    if (text0.isNullOrEmpty()) {
                        content.text = context.getString(R.string.redbag_message_default)
                    } else {
                        content.text = text0
                    }
                    // customInt selects the look. Each of the four states sets both isSelected
                    // and isEnabled. A customInt matching none of the four leaves the icon,
                    // background and status text as they were.
                    when (message.customInt) {
                        RedEnvelopeStatus.TIMEOUT.value -> {
                            status.isSelected = false
                            status.isEnabled = false
                            if (isSelf) {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                            }
                            statusText?.setText(R.string.red_envelope_status_timeout)
                        }
                        RedEnvelopeStatus.EMPTY.value -> {
                            status.isSelected = true
                            status.isEnabled = true
                            if (isSelf) {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                            }
                            statusText?.setText(R.string.red_envelope_status_empty)
                        }
                        RedEnvelopeStatus.OPENED.value -> {
                            status.isSelected = true
                            status.isEnabled = true
                            if (isSelf) {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                            }
                            statusText?.setText(R.string.red_envelope_status_opened)
                        }
                        RedEnvelopeStatus.DEFAULT.value -> {
                            status.isSelected = false
                            status.isEnabled = true
                            if (isSelf) {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_default)
                            } else {
                                contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_default)
                            }
                            statusText?.setText(R.string.red_envelope_status_default)
                        }
                    }
                    // The type label is set to the same string whatever the status.
                    text.setText(R.string.red_envelope_type_p2p)
                    // The click passes the packet id, row position, raw message and side, so the
                    // presenter can open this envelope and refresh this row.
                    contentLayout.setOnClickListener {
                        presenter.onRedEnvelopeClick(packetId, position, message, isSelf)
                    }
                }
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Used by type 6 rows. The bubble text is the JSON "content", unless a "finish_state" is
     * present with a value other than 0 or 8, in which case the no-answer string is shown. A
     * missing "finish_state" keeps the content text.
     */
    private fun bindCallHistory(message: TIMMessage, content: TextView, isSelf: Boolean) {
        val element = message.getElement(0)
        if (element is TIMCustomElem) {
            val data = element.data
            val value = String(data)
            try {
                val json = JSONObject(value)
                val text: String = json.optString("content")
                // has() separates an absent key from a value of 0, since optInt returns 0 for
                // both.
                if (json.has("finish_state")) {
                    val state = json.optInt("finish_state")
                    if (state == 0 || state == 8) {
                        content.text = text
                    } else {
                        content.setText(R.string.single_chat_call_no_answer)
                    }
                } else {
                    content.text = text
                }
                // Sent rows put the call icon after the text and received rows put it before;
                // passing null for the other slots clears any icon a recycled view had there.
                if (isSelf) {
                    content.setCompoundDrawablesWithIntrinsicBounds(null, null, callIconMe, null)
                } else {
                    content.setCompoundDrawablesWithIntrinsicBounds(callIconOther, null, null, null)
                }
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Builds a link card from the first element's JSON: "url" for the click, "title" and "msg" for
     * the text, and the icon from "icon_url" or else "iconUrl". Malformed JSON leaves the views as
     * they were.
     */
    private fun bindLinkCard(message: TIMMessage, title: TextView, content: TextView, icon: ImageView, contentLayout: LinearLayout) {
        val element = message.getElement(0)
        if (element is TIMCustomElem) {
            val data = element.data
            val value = String(data)
            val json: JSONObject
            try {
                json = JSONObject(value)
                val url = json.optString("url")
                val titleText = json.optString("title")
                val contentText = json.optString("msg")
                // has() chooses between the two key spellings; with neither, optString gives an
                // empty string, which Glide loads and which then falls back to the error or
                // fallback drawable.
                val iconUrl = if (json.has("icon_url")) {
                    json.optString("icon_url")
                } else {
                    json.optString("iconUrl")
                }
                // A non-empty title is shown wrapped in # marks, for example "news" becomes
                // "#news#". An empty one hides the title view.
                if (!TextUtils.isEmpty(titleText)) {
                    title.visibility = View.VISIBLE
                    title.text = "#$titleText#"
                } else {
                    title.visibility = View.GONE
                }
                content.text = contentText
                // This is the only load that uses the requestOptions field.
                Glide.with(context).load(iconUrl).apply(requestOptions).into(icon)
                contentLayout.setOnClickListener {
                    // The click hands the raw URL string to the presenter, which may receive an
                    // empty string.
                    presenter.onLinkCardClick(url)
                }
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Reads three JSON objects from the first element: "packet" for the amount and wait time,
     * "live" for the id, cover and owner, and "packager" for the sender name. If any of the three
     * is missing, the method returns before touching any view.
     */
    private fun bindLiveShare(
        message: TIMMessage, live_cover: ImageView,
        owner_name: TextView, content: TextView, contentLayout: View
    ) {

        val element = message.getElement(0)
        if (element is TIMCustomElem) {
            val data = element.data
            val value = String(data)
            val json: JSONObject
            try {
                json = JSONObject(value)
                val redEnvelope = json.optJSONObject("packet") ?: return
                val live = json.optJSONObject("live") ?: return
                val packager = json.optJSONObject("packager") ?: return
                val amount = redEnvelope.optInt("total")
                val waitTime = redEnvelope.optInt("waitTime")
                val liveId = live.optString("liveId")
                val coverUrl = live.optString("coverUrl")
                // "owner" is optional. Without it the name is null and the gender falls back to
                // male.
                val owner = live.optJSONObject("owner")
                val ownerNameText = owner?.optString("name")
                val ownerGender = owner?.optInt("gender", Gender.MALE.value) ?: Gender.MALE.value
                val packagerName = packager.optString("name")

                // The cover is center-cropped and then rounded on the top corners only, so it
                // meets the card's text below without a rounded edge.
                Glide.with(context).load(formatText(coverUrl, context))
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCornersTransformation(
                            cornerRadius,
                            0,
                            RoundedCornersTransformation.CornerType.TOP
                        )
                    )
                    .apply(getRequestOptions())
                    .into(live_cover)
                owner_name.text = ownerNameText
                // The gender icon goes at the end of the owner name; any gender value other than
                // male shows the female icon.
                owner_name.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (ownerGender == Gender.MALE.value) {
                        ContextCompat.getDrawable(context, R.drawable.gender_male)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.gender_female)
                    },
                    null
                )

                // Builds the share text from the packager name cut to 3 characters, the amount and
                // the wait time formatted by TimeUtils.formatDuration.
                val text = context.getString(
                    R.string.red_envelope_share_message, truncate(packagerName, 3),
                    amount, TimeUtils.formatDuration(waitTime)
                )
                val style = SpannableStringBuilder(text)
                val redSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c17))
                // The amount followed by a fixed suffix is searched for in the built text. The
                // first match at an index above 0 is colored with color c17, and if no match is
                // found the text stays plain.
                val count = "${amount}口粮"
                val start = text.indexOf(count, 0, false)
                if (start > 0) {
                    style.setSpan(redSpan, start, start + count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                content.text = style

                // The click hands only the live id to the presenter.
                contentLayout.setOnClickListener {
                    presenter.onLiveShareClick(liveId)
                }
            } catch (ignored: JSONException) {
            }
        }
    }

    /**
     * Treats a null name as empty. Names longer than length keep the first length characters plus
     * "...", for example "abcdef" with 3 gives "abc...", while "abc" stays "abc".
     */
    private fun truncate(name: String?, length: Int): String {
        val text: String = name ?: ""
        return if (text.length > length) {
            text.substring(0, length) + "..."
        } else {
            text
        }
    }

    /**
     * Sent text row. Everything, including the long-press handler, is bound only when element 0 is
     * a TIMTextElem, so any other element leaves the recycled views untouched.
     */
    private inner class TextSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage.getElement(0)
            if (element is TIMTextElem) {
                // Passes topInset, the maximum text width, to TextViewCompat along with the text.
                contentView.setTextCompat(element.text, topInset)

                Glide.with(context).load(formatTextLimit(peerId, 40, context))
                    .apply(getRequestOptions())
                    .into(avatarView)
                bindTime(message, timeText)
                bindSendStatus(message, resendView)
                // Returning true consumes the long press, so no click fires after it.
                contentView.setOnLongClickListener {
                    presenter.onTextLongClick(element.text, message, position)
                    true
                }
            }
        }
    }

    /**
     * Received text row; same element check as the sent row, plus an avatar click that goes to the
     * presenter, but no send-status handling.
     */
    private inner class TextOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage.getElement(0)
            if (element is TIMTextElem) {
                contentView.setTextCompat(element.text, topInset)

                Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                    .apply(getRequestOptions())
                    .into(avatarView)
                bindTime(message, timeText)
                avatarView.setOnClickListener {
                    presenter.onAvatarClick()
                }
                contentView.setOnLongClickListener {
                    presenter.onTextLongClick(element.text, message, position)
                    true
                }
            }
        }
    }

    /**
     * Sent image row. A local file, if present, is shown at its decoded size and also becomes the
     * URL for clicks. Otherwise the server list is used: the Large entry is displayed and the
     * Original entry's URL is kept for clicks.
     */
    private inner class ImageSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage.getElement(0)
            if (element is TIMImageElem) {
                var imageUrl: String? = null
                // inJustDecodeBounds reads only the width and height without allocating pixels;
                // loadScaledImage then sizes the view from them.
                if (!TextUtils.isEmpty(element.path) && File(element.path).exists()) {
                    imageUrl = element.path
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(element.path, options)
                    loadScaledImage(imageUrl, imageView, options.outWidth, options.outHeight)
                } else {
                    // Every entry in imageList is checked. The displayed size comes from the Large
                    // entry and the click URL from the Original entry, and if there is no Original
                    // entry the click URL stays null.
                    for (data in element.imageList) {
                        if (data.type == TIMImageType.Large) {
                            loadScaledImage(data.url, imageView, data.width.toInt(), data.height.toInt())
                        } else if (data.type == TIMImageType.Original) {
                            imageUrl = data.url
                        }
                    }
                }
                Glide.with(context).load(formatTextLimit(peerId, 40, context))
                    .apply(getRequestOptions())
                    .into(avatarView)

                // A val copy is captured by the listeners below, since a Kotlin lambda cannot
                // capture a var that is still being changed.
                val finalImageUrl = imageUrl
                bindTime(message, timeText)
                bindSendStatusWithProgress(message, resendView, progressBar)
                imageView.setOnClickListener {
                    presenter.onImageClick(finalImageUrl, position)
                }

                imageView.setOnLongClickListener {
                    presenter.onImageLongClick(finalImageUrl, message, position)
                    true
                }
            }
        }
    }

    /**
     * Received image row. It always uses the server image list: Large is displayed and Original's
     * URL goes to click and long-press.
     */
    private inner class ImageOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage.getElement(0)
            if (element is TIMImageElem) {
                var imageUrl: String? = null
                for (data in element.imageList) {
                    if (data.type == TIMImageType.Large) {
                        loadScaledImage(data.url, imageView, data.width.toInt(), data.height.toInt())
                    } else if (data.type == TIMImageType.Original) {
                        imageUrl = data.url
                    }
                }

                Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                    .apply(getRequestOptions())
                    .into(avatarView)
                bindTime(message, timeText)
                val finalImageUrl = imageUrl
                imageView.setOnClickListener {
                    presenter.onImageClick(finalImageUrl, position)
                }
                imageView.setOnLongClickListener {
                    presenter.onImageLongClick(finalImageUrl, message, position)
                    true
                }
                avatarView.setOnClickListener {
                    presenter.onAvatarClick()
                }
            }
        }
    }

    /**
     * Sent voice row; sizing, playback and icon state come from bindAudio, with a spinner and
     * resend icon for send state.
     */
    private inner class AudioSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        private val duration: TextView = itemView.findViewById(R.id.tv_duration)

        constructor(itemView: View) : super(itemView)

        /**
         * bindAudio runs first; the long-press listener is set on the same contentLayout after
         * bindAudio's click listener, so both handlers stay attached.
         */
        fun bind(message: ChatMessage, position: Int) {
            bindAudio(message, position, contentLayout, duration, playIcon, true)
            Glide.with(context).load(formatTextLimit(peerId, 40, context)).apply(getRequestOptions()).into(avatarView)
            bindTime(message, timeText)
            bindSendStatusWithProgress(message, resendView, progressBar)
            contentLayout.setOnLongClickListener {
                presenter.onAudioLongClick(message, position)
                true
            }
        }
    }

    private inner class AudioOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        private val duration: TextView = itemView.findViewById(R.id.tv_duration)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            bindAudio(message, position, contentLayout, duration, playIcon, false)
            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            contentLayout.setOnLongClickListener {
                presenter.onAudioLongClick(message, position)
                true
            }
        }
    }

    /**
     * Sent GIF sticker row for type 901. The sticker is resolved in system mode, so only
     * GifSticker movies come from the registry.
     */
    private inner class GifSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val gifView: GifImageView = itemView.findViewById(R.id.iv_face_gif)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            // isSystem is true here, so the resource is set directly on the GifImageView rather
            // than loaded through Glide.
            bindFaceSticker(item, gifView, true)

            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            bindSendStatus(message, resendView)
            gifView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    private inner class GifOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val gifView: GifImageView = itemView.findViewById(R.id.iv_face_gif)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            bindFaceSticker(item, gifView, true)

            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            gifView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Sent image sticker row for type 902. It reuses the image layout and resolves stickers in
     * non-system mode through Glide.
     */
    private inner class StickerSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            // isSystem false accepts any registered sticker's resId and falls back to the custom
            // element's URL.
            bindFaceSticker(item, imageView, false)

            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            bindSendStatus(message, resendView)
            imageView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    private inner class StickerOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_image)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            bindFaceSticker(item, imageView, false)

            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            imageView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Received greeting row for type 903. It shows optional text plus a voice bubble whose audio
     * URL and duration come from the custom element's JSON rather than a TIMSoundElem. Malformed
     * JSON skips only the text and audio setup; the avatar, time and long press are still bound.
     */
    private inner class GreetingOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)
        private val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        private val durationView: TextView = itemView.findViewById(R.id.tv_duration)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage.getElement(0)
            if (element is TIMCustomElem) {
                val data = element.data
                val value = String(data)
                try {
                    val json = JSONObject(value)
                    val text: String = json.optString("content")
                    if (text.isNullOrEmpty()) {
                        contentView.visibility = View.GONE
                    } else {
                        contentView.visibility = View.VISIBLE
                        contentView.text = text
                    }

                    // While playing, only the animation starts; width, duration text and click are
                    // left from the last idle bind.
                    if (message.playStatus == 1) {
                        playIcon.setImageResource(R.drawable.im_audio_play_animation_other)
                        (playIcon.drawable as AnimationDrawable).start()
                    } else {
                        val duration = json.optInt("audioDuration")
                        val url = json.optString("audioUrl")
                        val params = contentLayout.layoutParams
                        // Same width formula as bindAudio, for example 30 gives the midpoint
                        // between audioMinWidth and audioMaxWidth. Durations of 5 or less wrap the
                        // content instead of using audioMinWidth.
                        if (duration > 5) {
                            params.width =
                                (audioMinWidth + (audioMaxWidth - audioMinWidth) * (duration.coerceAtMost(60) / 60f)).toInt()
                        } else {
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        contentLayout.layoutParams = params
                        durationView.text = "$duration\""
                        playIcon.setImageResource(R.drawable.im_audio_play_animation_other)
                        (playIcon.drawable as AnimationDrawable).stop()
                        playIcon.setImageResource(R.drawable.im_message_audio_other_frame_3)
                        contentLayout.setOnClickListener {
                            // Playback is by URL string from "audioUrl", which is empty when the
                            // key is missing.
                            presenter.playAudioUrl(url, message, position)
                        }
                    }
                } catch (ignored: JSONException) {
                }
                Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                    .apply(getRequestOptions())
                    .into(avatarView)
                bindTime(message, timeText)
                avatarView.setOnClickListener {
                    presenter.onAvatarClick()
                }
                contentLayout.setOnLongClickListener {
                    presenter.onAudioLongClick(message, position)
                    true
                }
            }
        }
    }

    /**
     * Sent red-envelope row. It passes null for the status text, so only the icon and background
     * reflect the envelope state.
     */
    private inner class RedEnvelopeSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val typeView: TextView = itemView.findViewById(R.id.tv_type)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage
            // bindRedEnvelope sets the click on contentLayout, and the long press is added next on
            // the same view.
            bindRedEnvelope(element, position, contentView, iconView, null, typeView, contentLayout, true)

            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            bindSendStatus(message, resendView)
            contentLayout.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Received red-envelope row. It passes statusView, so the state text is also shown.
     */
    private inner class RedEnvelopeOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val statusView: TextView = itemView.findViewById(R.id.tv_status)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val typeView: TextView = itemView.findViewById(R.id.tv_type)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage
            bindRedEnvelope(element, position, contentView, iconView,
                statusView, typeView, contentLayout, false)

            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            contentLayout.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Sent row for type 6; the text and icon come from bindCallHistory with the icon placed after
     * the text.
     */
    private inner class PlainTextSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage
            bindCallHistory(element, contentView, true)

            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            contentView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Received row for type 6; the icon is placed before the text.
     */
    private inner class PlainTextOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val element = message.timMessage
            bindCallHistory(element, contentView, false)
            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            contentView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Centered row for type 7. The text comes from the JSON "content", and style 4 adds the
     * red-envelope icon.
     */
    private inner class TipHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage) {
            val element: TIMMessage = message.timMessage
            val element2 = element.getElement(0)
            if (element2 is TIMCustomElem) {
                val data = element2.data
                val value = String(data)
                val json: JSONObject
                try {
                    json = JSONObject(value)
                    val text = json.optString("content")
                    // Style 4 adds the red envelope icon at the start of the text. Other styles
                    // clear the drawable.
                    if (json.optInt("style") == 4) {
                        contentView.setCompoundDrawablesWithIntrinsicBounds(iconRedEnvelope, null, null, null)
                    } else {
                        contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    contentView.text = text
                } catch (ignored: JSONException) {
                    // On malformed JSON the method returns before bindTime, so the time view keeps
                    // whatever a recycled row last showed.
                    return
                }

                bindTime(message, timeText)
            }
        }
    }

    /**
     * Sent link card: the card body from bindLinkCard, plus the avatar, time and send status. No
     * long-press handler is set.
     */
    private inner class WebSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage) {
            val element = message.timMessage
            bindLinkCard(element, titleView, contentView, iconView, contentLayout)
            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            bindSendStatus(message, resendView)
        }
    }

    /**
     * Received link card; the same card body, with an avatar click in place of send status.
     */
    private inner class WebOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage) {
            val element = message.timMessage
            bindLinkCard(element, titleView, contentView, iconView, contentLayout)
            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
        }
    }

    /**
     * Sent live-share card. bindLiveShare sets the click, and this holder adds the avatar, time,
     * send status and long press.
     */
    private inner class LiveShareSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val resendView: ImageView = itemView.findViewById(R.id.iv_resend)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val coverLive: ImageView = itemView.findViewById(R.id.iv_live_cover)
        private val ownerView: TextView = itemView.findViewById(R.id.tv_owner_name)
        private val messageView: TextView = itemView.findViewById(R.id.tv_message)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            bindLiveShare(item, coverLive, ownerView, messageView, contentLayout)
            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            bindSendStatus(message, resendView)
            contentLayout.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Received live-share card; same body, with an avatar click instead of send status.
     */
    private inner class LiveShareOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentLayout: View = itemView.findViewById(R.id.ll_content)
        private val coverLive: ImageView = itemView.findViewById(R.id.iv_live_cover)
        private val ownerView: TextView = itemView.findViewById(R.id.tv_owner_name)
        private val messageView: TextView = itemView.findViewById(R.id.tv_message)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            val item = message.timMessage
            bindLiveShare(item, coverLive, ownerView, messageView, contentLayout)
            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            contentLayout.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Sent row for type 999. It shows a fixed unknown-type string and reads nothing from the
     * message body.
     */
    private inner class UnknownSelfHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            // Setting text directly, without setTextCompat, means no width limit is passed for
            // this placeholder.
            contentView.text = context.getString(R.string.single_chat_unknown_type)
            Glide.with(context).load(formatTextLimit(peerId, 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            contentView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * Received unknown row. It also serves any view type that onCreateViewHolder does not list.
     */
    private inner class UnknownOtherHolder : RecyclerView.ViewHolder {
        private val timeText: TextView = itemView.findViewById(R.id.tv_time)
        private val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        private val contentView: TextViewCompat = itemView.findViewById(R.id.tv_content)

        constructor(itemView: View) : super(itemView)

        fun bind(message: ChatMessage, position: Int) {
            contentView.text = context.getString(R.string.single_chat_unknown_type)
            Glide.with(context).load(formatTextLimit(presenter.selfAvatarUrl(), 40, context))
                .apply(getRequestOptions())
                .into(avatarView)
            bindTime(message, timeText)
            avatarView.setOnClickListener {
                presenter.onAvatarClick()
            }
            contentView.setOnLongClickListener {
                presenter.onLongClick(message, position)
                true
            }
        }
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder. Each must be
     * unique, and none may equal 0, which is the adapter's default type and lands in the fallback
     * branch.
     */
    companion object {
        private const val VIEW_TYPE_ME_TEXT = 1
        private const val VIEW_TYPE_OTHER_TEXT = 2
        private const val VIEW_TYPE_ME_IMAGE = 3
        private const val VIEW_TYPE_OTHER_IMAGE = 4
        private const val VIEW_TYPE_ME_FACE_GIF = 5
        private const val VIEW_TYPE_OTHER_FACE_GIF = 6
        private const val VIEW_TYPE_ME_FACE_IMAGE = 7
        private const val VIEW_TYPE_OTHER_FACE_IMAGE = 8
        private const val VIEW_TYPE_ME_AUDIO = 9
        private const val VIEW_TYPE_OTHER_AUDIO = 10
        private const val VIEW_TYPE_ME_RED_ENVELOPE = 11
        private const val VIEW_TYPE_OTHER_RED_ENVELOPE = 12
        private const val VIEW_TYPE_ME_BIG_TEXT = 13
        private const val VIEW_TYPE_OTHER_BIG_TEXT = 14
        private const val VIEW_TYPE_CALL_HISTORY = 15
        private const val VIEW_TYPE_ME_LINK_CARD = 16
        private const val VIEW_TYPE_OTHER_LINK_CARD = 17
        private const val VIEW_TYPE_OTHER_GREETING = 18
        private const val VIEW_TYPE_ME_LIVE_SHARE = 19
        private const val VIEW_TYPE_OTHER_LIVE_SHARE = 20
        /**
         * The unknown types use 91 and 92, which are well apart from the 1 to 20 range used by the
         * other types.
         */
        private const val VIEW_TYPE_ME_UNKNOWN = 91
        private const val VIEW_TYPE_OTHER_UNKNOWN = 92
    }
}
