package app.live.redenvelope

import android.support.v7.widget.GridLayoutManager
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.network.observer.callback.ApiCallback
import app.network.api.ApiClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import live.chat.adapter.GiftAdapter
import me.zennerel.core.model.PwError
import me.zennerel.core.model.gift.Gift
import me.zennerel.core.model.gift.GiftList
import me.zennerel.core.model.gift.GiftMode
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.fragment.LiveGiftsGridFragment
import me.zennerel.live.model.GiftParams
import java.util.concurrent.TimeUnit

/**
 * One page of the room's gifts panel (normal, effect or prop gifts): the gifts of that type and,
 * on a tap, the gift sent to the receiver picked in the panel, or an ad gift's page opened.
 */
class LiveGiftsPresenter(fragment: LiveGiftsGridFragment, val giftType: Int, val giftParams: GiftParams) :
        BasePresenter<LiveGiftsGridFragment>(fragment) {
    private val gifts = ArrayList<Gift>()
    private var adapter: GiftAdapter? = null
    private val room get() = (view?.activity as? LiveActivity)

    fun loadGifts(type: Int) {
        val fragment = view ?: return
        val gridAdapter = GiftAdapter(fragment.requireContext(), gifts, this) { _, _ -> fragment.notifyLiveActivity() }
        adapter = gridAdapter
        fragment.setupGiftList(gridAdapter, GridLayoutManager(fragment.context, 2, GridLayoutManager.HORIZONTAL, false))
        addDisposable(Observable.create(gridAdapter).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { send(it) })
        fragment.showProgress()
        ApiClient.getLiveApi().getGifts(mapOf("type" to type)).compose(JsonRx.schedulerSingleTransformer())
                .subscribe(object : ApiCallback<GiftList>() {
                    override fun onSubscribe(d: Disposable) = addDisposable(d)

                    override fun onSuccess(t: GiftList) {
                        view?.hideProgress()
                        gifts.clear()
                        gifts.addAll(t.gifts)
                        adapter?.notifyDataSetChanged()
                        room?.presenter?.updateBalance(t.balance)
                    }

                    override fun onError(error: PwError) {
                        view?.hideProgress()
                    }
                })
    }

    private fun send(gift: Gift) {
        val activity = room ?: return
        if (gift.mode == GiftMode.ADS.ordinal && !gift.adUrl.isNullOrEmpty()) activity.showAdGiftDetail(activity.formatText(gift.adUrl, activity), gift.name)
        else activity.presenter.sendGift(gift.giftId, 1)
    }

    fun release() = destroy()
}
