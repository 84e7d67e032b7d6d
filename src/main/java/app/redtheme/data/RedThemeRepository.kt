/*
 * Exposes red_theme storage: saveTheme writes a row synchronously on the caller's thread, while
 * deleteTheme and queryThemes return Rx sources whose OnSubscribe work runs on the io scheduler
 * only once subscribed.
 */
package app.redtheme.data

import android.content.ContentValues
import app.log.Logger
import app.redtheme.DatabaseManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import me.zennerel.core.model.live.LiveRedTheme

object RedThemeRepository {
    fun saveTheme(
        redName: String, redId: Int, redVersion: Int, redColor: String,
        topImagePath: String, bottomImagePath: String, openImagePath: String, resultImagePath: String
    ) {
        // Without a database the save is silently skipped, and caught exceptions are only logged,
        // so callers cannot tell whether the row was written.
        DatabaseManager.instance().database()?.also { db ->
            try {
                val values = ContentValues().apply {
                    put("red_name", redName)
                    put("red_id", redId)
                    put("red_version", redVersion)
                    put("red_color", redColor)
                    put("red_top_image_path", topImagePath)
                    put("red_bottom_image_path", bottomImagePath)
                    put("red_open_image_path", openImagePath)
                    put("red_result_image_path", resultImagePath)
                }
                // 5: replace the existing row on conflict
                db.insert("red_theme", 5, values)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
    }

    fun deleteTheme(id: Int): Single<Boolean> {
        // A new OnSubscribe is built per call to bind the id, and nothing touches the database
        // until subscription.
        return Single.create(DeleteThemeOnSubscribe(id))
            .subscribeOn(Schedulers.io())
    }

    fun queryThemes(): Observable<ArrayList<LiveRedTheme>> {
        return Observable.create(QueryThemesOnSubscribe)
            .subscribeOn(Schedulers.io())
    }
}
