/*
 * Hosts the settings screen: once the layout is inflated, it starts a presenter and routes each
 * row's click to a matching presenter call. The presenter sends display values back through the
 * public setters for cache sizes, version text and the feedback unread badge. The presenter is
 * built lazily on first use, which here is the start call in onCreate, and is torn down in
 * onDestroy. Permission results are forwarded to the same presenter.
 */
package me.zennerel.lark.setting.activity

import android.os.Bundle
import android.view.View
import me.zennerel.common.base.BaseActivity
import account.social.binding.SettingPresenter
import kotlinx.android.synthetic.main.activity_settings1.*
import me.zennerel.lark.R

class SettingActivity : BaseActivity() {

    /**
     * The lazy value has no synchronization; it is created on first access, and every access in
     * this class comes from main-thread lifecycle and click callbacks.
     */
    val presenter: SettingPresenter by lazy(LazyThreadSafetyMode.NONE) {
        SettingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before start and before binding listeners, because the
        // synthetic view properties look up their views in it.
        setContentView(R.layout.activity_settings1)
        setTitle(R.string.settings)
        presenter.start()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    fun bindClickListeners() {
        fl_account_info.setOnClickListener {
            presenter.openAccountInfo()
        }

        fl_call_setting.setOnClickListener {
            presenter.openCallSetting()
        }

        fl_privacy_and_notify.setOnClickListener {
            presenter.openPrivacyAndNotify()
        }

        fl_feedback.setOnClickListener {
            presenter.openFeedback()
        }

        fl_about_us.setOnClickListener {
            presenter.openAboutUs()
        }

        tv_logout.setOnClickListener {
            presenter.logout()
        }

        fl_image_clear_cache.setOnClickListener {
            presenter.clearImageCache()
        }

        fl_voice_clear_cache.setOnClickListener {
            presenter.clearVoiceCache()
        }

        tv_switch_account.setOnClickListener {
            presenter.switchAccount()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Every permission result is passed on with the fixed tag contact_us, whatever the request
        // code.
        presenter.handlePermissionsResult(this, "contact_us", requestCode, permissions, grantResults)
    }

    fun setAudioCacheSize(audioSize: String) {
        tv_audio_cache_size.text = audioSize
    }

    fun setImgCacheSize(imgSize: String) {
        tv_img_cache_size.text = imgSize
    }

    fun setVersionName(versionInfo: String) {
        tv_version_name.text = versionInfo
    }

    fun setFeedbackUnread(unreadCount: Int) {
        // Text is set before the badge is made visible; a count of 0 is displayed as 0, not
        // hidden, and hiding happens only through hideFeedbackUnread.
        tv_feedback_unread.text = unreadCount.toString()
        tv_feedback_unread.visibility = View.VISIBLE
    }

    fun hideFeedbackUnread() {
        tv_feedback_unread.visibility = View.GONE
    }
}
