package app.main.core

import android.util.SparseArray
import app.util.PreferenceUtils

/**
 * The signed-in user: the id is kept in the app's preferences, the "type token" access string in
 * that user's own preferences (key "accessToken"). Friends' notes (remarks) are held in memory.
 */
object UserSession {
    @JvmStatic var userId: Int = -1
        get() {
            if (field < 0) field = PreferenceUtils.getPrefInt(AppContext.get(), "userId", 0)
            return field
        }
        private set

    private var token: String? = null
    @JvmStatic var accessToken: String
        get() = token ?: PreferenceUtils.getUserPrefString(AppContext.get(), userId, "accessToken", "").also { token = it }
        set(value) { token = value }

    /** Friends' notes by user id, filled from the contact table by the background sync. */
    @JvmStatic val nicknames = SparseArray<String>()

    /** Makes userId the current user; its token is read again from its preferences. */
    @JvmStatic fun switchUser(userId: Int) {
        this.userId = userId
        token = null
        PreferenceUtils.putPrefInt(AppContext.get(), "userId", userId)
    }

    @JvmStatic fun getRemark(userId: Int): String = nicknames.get(userId) ?: ""

    /** The note given to userId if there is one, else the name. */
    @JvmStatic fun displayName(userId: Int, name: String?): String = getRemark(userId).ifEmpty { name ?: "" }
}
