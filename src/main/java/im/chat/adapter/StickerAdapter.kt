/*
 * Shows GIF stickers from a fixed list. A tap passes the sticker to block, and a long press floats
 * an animated preview above the item in the window's content view until the finger lifts or the
 * gesture is cancelled. The helpers work as a pair: showPreviewFor adds the preview and blocks the
 * parent from intercepting touches, and removePreview undoes both.
 */
package im.chat.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.dip
import me.zennerel.lark.R.id as IdRes
import me.zennerel.lark.R.layout as LayoutRes
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.GifSticker
import pl.droidsonroids.gif.GifImageView

class StickerAdapter(context: Context, private val mList: List<GifSticker>, val block: (BaseSticker) -> Unit) :
        RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = inflater.inflate(LayoutRes.im_item_sticker_pipi, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val model = mList[position]
        holder.itemView.findViewById<ImageView>(IdRes.iv_gif_icon).setImageResource(model.resId)
        holder.itemView.findViewById<TextView>(IdRes.tv_gif_name).text = model.name
        holder.itemView.setOnClickListener {
            block.invoke(model)
        }
        holder.itemView.setOnLongClickListener {
            showPreviewFor(it, model.movieResId)
            return@setOnLongClickListener true
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners above
        // still fire. Only UP and CANCEL are handled here, and both end any preview.
        holder.itemView.setOnTouchListener { view, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    removePreview(view)
                }
                MotionEvent.ACTION_CANCEL -> {
                    removePreview(view)
                }
                else -> {
                }
            }
            return@setOnTouchListener false
        }
    }

    // 移除GIF预览
    private fun removePreview(view: View) {
        // Lets the parent intercept touches again, undoing the block set while the preview shows.
        // The preview is found by IdRes.v_pre_gif_view inside the content view.
        view.parent.requestDisallowInterceptTouchEvent(false)
        (view.rootView.findViewById(android.R.id.content) as ViewGroup).apply {
            removeView(findViewById(IdRes.v_pre_gif_view))
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    // 长按时在表情上方显示GIF预览
    private fun showPreviewFor(view: View, res: Int) {
        // Stops the parent from taking over the gesture, for example by scrolling, while the
        // finger is held down and the preview shows.
        view.parent.requestDisallowInterceptTouchEvent(true)
        // Inflated without a parent, so its size comes from the square LayoutParams given to
        // addView below.
        val layout = inflater.inflate(LayoutRes.im_layout_preview_gif, null)
        val imageView = layout.findViewById<GifImageView>(IdRes.iv_preview_face_view)
        imageView.setImageResource(res)
        val previewWidth = view.context.dip(120f)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Places the preview a third of its width left of the item and wholly above it. For
        // example, with previewWidth 360 px, the item at screen position (500, 1000) and a height
        // of 150, the translation is (380, 565).
        layout.translationX = (location[0] - previewWidth / 3).toFloat()
        layout.translationY = (location[1] - previewWidth - view.height / 2).toFloat()
        (view.rootView.findViewById(android.R.id.content) as ViewGroup).apply {
            addView(layout, ViewGroup.LayoutParams(previewWidth, previewWidth))
        }
    }

    /**
     * Holds no view references; onBindViewHolder looks up each view from itemView.
     */
    inner class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
