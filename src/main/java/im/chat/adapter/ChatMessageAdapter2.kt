/*
 * Renders a chat room's message list in a RecyclerView, with one row layout for each kind of
 * message and for each side (sent by the local user or received). getItemViewType maps each
 * message's messageType and isSelf flag to a view type id. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder passes the message and its position to that
 * holder's bind. The holders share the adapter's private helpers: bindSender fills the avatar,
 * name and gender icon, bindTime shows or hides the time header, bindSendStatus drives the resend
 * icon and progress bar, and the content helpers parse IM message elements and return any "user"
 * JSON they find. Taps and long presses go to the presenter, and the self fields set by
 * setSelfInfo are read on every bind.
 */
package im.chat.adapter

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMImageType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import de.hdodenhof.circleimageview.CircleImageView
import app.base.adapter.AdapterHelper
import app.widget.CenteredImageSpan
import me.zennerel.lark.R
import me.zennerel.im.RedEnvelopeStatus
import me.zennerel.im.presenter.ChatRoomPresenter
import me.zennerel.im.StickerRepository.StickerRegistry
import app.main.core.UserSession
import app.common.type.Gender
import app.util.PhoneUtils
import app.util.TimeUtils
import app.util.dip
import app.util.windowManager
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import me.zennerel.im.model.ChatRoomMessage
import me.zennerel.im.model.GifSticker
import me.zennerel.im.widget.TextViewCompat
import org.json.JSONException
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView

/**
 * The adapter keeps the list it is given and reads its size and items on each call, so any change
 * to that list must be followed by a notify call. Writing showNickname directly does not rebind
 * any row; setShowNickname does.
 */
