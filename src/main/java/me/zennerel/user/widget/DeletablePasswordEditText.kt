/*
 * Combines a password field, a clear button and a visibility toggle into one LinearLayout, wired
 * during construction by initView. Text changes show or hide the clear button, and the clear
 * button empties the field. A tap on the toggle runs togglePasswordVisibility, which swaps the
 * field's transformation method and the icon and then flips passwordVisible. All subscriptions
 * share one CompositeDisposable that is disposed on detach. The typed text is read through
 * password and can be watched through afterTextChangeEvents.
 */
package me.zennerel.user.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import me.zennerel.lark.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.user_layout_deletable_password_edittext.view.*
import java.util.concurrent.TimeUnit

/**
 * Deletable password edit text.

 */

class DeletablePasswordEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Starts false, so the first tap on the toggle takes the else branch and reveals the text.
     */
    private var passwordVisible: Boolean = false
    private var disposables: CompositeDisposable? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        disposables = CompositeDisposable()
        LayoutInflater.from(context).inflate(R.layout.user_layout_deletable_password_edittext, this, true)
        subscribeViews()
    }

    private fun subscribeViews() {
        var d = RxTextView.afterTextChangeEvents(et_password).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A null editable is treated as empty, so the clear button appears only when
                    // at least one character is typed.
                    if ((it.editable()?.toString() ?: "").isNotEmpty()) fl_delete.visibility = View.VISIBLE
                    else fl_delete.visibility = View.GONE
                }
        disposables?.add(d)
        d = RxView.clicks(fl_delete).throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    et_password.setText("")
                }
        disposables?.add(d)
        // The 200 ms throttle keeps a quick double tap from toggling twice and ending where it
        // started.
        d = RxView.clicks(iv_password_visible).throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    togglePasswordVisibility()
                }
        disposables?.add(d)
    }

    fun setHint(hint: String) {
        et_password.hint = hint
    }

    val password: String
        get() = et_password.text.toString()

    /**
     * Each call returns a new stream that this widget does not dispose, so the subscriber must
     * dispose it.
     */
    fun afterTextChangeEvents(): Observable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(et_password)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (disposables?.size() == 0) subscribeViews()
    }

    override fun onDetachedFromWindow() {
        disposables?.clear()
        super.onDetachedFromWindow()
    }

    /**
     * A zero or negative limit leaves the field's filters as they are. Any other value replaces
     * the whole filter array with a single length filter, so filters set earlier are dropped; for
     * example, 16 caps input at 16 characters.
     */
    fun setMaxLength(maxLength: Int) {
        if (maxLength <= 0) return
        et_password.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    /**
     * 切换密码是否可见
     */
    private fun togglePasswordVisibility() {
        // Both branches put the cursor back at the end of the text after changing the
        // transformation method. Both also flip passwordVisible as their last step, so the next
        // tap takes the other branch.
        if (passwordVisible) {
            //不可见
            iv_password_visible.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_password_invisible))
            et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            et_password.setSelection(et_password.text.toString().length)
            passwordVisible = !passwordVisible
        } else {
            //可见
            iv_password_visible.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_password_visible))
            et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            et_password.setSelection(et_password.text.toString().length)
            passwordVisible = !passwordVisible
        }
    }


}
