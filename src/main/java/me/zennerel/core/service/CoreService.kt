package me.zennerel.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.redtheme.data.EventHub
import app.sync.BackgroundSyncManager

/** Runs while the main screen is up: keeps the signed-in user's contacts in step; stopping it ends that. */
class CoreService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (EventHub.LoginState.isLoggedIn() && !BackgroundSyncManager.isRunning()) BackgroundSyncManager.start()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        BackgroundSyncManager.stopSync()
        super.onDestroy()
    }
}
