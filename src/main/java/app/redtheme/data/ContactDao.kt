/*
 * Stores and reads rows of the contact table, keyed by user_id. saveFriends and saveNotes run at
 * once on the caller's thread with a caller-supplied BriteDatabase, while every other operation wraps a
 * private worker in Observable.create or Single.create and moves it onto Schedulers.io(). No SQL
 * runs until something subscribes, and each new subscription runs it again. Most workers take
 * readDatabase from DatabaseManager and fail with ErrorCodes.databaseUnavailable() when it is
 * null, but LatestSyncIdLoader uses the BriteDatabase given to getLatestSyncId. The sync_id that saveFriends
 * stamps on each row is the value getLatestSyncId later reads back.
 */
package app.redtheme.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase.CONFLICT_NONE
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import android.util.SparseArray
import app.redtheme.DatabaseManager
import app.redtheme.ErrorCodes
import app.common.type.RelationType
import com.squareup.sqlbrite3.BriteDatabase
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import me.zennerel.core.model.user.NoteList
import me.zennerel.core.model.user.PWUserModel
import me.zennerel.core.model.userInfo.Friend
import me.zennerel.core.model.userInfo.FriendList

object ContactDao {
    /**
     * Emits true once ContactUpdater's write returns without throwing; a null readDatabase and any
     * exception both arrive through onError instead.
     */
    fun updateContact(contact: PWUserModel): Observable<Boolean> {
        return Observable.create(ContactUpdater(contact))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Always emits exactly one Friend for a successful query; an unknown userId yields a default
     * Friend rather than an error or an empty stream.
     */
    fun getFriend(userId: Int): Observable<Friend> {
        return Observable.create(FriendLoader(userId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits true only when a row for userId exists and its relationship equals the TYPE_FRIEND
     * code, so a stored contact with another relationship gives false.
     */
    fun isFriend(userId: Int): Observable<Boolean> {
        return Observable.create(FriendChecker(userId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Writes every friend of one FriendList page and stamps each row's sync_id with that page's
     * next value. For example, a page with next = 120 makes 120 what getLatestSyncId returns, if
     * no higher value is stored. Any exception propagates to the caller after p() has run in the
     * finally, and n() is reached only when every row has been written.
     */
    fun saveFriends(friendModel: FriendList, database: BriteDatabase) {
        // new transaction
        val tx = database.newTransaction()
        try {
            // One ContentValues is reused for all friends; clearing it at the top of each pass
            // keeps one friend's values from carrying into the next row.
            val values = ContentValues()
            for (friend in friendModel.friends) {
                values.clear()
                values.put("user_id", friend.userId)
                values.put("sync_id", friendModel.next)
                values.put("name", friend.name)
                values.put("note", friend.note)
                values.put("avatar", friend.avatar)
                values.put("birthday", friend.birthday)
                values.put("gender", friend.gender)
                values.put("call_price", friend.callPrice)
                values.put("motto", friend.motto)
                values.put("country_code", friend.countryCode)
                values.put("province", friend.province)
                values.put("city", friend.city)
                values.put("login_time", friend.loginTime)
                values.put("call_duration", friend.callDuration)
                values.put("constellation", friend.constellation)
                values.put("money_paid", friend.moneyPaid)
                values.put("relationship", friend.relationship)

                // The table name, CONFLICT_REPLACE and this friend's values are passed for each
                // row inside the same try, so a throw here skips n() for the whole batch.
                database.insert("contact", CONFLICT_REPLACE, values)
            }

            // mark the transaction successful
            tx.markSuccessful()
        } finally {
            // end the transaction
            tx.end()
        }
    }

    /**
     * Uses the same try/finally pattern as saveFriends, but each row carries only user_id and
     * note. An empty notes list still runs n() and p() with no rows written.
     */
    fun saveNotes(list: NoteList, database: BriteDatabase) {
        // new transaction
        val tx = database.newTransaction()
        try {
            val values = ContentValues()
            for (note in list.notes) {
                values.clear()
                values.put("user_id", note.userId)
                values.put("note", note.note)
                if (database.update("contact", CONFLICT_NONE, values, "user_id = ?", note.userId.toString()) == 0) {
                    database.insert("contact", CONFLICT_NONE, values)
                }
            }
            // mark the transaction successful
            tx.markSuccessful()
        } finally {
            // end the transaction
            tx.end()
        }
    }

    /**
     * The note is written as given. An empty string is stored as is, though getNotes later skips
     * it.
     */
    fun updateNote(userId: Int, note: String): Observable<Boolean> {
        return Observable.create(NoteUpdater(note, userId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits true once the delete statement returns; it does not report whether any row matched
     * userId.
     */
    fun deleteContact(userId: Int): Single<Boolean> {
        return Single.create(ContactDeleter(userId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Passing RelationType.TYPE_FRIEND.code() as relationship is what makes a later isFriend call
     * for this user emit true.
     */
    fun updateRelationship(userId: Int, relationship: Int): Single<Boolean> {
        return Single.create(RelationshipUpdater(relationship, userId))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits the largest stored sync_id, or -1 when the table is empty. For example, rows with 5
     * and 9 give 9.
     */
    fun getLatestSyncId(database: BriteDatabase): Observable<Long> {
        return Observable.create(LatestSyncIdLoader(database))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Results go into the caller's SparseArray in place; the Boolean only signals that loading
     * finished.
     */
    fun getNotes(notes: SparseArray<String>): Single<Boolean> {
        return Single.create(NoteLoader(notes))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Rewrites only the profile columns of an existing contact, leaving note, sync_id,
     * relationship and the call statistics untouched.
     */
    private class ContactUpdater(private val contact: PWUserModel) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(e: ObservableEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }
            try {
                val values = ContentValues()
                values.put("name", contact.name)
                values.put("avatar", contact.avatar)
                values.put("gender", contact.gender)
                values.put("motto", contact.motto)
                values.put("birthday", contact.birthday)
                values.put("call_price", contact.callPrice)
                values.put("province", contact.province)
                values.put("constellation", contact.constellation)
                values.put("city", contact.city)

                // The row is matched on user_id bound as a string. True is emitted without looking
                // at any result, so a user with no stored row still reports success.
                database.update("contact", CONFLICT_NONE, values, "user_id = ?", *arrayOf(contact.userId.toString()))
                e.onNext(true)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            }

        }

    }

    /**
     * Reads at most the first matching row and copies every stored column into a Friend.
     */
    private class FriendLoader(private val userId: Int) : ObservableOnSubscribe<Friend> {

        override fun subscribe(e: ObservableEmitter<Friend>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }
            var cursor: Cursor? = null
            try {
                cursor = database.query("select * from contact where user_id = ?", userId)

                // The Friend is built before the cursor is checked, so an empty result still emits
                // this default object.
                val friend = Friend()
                if (cursor!!.moveToFirst()) {
                    friend.userId = cursor.getInt(cursor.getColumnIndex("user_id"))
                    friend.syncId = cursor.getLong(cursor.getColumnIndex("sync_id"))
                    friend.name = cursor.getString(cursor.getColumnIndex("name"))
                    friend.note = cursor.getString(cursor.getColumnIndex("note"))
                    friend.gender = cursor.getInt(cursor.getColumnIndex("gender"))
                    friend.birthday = cursor.getString(cursor.getColumnIndex("birthday"))
                    friend.avatar = cursor.getString(cursor.getColumnIndex("avatar"))
                    friend.motto = cursor.getString(cursor.getColumnIndex("motto"))
                    // The call_price column is read into price, while saveFriends writes it from
                    // callPrice.
                    friend.price = cursor.getString(cursor.getColumnIndex("call_price"))
                    friend.province = cursor.getString(cursor.getColumnIndex("province"))
                    friend.city = cursor.getString(cursor.getColumnIndex("city"))
                    friend.countryCode = cursor.getString(cursor.getColumnIndex("country_code"))
                    friend.constellation = cursor.getString(cursor.getColumnIndex("constellation"))
                    friend.loginTime = cursor.getString(cursor.getColumnIndex("login_time"))
                    friend.callDuration = cursor.getInt(cursor.getColumnIndex("call_duration"))
                    friend.moneyPaid = cursor.getInt(cursor.getColumnIndex("money_paid"))
                    friend.relationship = cursor.getInt(cursor.getColumnIndex("relationship"))

                }
                e.onNext(friend)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            } finally {
                cursor?.close()
            }
        }

    }

    /**
     * Removes every contact row for userId, reporting success through onSuccess rather than onNext
     * and onComplete.
     */
    private class ContactDeleter(private val userId: Int) : SingleOnSubscribe<Boolean> {

        override fun subscribe(e: SingleEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }

            try {
                database.execute("delete from contact where user_id = ?", userId)
                e.onSuccess(true)
            } catch (ex: Exception) {
                e.onError(ex)
            }

        }

    }

    /**
     * Changes only the note column of rows matching userId, binding note and userId as arguments
     * rather than splicing them into the SQL.
     */
    private class NoteUpdater(private val note: String, private val userId: Int) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(e: ObservableEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }

            try {
                database.execute("update contact set note = ? where user_id = ?", note, userId)
                e.onNext(true)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            }

        }

    }

    /**
     * Scans user_id and note for every contact and keeps only meaningful notes in the shared
     * SparseArray, which is filled from the IO thread.
     */
    private class NoteLoader(private val notes: SparseArray<String>) : SingleOnSubscribe<Boolean> {

        override fun subscribe(e: SingleEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }

            var cursor: Cursor? = null
            try {
                cursor = database.query("select user_id, note from contact")
                while (cursor!!.moveToNext()) {
                    val userId = cursor.getInt(cursor.getColumnIndex("user_id"))
                    val note = cursor.getString(cursor.getColumnIndex("note"))
                    // Skips null, empty and the literal text "null". For example, (7, "null") is
                    // dropped, while (8, "Mom") is put under key 8.
                    if (!(note.isNullOrEmpty() || note == "null")) {
                        notes.put(userId, note)
                    }
                }

                e.onSuccess(true)
            } catch (ex: Exception) {
                e.onError(ex)
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Has no null check of its own, because it queries the BriteDatabase handed to getLatestSyncId rather
     * than DatabaseManager.
     */
    private class LatestSyncIdLoader(private val database: BriteDatabase) : ObservableOnSubscribe<Long> {

        override fun subscribe(e: ObservableEmitter<Long>) {
            var cursor: Cursor? = null
            try {
                // Sorting by sync_id descending with limit 1 leaves at most the largest value, in
                // column 0; an empty table emits -1.
                cursor = database.query("select sync_id from contact order by sync_id desc limit 1")
                e.onNext(if (cursor!!.moveToFirst()) cursor.getLong(0) else -1)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * Overwrites only the relationship column for userId. It is the write that FriendChecker's
     * count query depends on.
     */
    private class RelationshipUpdater(private val relationship: Int, private val userId: Int) : SingleOnSubscribe<Boolean> {

        override fun subscribe(e: SingleEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }

            try {
                database.execute("update contact set relationship = ? where user_id = ?", relationship, userId)

                e.onSuccess(true)
            } catch (ex: Exception) {
                e.onError(ex)
            }

        }
    }

    private class FriendChecker(private val userId: Int) : ObservableOnSubscribe<Boolean> {

        override fun subscribe(e: ObservableEmitter<Boolean>) {
            val database = DatabaseManager.instance().database()
            if (database == null) {
                e.onError(ErrorCodes.databaseUnavailable())
                return
            }
            var cursor: Cursor? = null
            try {
                // The TYPE_FRIEND code is written into the SQL text, while userId is bound as an
                // argument. For example, one matching row gives a count of 1 and emits true.
                cursor = database.query("select count(*) from contact where user_id = ? and relationship = ${RelationType.TYPE_FRIEND.value}", userId)
                // count(*) always yields one row, so the count itself decides
                e.onNext(cursor!!.moveToFirst() && cursor.getInt(0) > 0)
                e.onComplete()
            } catch (ex: Exception) {
                e.onError(ex)
            } finally {
                if (cursor != null) {
                    cursor.close()
                }
            }
        }

    }
}
