package me.zennerel.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.main.core.AppConfig
import app.network.api.ApiClient
import app.redtheme.data.EventHub
import app.sync.BackgroundSyncManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import me.zennerel.lark.setting.activity.UpdateAppActivity

/**
 * Runs while the main screen is up: keeps the signed-in user's contacts in step; stopping it ends that.
 * Each start asks the server for the app's version and offers a newer one (UpdateAppActivity).
 */
class CoreService : Service() {
    private var versionCheck: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (EventHub.LoginState.isLoggedIn() && !BackgroundSyncManager.isRunning()) BackgroundSyncManager.start()
        versionCheck?.dispose()
        versionCheck = ApiClient.service.getAppVersion().observeOn(AndroidSchedulers.mainThread()).subscribe({ info ->
            if ((info.version?.toIntOrNull() ?: 0) > AppConfig.appVersion) startActivity(Intent(this, UpdateAppActivity::class.java)
                    .putExtra("updateInfo", info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }, { it.printStackTrace() })
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        versionCheck?.dispose()
        BackgroundSyncManager.stopSync()
        super.onDestroy()
    }
}
