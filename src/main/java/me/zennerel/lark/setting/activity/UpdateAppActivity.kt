/*
 * Shows an app-update prompt built from an UpdateInfo passed in the launching intent, and on
 * confirmation asks SynchronizeService to download the package from its URL. A forced update locks
 * the dialog: the wait button is hidden, and neither an outside touch nor a back press closes it.
 * Confirming a forced update swaps the action buttons for a downloading panel instead of
 * finishing.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import me.zennerel.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_update.*
import me.zennerel.core.model.setting.UpdateInfo
import me.zennerel.core.service.SynchronizeService
import me.zennerel.lark.R

class UpdateAppActivity : BaseActivity() {

    companion object {
    }

    private var isForced: Boolean = false
    private var downloadUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update)
        val updateInfo = intent.getParcelableExtra<UpdateInfo>("updateInfo")
        // With no update data or an empty URL there is nothing to download, so the screen closes
        // before any view is filled.
        if (updateInfo == null || updateInfo.url.isNullOrEmpty()) {
            finish()
            return
        }
        downloadUrl = updateInfo.url
        isForced = updateInfo.isForced
        if (isForced) {
            tv_wait.visibility = View.GONE
            setFinishOnTouchOutside(false)
        }
        tv_title.text = updateInfo.title
        tv_content.text = updateInfo.content
    }

    override fun click(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> finish()
            R.id.tv_confirm -> {
                startDownloadService()
                if (isForced) showDownloading() else finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored entirely for forced updates, so the prompt stays open.
        if (!isForced) finish()
    }

    fun startDownloadService() {
        val intent = Intent(this, SynchronizeService::class.java)
        intent.action = "action_download_apk"
        intent.putExtra("apk_url", downloadUrl)
        startService(intent)
    }

    fun showDownloading() {
        ll_downloading.visibility = View.VISIBLE
        ll_action.visibility = View.GONE
    }
}
