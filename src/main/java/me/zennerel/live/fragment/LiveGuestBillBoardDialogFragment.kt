/*
 * Shows a web page in a dialog sized to part of the screen, loading the "url" argument into a
 * WebView that is created in code and placed first in the fl_content container. A JavaScript
 * bridge named "android" is added only when the host is LiveActivity. BillBoardWebViewClient swaps
 * to the error container on main-frame failures, asks the user on SSL errors, and loads every
 * navigation itself after passing it through dropBridgeOffHost. The WebView is created in
 * onCreateView and torn down in onDestroyView.
 */
package me.zennerel.live.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.live.handler.GuestBillboardBridge
import me.zennerel.lark.R.layout as LayoutResources
import me.zennerel.lark.R.id as LiveIds
import app.res.drawable.StringResIds
import me.zennerel.lark.R.style as StyleRes
import app.main.core.AppContext
import app.util.dropBridgeOffHost
import app.util.setupWithSettings
import me.zennerel.common.base.BaseDialogFragment
import me.zennerel.live.activity.LiveActivity

class LiveGuestBillBoardDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(url: String?, liveId: String?): LiveGuestBillBoardDialogFragment {
            val fragment = LiveGuestBillBoardDialogFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("liveId", liveId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lives from onCreateView to onDestroyView, where it is destroyed.
     */
    private var webView: WebView? = null
    private var errorContainer: FrameLayout? = null

    var liveId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 keeps the normal dialog frame with the custom theme; this has to run in
        // onCreate, before the dialog is built.
        setStyle(0, StyleRes.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutResources.live_dialog_guest_billboard, container, false)
        val content = view.findViewById<FrameLayout>(LiveIds.fl_content)
        errorContainer = view.findViewById<FrameLayout>(LiveIds.fl_error_tips)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = WebView(AppContext.get())
        webView?.layoutParams = layoutParams
        // Index 0 places the WebView beneath any other children of fl_content.
        content.addView(webView,0)
        return view
    }

    override fun onDestroyView() {
        (webView?.parent as? ViewGroup)?.removeView(webView)
        // The WebView is detached from its parent first, then stopped and cleared, and destroyed
        // last, before super.
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // On a 1080×1920 screen the dialog is 885 wide (885.6 truncated) and 1497 high (1497.6
        // truncated).
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.82).toInt()
        val dialogHeight = (resources.displayMetrics.heightPixels * 0.78).toInt()
        dialog.window?.setWindowAnimations(0)
        dialog.window?.setLayout(dialogWidth, dialogHeight)
        dialog.setCanceledOnTouchOutside(true)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveId = arguments?.getString("liveId")
        val url = arguments?.getString("url")
        webView?.setupWithSettings()
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = BillBoardWebViewClient()
        // The bridge exists only under LiveActivity; the SSL handler removes it by the same
        // "android" name.
        if (activity is LiveActivity) {
            webView?.addJavascriptInterface(GuestBillboardBridge(this)
                    ,"android")
        }
        // A null or empty URL leaves the WebView blank.
        if (!url.isNullOrEmpty()) {
            webView?.loadUrl(url)
        }
    }

    /**
     * Reacts to load failures, certificate errors and navigation for the dialog's WebView, using
     * the enclosing fragment's views and arguments.
     */
    inner class BillBoardWebViewClient : WebViewClient() {

        private fun showErrorState() {
            errorContainer?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Sub-resource failures are ignored; only a failed main page swaps in the error view.
            if (request?.isForMainFrame == true) {
                showErrorState()
            }
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            timber.log.Timber.w("WebViewClient onReceivedSslError desc : %s", error.toString())
            // If the user confirms, the "android" bridge is removed before the load goes on, so a
            // page reached over an invalid certificate cannot call it; cancelling stops the load.
            AlertDialog.Builder(activity)
                    .setMessage(StringResIds.webview_error_ssl_cert_invalid)
                    .setPositiveButton(StringResIds.webview_confirm_ssl_cert_invalid) { _, _ ->
                        view.removeJavascriptInterface("android")
                        handler.proceed()
                    }
                    .setNegativeButton(StringResIds.webview_cancel_ssl_cert_invalid) { _, _ -> handler.cancel() }
                    .create().show()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Receives the dialog's starting URL and the target URL before every navigation.
            view?.dropBridgeOffHost(arguments?.getString("url"), url)
            view?.loadUrl(url)
            // Returning true stops the WebView's own handling, so only the loadUrl call above
            // performs the navigation.
            return true
        }
    }
}
