package me.zennerel.core.device

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.main.core.AppContext
import app.util.PreferenceUtils
import java.util.UUID

/** This device: an id made once and kept in the app's preferences, its carrier and its maker. */
object DeviceHelper {
    @JvmStatic val deviceId: String by lazy {
        PreferenceUtils.getPrefString(AppContext.get(), "deviceId", "").ifEmpty {
            UUID.randomUUID().toString().also { PreferenceUtils.putPrefString(AppContext.get(), "deviceId", it) }
        }
    }

    @JvmStatic fun getIsp(context: Context?): String =
            (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    @JvmStatic fun isHuawei() = Build.MANUFACTURER.equals("huawei", true)
}
