/*
 * Drives a login screen that accepts a phone number or account ID plus a password, and offers
 * third-party sign-in buttons, all handing user actions to a LoginPresenter. The activity owns
 * only view state: RxBinding click and text streams are registered with the presenter through
 * addDisposable, and the presenter calls back into the public show/hide/enable methods here. The
 * login button is enabled only while isInputValid holds, re-checked on every text change and every
 * tap on the agreement checkbox. An account dropdown popup and a popupShowing flag track whether
 * saved accounts are listed under the phone field.
 */
package me.zennerel.user.account.activity

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.qiniu.android.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import com.jakewharton.rxbinding2.view.RxView

import me.zennerel.common.base.BaseActivity
import app.main.core.AppConfig
import app.login.LoginPlatform
import me.zennerel.lark.R
import app.modules.user.account.login.LoginPresenter
import app.ui.switchaccount.LoginAccountAdapter
import app.util.PhoneUtils
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill

import kotlinx.android.synthetic.main.user_activity_login.*

import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.model.PwError
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.user.widget.DeletableEditText

import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity() {
    private var presenter: LoginPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login)
        // Must be created before bindListeners: every subscription is passed through
        // presenter?.addDisposable, so with a null presenter the streams would never be built at
        // all.
        presenter = LoginPresenter(this)
        presenter?.start()

        bindListeners()
    }

    /**
     * 手机号登录模式
     */
    fun showPhoneLoginLayout() {
        // The title changes only while the agreement check is not yet passed, so an agreed user
        // keeps whatever title is already set.
        if(!AppConfig.AgreementChecker.isAgreed())
            setTitle(R.string.title_phone_login)

        et_phone.setHint("请输入海外手机号")
        det_password.setHint("请输入登录密码")
        // The toggle label names the other mode, the one a tap on it switches to.
        tv_login_type.text = getString(R.string.app_id_login)
        tv_country_code.visibility = View.VISIBLE
    }

    /**
     * 账号登录模式
     */
    fun showAccountLoginLayout() {
        if(!AppConfig.AgreementChecker.isAgreed())
            setTitle(R.string.title_account_login)

        et_phone.setHint(getString(R.string.app_id_login_tips))
        det_password.setHint("请输入登录密码")
        tv_login_type.text = "海外手机号登录"
        tv_country_code.visibility = View.GONE
    }

    /**
     * The positive button hands off to presenter.register; the negative button has no listener and
     * only closes the dialog.
     */
    fun showRegisterDialog() {
        val dialog = AlertDialog.Builder(this).setMessage(getString(R.string.app_id_register_tips)).setPositiveButton("立即注册", DialogInterface.OnClickListener { dialogInterface, i ->
            presenter?.register()
        }).setNegativeButton("取消", null).create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun assembleRxViews() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap 300 ms apart signs in once.
        presenter?.addDisposable((RxView.clicks(iv_wechat_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter?.signInWeixin()
                }))
        presenter?.addDisposable((RxView.clicks(iv_weibo_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter?.signInWeibo()
                }))

        presenter?.addDisposable((RxView.clicks(iv_qq_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter?.signInQq()
                }))

        // Both event values are ignored; the combiner re-reads every input through isInputValid,
        // so the result also reflects the agreement checkbox. combineLatest emits only once each
        // field has emitted at least once.
        presenter?.addDisposable((Observable.combineLatest(
                et_phone.afterTextChangeEvents(),
                det_password.afterTextChangeEvents(),
                BiFunction<Any, Any, Boolean> { t1, t2 ->
                    isInputValid()
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe { isValid ->
            if (isValid) {
                enableLogin()
            } else {
                disableLogin()
            }
        }))

        presenter?.addDisposable((RxView.clicks(tv_user_agreement_url)
                .throttleFirst(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("url", "https://www.app.example/userAgreement.html")
                    this.startActivity(intent)

                }))

        // The checkbox is not a text field, so its taps need their own re-check; it is unthrottled
        // so that every toggle updates the button.
        presenter?.addDisposable((RxView.clicks(iv_user_agreement)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isInputValid()) {
                        enableLogin()
                    } else {
                        disableLogin()
                    }
                }))

        presenter?.addDisposable((RxView.clicks(btn_login).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    PhoneUtils.hideKeyboard(this)
                    presenter?.login(getPhoneInput(), getPasswordInput())
                }))

        presenter?.addDisposable((RxView.clicks(tv_login_type).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // The phone field is cleared before switching, so text typed for one mode is
                    // not carried into the other.
                    et_phone.content = ""
                    presenter?.switchLoginType()
                }))

        presenter?.addDisposable((RxView.clicks(tv_login_feedback).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    presenter?.openFeedback()
                }))

        // Throttled at 200 ms rather than one second like the other buttons.
        presenter?.addDisposable((RxView.clicks(tv_country_code).throttleFirst(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    presenter?.selectCountryCode()
                }))
    }

    /**
    *  显示手机国家区号
    */
    fun showCountryCode(countryName: String) {
        tv_country_code.visibility = View.VISIBLE
        tv_country_code.text = countryName
    }


    fun setPhoneNumber(phoneNumber: String) {
        et_phone.setContentAndSelection(phoneNumber)
    }

    private var popup: PopupWindow? = null

    /**
     * Returns without showing anything for a null or empty list. Each call builds a new
     * PopupWindow and stores it in popup, which hidePopup later dismisses.
     */
    fun showAccountPopup(list: ArrayList<PWUserModel>?) {
        if (list == null || list.size == 0)
            return


        val contentView = LayoutInflater.from(this).inflate(R.layout.user_layout_popup_window_login_account, null)

        val rv = contentView.findViewById<RecyclerView>(R.id.rc_login_account)
        rv.layoutManager = LinearLayoutManager(this).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        // Picking an account hands it to the presenter with the phone code first, then closes the
        // popup.
        val adapter = LoginAccountAdapter(this, presenter) { account, phoneCode ->
            presenter?.selectAccount(phoneCode, account)
            hidePopup()
        }

        adapter.setData(list)
        rv.adapter = adapter

        popup = PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            // Focusable and outside-touchable with a transparent background, so a touch outside
            // the popup dismisses it.
            it?.isFocusable = true
            it?.isOutsideTouchable = true
            it?.setBackgroundDrawable(ColorDrawable(0x00000000))
            it?.animationStyle = android.R.style.Animation_Dialog
            it?.showAsDropDown(fl_et_login_devider, 0, 0)
            it?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                // Every dismissal, by selection, outside touch or hidePopup, runs here and resets
                // popupShowing, keeping the flag in step with the window.
                override fun onDismiss() {
                    et_phone.setHideAccountImage()
                    // With an empty field the account icon comes back; with text present the
                    // delete button is hidden instead.
                    if(StringUtils.isNullOrEmpty(et_phone.content)){
                        et_phone.showAccountIcon()
                    }else{
                        et_phone.hideDeleteButton()
                    }
                    popupShowing = false
                }
            })
        }


        et_phone.setShowAccountImage()
        et_phone.showAccountIcon()

    }


    /**
     * Needs a non-empty phone, a password of at least 6 characters and a checked agreement box:
     * password "12345" keeps login disabled, "123456" allows it.
     */
    private fun isInputValid() = !TextUtils.isEmpty(getPhoneInput()) && getPasswordInput().let { !TextUtils.isEmpty(it) && it.length >= 6 } && iv_user_agreement.isChecked

    fun disableLogin() {
        btn_login.isEnabled = false
    }

    fun enableLogin() {
        btn_login.isEnabled = true
    }

    fun getPhoneInput() = et_phone.content

    fun getPasswordInput() = det_password.password


    /**
     * The server message wins when non-empty, otherwise defaultMsg is used. Code 40902 shows the
     * register dialog and ignores the message; 40006 shows the message with a find-password
     * action; any other code shows a toast.
     */
    fun handleLoginError(pwError: PwError, defaultMsg: String) {
        var msg: String? = defaultMsg
        if (!TextUtils.isEmpty(pwError.msg)) {
            msg = pwError.msg
        }
        if (pwError.code == 40902) {
            showRegisterDialog()
        } else if (pwError.code == 40006) {
            var dialog = AlertDialog.Builder(this).setMessage(msg ?: "").setPositiveButton(getString(R.string.user_login_find_password),
                    DialogInterface.OnClickListener { _, _ ->
                        presenter?.forgetPassword()
                    }).setNegativeButton("取消", null).create()
            dialog.disableAssistAndAutoFill()
            dialog.show()

        } else {
            showToast(msg)
        }

    }


    private var popupShowing = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_code -> {
                // The current screen finishes after opening the phone login screen, so back
                // navigation does not return here.
                openPhoneLogin()
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun hidePopup() {
        if (popup?.isShowing == true) {
            popup?.dismiss()
        }
    }

    fun clearPhoneText(){
        et_phone.content = ""
    }

    fun openPhoneLogin() {
        // Forwards the presenter's from value; exit uses a fade and the entering screen gets no
        // animation.
        startActivity(Intent(this, PhoneLoginActivity::class.java).putExtra("from", presenter?.from))
        overridePendingTransition(0, R.anim.activity_exit_alpha)
    }

    fun animateContainerIn() {
        ll_login_container.alpha = 1.0f
        // Posted so the container has been laid out and measuredWidth is real; with a width of
        // 1080 it slides from translationX 1080 to 0 over 500 ms.
        ll_login_container.post {
            val animator = ObjectAnimator.ofFloat(ll_login_container, View.TRANSLATION_X, ll_login_container.measuredWidth.toFloat(), 0f).apply {
                duration = 500
            }
            animator.start()
        }
    }

    /**
     * Same effect as clearPhoneText.
     */
    fun resetPhoneInput() {
        et_phone.content = ""
    }

    /**
     * Order matters only in that the presenter already exists; the animation, Rx streams and
     * third-party visibility are set up once per onCreate.
     */
    private fun bindListeners() {
        tv_login_problem.setOnClickListener {
            presenter?.openLoginProblem()
        }
        animateContainerIn()
        assembleRxViews()
        updateThirdPartyLogin()
        et_phone.setClickListener(object : DeletableEditText.ClickListener {
            override fun onClick() {
                // Toggles the account popup; hiding always leaves the flag false, as dismissing also resets it
                popupShowing = if (!popupShowing) {
                    // Opening goes through the presenter rather than showing the popup directly,
                    // and the flag is set to true here.
                    presenter?.hideAccountPopup()
                    !popupShowing
                } else {
                    hidePopup()
                    false
                }
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the activity first and are then forwarded so the presenter can react to
        // screens it started.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        // The presenter is torn down before the activity's own onDestroy runs.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only after the agreement check passes, but true is always returned
        // so an empty menu is still accepted.
        if(AppConfig.AgreementChecker.isAgreed())
            menuInflater.inflate(R.menu.user_code_login, menu)
        return true
    }

    fun updateThirdPartyLogin(){
        // fl_huawei_login is hidden in every case, and the early return below leaves
        // tv_huawei_login untouched.
        fl_huawei_login.visibility = View.GONE
        // A from extra of 1 hides all three labels and skips the saved preference. INVISIBLE keeps
        // their space in the layout, unlike GONE.
        if (intent.getIntExtra("from", 0) == 1) {
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.INVISIBLE
            return
        }

        // Reads the saved platform with a default of 0. Only the label matching a LoginPlatform
        // value is shown; any other value hides every label. The iv_ icons are never changed here.
        val thirdPartyLogin = PreferenceUtils.instance.getPrefInt(this, "third_login", 0)
        if(thirdPartyLogin == LoginPlatform.WECHAT.value){
            tv_wechat_login.visibility = View.VISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.INVISIBLE
            tv_huawei_login.visibility = View.INVISIBLE
        }else if(thirdPartyLogin == LoginPlatform.WEIBO.value){
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.VISIBLE
            tv_qq_login.visibility = View.INVISIBLE
            tv_huawei_login.visibility = View.INVISIBLE
        }else if(thirdPartyLogin == LoginPlatform.QQ.value){
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.VISIBLE
            tv_huawei_login.visibility = View.INVISIBLE
        }else{
            tv_wechat_login.visibility = View.INVISIBLE
            tv_weibo_login.visibility = View.INVISIBLE
            tv_qq_login.visibility = View.INVISIBLE
            tv_huawei_login.visibility = View.INVISIBLE
        }
    }
}
