package app.base.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import app.main.core.AppConfig
import com.bumptech.glide.request.RequestOptions

/**
 * Image addresses and Glide options for the app's lists and screens. A relative image path is
 * served by the app's server; a sized address asks the server for a size-dp square thumbnail.
 */
interface AdapterHelper {
    fun formatTextLimit(url: String?, size: Int, context: Context?): String {
        val full = formatText(url, context)
        if (size <= 0 || context == null || !full.startsWith("http")) return full
        val px = (size * context.resources.displayMetrics.density).toInt()
        return full + (if (full.contains('?')) "&" else "?") + "imageView2/1/w/$px/h/$px"
    }

    fun formatText(url: String?, context: Context?): String = when {
        url.isNullOrEmpty() -> ""
        url.contains("://") || url.startsWith("/") -> url
        else -> AppConfig.serverUrl().trimEnd('/') + "/" + url.trimStart('/')
    }

    /** Options with placeholder (a drawable id) shown while loading and on failure; 0 gives a plain grey. */
    fun getRequestOptions(placeholder: Int = 0): RequestOptions = defaultOptions(null, placeholder)

    companion object AdapterDefaults {
        @JvmStatic @JvmOverloads
        fun defaultOptions(context: Context?, placeholder: Int = 0): RequestOptions =
                if (placeholder != 0) RequestOptions().placeholder(placeholder).error(placeholder)
                else RequestOptions().placeholder(ColorDrawable(0xFFE0E0E0.toInt())).error(ColorDrawable(0xFFE0E0E0.toInt()))
    }
}
