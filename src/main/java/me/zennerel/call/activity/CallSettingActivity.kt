/*
 * Shows the call settings screen and hands all its work to CallSettingPresenter. The presenter is
 * created in onCreate and set up with the saved state, which is null on a first launch. State
 * saving and restoring, activity results and teardown are then forwarded to it, each after the
 * base class has run.
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import account.social.binding.CallSettingPresenter
import me.zennerel.common.base.BaseActivity
import android.support.v7.app.AlertDialog
import app.util.disableAssistAndAutoFill
import kotlinx.android.synthetic.main.call_activity_setting.*
import me.zennerel.lark.R

class CallSettingActivity : BaseActivity() {

    var presenter: CallSettingPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CallSettingPresenter(this)
        presenter?.setup(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter?.saveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter?.restoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unlike the call screen, the full result, including resultCode and data, is passed to the
        // presenter.
        presenter?.processActivityResult(requestCode, resultCode, data)
    }

    private var priceValues = IntArray(0)
    private var priceLabels = arrayOf<String>()
    private var currentPrice = 0

    /** Shows the screen: the price row opens the price choices, the background row the background choices. */
    fun initViews() {
        setContentView(R.layout.call_activity_setting)
        setTitle(R.string.call_setting_title)
        ll_call_price.setOnClickListener { showPriceDialog() }
        tv_call_background.setOnClickListener { presenter?.showNetworkState() }
        setPriceEnabled(false)
    }

    fun setCurrentPrice(price: Int) {
        currentPrice = price
        tv_call_price.text = priceLabels.getOrNull(priceValues.indexOf(price)) ?: if (price == 0) getString(R.string.call_price_free) else getString(R.string.call_price_per_minute, price)
    }

    fun setCallChargeDesc(desc: String) {
        tv_call_charge_desc.text = desc
    }

    fun setPriceEnabled(enabled: Boolean) {
        ll_call_price.isEnabled = enabled
    }

    fun setPriceOptions(price: Int, values: IntArray, labels: Array<String>) {
        priceValues = values
        priceLabels = labels
        setCurrentPrice(price)
        setPriceEnabled(true)
    }

    private fun showPriceDialog() {
        val dialog = AlertDialog.Builder(this).setTitle(R.string.call_price_title)
                .setSingleChoiceItems(priceLabels, priceValues.indexOf(currentPrice)) { d, which ->
                    d.dismiss()
                    presenter?.savePrice(priceValues[which])
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun rx_progress(cancelable: Boolean) = showLoading(cancelable)

    fun hideProgress() = hideLoading()

    fun showSettingDialog() {
        val dialog = AlertDialog.Builder(this).setItems(arrayOf<CharSequence>(getString(R.string.call_background_pick))) { _, _ ->
            presenter?.pickBackground()
        }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }
}
