/*
 * Combines a text field, a clear button and an account icon into one LinearLayout, and wires all
 * three during construction through initView. Text changes decide whether the clear button is
 * shown, a tap on the clear button empties the field, and taps on the account icon go to whatever
 * ClickListener is set. These three subscriptions share one CompositeDisposable, which
 * onDetachedFromWindow disposes, so the widget stops reacting once it leaves the window. Callers
 * read and write the text through content, or watch it through afterTextChangeEvents.
 */
package me.zennerel.user.widget

import android.content.Context
import android.support.v4.content.ContextCompat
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
import kotlinx.android.synthetic.main.user_layout_deletable_edittext.view.*
import java.util.concurrent.TimeUnit

/**
 * Deletable edit text.

 */

class DeletableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds every subscription made in subscribeViews. A widget that is detached and then attached
     * again resubscribes in onAttachedToWindow.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * While this is null, taps on the account icon are dropped.
     */
    private var clickListener: ClickListener? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        disposables = CompositeDisposable()
        // Inflating with attachToRoot true makes the layout's views children of this widget, and
        // the synthetic et_content, fl_delete and iv_show_account lookups below need them in
        // place.
        LayoutInflater.from(context).inflate(R.layout.user_layout_deletable_edittext, this, true)
        subscribeViews()
    }

    private fun subscribeViews() {
        var d = RxTextView.afterTextChangeEvents(et_content).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A null editable counts as empty, so the clear button is visible only while
                    // at least one character is present: typing "a" shows it, and deleting that
                    // "a" hides it again.
                    if ((it.editable()?.toString() ?: "").isNotEmpty()) fl_delete.visibility = View.VISIBLE
                    else fl_delete.visibility = View.GONE
                }
        disposables?.add(d)
        // throttleFirst keeps the first tap in each 200 ms window and drops the rest, so a double
        // tap clears once. The setText("") then fires the text listener above, which hides the
        // button.
        d = RxView.clicks(fl_delete).throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    et_content.setText("")
                }
        disposables?.add(d)
        d = RxView.clicks(iv_show_account).throttleFirst(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    clickListener?.onClick()
                }
        disposables?.add(d)
    }

    /**
     * 显示删除按钮
     */
    fun showDeleteButton() {
        fl_delete.visibility = View.VISIBLE
    }

    /**
     * 影藏删除按钮
     */
    fun hideDeleteButton() {
        fl_delete.visibility = View.GONE
    }

    /**
     * 显示显示/影藏 图标
     */
    fun showAccountIcon() {
        iv_show_account.visibility = View.VISIBLE
    }

    /**
     * 影藏显示/影藏 图标
     */
    fun hideAccountIcon() {
        iv_show_account.visibility = View.GONE
    }

    fun setHideAccountImage() {
        iv_show_account.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_delete_edittext_down))
    }

    fun setShowAccountImage() {
        iv_show_account.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_delete_edittext_up))
    }


    /**
     * 下拉点击事件
     */
    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }


    fun setHint(hint: String) {
        et_content.hint = hint
    }

    var hint: CharSequence?
        get() = et_content.hint
        set(value) {
            et_content.hint = value
        }

    /**
     * 给EditText设置值
     */
    var content: String
        get() = et_content.text.toString()
        set(value) = et_content.setText(value)

    /**
     * The text must be set before setSelection runs, because setSelection reads the length of the
     * text just set.
     */
    fun setContentAndSelection(content: String) {
        this.content = content
        setSelection()
    }

    fun setSelection() {
        et_content.setSelection(et_content.text.length)
    }

    /**
     * Each call returns a new stream that is not added to disposables, so the subscriber must
     * dispose it.
     */
    fun afterTextChangeEvents(): Observable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(et_content)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (disposables?.size() == 0) subscribeViews()
    }

    override fun onDetachedFromWindow() {
        disposables?.clear()
        super.onDetachedFromWindow()
    }


    interface ClickListener {
        fun onClick()
    }
}
