package me.zennerel.common.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.album.adapter.ProductAdapter
import app.json.rx.JsonRx
import app.json.rx.RxBus
import app.main.core.AppConfig
import app.network.api.ApiClient
import app.redtheme.data.EventHub
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.common_fragment_wallet_native.*
import me.zennerel.common.base.BaseFragment
import me.zennerel.core.event.WeChatPaymentDownEvent
import me.zennerel.core.model.recharge.Product
import me.zennerel.lark.R

/** The wallet's own page: the balance and the products to recharge with (paid through WeChat). */
class WalletNativeFragment : BaseFragment() {
    private val disposables = CompositeDisposable()
    private var adapter: ProductAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.common_fragment_wallet_native, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProductAdapter(view.context) { buy(it) }
        rv_wallet_products.layoutManager = LinearLayoutManager(view.context)
        rv_wallet_products.adapter = adapter
        disposables.add(EventHub.LoginState.observeBalance().observeOn(AndroidSchedulers.mainThread()).subscribe { tv_wallet_balance?.text = it.toString() })
        disposables.add(RxBus.get().toObservable(WeChatPaymentDownEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { refresh(0) })
        disposables.add(ApiClient.service.getPayItems().compose(JsonRx.schedulerSingleTransformer())
                .subscribe({ adapter?.setProducts(ArrayList(it.products)) }, { showToast(R.string.wallet_load_failed) }))
        refresh(0)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /** Reloads the balance (after a charge, a payment or any other wallet event). */
    fun refresh(eventType: Int) {
        disposables.add(ApiClient.service.getWallet().flatMap { EventHub.LoginState.saveBalance(it.get("balance")?.asInt ?: 0) }
                .compose(JsonRx.schedulerSingleTransformer()).subscribe({}, { it.printStackTrace() }))
    }

    /** A recharge is paid in WeChat; without it installed nothing is bought. */
    private fun buy(product: Product) {
        val api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true)
        if (!api.isWXAppInstalled) showToast(R.string.wallet_wechat_missing) else showToast(getString(R.string.wallet_paying, product.name))
    }

    companion object {
        @JvmStatic
        fun newInstance() = WalletNativeFragment()
    }
}
