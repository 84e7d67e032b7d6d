/*
 * Shows a list of image URLs or paths as a fixed, non-scrolling grid inside a frame. Each call to
 * displayImages discards the previous grid and builds a new RecyclerView. It picks the column
 * count and cell width from the image count, then hands both to an image adapter. Taps on a cell
 * are forwarded by position to the listener set through setOnItemClickListener. The frame never
 * intercepts touches, so the inner grid receives them.
 */
package me.zennerel.moments.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import me.zennerel.lark.R
import app.moments.delivery.ImageGridAdapter
import app.base.adapter.AdapterHelper
import app.widget.GridSpacingDecoration

class MomentsGridImageView(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs), AdapterHelper {

    private var imagePadding: Int
    /**
     * Screen width minus the horizontal recycler margin on both sides.
     */
    private var availableWidth: Int = 0
    private var onItemClickListener: OnItemClickListener? = null

    init {
        imagePadding = context.resources
                .getDimensionPixelSize(R.dimen.moments_detail_image_padding)

        availableWidth = (context.resources.displayMetrics.widthPixels
                - context.resources.getDimensionPixelSize(R.dimen.moments_detail_recycler_margin_horizontal) * 2)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * A null list returns at once and leaves any earlier grid in place. An empty list falls
     * through to the three-column branch. The width argument, not availableWidth, sizes the grid
     * and its cells.
     */
    fun displayImages(images: List<String>?, width: Int) {
        images ?: return
        removeAllViews()
        val layoutManager: GridLayoutManager
        val columnWidth: Int
        if (images.size == 1) {
            // Each layout manager refuses both scroll directions, so the grid stays static inside
            // whatever scrolls around it.
            layoutManager = object : GridLayoutManager(context, 1) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            columnWidth = width
        } else if (images.size == 2 || images.size == 4) {
            // Two or four images use a 2x1 or 2x2 layout. For a width of 300 and padding of 10,
            // this gives (300 - 20) / 2 = 140 per column.
            columnWidth = (width - 2 * imagePadding) / 2
            layoutManager = object : GridLayoutManager(context, 2) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else {
            // For three or more images, the same 300 width and 10 padding give (300 - 40) / 3 =
            // 86; integer division drops the remainder.
            columnWidth = (width - 4 * imagePadding) / 3
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        val recyclerView = RecyclerView(context)
        recyclerView.addItemDecoration(GridSpacingDecoration().apply {
            setSpacing(imagePadding, imagePadding, imagePadding, imagePadding)
            disableEdges()
        })
        recyclerView.layoutManager = layoutManager
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(recyclerView, layoutParams)
        // The listener is read at tap time, so a listener set after displayImages still receives
        // clicks.
        val adapter = ImageGridAdapter(context, columnWidth) { position ->
            onItemClickListener?.onItemClick(position)
        }
        recyclerView.adapter = adapter
        adapter.addImages(images)
    }

    /**
     * Never claiming touches lets every event reach the child RecyclerView and its cells.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
