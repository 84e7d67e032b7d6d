/*
 * Connects JavaScript in the ad gift detail fragment's web page to its host LiveActivity. It
 * reports the room id and opens the wallet screen after hiding the detail.
 */
package app.live.handler

import android.content.Intent
import android.webkit.JavascriptInterface
import app.common.base.BaseActivityHandler
import me.zennerel.common.activity.WalletActivity
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveAdGiftDetailFragment

/**
 * The fragment must already be attached to a LiveActivity when this bridge is built, or the cast
 * throws.
 */
class AdGiftBridge(val adGiftFragment: LiveAdGiftDetailFragment) : BaseActivityHandler<LiveActivity>(adGiftFragment.activity as LiveActivity) {
    @JavascriptInterface
    override fun getRoomId(): String = adGiftFragment.liveId ?: ""

    override fun openWallet() {
        runOnActivity { act ->
            adGiftFragment.hideDetail()
            act.startActivity(Intent(act, WalletActivity::class.java))
        }
    }
}
