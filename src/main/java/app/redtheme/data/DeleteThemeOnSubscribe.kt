/*
 * Deletes red_theme rows with the given red_id and reports once through a Single, failing if no
 * database is available or the statement throws.
 */
package app.redtheme.data

import app.redtheme.DatabaseManager
import app.redtheme.ErrorCodes
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DeleteThemeOnSubscribe(private val id: Int) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        val db = DatabaseManager.instance().database()
        if (db == null) {
            emitter.onError(ErrorCodes.databaseUnavailable())
            return
        }

        try {
            db.execute("delete from red_theme where red_id = ?", id)
            // Emits true even when no row matched.
            emitter.onSuccess(true)
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
