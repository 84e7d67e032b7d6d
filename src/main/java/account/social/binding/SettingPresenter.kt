package account.social.binding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.text.format.Formatter
import app.account.AccountSmsHelper
import app.base.BasePresenter
import app.json.rx.JsonRx
import app.main.core.AppConfig
import app.main.core.UserSession
import app.network.api.ApiClient
import app.network.params.RequestParams
import app.sync.BackgroundSyncManager
import app.util.FileManager
import app.util.PermissionUtils
import app.util.PreferenceUtils
import app.util.disableAssistAndAutoFill
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.zennerel.call.activity.CallSettingActivity
import me.zennerel.core.service.CoreService
import me.zennerel.lark.LarkApp
import me.zennerel.lark.R
import me.zennerel.lark.main.activity.WelcomeActivity
import me.zennerel.lark.setting.activity.AboutUsActivity
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.lark.setting.activity.BlockListActivity
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.lark.setting.activity.SwitchAccountActivity
import org.json.JSONObject
import java.io.File

/** The settings screen: its rows' screens, the cache sizes and their clearing, the version, feedback and sign-out. */
class SettingPresenter(activity: SettingActivity) : BasePresenter<SettingActivity>(activity) {

    fun start() {
        showCacheSizes()
        view?.setVersionName(versionName())
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onSuccess(count: Int) {
                AndroidSchedulers.mainThread().scheduleDirect { if (count > 0) view?.setFeedbackUnread(count) else view?.hideFeedbackUnread() }
            }

            override fun onError(code: Int, info: String) {}
        })
    }

    fun onDestroy() = destroy()

    fun openAccountInfo() = open(AccountInfoActivity::class.java)

    fun openCallSetting() = open(CallSettingActivity::class.java)

    fun openAboutUs() = open(AboutUsActivity::class.java)

    fun switchAccount() = open(SwitchAccountActivity::class.java)

    /** The two things the row names: the system's notification settings of this app, and the block list. */
    fun openPrivacyAndNotify() {
        val activity = view ?: return
        AlertDialog.Builder(activity).setItems(arrayOf(activity.getString(R.string.setting_notifications), activity.getString(R.string.title_block_list))) { _, which ->
            if (which == 1) open(BlockListActivity::class.java) else openNotifySettings()
        }.create().disableAssistAndAutoFill().show()
    }

    private fun openNotifySettings() {
        val activity = view ?: return
        val intent = if (Build.VERSION.SDK_INT >= 26) Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    /** The feedback screen wants the camera for its screenshots. */
    fun openFeedback() {
        val activity = view ?: return
        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2310)
            return
        }
        LarkApp.getInstance().initFeedback()
        FeedbackAPI.setAppExtInfo(JSONObject().put("userid", UserSession.userId).put("visitPath", "settings"))
        FeedbackAPI.openFeedbackActivity()
        view?.hideFeedbackUnread()
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 2310) openFeedback()
    }

    /** After a confirmation the session ends on the server and here; the saved account stays for switching back. */
    fun logout() {
        val activity = view ?: return
        AlertDialog.Builder(activity).setMessage(R.string.setting_logout_confirm)
                .setPositiveButton(R.string.setting_logout) { _, _ -> doLogout() }
                .setNegativeButton(android.R.string.cancel, null)
                .create().disableAssistAndAutoFill().show()
    }

    private fun doLogout() {
        view?.showLoading(false)
        addDisposable(ApiClient.service.logout(RequestParams.create().put("switch", false).toRequestBody())
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe({ endSession() }, { endSession() }))
    }

    private fun endSession() {
        val activity = view ?: return
        val userId = UserSession.userId
        PreferenceUtils.putUserPrefString(activity, userId, "accessToken", "")
        PreferenceUtils.putUserPrefString(activity, userId, "refreshToken", "")
        UserSession.switchUser(0)
        BackgroundSyncManager.stopSync()
        AccountSmsHelper.SmsSource.reset()
        activity.stopService(Intent(activity, CoreService::class.java))
        activity.hideLoading()
        activity.startActivity(Intent(activity, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    fun clearImageCache() {
        val activity = view ?: return
        addDisposable(Observable.fromCallable {
            Glide.get(activity).clearDiskCache()
            FileManager.imageDir().listFiles()?.forEach { it.deleteRecursively() }
            true
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Glide.get(activity).clearMemory()
            showCacheSizes()
            view?.showToast(R.string.setting_cache_cleared)
        }, { it.printStackTrace() }))
    }

    fun clearVoiceCache() {
        addDisposable(Observable.fromCallable { FileManager.getAudioDir().listFiles()?.forEach { it.deleteRecursively() }; true }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    showCacheSizes()
                    view?.showToast(R.string.setting_cache_cleared)
                }, { it.printStackTrace() }))
    }

    private fun showCacheSizes() {
        val activity = view ?: return
        addDisposable(Observable.fromCallable {
            Pair(size(Glide.getPhotoCacheDir(activity)) + size(FileManager.imageDir()), size(FileManager.getAudioDir()))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ (image, audio) ->
            view?.setImgCacheSize(Formatter.formatFileSize(activity, image))
            view?.setAudioCacheSize(Formatter.formatFileSize(activity, audio))
        }, { it.printStackTrace() }))
    }

    private fun size(dir: File?): Long = dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    private fun versionName(): String {
        val activity = view ?: return ""
        val name = try { activity.packageManager.getPackageInfo(activity.packageName, 0).versionName } catch (e: Exception) { null }
        return "v" + (name ?: AppConfig.appVersion.toString())
    }

    private fun open(screen: Class<out Activity>) {
        view?.let { it.startActivity(Intent(it, screen)) }
    }

}
