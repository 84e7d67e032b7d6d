/*
 * Stand-in for glide-transformations' RoundedCornersTransformation (the served 4.x needs the
 * androidx Glide): rounds all corners, or only the top ones, of a Glide bitmap.
 */
package jp.wasabeef.glide.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundedCornersTransformation @JvmOverloads constructor(
    private val radius: Int, private val margin: Int, private val cornerType: CornerType = CornerType.ALL
) : BitmapTransformation() {

    enum class CornerType { ALL, TOP }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888)
        out.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val canvas = Canvas(out)
        val r = radius.toFloat()
        val rect = RectF(margin.toFloat(), margin.toFloat(), (w - margin).toFloat(), (h - margin).toFloat())
        canvas.drawRoundRect(rect, r, r, paint)
        if (cornerType == CornerType.TOP) canvas.drawRect(rect.left, rect.top + r, rect.right, rect.bottom, paint)
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCorners$radius,$margin,$cornerType".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransformation &&
        other.radius == radius && other.margin == margin && other.cornerType == cornerType

    override fun hashCode() = toString().hashCode()

    override fun toString() = "RoundedCorners$radius,$margin,$cornerType"
}
