package me.zennerel.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import me.zennerel.core.model.gift.GiftCombo
import me.zennerel.core.model.gift.GiftMode
import me.zennerel.core.model.gift.GiftStyle

/**
 * One row of the room's gift animations: "sender → gift xN" slides in and stays while the combo
 * grows, then leaves for the next combo. The user's own combos are played before others'. A combo
 * whose count reaches an effect limit hands the effect to the DynamicEffectPlayer; an effect row
 * (index 0) waits for the effect to end (finishCurrent) before the next combo.
 */
class GiftAnimatorItemView(context: Context, val index: Int) : LinearLayout(context), AdapterHelper {
    interface DynamicEffectPlayer {
        fun playStatic(x: Int, y: Int, type: Int, mode: Int, sender: String, receiver: String)
        fun playDynamic(comboId: Int, sender: String)
        fun playFullScreen(comboId: Int, sender: String)
        fun playComboFlash(comboId: Int, sender: String)
        fun playComboEffect(comboId: Int, sender: String)
    }

    private val selfQueue = ArrayList<GiftCombo>()
    private val otherQueue = ArrayList<GiftCombo>()
    private val avatar = ImageView(context)
    private val text = TextView(context)
    private val giftImage = ImageView(context)
    private var player: DynamicEffectPlayer? = null
    private var staticLimit = 100
    private var dynamicLimit = 30
    private var fullscreenLimit = 10
    private var autoDismiss = false
    private var waitingEffect = false
    var currentCombo: GiftCombo? = null
        private set
    private val hide = Runnable { finishCurrent() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (36 * resources.displayMetrics.density).toInt()
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#66000000"))
            cornerRadius = size / 2f
        }
        addView(avatar, LayoutParams(size, size))
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { leftMargin = size / 4 })
        addView(giftImage, LayoutParams(size, size))
        text.setTextColor(Color.WHITE)
        visibility = View.INVISIBLE
    }

    fun setupEffectLimit(staticNum: Int, dynamicNum: Int, fullscreenNum: Int) {
        staticLimit = staticNum
        dynamicLimit = dynamicNum
        fullscreenLimit = fullscreenNum
    }

    fun setDynamicEffectPlayer(player: DynamicEffectPlayer?) {
        this.player = player
    }

    fun setAutoDismiss(autoDismiss: Boolean) {
        this.autoDismiss = autoDismiss
    }

    fun isAnimating() = currentCombo != null

    private fun indexIn(queue: List<GiftCombo>, combo: GiftCombo) = queue.indexOfLast { it.comboId == combo.comboId }

    fun indexOfOtherCombo(combo: GiftCombo) = indexIn(otherQueue, combo)

    fun indexOfSelfCombo(combo: GiftCombo) = indexIn(selfQueue, combo)

    fun getOtherComboQueueSize() = otherQueue.size

    fun getSelfComboQueueSize() = selfQueue.size

    fun addOtherCombo(position: Int, combo: GiftCombo) = otherQueue.add(position.coerceIn(0, otherQueue.size), combo)

    fun addSelfCombo(position: Int, combo: GiftCombo) = selfQueue.add(position.coerceIn(0, selfQueue.size), combo)

    /** A larger count for a combo shown or queued here; false when this row does not hold it. */
    fun updateCombo(combo: GiftCombo): Boolean {
        val current = currentCombo
        if (current != null && current.comboId == combo.comboId) {
            current.count = Math.max(current.count, combo.count)
            show(current)
            return true
        }
        (selfQueue + otherQueue).lastOrNull { it.comboId == combo.comboId }?.let {
            it.count = Math.max(it.count, combo.count)
            return true
        }
        return false
    }

    /** Shows the next queued combo, the user's own first; with none left the row hides. */
    fun playNext() {
        removeCallbacks(hide)
        val next = if (selfQueue.isNotEmpty()) selfQueue.removeAt(0) else if (otherQueue.isNotEmpty()) otherQueue.removeAt(0) else null
        currentCombo = next
        if (next == null) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        translationX = -width.toFloat()
        animate().translationX(0f).setDuration(300).start()
        Glide.with(context).load(formatText(next.sender?.avatar, context)).apply(RequestOptions.circleCropTransform()).into(avatar)
        Glide.with(context).load(formatText(next.gift?.imageUrl, context)).into(giftImage)
        show(next)
        playEffect(next)
    }

    private fun show(combo: GiftCombo) {
        text.text = "${combo.sender?.name ?: ""} → ${combo.receiver?.name ?: ""}  ${combo.gift?.name ?: ""} x${combo.count}"
        if (!waitingEffect) {
            removeCallbacks(hide)
            postDelayed(hide, HOLD_MILLIS)
        }
    }

    private fun playEffect(combo: GiftCombo) {
        val p = player ?: return
        val gift = combo.gift ?: return
        val sender = combo.sender?.name ?: ""
        when {
            gift.style == GiftStyle.FULL_SCREEN.ordinal -> {
                waitingEffect = true
                p.playFullScreen(gift.giftId, sender)
            }
            gift.style == GiftStyle.DYNAMIC.ordinal -> {
                waitingEffect = true
                p.playDynamic(gift.giftId, sender)
            }
            combo.count >= fullscreenLimit && fullscreenLimit > 0 && combo.count % fullscreenLimit == 0 -> p.playComboEffect(gift.giftId, sender)
            combo.count >= dynamicLimit && dynamicLimit > 0 && combo.count % dynamicLimit == 0 -> p.playComboFlash(gift.giftId, sender)
            combo.count >= staticLimit && staticLimit > 0 -> {
                val location = IntArray(2)
                getLocationInWindow(location)
                p.playStatic(location[0], location[1], if (index == 0) 1 else 2, gift.mode, sender, combo.receiver?.name ?: "")
            }
            gift.mode == GiftMode.SELF.ordinal -> p.playStatic(0, top, if (index == 0) 1 else 2, gift.mode, sender, combo.receiver?.name ?: "")
        }
        if (waitingEffect) removeCallbacks(hide)
    }

    /** The combo shown (or its effect) is over: the next one comes. */
    fun finishCurrent() {
        waitingEffect = false
        if (autoDismiss || selfQueue.isNotEmpty() || otherQueue.isNotEmpty()) playNext()
        else {
            currentCombo = null
            animate().alpha(0f).setDuration(200).withEndAction {
                alpha = 1f
                if (currentCombo == null) visibility = View.INVISIBLE
            }.start()
        }
    }

    fun stopAnimation() {
        removeCallbacks(hide)
        animate().cancel()
        alpha = 1f
        waitingEffect = false
        currentCombo = null
        visibility = View.INVISIBLE
    }

    fun release() {
        stopAnimation()
        selfQueue.clear()
        otherQueue.clear()
    }

    companion object {
        const val HOLD_MILLIS = 3000L
    }
}
