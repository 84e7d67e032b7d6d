/*
 * Collects a six-digit SMS captcha for a phone number and, depending on the integer flow code in
 * the "what_intent" extra, either submits it through CaptchaPresenter or moves on to another
 * screen. onCreate creates the presenter before setupView, which reads the intent extras, sets up
 * the phone label and controls, starts the resend countdown and then tries to watch incoming SMS.
 * A code arrives either typed and confirmed with the next button, or read from SMS and posted to
 * the handler; both paths end in submitVerifyCode, which routes by flow code. The presenter holds
 * the Rx subscriptions added here and is released in onDestroy after the countdown is cancelled.
 */
package me.zennerel.user.account.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.main.core.UserSession
import app.util.PermissionUtils
import app.util.PhoneUtils
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.user.account.CaptchaCountDownTimer
import me.zennerel.user.account.SmsObserver
import me.zennerel.user.account.presenter.CaptchaPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import me.zennerel.user.account.fragment.ServiceContactDialogFragment
import me.zennerel.user.widget.DeletableEditText
import java.util.concurrent.TimeUnit

class VerifyCaptchaActivity : BaseActivity() {

    /**
     * Replaced on each startCountDown call; cancelCountDown cancels it, runs its onFinish and then
     * drops it.
     */
    private var countDownTimer: CaptchaCountDownTimer? = null
    /**
     * Created only from registerSmsObserver, which runs once READ_SMS is held; unregistered again
     * in onPause.
     */
    private var smsObserver: SmsObserver? = null
    var phoneNumber: String = ""
    /**
     * Last code taken from the handler or the next button; forwarded to SetPasswordActivity and to
     * the presenter's bind calls.
     */
    private var verifyCode: String = ""
    /**
     * Flow code from "what_intent", -1 when absent: that matches no branch in updateTitle or
     * requestCaptcha and falls to submitCode in submitVerifyCode.
     */
    private var whatIntent: Int = -1
    /**
     * Read only in flow 8 of requestCaptcha, where 1 opens CompleteUserProfileActivity.
     */
    private var isFresh: Int = -1
    private var unbind: Boolean = false
    var presenter: CaptchaPresenter? = null
    /**
     * Kept so that a visible service contact dialog can be dismissed before a new one is shown.
     */
    var fragment: ServiceContactDialogFragment? = null

    // Receives captcha codes read from incoming SMS and submits them
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Message code 1001 carries the code string in obj; messages with any other code are
            // ignored.
            if (msg?.what == 1001) {
                verifyCode = msg.obj as String
                val inputCaptchaView = findViewById<DeletableEditText>(R.id.icv)
                inputCaptchaView.content = verifyCode
                submitVerifyCode(verifyCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_verify_captcha)
        presenter = CaptchaPresenter(this@VerifyCaptchaActivity)
        setupView()
    }

    /**
     * Maps the flow code to a permission type name for the presenter; flows 1, 5, 8 and unknown
     * codes get an empty name. The READ_SMS request from checkSmsPermission uses request code
     * 2311.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val permissionType = when (whatIntent) {
            2 -> {
            "reset_password"
            }
            3 -> {
            "bind_phone"
            }
            4 -> {
            "rebind_old"
            }
            6 -> {
            "set_password"
            }
            else -> {
                ""
            }
        }
        presenter?.onPermissionsResult(this, permissionType, requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        smsObserver?.run {
            contentResolver.unregisterContentObserver(smsObserver)
        }
    }

    override fun onDestroy() {
        cancelCountDown()
        presenter?.release()
        super.onDestroy()
    }

    /**
     * The hardware back key and the toolbar back path both ask for confirmation instead of closing
     * at once.
     */
    override fun onBackPressed() {
        showCaptchaDelayDialog()
    }

