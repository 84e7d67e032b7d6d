/*
 * Screen for changing a password. It reads the old, new and repeated password from three input
 * views, checks them locally, and only then asks ModifyPasswordPresenter to change the password.
 * The presenter is created and initialized in onCreate before initViews wires the click streams,
 * and it is destroyed in onDestroy. The complete button and the save menu item both go through
 * validateInput before changePassword. The forget-old-password link asks the presenter for an SMS,
 * and showContactDialog offers a path to the service contact fragment.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_modify_password.*
import app.main.core.AppConfig.AgreementChecker
import app.util.PhoneValidator
import app.util.disableAssistAndAutoFill
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R
import me.zennerel.user.account.fragment.ServiceContactDialogFragment
import app.account.password.ModifyPasswordPresenter
import java.util.concurrent.TimeUnit

class ModifyPasswordActivity: BaseActivity() {
    /**
     * Nullable, so each click subscription in initViews is set up only when this is non-null; it
     * must be assigned before initViews runs.
     */
    var presenter: ModifyPasswordPresenter? = null
    /**
     * Keeps the last contact fragment so that a visible one can be dismissed before a new instance
     * replaces it.
     */
    private var serviceContactDialog: ServiceContactDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_modify_password)
        presenter = ModifyPasswordPresenter(this)
        presenter?.initialize()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The save item is inflated only while AgreementChecker.isAgreed() is false; true is
        // returned either way.
        if (!(AgreementChecker.isAgreed())) {
            menuInflater.inflate(R.menu.user_save, menu)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Because && short-circuits, validateInput runs only for the save item, and the event is
        // still passed on to super.
        if (item.itemId == R.id.menu_save && validateInput()) {
            presenter?.changePassword()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initViews() {
        setTitle(R.string.title_modify_password)
        dv_et_old_pwd.setHint("请输入旧密码")
        dv_et_new_pwd.setHint(resources.getString(R.string.set_pwd_format_tips))
        dv_et_repeat_pwd.setHint("请重复输入新密码")

        presenter?.apply {
            // throttleFirst keeps the first click and drops the rest for one second, so taps at 0
            // ms and 400 ms start one changePassword; the empty error handler ignores stream
            // errors.
            RxView.clicks(tv_complete).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (validateInput()) {
                            presenter?.changePassword()
                        }
                    }, {})
                    .autoUnsubscribe()
        }
        presenter?.apply {
            RxView.clicks(tv_forget_old_password).throttleFirst(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        presenter?.requestSmsForUnbind(false)
                    }, {})
                    .autoUnsubscribe()
        }

    }



    /**
     * Checks stop at the first failure, so only one message appears, in this order: empty old,
     * empty new, empty repeat, new-password format, then equality. With new "abc" and repeat
     * "abd", an invalid format shows the format dialog, not the mismatch one. The repeat value is
     * never format-checked itself; it only has to equal the new one.
     */
    private fun validateInput(): Boolean {
        val oldPwd = oldPassword
        val newPwd = newPassword
        val repeatPwd = repeatPassword
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入旧密码")
            return false
        }
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码")
            return false
        }
        if (TextUtils.isEmpty(repeatPwd)) {
            showToast("请重复输入新密码")
            return false
        }
        if (!PhoneValidator.isValidPassword(newPwd)) {
            showPasswordFormatDialog()
            return false
        }
        if (newPwd != repeatPwd) {
            showPasswordMismatchDialog()
            return false
        }
        return true
    }

    private fun showPasswordMismatchDialog() {
        val dialog = AlertDialog.Builder(this)
                .setTitle("新密码与确认密码不一致，请重新输入")
                .setPositiveButton("确认", null)
                .create()
        // Applied before show, as in every dialog here.
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showPasswordFormatDialog() {
        val dialog = AlertDialog.Builder(this)
                .setTitle("新密码请设置为6-16位字母、数字组合密码")
                .setPositiveButton("确认", null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun showContactDialog(tips: String) {
        val dialog = AlertDialog.Builder(this)
                .setTitle(tips)
                .setPositiveButton("联系客服") { _, _ -> showServiceContactDialog() }
                .setNegativeButton("取消", null)
                .create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    private fun showServiceContactDialog() {
        // The == true comparison treats a null fragment as not visible.
        if (serviceContactDialog?.isVisible() == true) {
            serviceContactDialog?.dismissDialog()
        }
        serviceContactDialog = ServiceContactDialogFragment.newInstance()
        showDialogFragment(serviceContactDialog)
    }

    /**
     * Read from the view on each access, so callers always get the current text.
     */
    val oldPassword: String
        get() = dv_et_old_pwd.password

    val newPassword: String
        get() = dv_et_new_pwd.password

    val repeatPassword: String
        get() = dv_et_repeat_pwd.password
}
