/*
 * Drives a phone-number registration screen: it collects a country code and number, enables the
 * next button only while the pair validates, and asks the presenter for a captcha before opening
 * the verification screen. onCreate builds the presenter, then initViews fills the number from the
 * launching intent, shows the third-party sign-in buttons the presenter reports as available,
 * binds throttled click streams whose disposables the presenter holds, and finally calls
 * onViewsReady. countryCode is shared state: it is seeded from the intent, replaced by the country
 * picker result, and read by validation, captcha requests and the formatted number passed onward.
 */
package me.zennerel.user.account.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import me.zennerel.common.activity.WebViewActivity
import app.util.PhoneUtils as PWUtils
import app.util.PhoneValidator
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.user.account.fragment.ServiceContactDialogFragment
import me.zennerel.user.account.presenter.RegisterPresenter
import me.zennerel.user.widget.DeletableEditText
import java.util.concurrent.TimeUnit
import app.util.dip

class RegisterActivity : BaseActivity() {
    /**
     * Created in onCreate before initViews runs, so every presenter?.let block in
     * bindClickListeners executes; onDestroy releases and detaches it.
     */
    private var presenter: RegisterPresenter? = null
    /**
     * Computed from dip(5f) in onCreate before initViews reads it; if initViews ran first, the
     * inner text field would get a left padding of 0.
     */
    private var paddingLeft: Int = 0

    /**
     * Kept so showServiceContactDialog can dismiss a still-visible dialog before showing a fresh
     * one.
     */
    var fragment: ServiceContactDialogFragment? = null

    /**
     * Raw "intentPhoneNumber" extra, either a bare number or "code:number"; an absent extra
     * becomes "".
     */
    var initialPhoneNumber = ""
    /**
     * Starts as "", is set in initPhoneNumber, and can become null if the picker result lacks
     * "country_code", which is why callers pass countryCode ?: "".
     */
    var countryCode: String? = ""

    companion object {
        /**
         * Compared in onActivityResult to separate picker results from results forwarded to the
         * presenter.
         */
        var REQUEST_CODE_COUNTRY_CODE = 10
    }

