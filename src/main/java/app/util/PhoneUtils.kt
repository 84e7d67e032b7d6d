package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.main.core.AppContext
import java.util.Locale

/**
 * Phone numbers travel as "code:number" ("1:5551234"); a number under code 86 travels bare.
 */
object PhoneUtils {

    fun formatPhoneNumber(countryCode: String?, phone: String?): String =
            if (countryCode.isNullOrEmpty() || countryCode == "86") phone ?: "" else "$countryCode:${phone ?: ""}"

    fun formatPhoneNumber(phone: String?): String = split(phone).let { "+${it.first} ${it.second}" }

    fun maskPhoneNumber(phone: String?): String {
        val (code, number) = split(phone)
        val masked = when {
            number.length > 7 -> number.take(3) + "****" + number.takeLast(4)
            number.length > 4 -> number.take(2) + "*".repeat(number.length - 4) + number.takeLast(2)
            else -> number
        }
        return if (phone?.contains(":") == true) "+$code $masked" else masked
    }

    private fun split(phone: String?): Pair<String, String> {
        val parts = (phone ?: "").split(":")
        return if (parts.size > 1) Pair(parts[0], parts[1]) else Pair("86", parts[0])
    }

    fun formatNumber(number: Number): String {
        val n = number.toLong()
        return if (n < 10000) n.toString() else String.format(Locale.US, "%.1f万", n / 10000.0)
    }

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun maxTextWidth(context: Context): Int = context.displayMetrics.widthPixels - context.dip(134)

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setClipboardText(text: String?) {
        val manager = AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
