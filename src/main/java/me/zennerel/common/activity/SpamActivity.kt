/*
 * Drives a report form: the user picks one of four reasons, can type a description of up to 100
 * characters, can attach a photo, and can flip a block switch. SpamPresenter holds the report data
 * (desc, photoPath, block), and loading, photo actions and commit are handed to it. The activity
 * itself only decides whether commit is allowed. Any of the first three reasons enables commit at
 * once, while the fourth needs a description of at least 5 characters or a visible photo.
 * selectReason, afterTextChanged, showPhoto and resetPhoto each re-check this rule when their
 * input changes, keeping commitEnabled and the button in step.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.base.adapter.AdapterHelper
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.presenter.SpamPresenter
import me.zennerel.lark.R
import me.zennerel.core.model.setting.Reason
import app.util.setEnableCompat

class SpamActivity : BaseActivity(), View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * Filled by initViews in the order ad, drive, theme, other. Index 3 is the reason with the
     * stricter commit rule, so this order must match the indices used by reasons and getReasonId.
     */
    private var reasonIcons: MutableList<ImageView> = mutableListOf()
    /**
     * Empty until showReasons runs; its labels and ids are used only when it holds exactly 4
     * entries.
     */
    private var reasons: List<Reason> = listOf()
    /**
     * Mirrors the commit button's enabled state. onClick checks this flag, not the view, so the
     * two must always be set together.
     */
    private var commitEnabled = false
    private val presenterLazy = lazy(LazyThreadSafetyMode.NONE) {SpamPresenter(this)}
    private val presenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_spam)
        presenter.loadData()
        // Must run before any click or text callback can fire, since those callbacks index
        // reasonIcons[3].
        initViews()
        showReasons()
    }

    /**
     * Sets the fl_de_friend frame to GONE rather than INVISIBLE, so it takes no layout space.
     */
    fun hideDeFriend() {
        findViewById<FrameLayout>(R.id.fl_de_friend).visibility = View.GONE
    }

    private fun showReasons() {
        reasons = presenter.loadReasons()
        // With any other size the layout's built-in labels stay, and getReasonId falls back to
        // index + 1.
        if (reasons.size != 4) {
            return
        }
        findViewById<TextView>(R.id.tv_report_reason_ad).text = reasons[0].desc
        findViewById<TextView>(R.id.tv_report_reason_car).text = reasons[1].desc
        findViewById<TextView>(R.id.tv_report_reason_talk).text = reasons[2].desc
        findViewById<TextView>(R.id.tv_report_reason_other).text = reasons[3].desc
    }

    private fun initViews() {
        setTitle(R.string.title_spam)
        reasonIcons.add(findViewById<ImageView>(R.id.iv_report_user_ad))
        reasonIcons.add(findViewById<ImageView>(R.id.iv_report_user_drive))
        reasonIcons.add(findViewById<ImageView>(R.id.iv_report_user_theme))
        reasonIcons.add(findViewById<ImageView>(R.id.iv_report_user_other))
        findViewById<ImageView>(R.id.iv_report_user_ad).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_drive).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_theme).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_other).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_add_photo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_photo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_report_user_delete).setOnClickListener(this)
        // Commit starts disabled because no reason is selected yet.
        findViewById<TextView>(R.id.tv_commit).setEnableCompat(false)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)
        val view = findViewById<EditText>(R.id.et_report_user)
        // Caps the description at 100 characters; the commit rules only test whether it has more
        // than 4.
        view.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        findViewById<EditText>(R.id.et_report_user).addTextChangedListener(this)
        findViewById<SwitchCompat>(R.id.switch_block).setOnCheckedChangeListener(this)
    }

    /**
     * Marks as selected only the icon whose view id equals id, then updates commit. Example:
     * tapping theme (index 2) enables commit at once; tapping other with 3 typed characters and no
     * photo disables it.
     */
    private fun selectReason(id: Int) {
        for (i in reasonIcons.indices) {
            reasonIcons[i].isSelected = id == reasonIcons[i].id
        }
        if (id != reasonIcons[3].id) {
            findViewById<TextView>(R.id.tv_commit).setEnableCompat(true)
            commitEnabled = true
        } else if (id == reasonIcons[3].id) {
            // the last reason needs a description longer than 4 chars or a photo
            if (findViewById<EditText>(R.id.et_report_user).text.length > 4 || findViewById<ImageView>(R.id.iv_report_user_photo).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_commit).setEnableCompat(true)
                commitEnabled = true
            } else {
                findViewById<TextView>(R.id.tv_commit).setEnableCompat(false)
                commitEnabled = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photo results reach the presenter after the base class has handled them.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v == findViewById<View>(R.id.iv_report_user_ad)) {
            selectReason(findViewById<ImageView>(R.id.iv_report_user_ad).id)
            presenter.reportReason(getReasonId(0))
        } else if (v == findViewById<View>(R.id.iv_report_user_drive)) {
            selectReason(findViewById<ImageView>(R.id.iv_report_user_drive).id)
            presenter.reportReason(getReasonId(1))
        } else if (v == findViewById<View>(R.id.iv_report_user_theme)) {
            selectReason(findViewById<ImageView>(R.id.iv_report_user_theme).id)
            presenter.reportReason(getReasonId(2))
        } else if (v == findViewById<View>(R.id.iv_report_user_other)) {
            selectReason(findViewById<ImageView>(R.id.iv_report_user_other).id)
            presenter.reportReason(getReasonId(3))
        } else if (v == findViewById<View>(R.id.iv_report_user_add_photo)) {
            presenter.addPhoto()
        } else if (v == findViewById<View>(R.id.iv_report_user_photo)) {
            presenter.choosePhoto()
        } else if (v == findViewById<View>(R.id.iv_report_user_delete)) {
            resetPhoto()
        } else if (v == findViewById<View>(R.id.tv_commit)) {
            // Taps are ignored while commitEnabled is false.
            if (commitEnabled) presenter.commit()
        }
    }

    /**
     * Example: with 4 loaded reasons, index 2 returns reasons[2].textId; with any other list size,
     * index 2 returns 3.
     */
    private fun getReasonId(index: Int): Int {
        return if (reasons.size == 4) {
            reasons[index].textId
        } else index + 1
    }

    /**
     * Clears the photo in the presenter and brings back the add button. If the fourth reason is
     * selected and the text is under 5 characters, commit is disabled because the photo no longer
     * meets the rule. Other reasons keep commit as it was.
     */
    private fun resetPhoto() {
        presenter.photoPath = null
        findViewById<View>(R.id.iv_report_user_add_photo).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_report_user_photo).visibility = View.GONE
        findViewById<View>(R.id.iv_report_user_delete).visibility = View.GONE
        if (reasonIcons[3].isSelected) {
            if (findViewById<EditText>(R.id.et_report_user).text.length < 5) {
                findViewById<TextView>(R.id.tv_commit).setEnableCompat(false)
                commitEnabled = false
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.id == findViewById<SwitchCompat>(R.id.switch_block).id) {
            if (isChecked) {
                // 1 when blocking is on, 0 when it is off.
                presenter.block = 1
            } else {
                presenter.block = 0
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Stores every edit in presenter.desc, then re-checks only the fourth reason. More than 4
     * characters enables commit; fewer than 5 disables it unless a photo is showing. With another
     * reason selected, commit is left as it was.
     */
    override fun afterTextChanged(s: Editable?) {
        presenter.desc = s.toString()
        if (s.toString().length > 4 && reasonIcons[3].isSelected) {
            findViewById<TextView>(R.id.tv_commit).setEnableCompat(true)
            commitEnabled = true
        }
        if (s.toString().length < 5 && reasonIcons[3].isSelected) {
            if (findViewById<ImageView>(R.id.iv_report_user_photo).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_commit).setEnableCompat(false)
                commitEnabled = false
            }
        }
    }

    /**
     * Does nothing unless the storage read permission is granted, so the add button stays visible.
     * A shown photo satisfies the fourth reason's rule, so commit is enabled when that reason is
     * selected.
     */
    fun showPhoto(url: String) {
        if (checkPermission(this)) {
            findViewById<ImageView>(R.id.iv_report_user_photo).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_report_user_add_photo).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_report_user_delete).visibility = View.VISIBLE
            if (reasonIcons[3].isSelected) {
                findViewById<TextView>(R.id.tv_commit).setEnableCompat(true)
                commitEnabled = true
            }
            // Loads url into the photo view with the default options and a corner radius of 10
            // with margin 0.
            Glide.with(this)
                    .load(url)
                    .apply(AdapterHelper.defaultOptions(this))
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 0)))
                    .into(findViewById<ImageView>(R.id.iv_report_user_photo))
        }
    }

    /** A picked photo is read from storage. */
    private fun checkPermission(activity: android.app.Activity) =
            app.util.PermissionUtils.hasPermissions(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Returns RESULT_OK with an empty intent to the caller, then closes.
     */
    fun finishWithOk() {
        setResult(RESULT_OK, Intent())
        finish()
    }

}