    /**
     * The layout must be set before the presenter and initViews, because initViews and the methods
     * it calls look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_activity_verify_phone)

        presenter = RegisterPresenter(this)
        presenter?.initialize()
        paddingLeft = dip(5f)

        /**初始化控件*/
        initViews()
    }


    /**
     * release runs before detach, so the presenter is still attached while it tears down.
     */
    override fun onDestroy() {
        presenter?.release()
        presenter?.detach()
        super.onDestroy()
    }

    /**
     * Forwards every permission result to the presenter under the "read_phone_num" key; super is
     * not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        presenter?.onRequestPermissionsResult(this, "read_phone_num", requestCode, permissions, grantResults)
    }


    /**
     * 绑定点击事件
     */
    fun bindClickListeners() {

        // Each block follows one pattern: throttleFirst drops repeat taps within one second of the
        // first, and the disposable is handed to the presenter so the subscription ends with it.
        presenter?.let {
            /*微信登录*/
            val disposable = RxView.clicks(findViewById<ImageView>(R.id.iv_wechat_login))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            presenter?.signInWeixin()
                        }
                    })

            it.addDisposable(disposable)
        }

        presenter?.let {
            /*微博登录*/
            val disposable = RxView.clicks(findViewById<ImageView>(R.id.iv_weibo_login))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            presenter?.signInWeibo()
                        }
                    })
            it.addDisposable(disposable)
        }

        presenter?.let {
            /*qq登录*/
            val disposable = RxView.clicks(findViewById<ImageView>(R.id.iv_qq_login))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            presenter?.signInQq()
                        }
                    })
            it.addDisposable(disposable)
        }

        presenter?.let {
            /*华为登录*/
            val disposable = RxView.clicks(findViewById<ImageView>(R.id.iv_huawei_login))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            presenter?.signInHuawei()
                        }
                    })
            it.addDisposable(disposable)
        }

        presenter?.let {
            /*点击事件，跳转到访问国家码界面，选择国家码*/
            val disposable = RxView.clicks(findViewById<TextView>(R.id.tv_country_code))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            // The chosen code comes back through onActivityResult under
                            // REQUEST_CODE_COUNTRY_CODE.
                            startActivityForResult(Intent(this@RegisterActivity, CountryCodeActivity::class.java), REQUEST_CODE_COUNTRY_CODE)
                        }
                    })
            it.addDisposable(disposable)
        }

        presenter?.let {

            /*点击进入下一步*/
            val disposable = RxView.clicks(findViewById<TextView>(R.id.tv_next))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {
                            // Sends the bare field text with unbind false; if the server reports
                            // the number as bound, showAccountBoundDialog repeats this call with
                            // true.
                            presenter?.requestCaptcha(countryCode ?: "", getPhoneNumber3(), false)
                        }
                    })
            it.addDisposable(disposable)
        }


        presenter?.let {

            /*用户协议点击 点击进入用户协议*/
            val disposable = RxView.clicks(findViewById<TextView>(R.id.tv_user_agreement_url))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any?) {


                            // Opens the agreement page in WebViewActivity, passing its address
                            // under the "url" extra.
                            var intent = Intent(this@RegisterActivity, WebViewActivity::class.java)
                            intent.putExtra("url", "https://www.app.example/userAgreement.html")
                            startActivity(intent)
                        }
                    })
            it.addDisposable(disposable)
        }

        presenter?.let {
            /*对手机号码进行监听*/
            val disposable = findViewById<DeletableEditText>(R.id.det_phone_number).afterTextChangeEvents()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<TextViewAfterTextChangeEvent> {
                        override fun accept(event: TextViewAfterTextChangeEvent?) {


                            // Every edit re-checks validity without throttling, so the button
                            // state follows each keystroke.
                            updateNextButton()
                        }
                    })
            it.addDisposable(disposable)
        }

    }

    /**
     * 更新下一步按钮的样式
     * 当  电话号码合法时  可用
     * 当  电话号码不合法时  不可用
     */
    fun updateNextButton() {

            // Validation uses the current countryCode together with the field text, so changing
            // the code alone can flip the result for the same digits.
            if (PhoneValidator.isValid(countryCode, getPhoneNumber3())) {
                findViewById<TextView>(R.id.tv_next).isEnabled = true
                findViewById<TextView>(R.id.tv_next).setTextColor(ContextCompat.getColor(this@RegisterActivity, R.color.zennerel_color_c6))
            } else {
                findViewById<TextView>(R.id.tv_next).isEnabled = false
                findViewById<TextView>(R.id.tv_next).setTextColor(ContextCompat.getColor(this@RegisterActivity, R.color.zennerel_color_c6_a05))
            }

    }

    /**
     * Sets the field text, then calls setSelection on the field.
     */
    fun fillPhoneNumber(phoneNum: String) {

        findViewById<DeletableEditText>(R.id.det_phone_number).content = phoneNum
        findViewById<DeletableEditText>(R.id.det_phone_number).setSelection()
    }

    /**
     * Returns only the field text, without the country code.
     */
    fun getPhoneNumber3(): String {
        return findViewById<DeletableEditText>(R.id.det_phone_number).content
    }

    /**
     * Combines countryCode and the field text through PWUtils; startVerifyCaptcha sends this form.
     */
    fun formatFullPhoneNumber(): String {
        return PWUtils.formatPhoneNumber(countryCode, getPhoneNumber3())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results that are cancelled or carry no data are ignored, so the previous code and
        // number stay.
        if (requestCode == REQUEST_CODE_COUNTRY_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                countryCode = data.getStringExtra("country_code")
                (findViewById<TextView>(R.id.tv_country_code) as TextView).text = String.format("+$countryCode")
                // The number is cleared because digits typed for the old code may not suit the new
                // one; updateNextButton then re-checks against the new code.
                findViewById<DeletableEditText>(R.id.det_phone_number).content = ""


                updateNextButton()

            }
        } else {
            // Any other request code is handed to the presenter unchanged.
            presenter?.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Only the positive button does work, opening the service-contact dialog; the negative button
     * just closes the alert.
     */
    fun showErrorDialog(message: String) {
        val alertDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("联系客服", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        showServiceContactDialog()
                    }
                })
                .setNegativeButton("取消", null)
                .create()
        // Applied after create() and before show(), so the built dialog is configured before it
        // appears.
        alertDialog.disableAssistAndAutoFill()
        alertDialog.show()
    }

    /**
     * 该手机号已经绑定其他账号
     */
    fun showAccountBoundDialog() {
        // Confirming re-requests the captcha with unbind true for the same code and number;
        // cancelling leaves everything unchanged.
        val alertDialog = AlertDialog.Builder(this)
                .setMessage("该手机号已绑定其他帐号。若继续操作，将解绑原帐号。")
                .setPositiveButton("继续注册", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        presenter?.let {
                            it.requestCaptcha(countryCode ?: "", getPhoneNumber3(), true)
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
        alertDialog.disableAssistAndAutoFill()
        alertDialog.show()
    }

    /**
     * Missing availability flags count as false. Example: only qq true shows the container and the
     * qq frame and hides the WeChat, Weibo and Huawei frames; all four false hides the whole
     * container.
     */
    fun updateLoginButtons() {
        val qq = presenter?.isQqAvailable ?: false
        val weChat = presenter?.isWeixinAvailable ?: false
        val weibo = presenter?.isWeiboAvailable ?: false
        val huawei = presenter?.isHuaweiAvailable ?: false
        if (qq || weChat || weibo || huawei) {
            (findViewById<LinearLayout>(R.id.ll_login_container) as LinearLayout).visibility = View.VISIBLE
            if (qq) {
                (findViewById<FrameLayout>(R.id.fl_qq_login) as FrameLayout).visibility = View.VISIBLE
            } else {
                (findViewById<FrameLayout>(R.id.fl_qq_login) as FrameLayout).visibility = View.GONE
            }
            if (weChat) {
                (findViewById<FrameLayout>(R.id.fl_wechat_login) as FrameLayout).visibility = View.VISIBLE
            } else {
                (findViewById<FrameLayout>(R.id.fl_wechat_login) as FrameLayout).visibility = View.GONE
            }
            if (weibo) {
                (findViewById<FrameLayout>(R.id.fl_weibo_login) as FrameLayout).visibility = View.VISIBLE
            } else {
                (findViewById<FrameLayout>(R.id.fl_weibo_login) as FrameLayout).visibility = View.GONE
            }
            if (huawei) {
                (findViewById<FrameLayout>(R.id.fl_huawei_login) as FrameLayout).visibility = View.VISIBLE
            } else {
                (findViewById<FrameLayout>(R.id.fl_huawei_login) as FrameLayout).visibility = View.GONE
            }
        } else {
            (findViewById<LinearLayout>(R.id.ll_login_container) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * Order matters: initPhoneNumber sets countryCode and the field before updateLoginButtons and
     * bindClickListeners, and onViewsReady runs last, after every listener is bound.
     */
    fun initViews() {
        (findViewById<DeletableEditText>(R.id.det_phone_number).findViewById<ImageView>(R.id.iv_show_account) as ImageView)
                .visibility = View.GONE;
        (findViewById<DeletableEditText>(R.id.det_phone_number).findViewById<EditText>(R.id.et_content) as EditText)
                .setPadding(paddingLeft, 0, 0, 0)

        setTitle(R.string.title_register)
        findViewById<DeletableEditText>(R.id.det_phone_number).setHint("请输入手机号")

        (findViewById<LinearLayout>(R.id.ll_login_container) as LinearLayout).visibility = View.VISIBLE

        (findViewById<LinearLayout>(R.id.ll_is_agree_protocol) as LinearLayout).visibility = View.VISIBLE

        /*初始化手机号码*/

        initPhoneNumber()

        updateLoginButtons()

        bindClickListeners()
        presenter?.onViewsReady()
    }

    /**
     * Example: "852:91234567" gives countryCode "852", label "+852" and field "91234567". "852:"
     * splits to ["852", ""], the trailing empty part is dropped, and getOrElse(1) fills the field
     * with "". A value without a colon keeps the whole string and defaults the code to "86".
     */
    fun initPhoneNumber() {
        this.initialPhoneNumber = intent.getStringExtra("intentPhoneNumber") ?: ""
        if (this.initialPhoneNumber.contains(":")) {
            val strings = this.initialPhoneNumber.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            this.countryCode = strings[0]
            (findViewById<TextView>(R.id.tv_country_code) as TextView).text = String.format("+%s", strings[0])
            findViewById<DeletableEditText>(R.id.det_phone_number).content = strings.getOrElse(1) { "" }
        } else {
            this.countryCode = "86"
            (findViewById<TextView>(R.id.tv_country_code) as TextView).text = String.format("+86")
            findViewById<DeletableEditText>(R.id.det_phone_number).content = this.initialPhoneNumber
        }

        // Only with no number supplied does it set the "sign_in_permission" preference and ask the
        // presenter to read the device number.
        if (TextUtils.isEmpty(this.initialPhoneNumber)) {
            PreferenceUtils.instance.putPrefBoolean(this@RegisterActivity, "sign_in_permission", true)
            this.presenter?.requestReadPhoneNumber()
        }

    }

    fun showServiceContactDialog() {
        // Checks isVisible before dismissing, so a stored but hidden fragment is just replaced.
        if (this.fragment != null && this.fragment!!.isVisible) {
            this.fragment!!.dismiss()
        }
        this.fragment = ServiceContactDialogFragment.newInstance()
        showDialogFragment(this.fragment)
    }



    /**
     * The number is sent in the formatted form that PWUtils.formatPhoneNumber builds from the country
     * code and the field text.
     */
    fun startVerifyCaptcha(countdownTime: Long, unbind: Boolean) {
        // "what_intent" is fixed at 1 here; the countdown and unbind flag come from whichever
        // captcha request succeeded, so unbind is true only after the account-bound dialog was
        // confirmed.
        val intent = Intent(this, VerifyCaptchaActivity::class.java)
        intent.putExtra("what_intent", 1)
        intent.putExtra("intentPhoneNumber", formatFullPhoneNumber())
        intent.putExtra("intentCountdownTime", countdownTime)
        intent.putExtra("intentUnbind", unbind)
        startActivity(intent)
    }
}
