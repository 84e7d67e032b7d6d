/*
 * A text view that truncates with a trailing ellipsis and, on its first draw, caps itself at the
 * number of whole lines its measured height holds.
 */
package me.zennerel.moments.widget

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

class AutoEllipseTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Set after the first draw so the line cap is worked out once; later size changes keep that
     * first count.
     */
    private var linesApplied = false

    // show as many whole lines as fit into the measured height
    fun applyMaxLines() {
        val parentHeight = measuredHeight
        // Integer division drops a partial line: a 250 px height with 60 px lines gives 4 lines.
        val maxLines = parentHeight / lineHeight
        setLines(maxLines)
    }

    override fun onDraw(canvas: Canvas) {
        if (!linesApplied) {
            applyMaxLines()
            linesApplied = true
        }
        super.onDraw(canvas)
    }
}
