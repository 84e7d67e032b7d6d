package app.login.captcha

import android.app.Activity
import android.app.Dialog
import app.util.FileNameHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Asked for the SMS once the human check passed, with the check's three geetest values. */
interface OnRequestSmsListener {
    fun onRequestSms(unbind: Boolean, geetestChallenge: String, geetestValidate: String, geetestSeccode: String)
}

/**
 * The human check that stands before every SMS request (a stand-in for the Geetest slider, whose
 * service cannot be had): once the server has accepted a code request (onSmsSent), it shows the
 * loading dialog while the check runs, then hands its challenge, validation and seccode to the
 * listener, which asks the server for the SMS.
 */
class SmsCaptchaView(private val activity: Activity, private val dialog: Dialog, private val disposables: CompositeDisposable) {
    private var listener: OnRequestSmsListener? = null

    fun setOnRequestSMSListener(listener: OnRequestSmsListener?) {
        this.listener = listener
    }

    fun onSmsSent(unbind: Boolean) {
        if (activity.isFinishing) return
        if (!dialog.isShowing) dialog.show()
        val challenge = UUID.randomUUID().toString().replace("-", "")
        disposables.add(Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val validate = FileNameHelper.toFileName(challenge)
            listener?.onRequestSms(unbind, challenge, validate, "$validate|jordan")
        })
    }
}
