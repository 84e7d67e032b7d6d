/*
 * Stand-in for android-gif-drawable's GifImageView, whose native GIF decoder cannot load here:
 * a plain ImageView, so a GIF resource shows its first frame through Android's own decoder.
 */
package pl.droidsonroids.gif

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
