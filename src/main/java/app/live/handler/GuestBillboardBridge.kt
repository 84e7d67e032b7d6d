/*
 * Serves JavaScript calls from the guest billboard dialog inside LiveActivity. It reports the room
 * id, logs ranking events with the same field mapping as the host billboard, closes the input
 * fragment and sends billboard gifts through the activity's presenter.
 */
package app.live.handler

import android.webkit.JavascriptInterface
import app.common.base.BaseActivityHandler
import app.core.stats.Analytics
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveGuestBillBoardDialogFragment

/**
 * The dialog must be attached to a LiveActivity at construction, or the cast throws.
 */
class GuestBillboardBridge(private val guestFragment: LiveGuestBillBoardDialogFragment) : BaseActivityHandler<LiveActivity>(guestFragment.activity as LiveActivity) {
    @JavascriptInterface
    override fun getRoomId(): String = guestFragment.liveId ?: ""

    override fun showRanking(rank: Int, id: String?, delay: Int) {
        runOnActivity {
            val analytics = Analytics.from(it)
            analytics.setId(rank)
            analytics.setSource("榜单")
            analytics.setLabel(id)
            analytics.setValue(delay)
            analytics.submit()
        }
    }

    @JavascriptInterface
    fun showGiftList() {
        // This only dismisses the input fragment if it is shown; nothing else happens here.
        runOnActivity {
            it.dismissInputFragmentIfShown()
        }
    }

    override fun sendBillboardGift(liveId: String, count: String?, userId: Int) {
        runOnActivity {
            // The presenter is used directly here, with no null check.
            it.presenter.sendBillboardGift(liveId, count, userId)
        }
    }
}
