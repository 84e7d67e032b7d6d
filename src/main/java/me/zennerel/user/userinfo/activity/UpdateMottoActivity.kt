/*
 * Edits a personal slogan and hands it back to the calling screen. The "slogan" intent extra fills
 * a field capped at 1000 characters. The complete menu item sends the field's text back under the
 * same key with RESULT_OK. The activity watches that field itself so it can warn at the cap.
 */
package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import me.zennerel.common.base.BaseActivity
import app.util.PhoneUtils
import me.zennerel.lark.R
import java.util.HashMap

/**
 * 个人签名修改界面
 */
class UpdateMottoActivity : BaseActivity(), TextWatcher {

    var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_modify_slogn)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.complete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_complete) {
            // If the field is absent, an empty string is used, so the caller always gets a
            // non-null extra.
            val text = findCachedView(R.id.et_text) as EditText?
            val slogn = text?.text?.toString() ?: ""
            val intent = Intent()
            intent.putExtra("slogan", slogn)
            setResult(RESULT_OK, intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun initViews() {
        setTitle(R.string.title_userinfo_update_motto)

        val oldSlogn = intent.getStringExtra("slogan")
        (findCachedView(R.id.et_text) as EditText?)?.setText(oldSlogn)
        (findCachedView(R.id.et_text) as EditText?)?.requestFocus()
        (findCachedView(R.id.et_text) as EditText?)?.apply {
            // Puts the cursor after the last character of the loaded slogan, or at 0 when the
            // field is empty.
            setSelection(text?.length ?: 0)
        }

        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        (findCachedView(R.id.et_text) as EditText?)?.filters = filters
        (findCachedView(R.id.et_text) as EditText?)?.addTextChangedListener(this)

        // 触摸空白区域时收起软键盘
        (findCachedView(R.id.touch_container) as RelativeLayout).setOnTouchListener { view, _ ->
            PhoneUtils.hideKeyboard(this)
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs after the keyboard is hidden.
            false
        }
    }


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Fires on each change that leaves 1000 or more characters, for example typing the 1000th
        // character or replacing one while full. Deleting back to 999 stays silent.
        if (s.length >= 1000) {
            showToast(resources.getString(R.string.input_text_length_over_limit))
        }
    }

    override fun afterTextChanged(s: Editable) = Unit

    /**
     * Builds the map on first use and stores each findViewById result by id. An id with no view is
     * stored as null and is looked up again on every call.
     */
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
