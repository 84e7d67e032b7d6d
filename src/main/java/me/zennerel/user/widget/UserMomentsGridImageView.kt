/*
 * Shows a list of image URLs as a grid, building a new RecyclerView on every call to
 * displayImages. The init block reads the spacing dimension placed between cells. displayImages
 * picks the column count and cell size from the number of URLs, attaches a spacing decoration and
 * a GridLayoutManager, and passes the URLs to a UserMomentsImageAdapter. The adapter's item clicks
 * reach the ItemClickListener as positions.
 */
package me.zennerel.user.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.adapter.AdapterHelper
import app.widget.GridSpacingDecoration
import me.zennerel.lark.R
import app.modules.user.list.adapter.UserMomentsImageAdapter

/**
 * Simple grid image view which displays image urls.

 */

class UserMomentsGridImageView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), AdapterHelper {

    /**
     * Used as the spacing on all four sides of each cell, and subtracted once per gap when cell
     * widths are computed.
     */
    private var imagePadding: Int = 0
    private var onItemClickListener: ItemClickListener? = null

    private var gridWidth: Int = 0

    interface ItemClickListener {
        fun onItemClick(pos: Int)
    }


    init {
        imagePadding = context.resources.getDimensionPixelSize(R.dimen.user_moments_item_image_padding)
        // Screen width minus the horizontal margin on both sides.
        gridWidth = context.resources.displayMetrics.widthPixels - (context.resources.getDimensionPixelSize(R.dimen.user_moments_item_recycler_margin_horizontal) * 2)
    }

    /**
     * Returning false means this layout never claims a touch, so taps pass on to the RecyclerView
     * and its items.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    fun setOnItemClickListener(onItemClickListener: ItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun displayImages(urls: List<String?>?, width: Int) {
        // A null list leaves the current grid in place. An empty list still clears it and falls
        // through to the three-column branch with no items.
        if (urls == null) return
        // Removes the previous RecyclerView so repeated calls replace the grid instead of stacking
        // new ones.
        removeAllViews()

        val layoutManager: GridLayoutManager
        val gridWidth: Int
        // One image takes the full width passed in. Two or four images use two columns, so four
        // form a 2x2 block. Any other count, including three or five and more, uses three columns.
        if (urls.size == 1) {
            gridWidth = width
            layoutManager = object : GridLayoutManager(context, 1) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else if (urls.size == 2 || urls.size == 4) {
            // For example, width 1000 and imagePadding 10 give (1000 - 20) / 2 = 490 per cell;
            // integer division drops any remainder.
            gridWidth = (width - imagePadding * 2) / 2
            layoutManager = object : GridLayoutManager(context, 2) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }

                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else {
            // For example, width 1000 and imagePadding 10 give (1000 - 40) / 3 = 320 per cell.
            gridWidth = (width - imagePadding * 4) / 3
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
        val decoration = GridSpacingDecoration()
        decoration.setSpacing(imagePadding, imagePadding, imagePadding, imagePadding)
        decoration.disableEdges()
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = layoutManager
        // The grid gets exactly the width passed in, and its height wraps the rows of cells.
        addView(recyclerView, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Cells are sized with the gridWidth chosen above. A click passes its position to the
        // listener and does nothing when no listener is set.
        val adapter = UserMomentsImageAdapter(context, gridWidth, {
            onItemClickListener?.onItemClick(it)
        })
        recyclerView.adapter = adapter
        adapter.setData(urls)

    }
}
