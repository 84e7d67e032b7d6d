package me.zennerel.user.account.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import app.account.AccountSmsHelper
import app.account.password.SocialLoginPresenter
import app.util.PermissionUtils
import app.util.PhoneUtils
import app.util.PhoneValidator
import me.zennerel.user.account.activity.RegisterActivity

/** Registration by phone (code, then password and profile), beside the third-party sign-ins. */
class RegisterPresenter(activity: RegisterActivity) : SocialLoginPresenter<RegisterActivity>(activity) {

    fun onViewsReady() {
        view?.updateNextButton()
    }

    /** Checks the number and has the code sent; the code screen follows in register mode (1). */
    fun requestCaptcha(countryCode: String, phone: String, unbind: Boolean) {
        val activity = view ?: return
        if (!PhoneValidator.isValid(countryCode, phone)) {
            activity.showToast("你输入了无效手机号码，请重新输入")
            return
        }
        AccountSmsHelper.requestSms(activity, disposables, PhoneUtils.formatPhoneNumber(countryCode, phone), 1, unbind,
                { view?.startVerifyCaptcha(60 * 1000L, unbind) }, { error ->
            when (error.code) {
                40303 -> view?.showErrorDialog(error.msg)
                40901 -> view?.showAccountBoundDialog()
                else -> view?.showToast(error.msg)
            }
        })
    }

    /** Fills in the device's own number where the phone permission allows it. */
    fun requestReadPhoneNumber() {
        val activity = view ?: return
        if (PermissionUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) readPhoneNumber()
        else ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), 2306)
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2306) readPhoneNumber()
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun readPhoneNumber() {
        val number = (view?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number ?: return
        val digits = number.removePrefix("+86").filter { it.isDigit() }
        if (PhoneValidator.isValid("86", digits)) view?.fillPhoneNumber(digits)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = dispatchActivityResult(requestCode, resultCode, data)

    fun release() {
        view?.hideLoading()
        disposables.clear()
    }

    fun detach() = onDestroy()
}