    override fun onNavigateBack() {
        showCaptchaDelayDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each of the three request codes finishes this screen with RESULT_OK so its caller also
        // sees success; other codes or a non-OK result keep it open. 40113 comes from
        // startGetCaptcha and 40115 from flow 6.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                40113 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                40114 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                40115 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * The wait button has no listener and only dismisses the dialog; the go-back button finishes,
     * and in flow 8 first switches the user session to 0.
     */
    fun showCaptchaDelayDialog() {
        val dialog = AlertDialog.Builder(this)
                .setMessage("验证码短信可能略有延迟，确定返回并重新开始")
                .setPositiveButton(R.string.login_wait, null)
                .setNegativeButton(R.string.login_go_back) { _, _ ->
                    if (whatIntent == 8) {
                        UserSession.switchUser(0)
                    }
                    finish()
                }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * Flows 1 and 4 skip SMS reading when their stored flag is false; the default of true means a
     * flag that was never saved allows it. Otherwise the observer is registered at once if
     * READ_SMS is held, or the permission is requested.
     */
    fun checkSmsPermission() {
        if (whatIntent == 1 &&
                !PreferenceUtils.instance.getPrefBoolean(this, "sign_in_permission", true)
        ) {
            return
        }
        if (whatIntent == 4 &&
                !PreferenceUtils.instance.getPrefBoolean(this, "rebind_phone_permission", true)
        ) {
            return
        }
        if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_SMS)) {
            registerSmsObserver()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS), 2311)
        }
    }

    fun registerSmsObserver() {
        try {
            smsObserver = SmsObserver(this, handler)
            smsObserver?.run {
                contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                        smsObserver)
            }
        } catch (e: SecurityException) {
        }
    }

    /**
     * The extras are read first because presenter.setWhatIntent and updateTitle both depend on
     * whatIntent. Flows 4 and 6 show a masked number, a different tip and an already enabled
     * resend button; other flows show the formatted number.
     */
    fun setupView() {
        phoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        whatIntent = intent.getIntExtra("what_intent", -1)
        isFresh = intent.getIntExtra("intentIsFresh", -1)
        unbind = intent.getBooleanExtra("intentUnbind", false)
        presenter?.setWhatIntent(whatIntent)
        updateTitle()
        if (whatIntent != 4 && whatIntent != 6) {
            findViewById<TextView>(R.id.tv_phone_number).text = PhoneUtils.formatPhoneNumber(phoneNumber)
        } else {
            findViewById<TextView>(R.id.tv_phone_number).text = PhoneUtils.maskPhoneNumber(phoneNumber)
            findViewById<TextView>(R.id.tv_send_get_verify_code_tips).text = "点击按钮后，验证码短信将发送到："
            findViewById<TextView>(R.id.tv_reget_verify_code).isEnabled = true
        }
        findViewById<TextView>(R.id.tv_get_voice_captcha).setText(R.string.login_voice_code)
        // Voice code asks the presenter with getCaptcha(true) before sending; the resend button
        // below clears the input and uses getCaptcha(false).
        findViewById<TextView>(R.id.tv_get_voice_captcha).setOnClickListener {
            presenter?.getCaptcha(true)
            presenter?.sendCaptcha(phoneNumber, unbind)
        }
        val inputCaptchaView = findViewById<DeletableEditText>(R.id.icv)
        inputCaptchaView.findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        findViewById<DeletableEditText>(R.id.icv).setHint("")
        // Subscriptions are handed to the presenter so they can be disposed when it is released.
        presenter?.addDisposable(findViewById<DeletableEditText>(R.id.icv).afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshNextButtonState()
                })
        // throttleFirst drops any further taps within one second of the first, so a double tap
        // submits once.
        presenter?.addDisposable(RxView.clicks(findViewById(R.id.tv_next))
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    verifyCode = findViewById<DeletableEditText>(R.id.icv).content
                    submitVerifyCode(verifyCode)
                })
        findViewById<TextView>(R.id.tv_reget_verify_code).setOnClickListener {
            findViewById<DeletableEditText>(R.id.icv).content = ""
            presenter?.getCaptcha(false)
            presenter?.sendCaptcha(phoneNumber, unbind)
        }
        // In milliseconds; for example 90000 becomes 60000, -5 becomes 0, and a missing extra
        // gives 0.
        val time = intent.getLongExtra("intentCountdownTime", 0L)
        // Countdown is clamped to the range 0..60 seconds
        startCountDown(if (time < 0L) 0L else if (time > 60 * 1000L) 60 * 1000L else time)
        // Runs last, after the input view is set up, because SMS codes are written into that view.
        checkSmsPermission()
    }

    /**
     * Flow 5 also sets rebind_phone_permission back to true, which lets a later flow 4 read SMS
     * again. Codes such as -1 or 7 leave the title unchanged.
     */
    fun updateTitle() {
        when (whatIntent) {
            1 -> {
                setTitle(R.string.title_register)
            }
            2 -> {
                setTitle(R.string.title_reset_password)
            }
            3 -> {
                setTitle(R.string.title_bind_phone)
            }
            4 -> {
                setTitle(R.string.title_rebind_phone)
            }
            5 -> {
                PreferenceUtils.instance.putPrefBoolean(this, "rebind_phone_permission", true)
                setTitle(R.string.title_rebind_phone_new)
            }
            6 -> {
                setTitle(R.string.title_set_password)
            }
            8 -> {
                setTitle(R.string.title_bind_phone)
            }
        }
    }

    /**
     * Enabled from 6 characters; submitVerifyCode rejects more than 6, so only exactly 6 goes on.
     */
    private fun refreshNextButtonState() {
        findViewById<TextView>(R.id.tv_next).isEnabled = findViewById<DeletableEditText>(R.id.icv).content.length >= 6
    }

    fun startCountDown(time: Long) {
        findViewById<TextView>(R.id.tv_send_get_verify_code_tips).text = "短信已发送至"
        countDownTimer = CaptchaCountDownTimer(findViewById(R.id.tv_reget_verify_code), time)
        countDownTimer?.start()
    }

    /**
     * onFinish is called explicitly after cancel so the timer's finish handling on the resend view
     * runs on teardown too.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    /**
     * Starts password setup without waiting for a result, so this screen stays open; the unbind
     * choice is passed along.
     */
    fun startSetPassword(isUnbind: Boolean) {
        val intent = Intent(this@VerifyCaptchaActivity, SetPasswordActivity::class.java)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentVerifyCode", verifyCode)
        intent.putExtra("what_intent", whatIntent)
        intent.putExtra("intentUnbind", isUnbind)
        startActivity(intent)
    }

    /**
     * Unlike startSetPassword, no unbind extra is sent; the result comes back to onActivityResult
     * under requestId.
     */
    fun startSetPasswordForResult(requestId: Int) {
        val intent = Intent(this@VerifyCaptchaActivity, SetPasswordActivity::class.java)
        intent.putExtra("intentPhoneNumber", phoneNumber)
        intent.putExtra("intentVerifyCode", verifyCode)
        intent.putExtra("what_intent", whatIntent)
        startActivityForResult(intent, requestId)
    }

    /**
     * Opens the new-phone flow 5 with an empty number; its RESULT_OK under 40113 closes this
     * screen.
     */
    fun startGetCaptcha() {
        val intent = Intent(this@VerifyCaptchaActivity, GetCaptchaActivity::class.java)
        intent.putExtra("intentPhoneNumber", "")
        intent.putExtra("what_intent", 5)
        startActivityForResult(intent, 40113)
    }

    /**
     * Flows 1 and 2 go to password setup, 3 binds, 4 opens the new-phone captcha, 5 rebinds, 6
     * sets a password for a result, and 8 opens the profile for a fresh user (isFresh 1) or else
     * asks for a delayed captcha.
     */
    fun requestCaptcha(isUnbind: Boolean) {
        when (whatIntent) {
            1 -> {
                startSetPassword(isUnbind)
            }
            2 -> {
                startSetPassword(isUnbind)
            }
            3 -> {
                presenter?.bindPhone(phoneNumber, verifyCode, isUnbind)
            }
            4 -> {
                startGetCaptcha()
            }
            5 -> {
                presenter?.rebindNewPhone(phoneNumber, verifyCode, isUnbind)
            }
            6 -> {
                startSetPasswordForResult(40115)
            }
            8 -> {
                if (isFresh == 1) {
                    startActivity(Intent(this, CompleteUserProfileActivity::class.java))
                } else {
                    presenter?.requestDelayedCaptcha()
                }
            }
        }
    }

    /**
     * A visible dialog is dismissed before a new instance replaces it, so two do not stack.
     */
    private fun showServiceContactDialog() {
        if (fragment != null && fragment!!.isVisible) {
            fragment?.dismissDialog()
        }
        fragment = ServiceContactDialogFragment.newInstance()
        showDialogFragment(fragment!!)
    }

    /**
     * The positive button opens the service contact dialog; cancel only dismisses.
     */
    fun showErrorDialog(errorTip: String) {
        val dialog = AlertDialog.Builder(this)
                .setMessage(errorTip)
                .setPositiveButton(R.string.contact_service) { _, _ ->
                    showServiceContactDialog()
                }.setNegativeButton(android.R.string.cancel, null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    /**
     * A null code counts as length 0. More than 6 characters shows a prompt, fewer do nothing, and
     * exactly 6 is dispatched by flow. Flows 3, 5 and 8 send the field rather than the parameter;
     * both callers set the field to the same value first. Flow 8 also passes "8", and other flows
     * reset the countdown after submitCode.
     */
    fun submitVerifyCode(verifyCode: String?) {
        if (verifyCode?.length ?: 0 > 6) {
            showToast(R.string.login_verfication_code_prompt)
            return
        }
        if (verifyCode != null && verifyCode.length == 6) {
            when (whatIntent) {
                3 -> {
                    presenter?.bindPhone(phoneNumber, this.verifyCode, unbind)
                }
                5 -> {
                    presenter?.rebindNewPhone(phoneNumber, this.verifyCode, unbind)
                }
                8 -> {
                    presenter?.bindPhone(phoneNumber, this.verifyCode, unbind, "8")
                }
                else -> {
                    presenter?.submitCode(phoneNumber, verifyCode, unbind)
                    presenter?.resetCountdown()
                }
            }
        }
    }
}
