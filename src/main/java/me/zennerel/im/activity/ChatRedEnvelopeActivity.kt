/*
 * Screen for entering an amount and an optional leave word, then sending a red envelope through a
 * presenter. Lifecycle callbacks and activity results are forwarded to the presenter, which also
 * holds the Rx subscriptions created here through addDisposable. Each edit of the amount field is
 * parsed again and decides whether the send button is enabled and what amount its label shows. A
 * throttled click checks the network, parses the field again and passes the amount and leave word
 * to the presenter.
 */
package me.zennerel.im.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.InputFilter
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.im_activity_chat_red_envelope.*
import app.util.disableAssistAndAutoFill
import app.util.setEnableCompat
import app.network.NetworkUtils
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import im.chat.adapter.ChatRedEnvelopeAdapter
import me.zennerel.im.presenter.ChatRedEnvelopPresenter
import java.util.concurrent.TimeUnit

class ChatRedEnvelopeActivity : BaseActivity() {
    /**
     * NONE skips locking, so the presenter must only be touched from the main thread, as all uses
     * in this class are.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        ChatRedEnvelopPresenter(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat_red_envelope)
        // Runs before initView, which registers its subscriptions with the presenter through
        // addDisposable.
        presenter.onCreate()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    private fun initView() {
        setTitle(R.string.title_red_envelope)
        // The leave word is capped at 16 characters.
        et_redbag_leaveword.filters = arrayOf(InputFilter.LengthFilter(16))

        // Eight characters allow values up to 99999999, so the greater-than-999999 check in the
        // text listener still has work to do.
        et_money_total.filters = arrayOf(InputFilter.LengthFilter(8))
        et_money_total.keyListener = MoneyKeyListener()
        tv_red_envelope_style.setOnClickListener { presenter.selectStyle() }
        presenter.addDisposable(
            RxTextView.afterTextChangeEvents(et_money_total)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val amountString = it.editable()?.toString() ?: ""
                    // Empty or non-integer text throws NumberFormatException, which resets the
                    // button; for example "" resets it, "0" resets it, "1000000" shows the limit
                    // error and "25" enables it with 25 in the label.
                    val amount = try {
                        amountString.toInt()
                    } catch (e: NumberFormatException) {
                        resetSendButton()
                        return@subscribe
                    }
                    when {
                        amount > 999999 -> showMoneyLimitError()
                        amount == 0 -> resetSendButton()
                        else -> showSendAmount(amount)
                    }
                }
        )
        // Clicks are throttled so a double tap does not send twice
        presenter.addDisposable(
            v_send_redbag.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The network is checked before the amount is read, so an offline tap only
                    // shows a toast.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        showToast(R.string.err_http_req)
                        return@subscribe
                    }
                    val amountString = et_money_total.text.toString()
                    // The field is parsed again at click time; text that is not an integer makes
                    // the click do nothing.
                    val amount = try {
                        amountString.toInt()
                    } catch (e: NumberFormatException) {
                        return@subscribe
                    }
                    presenter.sendRedEnvelope(amount, getLeaveWordOf())
                }
        )
    }

    // Falls back to the hint text when no leave word was typed
    private fun getLeaveWordOf(): String {
        // Covers both null and empty text.
        return if (et_redbag_leaveword.text.isNullOrEmpty())
            et_redbag_leaveword.hint.toString()
        else et_redbag_leaveword.text.toString()
    }

    fun showRechargeDialog() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.balance_not_enough_for_redbag)
            .setPositiveButton("充值", DialogInterface.OnClickListener { dialog, which ->
                presenter.recharge()
            })
            .setNegativeButton("取消", null)
            .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun setupRecyclerView(adapter: ChatRedEnvelopeAdapter) {

    }

    fun onLeaveWordChange(redBagWord: String) {

    }

    fun hideSendButton() {
        v_send_redbag.setEnableCompat(false)
    }

    private fun resetSendButton() {
        // Shows an amount of 0 in the label and disables sending.
        v_send_redbag.text = getString(R.string.send_red_envelope, 0)
        v_send_redbag.setEnableCompat(false)
    }

    private fun showMoneyLimitError() {
        // Sets an error on the amount field and disables sending, but the button label keeps its
        // previous amount.
        et_money_total.error = "红包金额不可超过999999口粮"
        v_send_redbag.setEnableCompat(false)
    }

    private fun showSendAmount(amount: Int) {
        v_send_redbag.text = getString(R.string.send_red_envelope, amount)
        v_send_redbag.setEnableCompat(true)
    }

    companion object
}
