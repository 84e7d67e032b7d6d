package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

object PermissionUtils {

    fun hasPermissions(context: Context?, permission: String): Boolean = hasPermissions(context, arrayOf(permission))

    /** True only when every permission is granted; a null context has none. */
    fun hasPermissions(context: Context?, permissions: Array<String>): Boolean = context != null &&
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
