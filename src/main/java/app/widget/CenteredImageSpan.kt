package app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/** An image in a line of text, centred on the text's height; the drawable keeps the bounds set on it. */
class CenteredImageSpan(private val drawable: Drawable?) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable?.bounds ?: return 0
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val center = (pfm.ascent + pfm.descent) / 2
            fm.ascent = minOf(pfm.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(pfm.descent, center + bounds.height() / 2)
            fm.top = minOf(pfm.top, fm.ascent)
            fm.bottom = maxOf(pfm.bottom, fm.descent)
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable ?: return
        val fm = paint.fontMetricsInt
        canvas.save()
        canvas.translate(x, (y + (fm.ascent + fm.descent) / 2 - d.bounds.height() / 2 - d.bounds.top).toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
