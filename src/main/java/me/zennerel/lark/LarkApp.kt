package me.zennerel.lark

import android.app.Application
import android.os.Build
import app.call.base.CallSession
import app.crash.CrashHandler
import app.json.rx.RxBus
import app.log.Logger
import app.main.core.AppContext
import app.util.NotificationUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bugtags.library.Bugtags
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMManager
import io.reactivex.plugins.RxJavaPlugins
import me.zennerel.core.event.TcpConnectStateEvent
import me.zennerel.core.device.DeviceHelper

/**
 * The application: installs the crash handler, RxJava's error handler (which logs an error that
 * no subscriber takes), the notification channel, the router and the crash reporter, and tells
 * the app of its IM connection (TcpConnectStateEvent); feedback starts once the launch screen has
 * its permissions (initFeedback). It also installs the call signals' listener
 * (CallSession, which opens incoming calls).
 */
class LarkApp : Application() {

    val deviceId: String get() = DeviceHelper.deviceId

    override fun onCreate() {
        super.onCreate()
        app = this
        AppContext.init(this)
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
        // A call failing with no error consumer (server down, offline) is logged, not thrown.
        RxJavaPlugins.setErrorHandler(Logger::log)
        if (Build.VERSION.SDK_INT >= 26) NotificationUtils.createNotificationChannel(this)
        ARouter.init(this)
        Bugtags.start(BUGTAGS_KEY, this, Bugtags.BTGInvocationEventNone)
        TIMManager.getInstance().init(this)
        TIMManager.getInstance().setConnectionListener(object : TIMConnListener {
            override fun onConnected() = RxBus.get().post(TcpConnectStateEvent(0))
            override fun onDisconnected(code: Int, desc: String?) = RxBus.get().post(TcpConnectStateEvent(1, false))
        })
        TIMManager.getInstance().addMessageListener(CallSession)
    }

    fun initFeedback() {
        FeedbackAPI.init(this, FEEDBACK_KEY, FEEDBACK_SECRET)
    }

    companion object {
        private const val BUGTAGS_KEY = "lark_bugtags"
        private const val FEEDBACK_KEY = "lark_feedback"
        private const val FEEDBACK_SECRET = "lark_feedback_secret"
        private lateinit var app: LarkApp

        @get:JvmName("instance")
        val instance: LarkApp get() = app

        @JvmStatic
        fun getInstance() = app
    }
}
