/*
 * Lets the user set up a red envelope (amount, number of packets and, for the timed type, a delay)
 * and checks the input on every edit. onViewCreated reads the type from the arguments, and
 * setupViews then joins the three edit fields into one RxJava stream. Each emission goes through
 * checkInputs to one of three checkers. Each checker sends the total and count to
 * LiveRedEnvelopeActivity, updates the activity's hint and decides whether the send button is
 * enabled. Sending reads the displayed total and calls the presenter. updateTotals lets the
 * activity write values back into the fields, and the presenter holds the subscription until
 * onDestroyView disposes it.
 */
package me.zennerel.live.fragment

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import me.zennerel.common.base.BaseFragment
import app.util.dip
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import app.live.redenvelope.SendRedEnvelopePresenter as LiveRedEnvelopeFragmentPresenter

class LiveSendRedEnvelopeFragment : BaseFragment() {
    /**
     * -1 means the arguments have not been read yet, and updateTotals does nothing while it holds.
     */
    private var redEnvelopeType: Int = -1
    /**
     * Built on first access with no synchronization, which relies on every call coming from the
     * main thread.
     */
    private val presenter: LiveRedEnvelopeFragmentPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveRedEnvelopeFragmentPresenter(this)
    }

    /**
     * Parses each field, with an empty field counting as 0, and picks a checker by type. Any type
     * other than normal or random is checked as timed.
     */
    private fun checkInputs(m: TextViewAfterTextChangeEvent, s: TextViewAfterTextChangeEvent, t: TextViewAfterTextChangeEvent): Boolean {
        val money = m.editable()?.toString() ?: ""
        val sum = s.editable()?.toString() ?: ""
        val time = t.editable()?.toString() ?: ""
        val moneyInt = if (money.isEmpty()) 0 else money.toInt()
        val sumInt = if (sum.isEmpty()) 0 else sum.toInt()
        val timeInt = if (time.isEmpty()) 0 else time.toInt()

        if (redEnvelopeType == LIVE_RED_ENVELOPE_TYPE_NORMAL) {
            return checkNormalInputs(moneyInt, sumInt)
        }
        if (redEnvelopeType == LIVE_RED_ENVELOPE_TYPE_RANDOM) {
            return checkRandomInputs(moneyInt, sumInt)
        }
        return checkTimedInputs(moneyInt, sumInt, timeInt)
    }

    /**
     * Each check here overrides the ones after it, so only the first failing rule shows. For
     * example, 50 per packet times 4 packets displays a total of 200 and passes.
     */
    private fun checkNormalInputs(money: Int, sum: Int): Boolean {
        // The money field holds the amount of a single packet here
        val total = if (sum == 0) money else money * sum
        view!!.findViewById<TextView>(R.id.tv_total).text = total.toString()
        (activity as LiveRedEnvelopeActivity?)?.updateAdapterItems(total, sum)
        // showHint with text calls hideHintIfMatches, so these branches withdraw a warning with
        // that text instead of showing one.
        if (money == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_normal))
            showHint(getString(R.string.live_red_envelope_hint_sum))
        } else if (money > 5000) {
            showWarning(getString(R.string.live_red_envelope_hint_money_normal))
        } else if (sum > 100) {
            showSumHint()
        } else if (sum == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_normal))
        } else if ((money * sum) < 10) {
            showWarning(getString(R.string.live_red_envelope_hint_money_total_normal))
        } else {
            enableSendButton()
            return true
        }
        return false
    }

    /**
     * Here the money field already holds the total, so it is displayed unchanged. It must be
     * between 10 and 5000, with at most 100 packets.
     */
    private fun checkRandomInputs(money: Int, sum: Int): Boolean {
        (activity as LiveRedEnvelopeActivity?)?.updateAdapterItems(money, sum)
        view!!.findViewById<TextView>(R.id.tv_total).text = money.toString()
        // The upper limit is checked before the zero and minimum cases, so 6000 shows only the
        // money warning.
        if (money > 5000) {
            showMoneyHint()
        } else if (money == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_min))
            showHint(getString(R.string.live_red_envelope_hint_money))
            showHint(getString(R.string.live_red_envelope_hint_average))
            showHint(getString(R.string.live_red_envelope_hint_sum))
        } else if (money < 10) {
            showWarning(getString(R.string.live_red_envelope_hint_money_min))
        } else if (sum > 100) {
            showSumHint()
        } else if (sum == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_min))
            showHint(getString(R.string.live_red_envelope_hint_money))
        } else if ((money / sum) < 1) {
            showAverageHint()
        } else {
            enableSendButton()
            return true
        }
        return false
    }

    /**
     * The minimum amount depends on the chosen delay: at least 5000 for 5, 8000 for 10 and 10000
     * for 15. For example, a delay of 10 with 7999 warns with the 10-minute hint. Any other delay,
     * including 0 from an empty field, skips these minimums.
     */
    private fun checkTimedInputs(money: Int, sum: Int, time: Int): Boolean {
        (activity as LiveRedEnvelopeActivity?)?.updateAdapterItems(money, sum)
        view!!.findViewById<TextView>(R.id.tv_total).text = money.toString()
        if (money == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_5))
            showHint(getString(R.string.live_red_envelope_hint_money_10))
            showHint(getString(R.string.live_red_envelope_hint_money_15))
            showHint(getString(R.string.live_red_envelope_hint_sum))
        } else if (time == 5 && money < 5000) {
            showWarning(getString(R.string.live_red_envelope_hint_money_5))
        } else if (time == 10 && money < 8000) {
            showWarning(getString(R.string.live_red_envelope_hint_money_10))
        } else if (time == 15 && money < 10000) {
            showWarning(getString(R.string.live_red_envelope_hint_money_15))
        } else if (sum > 100) {
            showSumHint()
        } else if (sum == 0) {
            showHint(getString(R.string.live_red_envelope_hint_money_5))
            showHint(getString(R.string.live_red_envelope_hint_money_10))
            showHint(getString(R.string.live_red_envelope_hint_money_15))
        } else if ((money / sum) < 1) {
            showAverageHint()
        } else {
            enableSendButton()
            return true
        }
        return false
    }

    private fun setupViews() {
        if (redEnvelopeType == LIVE_RED_ENVELOPE_TYPE_TIMED) {
            view!!.findViewById<RelativeLayout>(R.id.rl_timing).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_preheat_hint).visibility = View.VISIBLE
            // Not focusable, so the delay can only be set through the picker dialog.
            view!!.findViewById<EditText>(R.id.et_time_total).isFocusable = false
            view!!.findViewById<EditText>(R.id.et_time_total).setOnClickListener { showTimeOptions() }
            // Posted so the margins are changed after the views have layout params from a layout
            // pass. The constants are the pixel fallbacks used when no context is attached.
            view!!.findViewById<TextView>(R.id.v_lable_money_unit).post {
                (view!!.findViewById<TextView>(R.id.v_lable_money_unit).layoutParams as RelativeLayout.LayoutParams).apply {
                    marginEnd = context?.dip(16) ?: 32
                    view!!.findViewById<TextView>(R.id.v_lable_money_unit).layoutParams = this
                }
                (view!!.findViewById<TextView>(R.id.v_lable_redbag_unit).layoutParams as RelativeLayout.LayoutParams).apply {
                    marginEnd = context?.dip(32) ?: 64
                    view!!.findViewById<TextView>(R.id.v_lable_redbag_unit).layoutParams = this
                }
            }
        } else if (redEnvelopeType == LIVE_RED_ENVELOPE_TYPE_NORMAL) {
            view!!.findViewById<TextView>(R.id.v_lable_money_total).text = getString(R.string.live_red_envelope_normal_title)
        }
        // combineLatest only emits once all three fields have produced an event, and then again on
        // every later edit of any one of them, always with the latest of each. The Boolean from
        // checkInputs enables or disables the send button.
        Observable.combineLatest(RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_money_total)),
                RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_redbag_sum)),
                RxTextView.afterTextChangeEvents(view!!.findViewById<EditText>(R.id.et_time_total)),
                Function3<TextViewAfterTextChangeEvent, TextViewAfterTextChangeEvent, TextViewAfterTextChangeEvent, Boolean> { m, s, t ->
                    checkInputs(m, s, t)
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    view!!.findViewById<TextView>(R.id.v_send_redbag).isEnabled = t
                }.also {
                    // Stored with the presenter so that presenter.dispose() in onDestroyView ends
                    // this subscription.
                    presenter.addDisposable(it)
                }
        view!!.findViewById<TextView>(R.id.v_send_redbag).setOnClickListener {
            // tv_total always holds the total amount, even for normal envelopes where the money
            // field is per packet, so the presenter gets the total.
            val total = view!!.findViewById<TextView>(R.id.tv_total).text?.toString()
            val sum = view!!.findViewById<EditText>(R.id.et_redbag_sum).text?.toString()
            val time = view!!.findViewById<EditText>(R.id.et_time_total).text?.toString()
            if (!total.isNullOrBlank() && !sum.isNullOrBlank()) {
                // The delay argument is only sent for the timed type and only when a delay was
                // picked. Multiplying by 60 turns the picked value into seconds, so 15 becomes
                // 900.
                if (redEnvelopeType == LIVE_RED_ENVELOPE_TYPE_TIMED && !time.isNullOrBlank()) {
                    // Delay is entered in minutes
                    presenter.sendRedEnvelope(total.toInt(), sum.toInt(), time.toInt() * 60)
                } else {
                    presenter.sendRedEnvelope(total.toInt(), sum.toInt())
                }
            }
        }
    }

    private fun showSumHint() {
        showWarning(getString(R.string.live_red_envelope_hint_sum))
    }

    private fun showMoneyHint() {
        showWarning(getString(R.string.live_red_envelope_hint_money))
    }

    private fun showAverageHint() {
        showWarning(getString(R.string.live_red_envelope_hint_average))
    }

    /**
     * With no argument, this clears the activity's hint through resetHint. The casts assume the
     * host is LiveRedEnvelopeActivity.
     */
    private fun showHint(hint: String = "") {
        if (hint.isEmpty()) {
            (activity as LiveRedEnvelopeActivity).resetHint()
        } else {
            (activity as LiveRedEnvelopeActivity).hideHintIfMatches(hint)
        }
    }

    private fun showWarning(warning: String) {
        (activity as LiveRedEnvelopeActivity).updateHint(warning)
    }

    /**
     * Clears any hint and enables the button at once, without waiting for the stream's subscriber.
     */
    private fun enableSendButton() {
        showHint()
        view!!.findViewById<TextView>(R.id.v_send_redbag).isEnabled = true
    }

    /**
     * Each choice writes 5, 10 or 15 into the delay field. That fires its text-change event, so
     * the checks run again with the new delay.
     */
    private fun showTimeOptions() {
        activity?.let {
            val dialog = AlertDialog.Builder(it)
                    .setTitle("请选择下一步操作")
                    .setItems(arrayOf("5分钟后", "10分钟后(全服广播)", "15分钟后(全服广播)")) { _, p1 ->
                        when (p1) {
                            0 -> {
                                view?.findViewById<EditText>(R.id.et_time_total)?.text = SpannableStringBuilder("5")
                            }
                            1 -> {
                                view?.findViewById<EditText>(R.id.et_time_total)?.text = SpannableStringBuilder("10")
                            }
                            2 -> {
                                view?.findViewById<EditText>(R.id.et_time_total)?.text = SpannableStringBuilder("15")
                            }
                        }
                    }.create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    /**
     * Called with a total and a count, and it fills the fields to match. If either value is 0,
     * both fields are cleared.
     */
    fun updateTotals(money: Int, sum: Int) {
        if (redEnvelopeType == -1) return
        if (money != 0 && sum != 0) {
            when (redEnvelopeType) {
                // For normal envelopes the money field shows the amount per packet
                LIVE_RED_ENVELOPE_TYPE_NORMAL -> if (money > 0) {
                    var value = money.toDouble().let {
                        if (sum != 0) {
                            Math.floor(money.toDouble() / sum.toDouble())
                        } else {
                            it
                        }
                    }
                    value = if (value < 1) 1.0 else value
                    val editable = SpannableStringBuilder(value.toInt().toString())
                    view!!.findViewById<EditText>(R.id.et_money_total).apply {
                        text = editable
                        // Moves the cursor to the end of the new text.
                        setSelection(editable.length)
                    }
                }
                else -> if (money > 0) {
                    // For random and timed envelopes the total goes in as it is, capped at 999999.
                    val value = Math.min(999999, money)
                    val editable = SpannableStringBuilder(value.toString())
                    view!!.findViewById<EditText>(R.id.et_money_total).apply {
                        text = editable
                        setSelection(editable.length)
                    }
                }
            }
            if (sum > 0) {
                val editable = SpannableStringBuilder(sum.toString())
                // Each field written here triggers the combined stream, so the checkers run again
                // and report back to the activity.
                view!!.findViewById<EditText>(R.id.et_redbag_sum).text = editable
            }
        } else {
            view!!.findViewById<EditText>(R.id.et_money_total).text = SpannableStringBuilder()
            view!!.findViewById<EditText>(R.id.et_redbag_sum).text = SpannableStringBuilder()
        }
    }

    fun showBalance(balance: Int) {
        // Fills the number into the balance text from the resource.
        val text = String.format(getString(R.string.live_balance_show), balance)
        view!!.findViewById<TextView>(R.id.tv_balance).text = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_fragment_send_red_envelope, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to 0, the random type.
        redEnvelopeType = arguments?.getInt("redEnvelopeType", 0) ?: 0
        // Runs after the type is known, because setupViews and the checkers branch on it.
        setupViews()
        presenter.setType(redEnvelopeType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
    }

    companion object {
        private const val LIVE_RED_ENVELOPE_TYPE_RANDOM = 0
        private const val LIVE_RED_ENVELOPE_TYPE_NORMAL = 1
        private const val LIVE_RED_ENVELOPE_TYPE_TIMED = 2

        /**
         * Puts the type and live id into the arguments. The type is read back in onViewCreated.
         */
        fun newInstance(type: Int, liveId: String): LiveSendRedEnvelopeFragment {
            val fragment = LiveSendRedEnvelopeFragment()
            val arg = Bundle()
            arg.putInt("redEnvelopeType", type)
            arg.putString("redEnvelopeLiveId", liveId)
            fragment.arguments = arg
            return fragment
        }
    }
}
