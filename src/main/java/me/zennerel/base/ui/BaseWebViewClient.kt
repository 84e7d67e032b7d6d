package me.zennerel.base.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/** The app's web pages load web addresses in place and hand other schemes (tel:, app links) to the system. */
abstract class BaseWebViewClient : WebViewClient() {
    open fun getContext(): Context? = null

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false
        val context = getContext() ?: return false
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            timber.log.Timber.w(e, "no app for %s", url)
        }
        return true
    }
}
