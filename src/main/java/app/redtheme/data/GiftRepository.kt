/*
 * Keeps records of downloaded gift material in the gift table: saveGift writes one row at once,
 * while deleteGift and getGifts wrap private workers in Single.create and Observable.create on
 * Schedulers.io(). All three take writeDatabase from DatabaseManager. When it is null, saveGift
 * silently does nothing, whereas the workers fail with ErrorCodes.databaseUnavailable(). Each
 * getGifts subscription rereads the whole table into a fresh list.
 */
package app.redtheme.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import app.redtheme.DatabaseManager
import app.redtheme.ErrorCodes
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import me.zennerel.core.model.gift.GiftMaterial

object GiftRepository {

    /**
     * Runs on the caller's thread and never throws: any exception from the write goes to Timber.a, so
     * callers cannot tell whether the gift was stored.
     */
    fun saveGift(giftName: String, giftId: Int, giftVersion: Int, giftStyle: Int, imagesPath: String, jsonPath: String) {
        val database = DatabaseManager.instance().database()
        if (database != null) {
            try {
                val values = ContentValues()
                values.put("gift_name", giftName)
                values.put("gift_style", giftStyle)
                values.put("gift_image_path", imagesPath)
                values.put("gift_json_path", jsonPath)
                values.put("gift_id", giftId)
                values.put("gift_version", giftVersion)

                // The table name, CONFLICT_REPLACE and the six gift columns are passed in one
                // call, with gift_id and gift_version stored next to both file paths.
                database.insert("gift", CONFLICT_REPLACE, values)
            } catch (e: Exception) {
                Timber.e(e)
            }

        }
    }

    /**
     * Emits true once the delete returns, whether or not a row with giftId existed.
     */
    fun deleteGift(giftId: Int): Single<Boolean> {
        return Single.create(GiftDeleter(giftId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Re-subscribing rereads the table, so a gift saved or deleted in between is reflected in the
     * next list.
     */
    fun getGifts(): Observable<ArrayList<GiftMaterial>> {
        return Observable.create(GiftLoader)
            .subscribeOn(Schedulers.io())
    }

    private class GiftDeleter(private val giftId: Int) : SingleOnSubscribe<Boolean> {

        override fun subscribe(e: SingleEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }
            try {
                database.execute("delete from gift where gift_id = ?", giftId)
                e.onSuccess(true)
            } catch (ex: Exception) {
                e.onError(ex)
            }

        }

    }

    /**
     * Is a stateless singleton, so every getGifts call shares it safely; all per-call data lives
     * in locals inside subscribe.
     */
    private object GiftLoader : ObservableOnSubscribe<ArrayList<GiftMaterial>> {

        override fun subscribe(e: ObservableEmitter<ArrayList<GiftMaterial>>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }

            // A new list per subscription keeps one subscriber's result separate from another's.
            val gifts = ArrayList<GiftMaterial>()

            var cursor: Cursor? = null
            try {
                cursor = database.query("select * from gift")
                while (cursor!!.moveToNext()) {
                    val giftName = cursor.getString(cursor.getColumnIndex("gift_name"))
                    val giftId = cursor.getInt(cursor.getColumnIndex("gift_id"))
                    val giftVersion = cursor.getInt(cursor.getColumnIndex("gift_version"))
                    val gift = GiftMaterial()
                    gift.giftId = giftId
                    gift.name = giftName
                    gift.version = giftVersion
                    gift.jsonPath = cursor.getString(cursor.getColumnIndex("gift_json_path"))
                    gift.imagePath = cursor.getString(cursor.getColumnIndex("gift_image_path"))
                    gift.style = cursor.getInt(cursor.getColumnIndex("gift_style"))
                    gifts.add(gift)
                }
                // Emits once, after every row is read; an empty table emits an empty list rather
                // than completing without a value.
                e.onNext(gifts)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            } finally {
                cursor?.close()
            }
        }
    }
}
