/*
 * Shows a web page in a bottom-anchored dialog whose WebView is created in code rather than
 * inflated. onCreateView builds the WebView and inserts it into the content frame, onViewCreated
 * configures it and loads the URL from the arguments, and onStart sizes the window from the
 * display width. When hosted by LiveActivity, page scripts can reach an AdGiftBridge registered as
 * "android". If the main frame fails to load, the WebView is hidden and an error layout sized from
 * the same width is shown; onDestroyView detaches and destroys the WebView.
 */
package me.zennerel.live.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import io.reactivex.disposables.CompositeDisposable
import me.zennerel.base.ui.BaseWebViewClient
import me.zennerel.common.base.BaseDialogFragment
import app.main.core.AppContext
import app.util.dropBridgeOffHost
import app.util.setupWithSettings
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveActivity
import app.live.handler.AdGiftBridge

class LiveAdGiftDetailFragment : BaseDialogFragment() {

    private var webView: WebView? = null
    private var errorTipsLayout: FrameLayout? = null

    private var screenWidth = 0
    var liveId: String? = null

    private val disposables = CompositeDisposable()

    companion object {

        // Both values travel in the arguments bundle, so onViewCreated can read them again after
        // the fragment is recreated.
        fun newInstance(url: String?, liveId: String?): LiveAdGiftDetailFragment {
            val fragment = LiveAdGiftDetailFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("liveId", liveId)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.live_dialog_ad_gift_detail, container, false)
        val flContent = view.findViewById<FrameLayout>(R.id.fl_content)
        errorTipsLayout = view.findViewById(R.id.fl_error_tips)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.BOTTOM.or(Gravity.CENTER_HORIZONTAL)
        // The WebView is built with the context from AppContext.get(), while the inner client
        // supplies the fragment's own context through getContext.
        webView = WebView(AppContext.get())
        webView?.layoutParams = lp
        // Index 0 places the WebView behind any children that fl_content already holds.
        flContent.addView(webView, 0)
        return view
    }

    override fun onDestroyView() {
        disposables.clear()
        (webView?.parent as? ViewGroup)?.removeView(webView)

        // The WebView is removed from its parent before being stopped and destroyed, so destroy()
        // never runs on a view that is still attached.
        webView?.stopLoading()
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog.window?.setWindowAnimations(0)
        val point = Point()
        dialog.window?.windowManager?.defaultDisplay?.getSize(point)
        // screenWidth is kept in a field because the error handler reuses it; on a 1080 px wide
        // display it becomes 972, and the height is 972 / 0.68 = 1429.4, truncated to 1429.
        screenWidth = (point.x * 0.9).toInt()
        val screenHeight = (screenWidth / 0.68).toInt()
        dialog.window?.setLayout(screenWidth, screenHeight)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(true)
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        liveId = arguments?.getString("liveId")
        val url = arguments?.getString("url")
        webView?.setupWithSettings()
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.webChromeClient = WebChromeClient()
        webView?.webViewClient = ErrorTipsWebViewClient()
        if (activity is LiveActivity) {
            // The bridge is registered only when the host is LiveActivity, and it receives this
            // fragment.
            webView?.addJavascriptInterface(AdGiftBridge(this), "android")
        }
        // A null or empty URL loads nothing, leaving a blank, transparent dialog.
        if (!url.isNullOrEmpty()) {
            webView?.loadUrl(url!!)
        }
    }

    /**
     * dismissAllowingStateLoss lets the bridge close the dialog even after the host's state has
     * been saved.
     */
    fun hideDetail() = dismissAllowingStateLoss()

    inner class ErrorTipsWebViewClient : BaseWebViewClient() {

        override fun onReceivedError(view: WebView?,
                                     request: WebResourceRequest?,
                                     error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Failed subresources such as images are ignored, and only a main-frame failure swaps
            // in the error tips; with screenWidth 972 the layout becomes 972 by 1108.
            if (request?.isForMainFrame != true) return
            errorTipsLayout?.layoutParams?.width = screenWidth
            errorTipsLayout?.layoutParams?.height = (screenWidth * 1.14).toInt()
            errorTipsLayout?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Each navigation is checked against the URL the dialog was opened with before the
            // base client decides whether to override it.
            view?.dropBridgeOffHost(arguments?.getString("url"), url)
            return super.shouldOverrideUrlLoading(view, url)
        }

        // The fragment's context is null while it is detached, so the base client can receive null
        // here.
        override fun getContext(): Context? {
            return this@LiveAdGiftDetailFragment.context
        }

    }
}