class ChatMessageAdapter2(private val context: Context, private val messages: List<ChatRoomMessage>, var showNickname: Boolean, private val presenter: ChatRoomPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        AdapterHelper {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * bindSender falls back to this cache for received rows, looking it up by the sender id parsed
     * to Int (0 when parsing fails).
     */
    val nicknameCache = UserSession.nicknames
    /**
     * For self rows bindSender passes this value, through formatTextLimit with a limit of 40, as
     * the avatar load source.
     */
    var selfNickname: String? = null
    /**
     * Name shown on self rows unless showNickname is on and friendNickname is non-empty.
     */
    var selfName: String? = null
    /**
     * When showNickname is on and this is non-empty, self rows show it in place of selfName;
     * setShowNickname compares against it to decide whether to rebind.
     */
    var friendNickname: String? = null
    /**
     * Compared with Gender.MALE.value in bindSender; any other value shows the female icon.
     */
    var selfGender = 0

    /**
     * Widest image box loadImage allows, in pixels.
     */
    private val bubbleMaxWidth: Int
    /**
     * Height cap used by loadImage; it equals bubbleMaxWidth, so scaled images fit inside a square
     * box.
     */
    private val imageMaxWidth: Int
    /**
     * Upper and lower ends of the linear audio bubble width in bindAudio.
     */
    private val audioMaxWidth: Int
    private val audioMinWidth: Int
    /**
     * Corner radius for rounded image and live cover loads.
     */
    private val cornerRadius: Int
    /**
     * Width limit handed to TextViewCompat.setTextCompat for text rows.
     */
    private val textMaxWidth: Int
    /**
     * A single drawable shared by every tip row; TipsViewHolder resets its bounds on each bind and
     * uses null-safe calls in case it could not be loaded.
     */
    private val redEnvelopeIcon: Drawable?

    init {
        // Every width is computed once, from the display size at construction, and never updated
        // afterward. Example: a 1080 px wide screen at density 3 gives dip(134) = 402, so
        // bubbleMaxWidth = audioMaxWidth = 678, audioMinWidth = 192 and cornerRadius = 15.
        val display = context.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        bubbleMaxWidth = size.x - context.dip(134)
        imageMaxWidth = bubbleMaxWidth
        audioMaxWidth = size.x - context.dip(134)
        audioMinWidth = context.dip(64)
        cornerRadius = context.dip(5)
        textMaxWidth = PhoneUtils.maxTextWidth(context)
        redEnvelopeIcon = ContextCompat.getDrawable(context, R.drawable.im_message_red_envelope_span)
    }

    /**
     * Each companion id maps to one holder class. The *_1 text ids reuse the text layouts with the
     * Unknown holders, and the simple image holders reuse the image layouts. Any other id,
     * including the 0 that getItemViewType returns for unmatched types, gets an
     * UnknownOtherViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT_ME -> TextMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_text_me, parent, false))
            TYPE_TEXT_OTHER -> TextOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
            TYPE_IMAGE_ME -> ImageMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_image_me, parent, false))
            TYPE_IMAGE_OTHER -> ImageOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_image_other, parent, false))
            TYPE_FACE_GIF_ME -> FaceGifMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_face_gif_me, parent, false))
            TYPE_FACE_GIF_OTHER -> FaceGifOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_face_gif_other, parent, false))
            TYPE_IMAGE_ME_1 -> ImageMeSimpleViewHolder(inflater.inflate(R.layout.im_item_chat_message_image_me, parent, false))
            TYPE_IMAGE_OTHER_1 -> ImageOtherSimpleViewHolder(inflater.inflate(R.layout.im_item_chat_message_image_other, parent, false))
            TYPE_AUDIO_ME -> AudioMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_audio_me, parent, false))
            TYPE_AUDIO_OTHER -> AudioOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_audio_other, parent, false))
            TYPE_RED_ENVELOPE_ME -> RedEnvelopeMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_me, parent, false))
            TYPE_RED_ENVELOPE_OTHER -> RedEnvelopeOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_other, parent, false))
            TYPE_TIPS -> TipsViewHolder(inflater.inflate(R.layout.im_item_chat_message_tips, parent, false))
            TYPE_WEB_ME -> WebMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_web_me, parent, false))
            TYPE_WEB_OTHER -> WebOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_web_other, parent, false))
            TYPE_RED_ENVELOPE_SHARE_ME -> RedEnvelopeShareMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_share_me, parent, false))
            TYPE_RED_ENVELOPE_SHARE_OTHER -> RedEnvelopeShareOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_red_envelope_share_other, parent, false))
            TYPE_TEXT_ME_1 -> UnknownMeViewHolder(inflater.inflate(R.layout.im_item_chat_message_text_me, parent, false))
            TYPE_TEXT_OTHER_1 -> UnknownOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
            else -> UnknownOtherViewHolder(inflater.inflate(R.layout.im_item_chat_message_text_other, parent, false))
        }
    }

    /**
     * Only stores the values without notifying, so rows that are already bound keep the old name,
     * avatar and gender until they are bound again.
     */
    fun setSelfInfo(selfNickname: String?, name: String?, friendNickname: String?, gender: Int) {
        this.selfNickname = selfNickname
        this.selfName = name
        this.friendNickname = friendNickname
        this.selfGender = gender
    }

    /**
     * Rebinds every row only when the flag or the friend nickname actually changes; calling it
     * twice with the same values rebinds once.
     */
    fun setShowNickname(flag: Boolean, friendNickname: String?) {
        if (showNickname != flag || this.friendNickname != friendNickname) {
            showNickname = flag
            this.friendNickname = friendNickname
            notifyDataSetChanged()
        }
    }

    /**
     * Read straight from the live list on each call.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Maps the IM send status to the resend icon and optional progress bar. Holders without a
     * progress bar pass null, and then only the icon changes. A failed send whose customInt is
     * 80001 hides the icon just as a success does, and every other status outside the three listed
     * hides both views.
     */
    private fun bindSendStatus(message: ChatRoomMessage, statusIcon: View, progressBar: View?, position: Int) {
        val status = message.status()
        when (status) {
            TIMMessageStatus.Sending -> {
                statusIcon.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            }
            TIMMessageStatus.SendSucc -> {
                statusIcon.visibility = View.GONE
                progressBar?.visibility = View.GONE
            }
            TIMMessageStatus.SendFail -> {
                if (message.timMessage.customInt == 80001) {
                    statusIcon.visibility = View.GONE
                    progressBar?.visibility = View.GONE
                } else {
                    statusIcon.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                }
            }
            else -> {
                statusIcon.visibility = View.GONE
                progressBar?.visibility = View.GONE
            }
        }
        // Set on every bind, whether or not the icon is visible, so the resend tap always carries
        // the message and position of the current bind.
        statusIcon.setOnClickListener {
            presenter.onResendClick(message, position)
        }
    }


    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the view type. Every
     * holder class created there has a branch here, and the tips holder is the only one bound
     * without a position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        when (holder) {
            is TextMeViewHolder -> {
                holder.bind(message, position)
            }
            is TextOtherViewHolder -> {
                holder.bind(message, position)
            }
            is ImageMeViewHolder -> {
                holder.bind(message, position)
            }
            is ImageOtherViewHolder -> {
                holder.bind(message, position)
            }
            is FaceGifMeViewHolder -> {
                holder.bind(message, position)
            }
            is FaceGifOtherViewHolder -> {
                holder.bind(message, position)
            }
            is ImageMeSimpleViewHolder -> {
                holder.bind(message, position)
            }
            is ImageOtherSimpleViewHolder -> {
                holder.bind(message, position)
            }
            is AudioMeViewHolder -> {
                holder.bind(message, position)
            }
            is AudioOtherViewHolder -> {
                holder.bind(message, position)
            }
            is RedEnvelopeMeViewHolder -> {
                holder.bind(message, position)
            }
            is RedEnvelopeOtherViewHolder -> {
                holder.bind(message, position)
            }
            is WebMeViewHolder -> {
                holder.bind(message, position)
            }
            is WebOtherViewHolder -> {
                holder.bind(message, position)
            }
            is TipsViewHolder -> {
                holder.bind(message)
            }
            is RedEnvelopeShareMeViewHolder -> {
                holder.bind(message, position)
            }
            is RedEnvelopeShareOtherViewHolder -> {
                holder.bind(message, position)
            }
            is UnknownMeViewHolder -> {
                holder.bind(message, position)
            }
            is UnknownOtherViewHolder ->
                holder.bind(message, position)
        }
    }

    /**
     * Tip messages (7) use one layout for both sides. Every other listed messageType picks the ME
     * or OTHER variant from isSelf, for example type 2 with isSelf false gives TYPE_IMAGE_OTHER.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        when (message.messageType) {
            1 //文本消息
            -> return if (message.isSelf) TYPE_TEXT_ME else TYPE_TEXT_OTHER
            2 //图片消息
            -> return if (message.isSelf) TYPE_IMAGE_ME else TYPE_IMAGE_OTHER
            4 //音频消息
            -> return if (message.isSelf) TYPE_AUDIO_ME else TYPE_AUDIO_OTHER
            8 //链接
            -> return if (message.isSelf) TYPE_WEB_ME else TYPE_WEB_OTHER
            5 //红包
            -> return if (message.isSelf) TYPE_RED_ENVELOPE_ME else TYPE_RED_ENVELOPE_OTHER
            36 //直播分享红包
            -> return if (message.isSelf) TYPE_RED_ENVELOPE_SHARE_ME else TYPE_RED_ENVELOPE_SHARE_OTHER
            7 //提示消息
            -> return TYPE_TIPS
            901 //表情
            -> return if (message.isSelf) TYPE_FACE_GIF_ME else TYPE_FACE_GIF_OTHER
            902 //表情
            -> return if (message.isSelf) TYPE_IMAGE_ME_1 else TYPE_IMAGE_OTHER_1
            999
            -> return if (message.isSelf) TYPE_TEXT_ME_1 else TYPE_TEXT_OTHER_1
        }
        // Unmatched messageTypes land here. RecyclerView.Adapter's default returns 0, which no
        // companion id uses, so such rows fall to UnknownOtherViewHolder even when the message is
        // the user's own.
        return super.getItemViewType(position)
    }

    /**
     * GONE rather than INVISIBLE, so a row without a time header takes no space for it.
     */
    private fun bindTime(message: ChatRoomMessage, timeText: TextView) {
        if (message.hasTime) {
            timeText.visibility = View.VISIBLE
            timeText.text = message.displayTime
        } else {
            timeText.visibility = View.GONE
        }
    }

    /**
     * Fills the sender header of a row. Self rows use the adapter's self fields, and received rows
     * use the message's "user" JSON, then the nickname cache, then an asynchronous IM profile
     * lookup. Self holders pass a null timMessage, which clears the tag and with it any pending
     * lookup for the view.
     */
    private fun bindSender(userId: String?, senderInfo: JSONObject?, timMessage: TIMMessage?, iv_avatar: ImageView, tv_name: TextView, iv_gender: ImageView, isSelf: Boolean) {
        // A null or non-numeric sender id becomes 0, for example "12a" gives 0; that uid is used
        // both for the cache lookup and for the avatar click.
        val uid = try {
            userId?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }

        var nickname: String? = null
        var avatar: String? = null
        var gender: Int = Gender.MALE.value
        if (isSelf) {
            // Example: with showNickname on and friendNickname "Kit", a self row shows "Kit"; with
            // it off, or with friendNickname empty, it shows selfName.
            nickname = if (showNickname && !friendNickname.isNullOrEmpty()) {
                friendNickname
            } else {
                selfName
            }

            // Self rows load their avatar from selfNickname; a null value still reaches Glide
            // because isSelf alone selects the load branch below.
            avatar = selfNickname
            gender = selfGender

        } else {
            // optString returns an empty string when the key is missing, which the emptiness check
            // below treats as no nickname. A missing gender defaults to male.
            senderInfo?.run {
                nickname = optString("nickname")
                gender = optInt("gender", Gender.MALE.value)
            }
            // When nicknames are hidden, or the JSON gave none, the cache wins. An empty cached
            // name is turned into null so the row shows no name and the profile callback may
            // supply one.
            if (!showNickname || nickname.isNullOrEmpty()) {
                nickname = nicknameCache.get(uid)
                if (nickname.isNullOrEmpty()) {
                    nickname = null
                }
            }
        }

        // avatar is assigned only in the self branch, so messages from other senders always take
        // the profile lookup path below.
        // The row records which message it shows, so a late profile answer for another message is ignored.
        tv_name.tag = timMessage
        // Received rows load no avatar here, so until the profile callback loads one a recycled
        // avatar view keeps the image it already held.
        if (avatar != null || isSelf) {
            Glide
                    .with(context)
                    .load(formatTextLimit(avatar, 40, context))
                    .apply(getRequestOptions())
                    .into(iv_avatar)
        } else {
            // Captured before the asynchronous call so the callback knows whether a name was
            // already shown when the row was bound.
            val username = nickname
            // Errors are ignored, which leaves the avatar and name as they were bound.
            timMessage?.getSenderProfile(object : TIMValueCallBack<TIMUserProfile> {
                override fun onError(code: Int, desc: String?) {
                }

                override fun onSuccess(profile: TIMUserProfile?) {
                    if (profile != null && !profile.faceUrl.isNullOrEmpty()) {
                        // View.post runs the update on the UI thread, whatever thread delivers the
                        // callback.
                        iv_avatar.post {
                            // If the row was bound again in the meantime, its tag now holds
                            // another message or null, and this stale answer is dropped.
                            if (tv_name.tag !== timMessage) return@post
                            // Glide refuses to start loads for a destroyed Activity, so the load
                            // is skipped then. When the context is not an Activity, this callback
                            // never loads an avatar.
                            if (context is Activity && !context.isDestroyed) {
                                Glide
                                        .with(context)
                                        .load(formatTextLimit(profile.faceUrl, 40, context))
                                        .apply(getRequestOptions())
                                        .into(iv_avatar)
                            }

                            // The profile name only fills an empty header and never replaces a
                            // name taken from JSON or the cache.
                            if (username == null && !profile.nickName.isNullOrEmpty()) {
                                tv_name.text = profile.nickName
                            }
                        }
                    }
                }
            })
        }
        // Set right away; a null nickname shows as empty text until the profile callback fills it.
        tv_name.visibility = View.VISIBLE
        tv_name.text = nickname
        // Only an exact match with Gender.MALE.value shows the male icon.
        if (gender == Gender.MALE.value) {
            iv_gender.setImageResource(R.drawable.gender_male)
        } else {
            iv_gender.setImageResource(R.drawable.gender_female)
        }
        // Only self avatars react to a long press, and the name passed is the one shown at bind
        // time. Received rows clear the listener.
        if (isSelf) {
            val nicknameTag = nickname

            iv_avatar.setOnLongClickListener {
                presenter.onNicknameLongClick(nicknameTag)
                true
            }
        } else {
            iv_avatar.setOnLongClickListener(null)
        }


        // Passes the parsed uid, which is 0 when the sender id was not numeric.
        iv_avatar.setOnClickListener {
            presenter.onAvatarClick(uid)
        }
    }

    /**
     * Binds an audio bubble and returns the "user" JSON from a custom element, if any. A
     * playStatus of 1 only starts the play animation and returns null; in that case the duration
     * text, bubble width and click listener keep what the last static bind set.
     */
    private fun bindAudio(message: ChatRoomMessage, position: Int, contentLayout: View, tv_duration: TextView, iv_play: ImageView, isSelf: Boolean): JSONObject? {
        var duration: Long = 0
        if (message.playStatus != 1) {
            val timMessage = message.timMessage
            var userInfo: JSONObject? = null
            // Every element is scanned; if there are several sound elements, the last one sets the
            // width and the click target.
            for (i in 0 until timMessage.elementCount) {
                val element = timMessage.getElement(i.toInt())
                if (element is TIMSoundElem) {
                    duration = element.duration
                    val layoutParams = contentLayout.layoutParams
                    // Clips of 5 seconds or less get audioMinWidth.
                    if (duration > 5) {
                        // Width grows linearly up to 60 seconds. Example with audioMaxWidth 678
                        // and audioMinWidth 192: 30 s gives 486 * 0.5 + 192 = 435 px, and 90 s is
                        // capped at 60 and gives 678 px.
                        val diff = audioMaxWidth - audioMinWidth
                        layoutParams.width = (diff * (duration.coerceAtMost(60) / 60.0f) + audioMinWidth).toInt()
                    } else {
                        layoutParams.width = audioMinWidth
                    }
                    contentLayout.layoutParams = layoutParams
                    // The click passes the sound element itself, along with the message and
                    // position.
                    contentLayout.setOnClickListener {
                        presenter.onAudioClick(element, message, position)
                    }
                } else if (element is TIMCustomElem) {
                    // Kotlin's String(ByteArray) decodes the custom data as UTF-8; JSON that fails
                    // to parse is ignored and leaves userInfo null.
                    val json = String(element.data)
                    try {
                        val dataJson = JSONObject(json)
                        userInfo = dataJson.optJSONObject("user")
                    } catch (e: JSONException) {
                    }

                }
            }
            if (isSelf) {
                iv_play.setImageResource(R.drawable.im_audio_play_animation_me)
            } else {
                iv_play.setImageResource(R.drawable.im_audio_play_animation_other)
            }
            // The cast holds only because the animation-list resources set just above inflate to
            // an AnimationDrawable.
            val animation = iv_play.drawable as AnimationDrawable
            // The animation is stopped, and then the static third frame replaces it, so an idle
            // bubble shows a still icon.
            animation.stop()
            if (isSelf) {
                iv_play.setImageResource(R.drawable.im_message_audio_me_frame_3)
            } else {
                iv_play.setImageResource(R.drawable.im_message_audio_other_frame_3)
            }

            // Whole seconds followed by a double quote, for example 12".
            tv_duration.text = "$duration\""
            return userInfo
        } else {
            // While playing, only the animated drawable is swapped in and started.
            if (isSelf) {
                iv_play.setImageResource(R.drawable.im_audio_play_animation_me)
            } else {
                iv_play.setImageResource(R.drawable.im_audio_play_animation_other)
            }
            val animation = iv_play.drawable as AnimationDrawable
            animation.start()
        }
        return null
    }

    /**
     * Shows a sticker and returns the "user" JSON from a custom element, if any. A sticker
     * resource found in StickerRegistry by the face index wins over a "url" carried in the face
     * data. When neither exists, the view keeps its previous image.
     */
    private fun bindFace(timMessage: TIMMessage, imageView: ImageView, isGif: Boolean): JSONObject? {

        var rId = 0
        var url: String? = null
        var userInfo: JSONObject? = null
        for (i in 0 until timMessage.elementCount) {
            val element = timMessage.getElement(i.toInt())
            if (element is TIMFaceElem) {
                // find may return null for an unknown index, which leaves rId at 0.
                val sticker = StickerRegistry.find(element.index)

                // GIF rows need a GifSticker's movieResId; a sticker of another class, or no
                // sticker, gives 0 and falls back to the url.
                rId = if (isGif) {
                    (sticker as? GifSticker)?.movieResId ?: 0
                } else {
                    sticker?.resId ?: 0
                }
                try {
                    // Face data that is not JSON is ignored; the last face element's values win.
                    val json = JSONObject(String(element.data))
                    url = json.optString("url")
                } catch (e: JSONException) {

                }
            } else if (element is TIMCustomElem) {
                val json = String(element.data)
                try {
                    val dataJson = JSONObject(json)
                    userInfo = dataJson.optJSONObject("user")
                } catch (e: JSONException) {
                }

            }
        }
        if (rId > 0) {
            if (isGif) {
                // GifImageView is given the resource directly so it can play the GIF; static
                // stickers go through Glide with the shared request options.
                imageView.setImageResource(rId)
            } else {
                Glide
                        .with(context)
                        .load(rId)
                        .apply(getRequestOptions())
                        .into(imageView)
            }
        } else if (!url.isNullOrEmpty()) {
            Glide
                    .with(context)
                    .load(url)
                    .apply(getRequestOptions())
                    .into(imageView)
        }

        return userInfo
    }

    /**
     * Binds a red envelope bubble from the first element's JSON and returns its "user" object. If
     * the element is not custom, the JSON fails to parse or "packet" is missing, it returns null
     * before any view is touched, so the row keeps its previous content.
     */
    private fun bindRedEnvelope(timMessage: TIMMessage, position: Int, tv_blessing: TextView, iv_status: ImageView, tv_type: TextView?, tv_name: TextView, contentLayout: View, isSelf: Boolean): JSONObject? {
        // Only element 0 is read; a red envelope whose first element is not custom shows nothing
        // new.
        val element = timMessage.getElement(0)
        var rpId = 0
        if (element is TIMCustomElem) {
            val content = String(element.data)
            try {
                val obj = JSONObject(content)
                val packetObj = obj.optJSONObject("packet") ?: return null
                // optInt yields 0 when "rpId" is missing, and that 0 is still passed to the click
                // handler.
                rpId = packetObj.optInt("rpId")
                val blessing = packetObj.optString("content")
                // optString gives an empty string for a missing "content", so a default blessing
                // string is shown.
                if (blessing.isNullOrEmpty()) {
                    tv_blessing.text = context.getString(R.string.redbag_message_default)
                } else {
                    tv_blessing.text = blessing
                }
                // May be null; the caller then falls back to the cache for the sender name.
                val userObj = obj.optJSONObject("user")


                // The envelope's state comes from the IM message's customInt, not from the JSON.
                val status = timMessage.customInt
                // TIMEOUT disables the icon, EMPTY and OPENED select it, and each of the four sets both.
                // A status outside these four leaves the icon state and background from the
                // previous bind.
                if (status == RedEnvelopeStatus.TIMEOUT.value) {
                    iv_status.isSelected = false
                    iv_status.isEnabled = false
                    if (isSelf) {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                    } else {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                    }
                    tv_type?.setText(R.string.red_envelope_status_timeout)
                } else if (status == RedEnvelopeStatus.EMPTY.value) {
                    iv_status.isSelected = true
                    iv_status.isEnabled = true
                    if (isSelf) {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                    } else {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                    }
                    tv_type?.setText(R.string.red_envelope_status_empty)
                } else if (status == RedEnvelopeStatus.OPENED.value) {
                    iv_status.isSelected = true
                    iv_status.isEnabled = true
                    if (isSelf) {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_disable)
                    } else {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_disable)
                    }
                    tv_type?.setText(R.string.red_envelope_status_opened)
                } else if (status == RedEnvelopeStatus.DEFAULT.value) {
                    iv_status.isSelected = false
                    iv_status.isEnabled = true
                    if (isSelf) {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_me_default)
                    } else {
                        contentLayout.setBackgroundResource(R.drawable.im_message_red_envelope_other_default)
                    }
                    tv_type?.setText(R.string.red_envelope_status_default)
                }
                // Both holders pass their type text view as tv_name, so it always shows the group
                // envelope label; the status text goes through tv_type, which the self holder
                // leaves null.
                tv_name.setText(R.string.red_envelope_type_group)
                // Clicks pass rpId, position, the IM message and the side to the presenter.
                contentLayout.setOnClickListener {
                    presenter.onRedEnvelopeClick(rpId, position, timMessage, isSelf)
                }
                return userObj


            } catch (e: JSONException) {
            }

        }
        return null
    }


    /**
     * Binds a link card from the first element's JSON and returns its "user" object. On a
     * non-custom element or unparsable JSON it returns null and leaves the card untouched.
     */
    private fun bindLinkCard(timMessage: TIMMessage, tv_title: TextView, tv_content: TextView, iv_icon: ImageView, ll_content: LinearLayout): JSONObject? {
        val element = timMessage.getElement(0)
        var url = ""
        if (element is TIMCustomElem) {
            val content = String(element.data)
            try {
                val obj = JSONObject(content)
                // Captured by the click listener; a missing "url" becomes an empty string.
                url = obj.optString("url")
                val title = obj.optString("title")
                val msg = obj.optString("msg")
                val icon = obj.optString("icon")
                val userObj = obj.optJSONObject("user")

                // A non-empty title is shown wrapped in hashes, for example "news" becomes
                // "#news#"; an empty title hides the view.
                if (!title.isEmpty()) {
                    tv_title.visibility = View.VISIBLE
                    tv_title.text = "#$title#"
                } else {
                    tv_title.visibility = View.GONE
                }
                tv_content.text = msg
                // The icon load uses no shared request options or transforms, unlike the other
                // image loads in this adapter.
                Glide
                        .with(context)
                        .load(icon)
                        .into(iv_icon)

                ll_content.setOnClickListener {
                    presenter.onLinkClick(url)
                }
                return userObj
            } catch (e: JSONException) {
            }
        }
        return null
    }

    /**
     * Binds a live share card and returns its "user" object. The JSON must contain "packet",
     * "live", "packager", "user" and "live.owner"; if any is missing, it returns null before any
     * view changes.
     */
    private fun bindLiveShare(timMessage: TIMMessage, iv_live_cover: ImageView, tv_owner_name: TextView, tv_content: TextView, ll_content: View): JSONObject? {
        val element = timMessage.getElement(0)
        if (element is TIMCustomElem) {
            val content = String(element.data)
            try {
                val obj = JSONObject(content)
                //红包
                val packetObj = obj.optJSONObject("packet") ?: return null
                //直播间
                val liveObj = obj.optJSONObject("live") ?: return null
                val packagerObj = obj.optJSONObject("packager") ?: return null
                //用户
                val userObj = obj.optJSONObject("user") ?: return null
                //主播信息
                val ownerObj = liveObj.optJSONObject("owner") ?: return null

                // Missing numbers read as 0 and missing strings as empty strings.
                val total = packetObj.optInt("total")
                val waitTime = packetObj.optInt("waitTime")
                val liveId = liveObj.optString("liveId")
                val coverUrl = liveObj.optString("coverUrl")

                val ownerName = ownerObj.optString("name")
                val ownerGender = ownerObj.optInt("gender", Gender.MALE.value)

                val packagerName = packagerObj.optString("name")

                // Crops the cover to the view and rounds only its top corners by cornerRadius.
                Glide
                        .with(context)
                        .load(formatText(coverUrl, context))
                        .transform(CenterCrop(), RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP))
                        .apply(getRequestOptions())
                        .into(iv_live_cover)

                tv_owner_name.text = ownerName
                // The owner's gender icon sits at the end of the name; anything other than male
                // shows the female icon.
                val drawableGender = if (ownerGender == Gender.MALE.value) {
                    ContextCompat.getDrawable(context, R.drawable.gender_male)
                } else {
                    ContextCompat.getDrawable(context, R.drawable.gender_female)
                }
                tv_owner_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGender, null)

                // The packager name is cut by truncateText to three characters plus "...", for
                // example "Alexander" becomes "Ale...". The total and the formatted wait time fill
                // the rest of the format string.
                val packagerStr = context.getString(R.string.red_envelope_share_message, packagerName.truncateText(), total, TimeUtils.formatDuration(waitTime))
                val ssb = SpannableStringBuilder(packagerStr)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c17))
                // Colors the first occurrence of the total followed by the fixed suffix, for
                // example "50" plus the suffix when total is 50, and only when indexOf returns an
                // index above 0.
                val totalStrColoring = "${total}口粮"
                val totalIdx = packagerStr.indexOf(totalStrColoring)
                if (totalIdx > 0) {
                    ssb.setSpan(colorSpan, totalIdx, totalStrColoring.length + totalIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tv_content.text = ssb
                // The click carries liveId, which is an empty string when missing.
                ll_content.setOnClickListener {
                    presenter.onLiveShareClick(liveId)
                }

                return userObj
            } catch (e: JSONException) {
            }
        }
        return null
    }


    /**
     * Sizes the image view to fit the bubble box while keeping the aspect ratio, then loads with
     * rounded corners. Images smaller than the box on their dominant side keep their own size.
     * Example with a 678 px box: 2000x1000 gives 678x339, 500x1500 gives 226x678, and 300x200
     * stays 300x200.
     */
    private fun loadImage(url: String?, imageView: ImageView, w: Int, h: Int) {
        val widthRatio = w / bubbleMaxWidth.toDouble()
        val heightRatio = h / imageMaxWidth.toDouble()

        var w1 = w
        var h1 = h
        // The dominant side picks the branch; equal ratios take the width branch.
        if (heightRatio > widthRatio) {
            if (h >= imageMaxWidth) {
                w1 = (w / heightRatio).toInt()
                h1 = imageMaxWidth
            }
        } else {
            if (w >= bubbleMaxWidth) {
                w1 = bubbleMaxWidth
                h1 = (h / widthRatio).toInt()
            }
        }
        // The size is set before the load so the row has its final height even while Glide is
        // still loading.
        val layoutParams = imageView.layoutParams
        layoutParams.width = w1
        layoutParams.height = h1
        imageView.layoutParams = layoutParams

        // The request options are applied first, then the rounded corner transform of
        // cornerRadius.
        Glide
                .with(context)
                .load(url)
                .apply(getRequestOptions())
                .transform(RoundedCornersTransformation(cornerRadius, 0))
                .into(imageView)
    }

    /**
     * Row for a text message sent by the local user, with a resend icon but no progress bar.
     */
    inner class TextMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_content: TextViewCompat = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            var text = ""
            // Only the first text element is shown; a message with none shows an empty bubble.
            for (i in 0 until timMessage.elementCount) {

                val element = timMessage.getElement(i.toInt())
                if (element is TIMTextElem) {
                    text = element.text
                    break
                }
            }
            // Text is laid out through TextViewCompat with the precomputed textMaxWidth.
            tv_content.setTextCompat(text, textMaxWidth)

            // Passing a null message clears the name tag, so a profile lookup still pending from a
            // received row bound to this view earlier is dropped.
            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, null, position)

            // The long press hands over the extracted text, not the raw message body.
            tv_content.setOnLongClickListener {

                presenter.onTextLongClick(text, message, position)
                true
            }
        }
    }

    /**
     * Row for a received text message; the sender header may come from a custom element's "user"
     * JSON.
     */
    inner class TextOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_content: TextViewCompat = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            var text = ""
            var userInfo: JSONObject? = null
            // There is no break here, so with several text elements the last one is shown, and the
            // scan also collects "user" JSON from custom elements.
            for (i in 0 until timMessage.elementCount) {
                val element = timMessage.getElement(i.toInt())
                if (element is TIMTextElem) {
                    text = element.text
                } else if (element is TIMCustomElem) {
                    val json = String(element.data)
                    try {
                        val dataJson = JSONObject(json)
                        userInfo = dataJson.optJSONObject("user")
                    } catch (e: JSONException) {
                    }
                }
            }
            tv_content.setTextCompat(text, textMaxWidth)
            // The IM message is passed so bindSender can fall back to the asynchronous profile
            // lookup.
            bindSender(timMessage.sender, userInfo, timMessage, iv_avatar, tv_name, iv_gender, false)
            bindTime(message, tv_time)
            tv_content.setOnLongClickListener {
                presenter.onTextLongClick(text, message, position)
                true
            }
        }
    }

    /**
     * Row for an image sent by the local user; a local file that still exists is shown before any
     * remote copy.
     */
    inner class ImageMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var iv_image: ImageView = itemView.findViewById(R.id.iv_image)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            var url: String? = null
            for (i in 0 until timMessage.elementCount) {
                val element = timMessage.getElement(i.toInt())
                if (element is TIMImageElem) {
                    val path = element.path
                    // A local path that is present and exists is shown directly, which avoids
                    // waiting for the upload's remote URLs.
                    if (!path.isNullOrEmpty() && File(path).exists()) {
                        url = path
                        //把本地的图片显示出来
                        val opts = BitmapFactory.Options()
                        // inJustDecodeBounds reads only the dimensions into outWidth and outHeight
                        // without allocating pixels.
                        opts.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, opts)
                        loadImage(url, iv_image, opts.outWidth, opts.outHeight)
                        // Leaves the element loop with url set to the local path, which is also
                        // what a tap opens.
                        break

                    }

                    // The Large variant is displayed, and the Original variant's URL is kept for
                    // the tap; without a Large entry no image is loaded.
                    for (im in element.imageList) {
                        if (im.type == TIMImageType.Large) {
                            //下载大图
                            loadImage(im.url, iv_image, im.width.toInt(), im.height.toInt())
                        } else if (im.type == TIMImageType.Original) {
                            // If there is no Original entry, url stays null and the tap passes
                            // null.
                            url = im.url
                        }
                    }
                    // Only the first image element is used.
                    break
                }

            }

            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, progressBar, position)

            // Opens the local path or the Original URL resolved above.
            iv_image.setOnClickListener {
                presenter.onImageClick(url, position)
            }
            iv_image.setOnLongClickListener {
                presenter.onImageLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a received image, with the sender taken from any custom element's "user" JSON.
     */
    inner class ImageOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_image: ImageView = itemView.findViewById(R.id.iv_image)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage

            var url: String? = null
            var userInfo: JSONObject? = null
            for (i in 0 until timMessage.elementCount) {
                val element = timMessage.getElement(i.toInt())
                if (element is TIMImageElem) {
                    // Every image element is processed, so the last Large variant and the last
                    // Original URL win.
                    for (im in element.imageList) {
                        if (im.type == TIMImageType.Large) {
                            //下载大图
                            loadImage(im.url, iv_image, im.width.toInt(), im.height.toInt())
                        } else if (im.type == TIMImageType.Original) {
                            url = im.url
                        }
                    }
                } else if (element is TIMCustomElem) {
                    val json = String(element.data)
                    try {
                        val dataJson = JSONObject(json)
                        userInfo = dataJson.optJSONObject("user")
                    } catch (e: JSONException) {
                    }

                }
            }

            // Bound after the content so the "user" JSON collected above is available.
            bindSender(timMessage.sender, userInfo, timMessage, iv_avatar, tv_name, iv_gender, false)
            bindTime(message, tv_time)
            iv_image.setOnClickListener {
                presenter.onImageClick(url, position)
            }
            iv_image.setOnLongClickListener {
                presenter.onImageLongClick(message, position)
                true
            }

        }


    }


    /**
     * Returns "" for null, the first maxIndex characters plus "..." when longer, and the string
     * itself otherwise; for example "abcdef" becomes "abc...". It is a member extension, so it is
     * only callable within the adapter's scope.
     */
    fun String?.truncateText(maxIndex: Int = 3): String {
        return when {
            this == null -> ""
            this.length > maxIndex -> "${this.substring(0, maxIndex)}..."
            else -> this
        }

    }

    /**
     * Row for an audio message sent by the local user, with both a resend icon and a progress bar.
     */
    inner class AudioMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        var ll_content: View = itemView.findViewById(R.id.ll_content)
        var iv_play: ImageView = itemView.findViewById(R.id.iv_play)
        var tv_duration: TextView = itemView.findViewById(R.id.tv_duration)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: ChatRoomMessage, position: Int) {
            // The returned user JSON is not needed, since self rows take their header from the
            // adapter fields.
            bindAudio(message, position, ll_content, tv_duration, iv_play, true)
            bindSender(message.timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, progressBar, position)

            ll_content.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a received audio message; while it is playing, bindAudio returns null and the header
     * falls back to the cache.
     */
    inner class AudioOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var ll_content: View = itemView.findViewById(R.id.ll_content)
        var iv_play: ImageView = itemView.findViewById(R.id.iv_play)
        var tv_duration: TextView = itemView.findViewById(R.id.tv_duration)

        fun bind(message: ChatRoomMessage, position: Int) {
            val userInfo = bindAudio(message, position, ll_content, tv_duration, iv_play, false)
            bindSender(message.timMessage.sender, userInfo, message.timMessage, iv_avatar, tv_name, iv_gender, false)
            bindTime(message, tv_time)

            ll_content.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }

        }
    }

    /**
     * Row for an animated sticker sent by the local user, shown in a GifImageView.
     */
    inner class FaceGifMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var iv_face_gif: GifImageView = itemView.findViewById(R.id.iv_face_gif)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            // isGif true makes bindFace use the sticker's movie resource.
            bindFace(timMessage, iv_face_gif, true)
            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, null, position)
            iv_face_gif.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a received animated sticker; the "user" JSON returned by bindFace feeds the header.
     */
    inner class FaceGifOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_face_gif: GifImageView = itemView.findViewById(R.id.iv_face_gif)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            val useInfo = bindFace(timMessage, iv_face_gif, true)
            bindSender(timMessage.sender, useInfo, message.timMessage, iv_avatar, tv_name, iv_gender, false)
            bindTime(message, tv_time)
            iv_face_gif.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a static sticker sent by the local user, shown in the image layout and loaded
     * through Glide.
     */
    inner class ImageMeSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var iv_image: ImageView = itemView.findViewById(R.id.iv_image)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            bindFace(timMessage, iv_image, false)
            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, null, position)
            iv_image.setOnLongClickListener {

                presenter.onItemLongClick(message, position)
                true
            }

        }


    }

    /**
     * Row for a received static sticker; the sender header comes from bindFace's returned "user"
     * JSON.
     */
    inner class ImageOtherSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_image: ImageView = itemView.findViewById(R.id.iv_image)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            val userInfo = bindFace(timMessage, iv_image, false)
            bindSender(timMessage.sender, userInfo, message.timMessage, iv_avatar, tv_name, iv_gender, false)
            bindTime(message, tv_time)
            iv_image.setOnLongClickListener {

                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a live share card sent by the local user, with a resend icon but no progress bar.
     */
    inner class RedEnvelopeShareMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val resendIcon: ImageView = itemView.findViewById(R.id.iv_resend)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val contentLayout: View = itemView.findViewById(R.id.ll_content)
        val coverView: ImageView = itemView.findViewById(R.id.iv_live_cover)
        val ownerNameText: TextView = itemView.findViewById(R.id.tv_owner_name)
        val messageText: TextView = itemView.findViewById(R.id.tv_message)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage

            // The return value is ignored; self headers come from the adapter fields.
            bindLiveShare(timMessage, coverView, ownerNameText, messageText, contentLayout)

            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, timeText)
            bindSendStatus(message, resendIcon, null, position)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a received live share card; the sender header comes from the card's "user" object.
     */
    inner class RedEnvelopeShareOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val avatarView: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val contentLayout: View = itemView.findViewById(R.id.ll_content)
        val coverView: ImageView = itemView.findViewById(R.id.iv_live_cover)
        val ownerNameText: TextView = itemView.findViewById(R.id.tv_owner_name)
        val messageText: TextView = itemView.findViewById(R.id.tv_message)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            // Returns null when any required JSON object is missing, and then the header uses the
            // cache and the profile lookup.
            val userInfo = bindLiveShare(timMessage, coverView, ownerNameText, messageText, contentLayout)
            bindTime(message, timeText)
            bindSender(timMessage.sender, userInfo, message.timMessage, avatarView, tv_name, iv_gender, false)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }
    }

    /**
     * Row for a red envelope sent by the local user, which has no status text view.
     */
    inner class RedEnvelopeMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_resend: ImageView = itemView.findViewById(R.id.iv_resend)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val typeText: TextView = itemView.findViewById(R.id.tv_type)
        val contentLayout: View = itemView.findViewById(R.id.ll_content)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            // A null tv_type skips the status string for self rows, while the icon, background and
            // label are still set.
            bindRedEnvelope(timMessage, position, tv_content, iv_icon, null, typeText, contentLayout, true)
            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            bindSendStatus(message, iv_resend, null, position)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }


    }

    /**
     * Row for a received red envelope, with a status text view for the envelope state.
     */
    inner class RedEnvelopeOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val typeText: TextView = itemView.findViewById(R.id.tv_type)
        val statusText: TextView = itemView.findViewById(R.id.tv_status)
        val contentLayout: View = itemView.findViewById(R.id.ll_content)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            // statusText receives the state string, and typeText always gets the group label.
            val userInfo = bindRedEnvelope(timMessage, position, tv_content, iv_icon, statusText, typeText, contentLayout, false)
            bindTime(message, tv_time)
            bindSender(timMessage.sender, userInfo, message.timMessage, iv_avatar, tv_name, iv_gender, false)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }


    }

    /**
     * Centered tip row with no sender header; style 4 adds the red envelope icon before the text.
     */
    inner class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage) {
            val timMessage = message.timMessage
            // Only the first element is read; when it is not custom, neither the text nor the time
            // is updated.
            val element = timMessage.getElement(0)
            if (element is TIMCustomElem) {
                val content = String(element.data)
                try {
                    val obj = JSONObject(content)
                    val text = obj.optString("content")
                    // optInt gives 0 when "style" is missing, so such tips stay plain text.
                    val style = obj.optInt("style")
                    tv_content.text = text
                    if (style == 4) {
                        val str = "  $text"
                        val spannableString = SpannableString(str)
                        // The bounds are in pixels, 30 by 35, and are set on the drawable shared
                        // by all tip rows.
                        redEnvelopeIcon?.setBounds(0, 0, 30, 35)
                        val span = CenteredImageSpan(redEnvelopeIcon)
                        // The span replaces the first of the two leading spaces, and the second
                        // space separates the icon from the text.
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        tv_content.text = spannableString

                    }
                    // Reached only after a successful parse; on a JSON error the time header keeps
                    // its previous state.
                    bindTime(message, tv_time)
                } catch (e: JSONException) {
                }

            }


        }
    }

    /**
     * Row for a link card sent by the local user, with a resend icon.
     */
    inner class WebMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val resendIcon: ImageView = itemView.findViewById(R.id.iv_resend)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val contentText: TextView = itemView.findViewById(R.id.tv_content)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)

        fun bind(message: ChatRoomMessage, position: Int) {
            val timMessage = message.timMessage
            // The return value is ignored; the header comes from the adapter's self fields.
            bindLinkCard(timMessage, titleText, contentText, iconView, contentLayout)
            bindSender(timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, timeText)
            bindSendStatus(message, resendIcon, null, position)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }

    }

    /**
     * Row for a received link card; the sender header comes from the card's "user" object.
     */
    inner class WebOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeText: TextView = itemView.findViewById(R.id.tv_time)
        val avatarView: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.ll_content)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val contentText: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage, position: Int) {

            val userInfo = bindLinkCard(message.timMessage, titleText, contentText, iconView, contentLayout)
            bindTime(message, timeText)
            bindSender(message.timMessage.sender, userInfo, message.timMessage, avatarView, tv_name, iv_gender, false)
            contentLayout.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true
            }
        }

    }

    /**
     * Self row for messageType 999, which shows a fixed placeholder string in place of the
     * content.
     */
    inner class UnknownMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage, position: Int) {

            tv_content.text = context.getString(R.string.single_chat_unknown_type)

            bindSender(message.timMessage.sender, null, null, iv_avatar, tv_name, iv_gender, true)
            bindTime(message, tv_time)
            tv_content.setOnLongClickListener {
                presenter.onItemLongClick(message, position)
                true

            }
        }

    }

    /**
     * Received row for messageType 999 and for any messageType that getItemViewType does not
     * recognize, showing a fixed placeholder string.
     */
    inner class UnknownOtherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        var iv_gender: ImageView = itemView.findViewById(R.id.iv_gender)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)

        fun bind(message: ChatRoomMessage, position: Int) {

            tv_content.text = context.getString(R.string.single_chat_unknown_type)

            var userInfo: JSONObject? = null
            // The sender is read only from the first element; when it is not custom, only the
            // placeholder text is set.
            val element = message.timMessage.getElement(0)
            if (element is TIMCustomElem) {

                val json = String(element.data)
                try {
                    val dataJson = JSONObject(json)
                    userInfo = dataJson.optJSONObject("user")
                } catch (e: JSONException) {
                    // A parse failure returns before the time, sender and long press are bound, so
                    // those keep what the view held before.
                    return
                }
                bindTime(message, tv_time)
                bindSender(message.timMessage.sender, userInfo, message.timMessage, iv_avatar, tv_name, iv_gender, false)
                tv_content.setOnLongClickListener {
                    presenter.onItemLongClick(message, position)
                    true
                }
            }
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. They must stay
     * distinct and must not be 0, which is the base adapter's default that routes to the unknown
     * holder. The gaps between values have no effect.
     */
    companion object {

        private val TYPE_TEXT_ME = 1
        private val TYPE_TEXT_OTHER = 2
        private val TYPE_IMAGE_ME = 3
        private val TYPE_IMAGE_OTHER = 4
        private val TYPE_FACE_GIF_ME = 5
        private val TYPE_FACE_GIF_OTHER = 6
        private val TYPE_IMAGE_ME_1 = 7
        private val TYPE_IMAGE_OTHER_1 = 8
        private val TYPE_AUDIO_ME = 9
        private val TYPE_AUDIO_OTHER = 10
        private val TYPE_RED_ENVELOPE_ME = 11
        private val TYPE_RED_ENVELOPE_OTHER = 12
        private val TYPE_TIPS = 15
        private val TYPE_WEB_ME = 16
        private val TYPE_WEB_OTHER = 17
        private val TYPE_RED_ENVELOPE_SHARE_ME = 19
        private val TYPE_RED_ENVELOPE_SHARE_OTHER = 20
        private val TYPE_TEXT_ME_1=91
        private val TYPE_TEXT_OTHER_1=92
    }
}
