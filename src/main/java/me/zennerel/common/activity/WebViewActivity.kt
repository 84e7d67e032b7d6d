package me.zennerel.common.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.common_activity_webview.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

/**
 * Shows the web page at extra "url", titled by extra "title" or else by the page. Back goes back
 * in the page's history first; leaving the screen reports RESULT_OK, so a caller waiting on the
 * page (real-name check) reloads what the page may have changed.
 */
class WebViewActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_webview)
        val fixedTitle = intent.getStringExtra("title")
        title = fixedTitle ?: ""
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        web_view.webViewClient = WebViewClient()
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                pb_web.progress = newProgress
                pb_web.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                if (fixedTitle.isNullOrEmpty()) title = pageTitle ?: ""
            }
        }
        setResult(Activity.RESULT_OK)
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) finish() else web_view.loadUrl(url)
    }

    override fun onNavigateBack() = onBackPressed()

    override fun onBackPressed() {
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        web_view.destroy()
        super.onDestroy()
    }
}
