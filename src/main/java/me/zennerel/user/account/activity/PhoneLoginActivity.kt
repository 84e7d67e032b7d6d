/*
 * Runs a sign-in screen where the user enters a phone number and a six-digit SMS code, or taps a
 * third-party login icon. onCreate builds a LoginPresenter, sets up the views, slides the
 * third-party row in and binds all input streams. Taps and text changes flow through RxBinding
 * into the presenter, and their disposables are handed to it. The presenter calls back into the
 * public methods here to fill fields, start the code countdown or show the saved-account popup. An
 * SMS content observer can fill the code field through smsHandler once READ_SMS access is
 * available.
 */
package me.zennerel.user.account.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.qiniu.android.utils.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_phone_login.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.model.user.PWUserModel
import app.util.PermissionUtils
import app.util.PhoneValidator
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import app.login.LoginPlatform
import me.zennerel.lark.R
import me.zennerel.user.account.SmsObserver
import me.zennerel.user.account.CaptchaCountDownTimer as TipCountDownTimer
import app.ui.switchaccount.SettingAccountAdapter
import app.account.password.LoginPresenter
import me.zennerel.user.widget.DeletableEditText
import java.util.concurrent.TimeUnit

class PhoneLoginActivity : BaseActivity() {

    companion object {
        /**
         * Request code used both when launching CountryCodeActivity and when matching its result
         * in onActivityResult.
         */
        private var COUNTRY_CODE_REQUEST = 10

        fun getCountryCodeRequest(): Int {
            return COUNTRY_CODE_REQUEST
        }
    }

    /**
     * Dialing code without the plus sign, such as "86". It stays empty until setPhoneNumber or a
     * country pick sets it, and it is passed to PhoneValidator and every presenter sign-in call.
     */
    var countryCode: String = ""

    /**
     * Recreated by each startCountDown call and set back to null by cancelCountDown.
     */
    private var countDownTimer: TipCountDownTimer? = null

    private var smsObserver: SmsObserver? = null

    private var presenter: LoginPresenter? = null

    private var accountPopup: PopupWindow? = null

    /**
     * Tracks whether the last tap on the phone field opened the account list, so the next tap
     * closes it. The popup's dismiss listener resets it to false.
     */
    private var accountListShown: Boolean = false

