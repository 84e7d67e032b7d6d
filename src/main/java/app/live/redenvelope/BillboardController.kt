package app.live.redenvelope

import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.res.drawable.LiveGiftConfig
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import me.zennerel.core.model.gift.SendGiftResult
import me.zennerel.live.activity.LiveBillboardActivity
import org.json.JSONArray

/** The billboard screen: its ranking pages, income or spending, and gifts sent from a page. */
class BillboardController(activity: LiveBillboardActivity) : BasePresenter<LiveBillboardActivity>(activity) {
    private var adapter: BillboardPagerAdapter? = null

    fun loadData() {
        val activity = view ?: return
        val pages = BillboardPagerAdapter(activity) { view?.onPageSwitched() }
        adapter = pages
        activity.setupViewPager(pages)
    }

    fun loadAll() {
        adapter?.loadAll()
    }

    fun showIncome() = show(false)

    fun showConsume() = show(true)

    private fun show(consume: Boolean) {
        val pages = adapter ?: return
        pages.consume = consume
        pages.load(view?.getCurrentPageIndex()?.takeIf { it >= 0 } ?: 0)
    }

    fun sendBillboardGift(liveId: String, count: String?, userId: Int) {
        ApiClient.getLiveApi().sendGift(LiveGiftConfig.billboardGiftId, RequestParams.create().put("liveId", liveId)
                .put("count", count?.toIntOrNull() ?: 1).put("receiverIds", JSONArray(listOf(userId))).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<SendGiftResult>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)
                    override fun onSuccess(t: SendGiftResult) {
                        view?.showToast("礼物已送出")
                    }

                    override fun onError(error: PwError) {
                        view?.showToast(error.msg)
                    }
                })
    }

    fun onDestroy() {
        adapter?.release()
        destroy()
    }
}
