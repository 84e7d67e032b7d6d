package me.zennerel.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.setupWithSettings
import me.zennerel.common.base.BaseFragment

/** A wallet page that the server serves as a web page ("url"). */
class WalletWebFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            WebView(inflater.context).apply {
                setupWithSettings()
                webViewClient = WebViewClient()
                loadUrl(arguments?.getString("url") ?: "")
            }

    override fun onDestroyView() {
        (view as? WebView)?.destroy()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String) = WalletWebFragment().apply { arguments = Bundle().apply { putString("url", url) } }
    }
}