    /**
     * Handler given to SmsObserver, so its messages arrive on the main thread.
     */
    private val smsHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Only messages with what 1001 are read, and their obj must be a String. Any other
            // type would throw on the cast.
            if (msg != null && msg.what == 1001) {
                val code = msg.obj as String
                det_code_number.content = code
            }
        }
    }

    fun showThirdPartyLoginButtons() {
        ll_login_container.visibility = View.VISIBLE
        // The container starts fully transparent, and animateLoginContainerIn makes it visible
        // again.
        ll_login_container.alpha = 0f
        //隐藏华为登录
        fl_huawei_login.visibility = View.GONE
        // With a "from" extra of 1, the three text labels are hidden. Otherwise only the label of
        // the platform stored under "third_login" is shown. For example, a stored WEIBO value
        // shows only tv_weibo_login, and an unknown or missing value hides all four.
        if (intent.getIntExtra("from", 0) == 1) {
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.INVISIBLE
        } else {
            val loginType = PreferenceUtils.getPrefInt(this, "third_login", 0)
            if (loginType == LoginPlatform.WECHAT.value) {
                tv_wechat_login.visibility = View.VISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.INVISIBLE
                tv_huawei_login.visibility = View.INVISIBLE
            } else if (loginType == LoginPlatform.WEIBO.value) {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.VISIBLE
                tv_qq_login.visibility = View.INVISIBLE
                tv_huawei_login.visibility = View.INVISIBLE
            } else if (loginType == LoginPlatform.QQ.value) {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.VISIBLE
                tv_huawei_login.visibility = View.INVISIBLE
            } else {
                tv_wechat_login.visibility = View.INVISIBLE
                tv_weibo_login.visibility = View.INVISIBLE
                tv_qq_login.visibility = View.INVISIBLE
                tv_huawei_login.visibility = View.INVISIBLE
            }
        }
    }

    fun initView() {
        setTitle("")
        showThirdPartyLoginButtons()
        // 初次打开，X键不显示
        (det_code_number.findViewById<ImageView>(R.id.iv_show_account) as ImageView).visibility = View.GONE
        (det_phone_number.findViewById<ImageView>(R.id.iv_show_account) as ImageView).visibility = View.GONE
        //去掉edittext的paddingleft
        (det_phone_number.findViewById<EditText>(R.id.et_content) as EditText).setPadding(0, 0, 0, 0)
        det_phone_number.setHint("请输入手机号")
        det_code_number.setHint("")
        // Asks the presenter for a code with no arguments, then starts a countdown on tip_words
        // with zero milliseconds left.
        presenter?.getVerifyCode()
        startCountDown(0L)
        requestSmsPermission()
    }

    fun registerSmsObserver() {
        try {
            smsObserver = SmsObserver(this, smsHandler)
            // Observes the SMS provider and its child URIs, because the last argument is true.
            getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver!!)
        } catch (e: SecurityException) {
        }
    }

    fun updateTipWordsEnabled() {
        // The button is enabled only when the number is valid for the current countryCode and the
        // button's text is exactly login_code_obtain. Any other text in tip_words keeps it
        // disabled.
        tip_words.isEnabled = PhoneValidator.isValid(countryCode, getPhoneInput())
                && tip_words.text == getString(R.string.login_code_obtain)
    }

    private fun updateNextButtonState() {
        // For example, a code of "12345" keeps Next disabled. A code of "123456" enables it only
        // once the agreement box is checked and the phone field is not empty.
        tv_next.isEnabled = det_code_number.content.length >= 6
                && iv_user_agreement.isChecked
                && getPhoneInput().isNotEmpty()
    }

    fun showInvalidPhoneDialog() {
        val dialog = AlertDialog.Builder(this)
                .setMessage("你输入了无效手机号码，请重新输入")
                .setPositiveButton(android.R.string.ok, null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun animateLoginContainerIn() {
        ll_login_container.alpha = 1f
        // Posted so that the container has been laid out and measuredWidth is real. It then slides
        // from one full width to the right back to its place in 500 ms.
        ll_login_container.post {
            val loginWidth = ll_login_container.measuredWidth.toFloat()
            val loginContainerAnim = ObjectAnimator.ofFloat(ll_login_container, View.TRANSLATION_X, loginWidth, 0f)
            loginContainerAnim.duration = 500L
            loginContainerAnim.start()
        }
    }

    fun clearPhoneInput() {
        det_phone_number.content = ""
    }

    fun navigateToPasswordLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // Forwards the presenter's login type as the "from" extra. The only transition is a
        // fade-out of this screen.
        startActivity(intent.putExtra("from", presenter?.getLoginType()))
        overridePendingTransition(0, R.anim.activity_exit_alpha)
    }

    fun fillPhoneNumber(phoneNum: String) {
        det_phone_number.content = phoneNum
        det_phone_number.setSelection()
    }

    override fun onNavigateBack() {
        closeActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A country pick replaces countryCode, shows it with a plus sign (for example "852"
        // becomes "+852"), and clears the phone field. The old number may not be valid for the new
        // code.
        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_CODE_REQUEST) {
            if (data == null) {
                return
            }

            countryCode = data.getStringExtra(CountryCodeActivity.COUNTRY_CODE)

            tv_country_code.text = String.format("+" + countryCode)

            det_phone_number.content = ""

            //设置button状态
            updateNextButtonState()
        } else {
            // Every other result, including a cancelled country pick, goes to the presenter.
            presenter?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        closeActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_phone_login)
        presenter = LoginPresenter(this)
        initView()

        animateLoginContainerIn()

        bindClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.user_password_login, menu)
        return true
    }

    override fun onDestroy() {
        // Stops the timer before the presenter is destroyed, which also releases the disposables
        // handed to it.
        cancelCountDown()
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_password) {
            //进入密码登录页
            navigateToPasswordLogin()
            // Finishes this screen after opening password login and still falls through to super.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        val observer = smsObserver
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both the request-code check and the grant handling are left to the presenter.
        presenter?.onRequestPermissionsResult(this, "read_phone_num", requestCode, permissions, grantResults)
    }

    fun bindClickListeners() {
        // throttleFirst passes the first tap and drops further taps for one second, so one quick
        // double tap gives a single request.
        val wechatDisposable = RxView.clicks(iv_wechat_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter?.signInWeixin() }
        presenter?.addDisposable(wechatDisposable)

        val weiboDisposable = RxView.clicks(iv_weibo_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter?.signInWeibo() }
        presenter?.addDisposable(weiboDisposable)

        val qqDisposable = RxView.clicks(iv_qq_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter?.signInQq() }
        presenter?.addDisposable(qqDisposable)

        //选择国家区号
        presenter?.addDisposable(RxView.clicks(tv_country_code).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startActivityForResult(Intent(this, CountryCodeActivity::class.java), getCountryCodeRequest())
                })

        //获取验证码
        presenter?.addDisposable(RxView.clicks(tip_words).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter?.getVerifyCode(countryCode, getPhoneInput(), false)
                })

        //验证码登录
        presenter?.addDisposable(RxView.clicks(tv_next).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Next does not sign in directly. It runs the current code through
                    // onCodeTextChanged, which enforces the six-digit length.
                    onCodeTextChanged(getCodeInput())
                })

        //点击查看用户协议
        presenter?.addDisposable(RxView.clicks(tv_user_agreement_url).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", "https://www.app.example/userAgreement.html")
                    startActivity(intent)
                })

        //手机号
        presenter?.addDisposable(det_phone_number.afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateTipWordsEnabled()
                    updateNextButtonState()
                })

        //验证码
        presenter?.addDisposable(det_code_number.afterTextChangeEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateNextButtonState() })

        //协议
        presenter?.addDisposable(RxView.clicks(iv_user_agreement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateNextButtonState()
                })

        //登录遇到问题联系我们
        presenter?.addDisposable(RxView.clicks(tv_login_feedback)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter?.onFeedback()
                })

        det_phone_number.setClickListener(object : DeletableEditText.ClickListener {
            override fun onClick() {
                // The first tap asks the presenter to handle the field tap, and the next tap
                // closes the popup. The flag flips in both branches.
                if (!accountListShown) {
                    presenter?.onPhoneInputClicked()
                    accountListShown = !accountListShown
                } else {
                    //隐藏popwindow
                    dismissAccountPopup()
                    accountListShown = !accountListShown
                }
            }
        })
    }

    fun cancelCountDown() {
        // Cancels the timer, then calls its onFinish directly, and finally drops the reference.
        countDownTimer?.cancel()
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    fun setPhoneNumber(intentPhoneNumber: String) {
        //支持外国手机号
        if (intentPhoneNumber.contains(":")) {
            val nums = intentPhoneNumber.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            countryCode = nums[0]
            tv_country_code.text = String.format("+%s", nums[0])
            det_phone_number.content = nums[1]
        } else {
            countryCode = "86"
            tv_country_code.text = String.format("+" + "86")
            det_phone_number.content = intentPhoneNumber
        }
    }

    fun requestSmsPermission() {
        // 请求读取短信的权限
        if (!PreferenceUtils.getPrefBoolean(this, "sign_in_permission", true)) {
            //客户关闭了指示 下次不再提示
            return
        }

        if (PermissionUtils.hasPermissions(this, arrayOf(Manifest.permission.READ_SMS))) {
            registerSmsObserver()
        } else {
            // When access is missing, permission is requested with code 2311. The observer is not
            // registered on this path, and the result goes to the presenter through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS), 2311)
        }
    }

    private fun getCodeInput(): String {
        return det_code_number.content
    }

    fun getPhoneInput(): String {
        return det_phone_number.content
    }

    fun closeActivity() {
        finish()
    }

    private fun dismissAccountPopup() {
        if (accountPopup != null && accountPopup!!.isShowing) {
            accountPopup?.dismiss()
        }
    }

    fun clearPhoneField() {
        det_phone_number.content = ""
    }

    private fun onCodeTextChanged(text: String?) {
        // A null text counts as length 0.
        val length = text?.length ?: 0
        // A code of "1234567" shows a prompt and stops. Only exactly six characters start a
        // sign-in, and shorter input does nothing.
        if (length > 6) {
            showToast(R.string.login_verfication_code_prompt)
            return
        }
        if (text != null) {
            if (text.length == 6) {
                presenter?.signIn(countryCode, getPhoneInput(), text)
            }
        }
    }

    fun showCountryCode(countryName: String) {
        tv_country_code.visibility = View.VISIBLE
        tv_country_code.text = countryName
    }

    fun startCountDown(leftInMs: Long) {
        countDownTimer = TipCountDownTimer(tip_words, leftInMs)
        countDownTimer?.start()
    }

    fun showAccountPopup(arrayList: ArrayList<PWUserModel>?) {
        // A null or empty list shows nothing and does not change accountListShown.
        if (arrayList == null || arrayList.size == 0) {
            return
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.user_layout_popup_window_login_account, null)

        val recyclerView = contentView.findViewById(R.id.rc_login_account) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // Choosing an account switches to it through the presenter, passing the phone code first,
        // and then closes the popup.
        val settingAccountAdapter = SettingAccountAdapter(this, presenter) { loginAccount: String, phoneCode: String ->
            presenter?.switchAccount(phoneCode, loginAccount)
            dismissAccountPopup()
        }
        settingAccountAdapter.setData(arrayList)
        recyclerView.adapter = settingAccountAdapter

        accountPopup = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside-touchable together let a tap outside the popup dismiss it, which
        // fires the listener below.
        accountPopup?.isFocusable = true
        accountPopup?.isOutsideTouchable = true
        accountPopup?.setBackgroundDrawable(ColorDrawable(0x00000000))  //要为popWindow设置一个背景才有效
        accountPopup?.animationStyle = android.R.style.Animation_Dialog

        // The popup is anchored just below the divider under the phone field, with no offset.
        accountPopup?.showAsDropDown(fl_et_phone_login_devider, 0, 0)

        // On dismiss, the account-list icon is reset. An empty field shows the account icon, and a
        // filled one hides the delete button. The flag is also cleared so the next tap reopens the
        // list.
        accountPopup?.setOnDismissListener {
            det_phone_number.setHideAccountImage()
            if (StringUtils.isNullOrEmpty(det_phone_number.content)) {
                det_phone_number.showAccountIcon()
            } else {
                det_phone_number.hideDeleteButton()
            }
            accountListShown = false
        }
        //popwindow显示
        det_phone_number.setShowAccountImage()
        det_phone_number.showAccountIcon()
    }
}
