/*
 * Reads every row of red_theme into LiveRedTheme objects and emits the whole list as one onNext
 * followed by onComplete. A missing database or any exception while reading is reported through
 * onError instead, so subscribers get either the full list or an error, never a partial list. The
 * cursor, once opened, is closed on every path.
 */
package app.redtheme.data

import android.database.Cursor
import app.redtheme.DatabaseManager
import app.redtheme.ErrorCodes
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import me.zennerel.core.model.live.LiveRedTheme

object QueryThemesOnSubscribe : ObservableOnSubscribe<ArrayList<LiveRedTheme>> {
    override fun subscribe(emitter: ObservableEmitter<ArrayList<LiveRedTheme>>) {
        val db = DatabaseManager.instance().database()
        if (db == null) {
            emitter.onError(ErrorCodes.databaseUnavailable())
            return
        }

        val themes = ArrayList<LiveRedTheme>()
        var cursor: Cursor? = null
        try {
            cursor = db.query("select * from red_theme")
            // moveToNext starts before the first row, so an empty table yields an empty list
            // rather than an error.
            while (cursor.moveToNext()) {
                val theme = LiveRedTheme()
                theme.name = cursor.getString(cursor.getColumnIndex("red_name"))
                theme.id = cursor.getInt(cursor.getColumnIndex("red_id"))
                theme.version = cursor.getInt(cursor.getColumnIndex("red_version"))
                theme.color = cursor.getString(cursor.getColumnIndex("red_color"))
                theme.topImagePath = cursor.getString(cursor.getColumnIndex("red_top_image_path"))
                theme.bottomImagePath = cursor.getString(cursor.getColumnIndex("red_bottom_image_path"))
                theme.openImagePath = cursor.getString(cursor.getColumnIndex("red_open_image_path"))
                theme.resultImagePath = cursor.getString(cursor.getColumnIndex("red_result_image_path"))
                themes.add(theme)
            }
            emitter.onNext(themes)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        } finally {
            // The cursor stays null if query throws, so the safe call skips closing.
            cursor?.also {
                it.close()
            }
        }
    }
}
