/*
 * Account management screen that shows phone, certification and social-account binding status and
 * turns row taps into presenter calls. The presenter is created in onCreate before the click
 * listeners are set, so the lambdas and the close-account subscription can reach it. It is
 * released in onDestroy, and activity results are forwarded to it. The presenter is expected to
 * call back into the show and set methods here to update status text and open dialogs. Dialogs
 * that can be asked for again are kept in fields, so a new request is ignored while one is still
 * on screen.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_accounts_bind.*
import me.zennerel.common.activity.WebViewActivity
import app.network.api.ApiUrls.WebUrls
import app.util.PhoneUtils
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import account.social.binding.AccountInfoPresenter
import app.login.LoginPlatform
import me.zennerel.user.account.fragment.ServiceContactDialogFragment
import java.util.Locale
import java.util.concurrent.TimeUnit

class AccountInfoActivity : BaseActivity() {

    private var serviceContactFragment: ServiceContactDialogFragment? = null
    private var phoneRequiredDialog: AlertDialog? = null
    private var rebindDialog: AlertDialog? = null
    private var bindDialog: AlertDialog? = null
    /**
     * Null until onCreate assigns it, so every use goes through a null-safe call or let.
     */
    var presenter: AccountInfoPresenter? = null

    companion object {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super, so the presenter also sees results such as request code 4 from
        // the real-name page opened in showRealNameDialog.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accounts_bind)
        // This must come before initClickListeners, because the close-account subscription is only
        // set up inside presenter?.let.
        presenter = AccountInfoPresenter(this)
        presenter?.subscribeEvents()
        initClickListeners()
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    fun setPhoneBound(phoneNo: String) {
        tv_bind_phone_status.text = phoneNo
    }

    fun setCertification(certification: String) {
        tv_bind_certification.text = certification
    }

    fun initClickListeners() {
        setTitle(R.string.account_manager)

        fl_bind_phone.setOnClickListener { presenter?.onPhoneAction() }
        fl_pwd_reset.setOnClickListener { presenter?.onPhoneClick() }

        // Each social row passes its LoginPlatform value as the code, and showRebindDialog maps
        // the same three values back to display names.
        fl_bind_we_chat.setOnClickListener { presenter?.onBindSnsType(LoginPlatform.WECHAT.value) }
        fl_bind_qq.setOnClickListener { presenter?.onBindSnsType(LoginPlatform.QQ.value) }
        fl_bind_micro_blog.setOnClickListener { presenter?.onBindSnsType(LoginPlatform.WEIBO.value) }

        fl_bind_certification.setOnClickListener { presenter?.openCertification() }


        // If the presenter were null here, the close-account row would get no click handling at
        // all.
        presenter?.let {
            val closeAccountDisposable = RxView.clicks(fl_close_account)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("url", WebUrls.closeAccount())
                        startActivity(intent)
                    }
            it.addDisposable(closeAccountDisposable)
        }
    }

    /**
     * Each of the three bound-status methods sets one social row to the bound label and blanks the
     * other two, so only one social account appears bound at a time.
     */
    fun showWeChatBound() {
        tv_bind_we_chat_status.text = "已绑定"
        tv_bind_qq_status.text = ""
        tv_bind_micro_blog_status.text = ""
    }

    fun showQqBound() {
        tv_bind_we_chat_status.text = ""
        tv_bind_qq_status.text = "已绑定"
        tv_bind_micro_blog_status.text = ""
    }

    fun showMicroBlogBound() {
        tv_bind_we_chat_status.text = ""
        tv_bind_qq_status.text = ""
        tv_bind_micro_blog_status.text = "已绑定"
    }

    fun showPhoneUnbound() {
        tv_bind_phone_status.text = "未绑定"
    }

    fun showServiceContactFragment() {
        // A visible earlier instance is dismissed before a new one is created, so at most one
        // contact dialog is shown.
        if (null != serviceContactFragment && serviceContactFragment!!.isVisible) {
            serviceContactFragment!!.dismiss()
        }
        serviceContactFragment = ServiceContactDialogFragment.newInstance()
        showDialogFragment(serviceContactFragment)
    }

    fun showBindPhoneDialog() {
        // Repeated requests while this dialog is up are ignored instead of stacking dialogs. Once
        // it is dismissed, the next call builds a fresh one.
        if (null != phoneRequiredDialog && phoneRequiredDialog!!.isShowing) {
            return
        }
        val dialog = AlertDialog.Builder(this)
                .setMessage("你还没有绑定手机号，无法修改登录密码")
                .setPositiveButton("去绑定") { _, _ ->
                    presenter?.openGetCaptcha()
                }
                .setNegativeButton("取消", null)
                .create()
        dialog.disableAssistAndAutoFill()
        phoneRequiredDialog = dialog
        phoneRequiredDialog?.show()
    }

    /**
     * Unlike the other dialogs, this one is not stored in a field, so every call shows a new
     * dialog.
     */
    fun showContactDialog(tip: String) {
        val contactDialog = AlertDialog.Builder(this)
                .setMessage(tip)
                .setPositiveButton("联系客服") { _, _ ->
                    showServiceContactFragment()
                }
                .setNegativeButton("取消", null)
                .create()
        contactDialog.disableAssistAndAutoFill()
        contactDialog.show()
    }

    fun showRebindDialog(snsCode: Int) {
        if (null != rebindDialog && rebindDialog!!.isShowing) {
            return
        }
        // Codes other than the three known platforms return without showing anything.
        val platform: String
        if (snsCode == LoginPlatform.WECHAT.value) {
            platform = "微信"
        } else if (snsCode == LoginPlatform.QQ.value) {
            platform = "QQ"
        } else if (snsCode == LoginPlatform.WEIBO.value) {
            platform = "微博"
        } else {
            return
        }
        val tip = String.format(Locale.getDefault(), "是否将第三方绑定更换为%s？", platform)
        val dialog = AlertDialog.Builder(this)
                .setMessage(tip)
                .setPositiveButton("更换") { _, _ ->
                    rebindDialog?.dismiss()
                    presenter?.bindBySnsType(snsCode)
                }
                .setNegativeButton("取消") { _, _ ->
                    rebindDialog?.dismiss()
                }
                .create()
        dialog.disableAssistAndAutoFill()
        rebindDialog = dialog
        rebindDialog?.show()
    }

    fun showBindSuccessDialog(phoneNo: String) {
        if (null != bindDialog && bindDialog!!.isShowing) {
            return
        }
        // The masked number is used only in the message text. The unmasked phoneNo is what the
        // positive button passes to sendMobileBindCode, after setting captchaType to 4.
        val validMobile = PhoneUtils.maskPhoneNumber(phoneNo)
        val tip = String.format(Locale.getDefault(), getString(R.string.app_bind_success_tips), validMobile)
        val dialog = AlertDialog.Builder(this)
                .setMessage(tip)
                .setPositiveButton("修改绑定") { _, _ ->
                    hideKeyboard()
                    presenter?.captchaType = 4
                    presenter?.sendMobileBindCode(phoneNo, true)
                }
                .setNegativeButton("取消", null)
                .create()
        dialog.disableAssistAndAutoFill()
        bindDialog = dialog
        bindDialog?.show()
    }

    /**
     * When fetal is false, the dialog offers to open the real-name web page for a result with
     * request code 4. When it is true, the dialog only shows the applying message, and its button
     * just closes it.
     */
    fun showRealNameDialog(fetal: Boolean) {
        if (!fetal) {
            val dialog = AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle(R.string.alert_user_tip)
                    .setMessage(R.string.alert_user_to_apply)
                    .setPositiveButton(R.string.alert_user_apply) { _, _ ->
                        val intent = Intent(this, WebViewActivity::class.java)
                        intent.putExtra("title", "实名认证")
                        intent.putExtra("url", WebUrls.realNameAuth())
                        startActivityForResult(intent, 4)
                    }
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        } else {
            val dialog = AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setMessage(R.string.alert_user_applying)
                    .setPositiveButton(R.string.alert_user_apply, null)
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }
}
