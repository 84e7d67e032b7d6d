/*
 * Wraps SharedPreferences reads and writes for one app-wide file, named by AppConfig.prefName(),
 * and one file for each user, named by AppConfig.userPrefPrefix() followed by the user id. Mode 0
 * is MODE_PRIVATE. A null context makes every getter return the type's zero value ("", 0 or false)
 * rather than defValue, and makes every setter do nothing. The user methods treat userId 0 the
 * same way. Writes use apply(), so they update memory at once and reach disk in the background.
 */
package app.util

import android.content.Context
import app.main.core.AppConfig

object PreferenceUtils {
    @JvmField val instance = this

    fun getPrefInt(context: Context?, key: String, defValue: Int): Int {
        if (null == context) return 0
        return context.getSharedPreferences(AppConfig.prefName(), 0).getInt(key, defValue)
    }

    fun putPrefInt(context: Context?, key: String, value: Int) {
        if (null == context) return
        context.getSharedPreferences(AppConfig.prefName(), 0).edit().putInt(key, value).apply()
    }

    fun getPrefLong(context: Context?, key: String, defValue: Long): Long {
        if (null == context) return 0
        return context.getSharedPreferences(AppConfig.prefName(), 0).getLong(key, defValue)
    }

    fun putPrefLong(context: Context?, key: String, value: Long) {
        if (null == context) return
        context.getSharedPreferences(AppConfig.prefName(), 0).edit().putLong(key, value).apply()
    }

    /**
     * The "?: """ covers a stored null or a null default, so callers never get null.
     */
    fun getPrefString(context: Context?, key: String, defValue: String): String {
        if (null == context) return ""
        return context.getSharedPreferences(AppConfig.prefName(), 0).getString(key, defValue) ?: ""
    }

    /**
     * A null value removes the key, since SharedPreferences treats putString with null as remove.
     */
    fun putPrefString(context: Context?, key: String?, value: String?) {
        if (null == context) return
        context.getSharedPreferences(AppConfig.prefName(), 0).edit().putString(key, value).apply()
    }

    fun getPrefBoolean(context: Context?, key: String, defValue: Boolean): Boolean {
        if (null == context) return false
        return context.getSharedPreferences(AppConfig.prefName(), 0).getBoolean(key, defValue)
    }

    fun putPrefBoolean(context: Context?, key: String, value: Boolean) {
        if (null == context) return
        context.getSharedPreferences(AppConfig.prefName(), 0).edit().putBoolean(key, value).apply()
    }

    /**
     * For userId 42 the file name is the user prefix followed by "42", so each user's keys are
     * kept apart from the other users' and from the app-wide file.
     */
    fun getUserPrefInt(context: Context?, userId: Int, key: String, defValue: Int): Int {
        if (null == context || userId == 0) return 0
        return context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).getInt(key, defValue)
    }

    fun putUserPrefInt(context: Context?, userId: Int, key: String, value: Int) {
        if (null == context || userId == 0) return
        context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).edit().putInt(key, value).apply()
    }

    fun getUserPrefString(context: Context?, userId: Int, key: String, defValue: String): String {
        if (null == context || userId == 0) return ""
        return context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).getString(key, defValue) ?: ""
    }

    fun putUserPrefString(context: Context?, userId: Int, key: String?, value: String?) {
        if (null == context || userId == 0) return
        context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).edit().putString(key, value).apply()
    }

    fun getUserPrefBoolean(context: Context?, userId: Int, key: String, defValue: Boolean): Boolean {
        if (null == context || userId == 0) return false
        return context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).getBoolean(key, defValue)
    }

    fun putUserPrefBoolean(context: Context?, userId: Int, key: String, value: Boolean) {
        if (null == context || userId == 0) return
        context.getSharedPreferences(AppConfig.userPrefPrefix() + "$userId", 0).edit().putBoolean(key, value).apply()
    }
}
