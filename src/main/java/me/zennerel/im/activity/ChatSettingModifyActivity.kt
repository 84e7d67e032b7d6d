/*
 * Shows one text setting in an input field filled from the launching Intent's "content" extra. On
 * leaving, it returns the trimmed text as a "content" result extra with RESULT_OK, or
 * RESULT_CANCELED when the text equals the original. The launch extras pick the layout:
 * "isEditArea" gives a multi-line area and otherwise a single line with a clear button, "editable"
 * locks or unlocks the field, and "showEditMenu" turns on an edit-then-complete menu mode. In that
 * mode, showEditMenu, editing and completeEnabled decide what onCreateOptionsMenu inflates, and
 * each change to them is followed by invalidateOptionsMenu so the menu is rebuilt.
 */
package me.zennerel.im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.im_activity_modify_setting.*
import app.util.PhoneUtils
import app.util.disableAssistAndAutoFill
import app.util.dip
import me.zennerel.common.base.BaseActivity
import me.zennerel.lark.R

class ChatSettingModifyActivity : BaseActivity() {

    /**
     * Stays null when the Intent has no "content" extra. The field text is never null, so with a
     * null original every comparison reports a change.
     */
    private var originalContent: String? = null
    private var showEditMenu = false
    private var editing = false
    private var completeEnabled: Boolean = false


    override fun onNavigateBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Trimmed so that surrounding whitespace alone does not count as a change against
        // originalContent.
        val content = et_content.text.toString().trim()
        // In menu mode, back discards the edit. Without menu mode, back returns the text the same
        // way completing does.
        if (showEditMenu) {
            if (content != originalContent) {
                // Negative button leaves the dialog and keeps the screen. Positive button finishes
                // with RESULT_CANCELED.
                val alertDialog = AlertDialog.Builder(this)
                        .setTitle("退出本次编辑？")
                        .setNegativeButton("继续编辑", null)
                        .setPositiveButton("退出") { _, _ -> cancelAndFinish() }
                        .create()
                alertDialog.disableAssistAndAutoFill()
                alertDialog.show()
            } else {
                cancelAndFinish()
            }
        } else {
            finishWithContent(content)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_modify_setting)
        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (showEditMenu) {
            if (editing) {
                menuInflater.inflate(R.menu.complete, menu)
                // Relies on the completion action being the first item of the complete menu. It
                // stays disabled until the text watcher sets completeEnabled.
                val item = menu.getItem(0)
                item.isEnabled = completeEnabled
            } else {
                menuInflater.inflate(R.menu.im_chatroom_edit, menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Unlocks a field that setupView may have disabled, then switches the menu to the complete
        // action.
        if (itemId == R.id.menu_edit) {

            et_content.isEnabled = true
            et_content.isFocusable = true
            et_content.isFocusableInTouchMode = true
            et_content.requestFocus()
            PhoneUtils.hideKeyboard(this)
            editing = true
            // Makes onCreateOptionsMenu run again with editing now true.
            invalidateOptionsMenu()
            return true
        }
        if (itemId == R.id.menu_complete) {
            // After finishing, control still falls through to super for this item.
            val content = et_content.text.toString()
            finishWithContent(content.trim())
        }
        return super.onOptionsItemSelected(item)
    }

    fun finishWithContent(content: String) {
        // Exact comparison. For example, original null and an empty field gives "" != null, which
        // returns RESULT_OK with an empty "content".
        if (content == originalContent) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val intent = Intent()
            intent.putExtra("content", content)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun setupView() {
        val title = intent.getStringExtra("title")
        // Read before the text is set, because the back, complete and watcher comparisons all use
        // it.
        originalContent = intent.getStringExtra("content")
        showEditMenu = intent.getBooleanExtra("showEditMenu", false)
        val editable = intent.getBooleanExtra("editable", true)
        val isEditArea = intent.getBooleanExtra("isEditArea", false)
        // A null or empty "title" extra falls back to the fixed default title.
        setTitle(if (title.isNullOrEmpty()) "编辑" else title)
        if (!originalContent.isNullOrEmpty()) {
            et_content.setText(originalContent)
            // Places the cursor after the last character of the prefilled text.
            et_content.setSelection(originalContent?.length ?: 0)
        }
        if (isEditArea) {
            // Sets a fixed height of 180 dp on the existing layout params, with 12 dp top and
            // bottom padding.
            et_content.layoutParams.height = dip(180)
            et_content.setPadding(0, dip(12), 0, dip(12))

            et_content.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            et_content.minLines = 6
            et_content.gravity = Gravity.TOP

            iv_clear.visibility = View.GONE
        } else {
            et_content.inputType = InputType.TYPE_CLASS_TEXT
            et_content.maxLines = 1
            et_content.setSingleLine(true)
            iv_clear.visibility = View.VISIBLE
            // Clears the field in place, which also fires the text watcher when one is attached.
            iv_clear.setOnClickListener { et_content.text.clear() }
        }
        // A locked field can still be unlocked later by the edit menu item.
        if (!editable) {
            et_content.isEnabled = false
            et_content.isFocusable = false
            et_content.isFocusableInTouchMode = false
        } else {
            et_content.requestFocus()
        }
        if (showEditMenu) {
            // Attached only in menu mode. Without it, completeEnabled stays false.
            et_content.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // Compares the untrimmed text. Every keystroke rebuilds the menu so the
                    // complete item's enabled state follows the text.
                    completeEnabled = s.toString() != originalContent
                    invalidateOptionsMenu()

                }
            })
        }
    }
}
