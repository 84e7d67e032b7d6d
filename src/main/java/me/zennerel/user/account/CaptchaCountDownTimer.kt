package me.zennerel.user.account

import android.os.CountDownTimer
import android.widget.TextView
import me.zennerel.lark.R

/** Counts down on the "get code" button: disabled with the seconds left, then enabled to ask again. */
class CaptchaCountDownTimer(private val view: TextView, millis: Long) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        view.isEnabled = false
        view.text = view.context.getString(R.string.login_code_countdown, (millisUntilFinished + 999) / 1000)
    }

    override fun onFinish() {
        view.isEnabled = true
        view.setText(R.string.login_code_obtain)
    }
}
