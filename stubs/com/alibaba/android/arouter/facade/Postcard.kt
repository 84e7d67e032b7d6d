/*
 * Stand-in for ARouter's Postcard (see ARouter): a path with the extras and flags of one navigation.
 */
package com.alibaba.android.arouter.facade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter

class Postcard(val path: String) {
    val extras = Bundle()
    var flags = 0
        private set

    fun with(bundle: Bundle?) = apply { if (bundle != null) extras.putAll(bundle) }
    fun withFlags(flag: Int) = apply { flags = flag }
    fun withParcelable(key: String, value: Parcelable?) = apply { extras.putParcelable(key, value) }
    fun withString(key: String, value: String?) = apply { extras.putString(key, value) }

    fun navigation(context: Context?): Any? = navigation(context, -1)

    /** Starts the activity whose @Route has this path; with a request code, for a result. */
    fun navigation(context: Context?, requestCode: Int): Any? {
        val ctx = context ?: ARouter.getInstance().context ?: return null
        val target = ARouter.getInstance().find(ctx, path) ?: return null
        val intent = Intent(ctx, target).putExtras(extras)
        if (flags != 0) intent.flags = flags
        if (ctx is Activity) {
            if (requestCode >= 0) ctx.startActivityForResult(intent, requestCode) else ctx.startActivity(intent)
        } else {
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return null
    }
}
