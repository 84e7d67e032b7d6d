package me.zennerel.discovery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import app.base.adapter.AdapterHelper
import com.bumptech.glide.Glide
import me.zennerel.core.model.user.Photo

/**
 * A card's photos, one at a time: a tap on the left or right third shows the one before or after
 * (the card's album label counts them), a tap in the middle opens the card.
 */
class AvatarGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs), AdapterHelper {
    private var photos: List<Photo> = emptyList()
    private var index = 0
    private var card: SwipeCardView? = null
    private var onOpen: (() -> Unit)? = null

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setData(photos: List<Photo>?, card: SwipeCardView, onOpen: () -> Unit) {
        this.photos = photos.orEmpty()
        this.card = card
        this.onOpen = onOpen
        show(0)
    }

    private fun show(i: Int) {
        if (photos.isEmpty()) return
        index = (i + photos.size) % photos.size
        card?.tv_album?.text = "${index + 1}/${photos.size}"
        Glide.with(context).load(formatText(photos[index].name, context)).apply(getRequestOptions()).into(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            when {
                photos.size > 1 && event.x < width / 3f -> show(index - 1)
                photos.size > 1 && event.x > width * 2 / 3f -> show(index + 1)
                else -> onOpen?.invoke()
            }
        }
        return true
    }
}
