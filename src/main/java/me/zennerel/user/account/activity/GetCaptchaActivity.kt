/*
 * Collects a country code and phone number, asks CaptchaPresenter to request a captcha for them,
 * and then opens VerifyCaptchaActivity in a way chosen by the "what_intent" extra. onCreate
 * creates the presenter before initViews reads the intent extras and before bindClickListeners
 * registers Rx streams, whose disposables the presenter holds until onDestroy releases it.
 * countryCode and whatIntent are shared state: countryCode feeds validation, captcha requests and
 * the formatted number passed on, while whatIntent picks the title, the launch path and the exit
 * behaviour. Public methods such as launchVerifyPage and the dialog methods are not called inside
 * this class. Verify screens started for a result finish this one with RESULT_OK when they
 * succeed.
 */
package me.zennerel.user.account.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_verify_phone.*
import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import app.main.core.UserSession
import me.zennerel.common.activity.WebViewActivity
import app.navigation.navigateWithFlags
import app.util.PhoneUtils
import app.util.PhoneValidator
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import me.zennerel.user.account.fragment.ServiceContactDialogFragment
import me.zennerel.user.account.presenter.CaptchaPresenter
import java.util.concurrent.TimeUnit
import app.util.dip

class GetCaptchaActivity : BaseActivity() {
    /**
     * Nullable, but assigned in onCreate before initViews and bindClickListeners, which both reach
     * it through safe calls; if it were created later, those calls would be silently skipped.
     */
    private var presenter: CaptchaPresenter? = null

    /**
     * Pixel value of 5dp, set in onCreate and used only as the left padding of the inner text
     * field.
     */
    private var padding: Int = 0

    private var contactDialog: ServiceContactDialogFragment? = null

    /**
     * Mode from the "what_intent" extra, -1 when the extra is absent, which then falls into the
     * default branches of initViews and launchVerifyPage.
     */
    private var whatIntent = -1
    /**
     * Read from "intentIsFresh" and forwarded only on the mode 8 launch path.
     */
    private var freshFlag = -1

    private var initialPhoneNumber = ""

    /**
     * Country code digits without the plus sign. It can become null when the picker result lacks
     * "country_code", so callers pass countryCode ?: "".
     */
    var countryCode: String? = ""

