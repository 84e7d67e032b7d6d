package me.zennerel.discovery.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.widget.BaseAdapter
import android.widget.FrameLayout
import me.zennerel.lark.R

/**
 * A stack of cards from its adapter, the top one on top: dragged up it is liked, down disliked (each
 * direction can be switched off, which reports a blocked swipe). Each card carries, under the tag
 * discovery_left_or_right, the side it leaves to (true: left). When the last card is gone the
 * listener is asked for more.
 */
class SwipeCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    abstract class Adapter : BaseAdapter() {
        abstract override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View?
    }

    interface SwipeCardListener {
        fun onDislike(position: Int)
        fun onCardLikedBySwipe(position: Int)
        fun onCardLikedByButton(position: Int)
        fun onRefreshRequested()
        fun onSwipeBlocked()
    }

    private var adapter: Adapter? = null
    private var listener: SwipeCardListener? = null
    private var upEnabled = true
    private var downEnabled = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragging = false
    /** The position of the top card. */
    var current = 0
        private set
    private val observer = object : DataSetObserver() {
        override fun onChanged() = showCards()
        override fun onInvalidated() = showCards()
    }

    fun setAdapter(adapter: Adapter?) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter?.registerDataSetObserver(observer)
        current = 0
        showCards()
    }

    fun setOnSwipedCardListener(listener: SwipeCardListener?) {
        this.listener = listener
    }

    fun setSwipeUpEnable(enable: Boolean) {
        upEnabled = enable
    }

    fun setSwipeDownEnable(enable: Boolean) {
        downEnabled = enable
    }

    /** Likes the top card, leaving to its side: from the like button (reported), or after a greeting. */
    fun setSwipeEnabled(left: Boolean, byButton: Boolean) = swipe(true, if (byButton) BUTTON else SILENT)

    /** Brings back the card swiped last. */
    fun rewind() {
        if (current <= 0) return
        current--
        showCards()
    }

    private fun count() = adapter?.count ?: 0

    private fun showCards() {
        removeAllViews()
        val a = adapter ?: return
        if (current > count()) current = count()
        for (i in minOf(current + 1, count() - 1) downTo current) {
            val card = a.getView(i, null, this) ?: continue
            card.setTag(R.id.discovery_left_or_right, i % 2 == 0)
            addView(card)
        }
    }

    private fun topCard(): View? = if (childCount > 0) getChildAt(childCount - 1) else null

    private fun swipe(up: Boolean, how: Int) {
        val position = current
        if (position >= count()) return
        current++
        showCards()
        when {
            !up -> listener?.onDislike(position)
            how == GESTURE -> listener?.onCardLikedBySwipe(position)
            how == BUTTON -> listener?.onCardLikedByButton(position)
        }
        if (current >= count()) listener?.onRefreshRequested()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> if (Math.abs(ev.y - downY) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val card = topCard() ?: return false
        val dy = ev.y - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                card.translationY = dy
                card.rotation = dy / 40f * (if (card.getTag(R.id.discovery_left_or_right) == true) 1 else -1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                card.translationY = 0f
                card.rotation = 0f
                dragging = false
                val far = Math.abs(dy) > height / 4f
                when {
                    !far || ev.actionMasked == MotionEvent.ACTION_CANCEL -> {}
                    dy < 0 && upEnabled -> swipe(true, GESTURE)
                    dy > 0 && downEnabled -> swipe(false, GESTURE)
                    else -> listener?.onSwipeBlocked()
                }
            }
        }
        return true
    }

    private companion object {
        const val GESTURE = 0
        const val BUTTON = 1
        const val SILENT = 2
    }
}
