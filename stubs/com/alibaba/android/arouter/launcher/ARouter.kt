/*
 * Stand-in for ARouter (its route table comes from an annotation processor and a scan of the APK's
 * dex files, which cannot run here): a small router that opens the manifest activity whose @Route
 * path matches.
 */
package com.alibaba.android.arouter.launcher

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route

class ARouter private constructor() {
    internal var context: Context? = null
    private var routes: Map<String, Class<*>>? = null

    fun build(path: String) = Postcard(path)

    internal fun find(ctx: Context, path: String): Class<*>? {
        val table = routes ?: ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            .activities.orEmpty()
            .mapNotNull { info -> runCatching { Class.forName(info.name) }.getOrNull() }
            .mapNotNull { c -> c.getAnnotation(Route::class.java)?.let { it.path to c } }
            .toMap().also { routes = it }
        return table[path]
    }

    companion object {
        private val instance = ARouter()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun init(application: Application) {
            instance.context = application
        }
    }
}