    /**
     * Recomputed on every read, so it always reflects the current code and field text.
     */
    private val formattedPhoneNumber: String
        get() = PhoneUtils.formatPhoneNumber(countryCode, getPhoneNumber())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_verify_phone)
        presenter = CaptchaPresenter(this)
        padding = dip(5f)
        initViews()
        bindClickListeners()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Forwards permission results to the presenter under the "read_phone_num" key.
        presenter?.onRequestPermissionsResult(this, "read_phone_num", requestCode,
                permissions, grantResults)
    }

    private fun bindClickListeners() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap cannot
        // open the picker twice.
        presenter?.addDisposable(RxView.clicks(tv_country_code)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startActivityForResult(Intent(this, CountryCodeActivity::class.java), countryCodeRequestCode)
                })
        presenter?.addDisposable(RxView.clicks(tv_next)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The third argument is false here; showBindConflictDialog repeats the same
                    // request with true.
                    presenter?.requestCaptcha(countryCode ?: "", getPhoneNumber(), false)
                })

        presenter?.addDisposable(RxView.clicks(tv_user_agreement_url)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startActivity(Intent(this, WebViewActivity::class.java).apply {
                        putExtra("url", "https://www.app-host.example/agreement.html")
                    })
                })
        // Every text change re-evaluates whether the next button may be enabled.
        presenter?.addDisposable(det_phone_number.afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateNextButtonState() })
        // The checkbox only affects the button when the agreement check is active; otherwise
        // updateNextButtonState ignores it.
        presenter?.addDisposable(RxView.clicks(iv_user_agreement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (AppConfig.AgreementChecker.isAgreed()) updateNextButtonState() })
    }

    fun getPhoneNumber(): String {
        return det_phone_number.content
    }

    private fun initViews() {
        det_phone_number.findViewById<ImageView>(R.id.iv_show_account).visibility = View.GONE
        det_phone_number.findViewById<EditText>(R.id.et_content).setPadding(padding, 0, 0, 0)
        det_phone_number.setHint("请输入手机号")
        // fill initial phone number
        parseIntentPhoneNumber()

        whatIntent = intent.getIntExtra("what_intent", -1)
        freshFlag = intent.getIntExtra("intentIsFresh", -1)
        // Passes the mode to the presenter before any captcha request can be made.
        presenter?.setWhatIntent(whatIntent)
        when (whatIntent) {
            2 -> // reset password
                setTitle(R.string.title_reset_pwd)
            3 -> // bind phone
                setTitle(R.string.title_bind_phone)
            5 -> // rebind phone
                setTitle(R.string.title_rebind_phone)
            6 -> // set password
                setTitle(R.string.title_set_password)
            8 -> {
                // bind phone
                setTitle(R.string.title_bind_phone)
                // bind phone number tips
                tv_bind_phone_tips.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Accepts either "code:number" or a bare number. For "44:7700" countryCode becomes "44" and
     * the field shows "7700". For "44:" the trailing empty part is dropped, and getOrElse leaves
     * the field empty. A bare "13800" keeps the default code 86.
     */
    private fun parseIntentPhoneNumber() {
        initialPhoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        if (initialPhoneNumber.contains(":")) {
            initialPhoneNumber.split(":".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                    .let {
                        countryCode = it[0]
                        tv_country_code.text = String.format("+%s", it[0])
                        det_phone_number.content = it.getOrElse(1) { "" }
                    }
        } else {
            countryCode = "86"
            tv_country_code.text = String.format("+%s", "86")
            det_phone_number.content = initialPhoneNumber
        }
    }

    private fun updateNextButtonState() {
        // When the agreement check is inactive, the checkbox counts as ticked, so only phone
        // validity decides.
        val isChecked = if (AppConfig.AgreementChecker.isAgreed()) iv_user_agreement.isChecked else true
        tv_next.isEnabled = PhoneValidator.isValid(countryCode, getPhoneNumber()) && isChecked
    }

    /**
     * Both the toolbar back path and the hardware back key go through confirmExit.
     */
    public override fun onNavigateBack() {
        confirmExit()
    }

    /**
     * The presenter is released and detached before super.onDestroy, so its disposables do not
     * outlive the views they touch.
     */
    public override fun onDestroy() {
        if (presenter != null) {
            presenter?.release()
            presenter?.detach()
        }
        super.onDestroy()
    }

    public override fun onBackPressed() {
        confirmExit()
    }

    private fun confirmExit() {
        // Only mode 8 asks for confirmation. Every other mode simply finishes.
        if (whatIntent == 8) {
            AlertDialog.Builder(this)
                    .setMessage("退出后将返回至登录页面，是否退出？")
                    .setPositiveButton("继续绑定", null)
                    .setNegativeButton("确认退出") { _, _ ->
                        if (whatIntent == 8) {
                            // Switches the session to user 0 before returning to the welcome
                            // screen.
                            UserSession.switchUser(0)
                        }
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot
                        // return here.
                        navigateWithFlags(this, "/app/WelcomeActivity",
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    .create()
                    .apply {
                        disableAssistAndAutoFill()
                    }
                    .show()
        } else {
            finish()
        }
    }

    fun showInvalidPhoneDialog() {
        AlertDialog.Builder(this)
                .setMessage("你输入了无效手机号码，请重新输入")
                .setPositiveButton("确认", null)
                .create()
                .apply { disableAssistAndAutoFill() }
                .show()
    }

    private fun showServiceContactDialog() {
        // Dismisses a visible instance first so that two contact dialogs never stack.
        if (contactDialog != null && contactDialog!!.isVisible) {
            contactDialog?.dismiss()
        }
        contactDialog = ServiceContactDialogFragment.newInstance()
        showDialogFragment(contactDialog)
    }

    /**
     * Shows the given error message. Its positive button opens the service contact fragment.
     */
    fun showContactServiceDialog(errorMsg: String?) {
        AlertDialog.Builder(this)
                .setMessage(errorMsg)
                .setPositiveButton("联系客服") { _, _ -> showServiceContactDialog() }
                .setNegativeButton("取消", null)
                .create()
                .apply { disableAssistAndAutoFill() }
                .show()
    }

    fun showBindConflictDialog() {
        AlertDialog.Builder(this)
                .setMessage("该手机号已绑定其他帐号。若继续操作，将解绑原帐号。")
                .setPositiveButton("继续绑定") { _, _ ->
                    presenter?.requestCaptcha(countryCode ?: "", getPhoneNumber(), true)
                }
                .setNegativeButton("取消", null)
                .create()
                .apply {
                    disableAssistAndAutoFill()
                }.show()
    }

    fun setPhoneNumber(phoneNum: String) {
        det_phone_number.content = phoneNum
        det_phone_number.setSelection()
    }

    /**
     * Mode 2 and any unlisted mode (including 6 and -1) start verification without a result and
     * drop unbind. Modes 3 and 5 expect a result under 40113 and 40114. Mode 8 forwards freshFlag
     * and unbind.
     */
    fun launchVerifyPage(countdownTime: Long, unbind: Boolean) {
        when (whatIntent) {
            2 -> {
                startVerify(countdownTime)
            }
            3 -> {
                startVerifyForResult(40113, countdownTime, unbind)
            }
            5 -> {
                startVerifyForResult(40114, countdownTime, unbind)
            }
            8 -> {
                launchVerifyWithFlags(countdownTime, freshFlag, unbind)
            }
            else -> {
                startVerify(countdownTime)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == countryCodeRequestCode) {
                // A picker that returns OK with no data leaves the current code unchanged.
                if (intent == null) return
                countryCode = intent.getStringExtra("country_code")
                tv_country_code.text = String.format("+" + countryCode)
                // Clears the number because digits entered for the old code may no longer
                // validate. The following call then usually disables next.
                det_phone_number.content = ""
                updateNextButtonState()
            } else if (requestCode == 40113 ||
                    requestCode == 40114 ||
                    requestCode == 40115) {
                // Passes success back to whoever started this screen.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun startVerify(countdownTime: Long) {
        // Started without a result, so this screen stays in the back stack and is not finished.
        startActivity(createVerifyIntent(countdownTime))
    }

    /**
     * The freshFlag parameter shadows the field of the same name. The caller passes the field in.
     */
    private fun launchVerifyWithFlags(countdownTime: Long, freshFlag: Int, unbind: Boolean) {
        createVerifyIntent(countdownTime).apply {
            putExtra("intentIsFresh", freshFlag)
            putExtra("intentUnbind", unbind)
            startActivity(this)
        }
    }

    private fun createVerifyIntent(countdownTime: Long): Intent {
        // Holds the extras shared by both launchers: mode, formatted number and countdown.
        return Intent(this, VerifyCaptchaActivity::class.java).apply {
            putExtra("what_intent", whatIntent)
            putExtra("intentPhoneNumber", formattedPhoneNumber)
            putExtra("intentCountdownTime", countdownTime)
        }
    }

    private fun startVerifyForResult(requestCode: Int, countdownTime: Long, unbind: Boolean) {
        // Builds the same extras as createVerifyIntent, adds unbind, and waits for a result.
        Intent(this, VerifyCaptchaActivity::class.java).apply {
            putExtra("what_intent", whatIntent)
            putExtra("intentPhoneNumber", formattedPhoneNumber)
            putExtra("intentCountdownTime", countdownTime)
            putExtra("intentUnbind", unbind)
            startActivityForResult(this, requestCode)
        }
    }

    companion object {
        /**
         * Request code for the country picker, kept apart from the 4011x verification codes that
         * onActivityResult checks.
         */
        var countryCodeRequestCode = 10
    }
}
