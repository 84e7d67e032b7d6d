/*
 * Shows a live room's chat messages as a list, with a different row layout for each kind of
 * message. getItemViewType turns a message's msgType (and, for type 12, its style) into a view
 * type. onCreateViewHolder turns that view type into a layout and a holder class, and
 * onBindViewHolder branches on that holder class to fill the row. Rows for user-sent messages
 * share bindUserInfo, which reads selfUserId and ownerUserId, so setUserIds should be called
 * before rows are bound. Dice rows write count and diceAnimPlayed back into the message, so each
 * message animates once and keeps the same face when its row is bound again.
 */
package live.chat.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import app.adapter.AnimationListener
import app.adapter.BaseListAdapter
import app.adapter.FrameAnimImageView
import app.common.type.Gender
import app.util.loadDrawableWithBounds
import app.widget.BaseViewHolder
import app.widget.CenteredImageSpan
import kotlin.random.Random
import kotlinx.android.synthetic.main.live_item_chat_message_dice.view.iv_dice
import kotlinx.android.synthetic.main.live_item_chat_message_dice_three.view.iv_dice1
import kotlinx.android.synthetic.main.live_item_chat_message_dice_three.view.iv_dice2
import kotlinx.android.synthetic.main.live_item_chat_message_dice_three.view.iv_dice3
import kotlinx.android.synthetic.main.live_item_chat_message_send_red_envelope.view.ll_times
import kotlinx.android.synthetic.main.live_item_chat_message_send_red_envelope.view.tv_chat_red_envelope
import kotlinx.android.synthetic.main.live_item_chat_message_send_red_envelope.view.tv_chat_red_envelope_times
import kotlinx.android.synthetic.main.live_item_chat_message_text.view.*
import me.zennerel.core.model.live.LiveUser
import me.zennerel.lark.R
import me.zennerel.live.model.LiveMessage

/**
 * block gets a user id when a name or guest-level area is tapped. block2 gets the whole message
 * when a tips, interact or guide text is tapped. block3 gets a user id, or 0 when the message has
 * no user, from type-12 texts and level-upgrade texts.
 */
class LiveMessageAdapter(data: List<LiveMessage>, context: Context, val block: (userId: Int) -> Unit, val block2: (data: LiveMessage) -> Unit, val block3: (userId: Int) -> Unit, block4: () -> Unit) : BaseListAdapter<LiveMessage, BaseViewHolder>(data, context) {

    /**
     * Both ids stay 0 until setUserIds runs. Until then a message whose user id is 0 would count
     * as both self and owner.
     */
    private var selfUserId = 0
    private var ownerUserId = 0

