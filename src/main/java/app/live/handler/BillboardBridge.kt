/*
 * Handles callbacks from the billboard page of LiveBillboardActivity. It records ranking views as
 * analytics events, passes gift sends to the host's presenter, and opens URLs in WebViewActivity.
 */
package app.live.handler

import android.content.Intent
import app.common.base.BaseActivityHandler
import app.core.stats.Analytics
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.live.activity.LiveBillboardActivity

class BillboardBridge(act: LiveBillboardActivity) : BaseActivityHandler<LiveBillboardActivity>(act) {
    override fun showRanking(type: Int, url: String?, delay: Int) {
        runOnActivity {
            // Builds one event: type becomes its id, url its label and delay its value, under a
            // fixed billboard source label; submit sends it.
            val analytics = Analytics.from(it)
            analytics.setId(type)
            analytics.setSource("榜单")
            analytics.setLabel(url)
            analytics.setValue(delay)
            analytics.submit()
        }
    }

    override fun sendBillboardGift(liveId: String, count: String?, userId: Int) {
        runOnActivity {
            // If either getHost() or presenter is null, the gift request is skipped.
            getHost()?.presenter?.sendBillboardGift(liveId, count, userId)
        }
    }

    override fun openWebPage(url: String) {
        runOnActivity {
            it.startActivity(Intent(it, WebViewActivity::class.java).putExtra("url", url))
        }
    }
}
