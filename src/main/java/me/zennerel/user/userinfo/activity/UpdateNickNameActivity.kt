/*
 * Edits the user's nickname and returns it to the caller. The old name arrives as the "uname"
 * extra and is kept in nickName for comparison. It also fills a field capped at 12 characters,
 * whose clear icon shows only while there is text. Both the complete item and the save dialog,
 * shown when backing out of a changed name, run saveNickName. saveNickName trims the text, rejects
 * empty or overlong names and sends the result back under "uname".
 */
package me.zennerel.user.userinfo.activity

import android.support.v7.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import me.zennerel.common.base.BaseActivity
import app.util.disableAssistAndAutoFill
import me.zennerel.lark.R
import java.util.HashMap

/**
 * 修改昵称界面
 */
class UpdateNickNameActivity : BaseActivity() {

    var viewCache: HashMap<Int, View?>? = null // 视图缓存
    /**
     * Overwritten in initViews with the "uname" extra, which may be null. When it is null, back
     * navigation finishes without asking.
     */
    var nickName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_update_uname)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.complete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_complete ->{
                saveNickName()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 增加对用户是否有修改编辑的确认
     */
    override fun onNavigateBack() {
        // Compares against the trimmed text, so a change of only leading or trailing blanks counts
        // as unchanged. For example, "Tom" edited to " Tom " finishes without the dialog.
        if (nickName != null && nickName != getTrimmedText()) {
            showSaveDialog()
        } else {
            finish()
        }
    }

    /**
     * 获取去除首尾空白字符的文本
     */
    fun getTrimmedText(): String {
        val text = findCachedView(R.id.et_text) as EditText?
        val charSequence = text?.text.toString()
        var start = 0
        // end starts at length - 1, so for empty text the loop never runs and subSequence(0, 0)
        // gives "".
        var end = charSequence.length - 1
        var startFlag = false
        while (start <= end) {
            // Any char at or below the space character, control characters included, counts as
            // blank. The first phase moves start forward to the first non-blank, then the second
            // moves end back. For example, in "  ab " start stops at 2 and end goes from 4 to 3,
            // giving "ab".
            val isBlank = charSequence[if (!startFlag) start else end] <= ' '
            if (!startFlag) {
                if (!isBlank) {
                    startFlag = true
                } else {
                    start++
                }
            } else {
                if (isBlank) {
                    end--
                } else {
                    break
                }
            }
        }
        // For all-blank text start passes end. For example, "   " leaves start 3 and end 2, which
        // returns an empty string.
        return charSequence.subSequence(start, end + 1).toString()
    }

    fun initViews() {
        setTitle(R.string.title_userinfo_update_name)

        nickName = intent.getStringExtra("uname")
        // Both a null and an empty name skip the prefill, leaving the field empty and the clear
        // icon untouched.
        if (!TextUtils.isEmpty(nickName)) {
            (findCachedView(R.id.et_text) as EditText?)?.setText(nickName)
            (findCachedView(R.id.et_text) as EditText?)?.requestFocus()
            (findCachedView(R.id.et_text) as EditText?)?.apply {
                setSelection(text?.length ?: 0)
            }

            val iv_clear = findCachedView(R.id.iv_clear) as ImageView
            iv_clear.setVisibility(View.VISIBLE)
        }

        var filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        (findCachedView(R.id.et_text) as EditText?)?.filters = filters
        (findCachedView(R.id.et_text) as EditText).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, including the clear button's clear(), so the icon hides
                // as soon as the field becomes empty.
                if (s.toString().length > 0) {
                    val iv_clear = findCachedView(R.id.iv_clear) as ImageView
                    iv_clear.visibility = View.VISIBLE
                } else {
                    val iv_clear = findCachedView(R.id.iv_clear) as ImageView
                    iv_clear.visibility = View.GONE
                }
            }
        })
        (findCachedView(R.id.iv_clear) as ImageView).setOnClickListener {
            val text = findCachedView(R.id.et_text) as EditText?
            text?.text?.clear()
        }
    }

    fun saveNickName() {
        val trimmedText = getTrimmedText()
        if (TextUtils.isEmpty(trimmedText)) {
            showToast("昵称不能为空")
            return
        }
        if (!TextUtils.isEmpty(trimmedText) && trimmedText.length > 12) {
            showToast(R.string.toast_limit_nick)
            return
        }
        val intent = Intent()
        intent.putExtra("uname", trimmedText)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 显示保存编辑弹出框
     */
    fun showSaveDialog() {
        // Confirming with an empty field only shows saveNickName's toast and keeps the activity
        // open, because saveNickName returns before finish.
        val dialog = AlertDialog.Builder(this)
                .setMessage("是否保存本次编辑?")
                .setPositiveButton("确认") { _, _ -> saveNickName() }
                .setNegativeButton("取消") { _, _ -> finish() }
                .create()

        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(id)
        if (cachedView == null) {
            val view = findViewById<View>(id)
            viewCache?.put(id, view)
            cachedView = view
        }
        return cachedView
    }
}
