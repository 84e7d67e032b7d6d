/*
 * Passes share requests to the Tencent QQ SDK and reports the result. onCreate reads an integer
 * "action" extra and a "share_params" Bundle, then hands the bundle to one of three Tencent calls,
 * all of which use one shared listener. The SDK's answer comes back through onActivityResult,
 * which forwards it to that listener. Each outcome posts a ShareEvent on RxBus, shows a toast and
 * finishes the activity. shareType, set before the call, picks the category reported on success.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import app.widget.CustomToast
import app.main.core.AppConfig
import me.zennerel.lark.R
import me.zennerel.core.event.live.ShareEvent
import app.json.rx.RxBus

class QQEntryActivity : Activity() {
    /**
     * Stays -1 for action 18, so a success from that branch reports category 3, the same as action
     * 17.
     */
    private var shareType = -1
    /**
     * Built on first access of tencent, so an intent whose action matches no branch never creates
     * the SDK instance.
     */
    private val tencentLazy = lazy(LazyThreadSafetyMode.NONE) { Tencent.createInstance(AppConfig.qqAppId, this) }
    private val tencent by tencentLazy

    /**
     * Shared by all three share calls and by onActivityResult. ShareEvent codes are -1 for cancel,
     * 0 for success and 1 for error, and every path finishes the activity.
     */
    private val listener = object : IUiListener {
        override fun onCancel() {
            RxBus.get().post(ShareEvent(-1))
            CustomToast.showRes(this@QQEntryActivity, R.string.toast_social_share_cancel, 0)
            finish()
        }

        override fun onComplete(response: Any) {
            val event = ShareEvent(0)
            // Example: action 20 sets shareType to 1, giving category 4; actions 17 and 18 give 3.
            event.category = if (shareType == 1) 4 else 3
            RxBus.get().post(event)
            CustomToast.showRes(this@QQEntryActivity, R.string.toast_social_share_success, 0)
            finish()
        }

        override fun onError(e: UiError) {
            RxBus.get().post(ShareEvent(1))
            CustomToast.showRes(this@QQEntryActivity, R.string.toast_social_share_failed, 0)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            return
        }
        val action = intent.getIntExtra("action", 0)
        // Any other action, including the default 0 when the extra is absent, starts no share and
        // leaves the activity open.
        when (action) {
            17 -> {
                val bundle = intent.getBundleExtra("share_params")
                shareType = 0
                shareToQzone(bundle)
            }
            20 -> {
                val bundle = intent.getBundleExtra("share_params")
                shareType = 1
                shareToQQ(bundle)
            }
            18 -> {
                val bundle = intent.getBundleExtra("share_params")
                publishToQzone(bundle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The SDK decodes the returned data and calls back into listener; super is not called
        // here.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }

    private fun publishToQzone(bundle: Bundle?) {
        tencent.publishToQzone(this, bundle, listener)
    }

    private fun shareToQzone(bundle: Bundle?) {
        tencent.shareToQzone(this, bundle, listener)
    }

    private fun shareToQQ(bundle: Bundle?) {
        tencent.shareToQQ(this, bundle, listener)
    }
}