    /**
     * The viewer's own messages get the fixed self label. Other names keep 10 characters plus
     * "...", so a 12-character name becomes 13 characters. A null userId never equals the Int
     * field, so it always goes the length route.
     */
    fun displayName(userId: Int?, name: String): String{
        var displayName : String = name
        if (selfUserId == userId) {
            displayName = "我"
        } else if (displayName.length > 10) {
            displayName = "${displayName.substring(0, 10)}..."
        }
        return displayName
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = this.data[position]
        when (holder) {
            is ChatTipsHolder -> {
                holder.itemView.tv_content.text = data.content
                // Taking away the movement method stops link handling from taking taps. The whole
                // text then acts as one click target that reports the message's user.
                if (data.msgType == 12) {
                    holder.itemView.tv_content.movementMethod = null
                    holder.itemView.tv_content.setOnClickListener { block3(data.user?.userId ?: 0) }
                }else{
                    holder.itemView.tv_content.setOnClickListener { block2(data)}
                }
            }
            is TextHolder -> {
                holder.itemView.tv_content.text = data.content
                data.user?.let {
                    bindUserInfo(it, holder)
                } ?: run {
                    // With no user, every badge is hidden and the name and its listeners are
                    // cleared. Otherwise a recycled row would still show the previous sender.
                    listOf(holder.itemView.iv_owner, holder.itemView.iv_manager, holder.itemView.tv_cp_level, holder.itemView.tv_guard, holder.itemView.tv_krypton_level, holder.itemView.tv_voice_level, holder.itemView.tv_fresh_level, holder.itemView.iv_gender).forEach { it.visibility = View.GONE }
                    holder.itemView.tv_user_name.text = ""
                    holder.itemView.tv_user_name.setOnClickListener(null)
                    holder.itemView.ll_guest_level.setOnClickListener(null)
                }
            }
            is InteractHolder -> {
                holder.itemView.tv_content.text = data.content
                if (data.msgType == 12) {
                    holder.itemView.tv_content.movementMethod = null
                    holder.itemView.tv_content.setOnClickListener { block3(data.user?.userId ?: 0) }
                }else{
                    holder.itemView.tv_content.setOnClickListener {block2(data)  }
                }
            }
            is DiceHolder -> {
                data.user?.let { user ->
                    bindUserInfo(user, holder)
                    // 33: finger game, 32: lantern game, 30: dice game
                    val size = when (data.msgType) {
                        33 -> 3
                        32 -> 2
                        30 -> 6
                        else -> 6
                    }
                    // A stored face outside 0 until size is replaced by a random one and saved in
                    // the message. For example, a lantern message (size 2) with count 5 gets 0 or
                    // 1, and later binds show that same face.
                    if (data.count < 0 || data.count >= size) {
                        data.count = Random.nextInt(size)
                    }
                    val resId = when (data.msgType) {
                        33 -> fingerIds[data.count]
                        32 -> lanternIds[data.count]
                        30 -> diceResIds[data.count]
                        else -> diceResIds[data.count]
                    }
                    // The plain dice game animates through its own 7 frames and ends on one of 6
                    // result faces. The lantern and finger games cycle through their result images
                    // as frames.
                    val frames = when (data.msgType) {
                        33 -> fingerIds
                        32 -> lanternIds
                        30 -> diceFrameIds
                        else -> diceFrameIds
                    }
                    val diceView = holder.itemView.iv_dice
                    // A running animation is not cut short. Its end callback is pointed at the
                    // final face of the message now bound.
                    if (!diceView.isAnimating) {
                        // diceAnimPlayed set on the message stops a row that is bound again, such
                        // as after scrolling, from rolling the dice a second time.
                        if (data.diceAnimPlayed) {
                            diceView.setBackgroundResource(resId)
                        } else {
                            data.diceAnimPlayed = true
                            playDiceAnimation(diceView, frames, data.msgType) {
                                // The callback looks up iv_dice again through the holder's view,
                                // and the safe call covers a lookup that returns null.
                                holder.itemView.iv_dice?.setBackgroundResource(resId)
                            }
                        }
                    } else {
                        // The row is being rebound while it still animates. The new message counts
                        // as played, and the end callback is replaced, so the last message bound
                        // decides the face left showing.
                        data.diceAnimPlayed = true
                        setEndCallback(diceView) { diceView.setBackgroundResource(resId) }
                    }
                }

            }
            is DiceThreeHolder -> {
                data.user?.let { user ->
                    bindUserInfo(user, holder)
                    val resIds = data.countArray
                    // Only exactly three values are drawn. With any other size the three dice
                    // views are left as they were.
                    if (resIds.size == 3) {
                        val faceResIds = intArrayOf(diceFaceResId(resIds[0]), diceFaceResId(resIds[1]), diceFaceResId(resIds[2]))
                        // The three dice are treated as a group. If any one of them is animating,
                        // all three just get new end callbacks instead of starting new animations.
                        if (!holder.itemView.iv_dice1.isAnimating && !holder.itemView.iv_dice2.isAnimating && !holder.itemView.iv_dice3.isAnimating) {
                            if (data.diceAnimPlayed) {
                                holder.itemView.iv_dice1.setBackgroundResource(faceResIds[0])
                                holder.itemView.iv_dice2.setBackgroundResource(faceResIds[1])
                                holder.itemView.iv_dice3.setBackgroundResource(faceResIds[2])
                            } else {
                                data.diceAnimPlayed = true
                                val frames = diceFrameIds
                                playDiceAnimation(holder.itemView.iv_dice1, frames, data.msgType) {
                                    holder.itemView.iv_dice1?.setBackgroundResource(faceResIds[0])
                                }
                                playDiceAnimation(holder.itemView.iv_dice2, frames, data.msgType) {
                                    holder.itemView.iv_dice2?.setBackgroundResource(faceResIds[1])
                                }
                                playDiceAnimation(holder.itemView.iv_dice3, frames, data.msgType) {
                                    holder.itemView.iv_dice3?.setBackgroundResource(faceResIds[2])
                                }
                            }
                        } else {
                            // Each die's callback captures its own index i, so die 2 ends on
                            // faceResIds[1].
                            data.diceAnimPlayed = true
                            listOf(holder.itemView.iv_dice1, holder.itemView.iv_dice2, holder.itemView.iv_dice3).forEachIndexed { i, dice ->
                                setEndCallback(dice) { dice.setBackgroundResource(faceResIds[i]) }
                            }
                        }
                    }
                }
            }
            is LevelUpgradeHolder -> {
                holder.itemView.tv_content.text = data.content
                holder.itemView.tv_content.setOnClickListener { block3(data.user?.userId?:0) }
            }
            is GuideHolder -> {
                holder.itemView.tv_content.text = data.content
                holder.itemView.tv_content.setOnClickListener { block2(data)  }
            }
            is RedEnvelopeHolder -> {
                data.user?.let { user ->
                    bindUserInfo(user, holder)
                    data.packet?.let {
                        // packet type 2: lucky, 3: timed, otherwise ordinary
                        val text = when (it.type) {
                            // Type 2 is the lucky packet and type 3 the timed one; any other type
                            // uses the ordinary text.
                            2 -> {
                                context.resources.getString(R.string.live_red_envelope_send_chat_lucky).format(user.name)
                            }
                            3 -> {
                                // waitTime / 60 is integer division, so 150 becomes 2 and 59
                                // becomes 0.
                                context.resources.getString(R.string.live_red_envelope_send_chat_time).format(user.name, it.total, it.waitTime / 60)
                            }
                            else -> {
                                context.resources.getString(R.string.live_red_envelope_send_chat_ordinary).format(user.name)
                            }
                        }
                        val builder = SpannableStringBuilder()
                        // The span covers indices 0 to 6, the six letters of the placeholder word,
                        // so the icon is drawn in their place. The trailing space stays as a gap
                        // before the text.
                        builder.append("packet ")
                        builder.setSpan(CenteredImageSpan(redEnvelopeIcon), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append(text)
                        holder.itemView.tv_chat_red_envelope.text = builder
                        // The repeat counter appears only for 2 or more, so a times of 3 shows
                        // "3", and 1 or 0 hides it.
                        if (data.times > 1) {
                            holder.itemView.ll_times.visibility = View.VISIBLE
                            holder.itemView.tv_chat_red_envelope_times.text = "${data.times}"
                        } else {
                            holder.itemView.ll_times.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val message = data[position]
        return when (message.msgType) {
            // Type 12 splits by style: style 1 uses the interact row (3) and any other style uses
            // the tips row (2).
            12 -> if (message.style == 1) 3 else 2
            35 -> 9
            19 -> 4
            // Types 20 and 902 to 905 share view type 5, which uses the same layout and holder as
            // type-12 style-1 messages.
            20, 902, 903, 904, 905 -> 5
            // The three single-result games share one dice row, and onBindViewHolder tells them
            // apart by msgType. Type 31 gets the three-dice row.
            30, 32, 33 -> 7
            31 -> 8
            901 -> 6
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each view type here must match the holder built below, because onBindViewHolder looks up
        // the views for that layout from the holder's class. Type 1 and any unlisted type fall
        // back to the text row.
        val view = when (viewType) {
            2 -> inflater.inflate(R.layout.live_item_chat_message_tips, parent, false)
            4 -> inflater.inflate(R.layout.live_item_chat_message_level_upgrade, parent, false)
            7 -> inflater.inflate(R.layout.live_item_chat_message_dice, parent, false)
            8 -> inflater.inflate(R.layout.live_item_chat_message_dice_three, parent, false)
            9 -> inflater.inflate(R.layout.live_item_chat_message_send_red_envelope, parent, false)
            6 -> inflater.inflate(R.layout.live_item_chat_message_guide, parent, false)
            3,5 -> inflater.inflate(R.layout.live_item_chat_message_interact, parent, false)
            else -> inflater.inflate(R.layout.live_item_chat_message_text, parent, false)
        }
        return when (viewType) {
            2 -> ChatTipsHolder(view)
            4 -> LevelUpgradeHolder(view)
            7 -> DiceHolder(view)
            8 -> DiceThreeHolder(view)
            9 -> RedEnvelopeHolder(view)
            6 -> GuideHolder(view)
            3,5 -> InteractHolder(view)
            else -> TextHolder(view)
        }
    }

    /**
     * Values outside the six faces are clamped: 7 shows the last face and -1 shows the first.
     */
    private fun diceFaceResId(count: Int): Int {
        return diceResIds[count.coerceIn(0, diceResIds.size - 1)]
    }

    private fun playDiceAnimation(animView: FrameAnimImageView, frames: IntArray, msgType: Int, callback: () -> Unit) {
        // The listener is registered before play starts, so the end of the animation it starts
        // reaches the callback.
        setEndCallback(animView, callback)
        animView.play(frames, msgType)
    }

    /** The animation's end, now or when it is running, calls [callback]. */
    private fun setEndCallback(animView: FrameAnimImageView, callback: () -> Unit) {
        // The listener only acts on animation end; its start callback is left empty.
        animView.setAnimationListener(object : AnimationListener {
            override fun onAnimationEnd() {
                callback()
            }

            override fun onAnimationStart() {
            }
        })
    }

    /**
     * The dice frame list has 7 images and the result list has 6, so frames and faces are indexed
     * separately.
     */
    private val diceResIds = intArrayOf(R.drawable.live_dice_result_1, R.drawable.live_dice_result_2, R.drawable.live_dice_result_3, R.drawable.live_dice_result_4, R.drawable.live_dice_result_5, R.drawable.live_dice_result_6)
    private val diceFrameIds = intArrayOf(R.drawable.live_dice_frame_1, R.drawable.live_dice_frame_2, R.drawable.live_dice_frame_3, R.drawable.live_dice_frame_4, R.drawable.live_dice_frame_5, R.drawable.live_dice_frame_6, R.drawable.live_dice_frame_7)

    private val lanternIds = intArrayOf(R.drawable.live_lantern_on, R.drawable.live_lantern_off)
    private val fingerIds = intArrayOf(R.drawable.live_finger_1, R.drawable.live_finger_2, R.drawable.live_finger_3)

    /**
     * The packet icon is loaded once when the adapter is built and is shared by every red-envelope
     * row.
     */
    private val redEnvelopeIcon = loadDrawableWithBounds(R.drawable.live_item_chat_red_envelope, context)

    var animEnabled = true

    /**
     * Returns the adapter's itemCount.
     */
    fun count() = itemCount

    private fun bindUserInfo(user: LiveUser, holder: BaseViewHolder) {
        // Only the four holder types whose layouts carry the badge and name views are handled; any
        // other holder is left unchanged.
        when (holder) {
            is DiceHolder, is DiceThreeHolder, is TextHolder, is RedEnvelopeHolder -> {
                // For the room owner only the owner badge shows, and the manager, level, guard,
                // fresh and gender views are all hidden.
                if (ownerUserId == user.userId) {
                    holder.itemView.iv_owner.visibility = View.VISIBLE
                    holder.itemView.iv_manager.visibility = View.GONE
                    holder.itemView.tv_cp_level.visibility = View.GONE
                    holder.itemView.tv_guard.visibility = View.GONE
                    holder.itemView.tv_krypton_level.visibility = View.GONE
                    holder.itemView.tv_voice_level.visibility = View.GONE
                    holder.itemView.tv_fresh_level.visibility = View.GONE
                    holder.itemView.iv_gender.visibility = View.GONE
                } else {
                    holder.itemView.iv_owner.visibility = View.GONE
                    if (user.isManager) {
                        holder.itemView.iv_manager.visibility = View.VISIBLE
                    } else {
                        holder.itemView.iv_manager.visibility = View.GONE
                    }
                    // cp等级
                    if (user.cpLevel > 0) {
                        holder.itemView.tv_cp_level.level = user.cpLevel
                        holder.itemView.tv_cp_level.visibility = View.VISIBLE
                    } else {
                        holder.itemView.tv_cp_level.visibility = View.GONE
                    }
                    // 守护
                    if (user.isGuard && user.cpLevel == 0) {
                        holder.itemView.tv_guard.visibility = View.VISIBLE
                    } else {
                        holder.itemView.tv_guard.visibility = View.GONE
                    }
                    // krypton等级
                    val krypton = user.level?.krypton
                    // A level shows only when it exists, is not marked hidden and is above 0. A
                    // hidden level of 5 stays gone.
                    if (krypton != null && !krypton.isHide && krypton.level > 0) {
                        holder.itemView.tv_krypton_level.level = krypton.level
                        holder.itemView.tv_krypton_level.visibility = View.VISIBLE
                    } else {
                        holder.itemView.tv_krypton_level.visibility = View.GONE
                    }
                    // voice等级
                    val voice = user.level?.voice
                    if (voice != null && !voice.isHide && voice.level > 0) {
                        holder.itemView.tv_voice_level.level = voice.level
                        holder.itemView.tv_voice_level.visibility = View.VISIBLE
                    } else {
                        holder.itemView.tv_voice_level.visibility = View.GONE
                    }
                    // 新人标签
                    if (user.isFresh) {
                        holder.itemView.tv_fresh_level.showFreshLevel()
                        holder.itemView.tv_fresh_level.visibility = View.VISIBLE
                    } else {
                        holder.itemView.tv_fresh_level.visibility = View.GONE
                    }
                    // 性别
                    holder.itemView.iv_gender.visibility = View.VISIBLE
                    // Any gender value other than the female one, unknown values included, gets
                    // the male icon.
                    if (Gender.FEMALE.value == user.gender) {
                        holder.itemView.iv_gender.setImageResource(R.drawable.live_gender_female)
                    } else {
                        holder.itemView.iv_gender.setImageResource(R.drawable.live_gender_male)
                    }
                }
                holder.itemView.tv_user_name.text = displayName(user.userId, user.name ?: "")
                // The name and the guest-level area report the same user id to block.
                holder.itemView.tv_user_name.setOnClickListener { block(user.userId) }

                holder.itemView.ll_guest_level.setOnClickListener { block(user.userId) }
            }
        }
    }

    fun setUserIds(selfUserId: Int?, ownerUserId: Int?) {
        // A null id is stored as 0.
        this.selfUserId = selfUserId ?: 0
        this.ownerUserId = ownerUserId ?: 0
    }

    /**
     * These holders add nothing to BaseViewHolder. Their classes only let onBindViewHolder pick
     * the binding for each layout.
     */
    internal class TextHolder(itemView: View) : BaseViewHolder(itemView)
    internal class ChatTipsHolder(itemView: View) : BaseViewHolder(itemView)
    internal class InteractHolder(itemView: View) : BaseViewHolder(itemView)
    internal class DiceHolder(itemView: View) : BaseViewHolder(itemView)
    internal class DiceThreeHolder(itemView: View) : BaseViewHolder(itemView)
    internal class LevelUpgradeHolder(itemView: View) : BaseViewHolder(itemView)
    internal class GuideHolder(itemView: View) : BaseViewHolder(itemView)
    internal class RedEnvelopeHolder(itemView: View) : BaseViewHolder(itemView)

}
