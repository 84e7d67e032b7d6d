package app.sync

import app.main.core.UserSession
import app.network.api.ApiClient
import app.redtheme.DatabaseManager
import app.redtheme.data.ContactDao
import app.redtheme.data.EventHub.LoginState
import com.squareup.sqlbrite3.BriteDatabase
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Keeps the signed-in user's contacts in step with the server: from start until stopSync (or a
 * failed sync) it counts as running. A sync fetches the friend pages after the last stored
 * sync id and the notes, stores them in the contact table and loads the notes into UserSession.
 */
object BackgroundSyncManager {
    private var running = false
    private var task: Disposable? = null

    @JvmStatic fun isRunning() = running

    @JvmStatic fun start() {
        if (running || !LoginState.isLoggedIn()) return
        val db = DatabaseManager.instance().database() ?: return
        running = true
        task = ContactDao.getLatestSyncId(db).take(1)
                .flatMap { syncFriends(maxOf(it, 0L), db) }
                .flatMap { ApiClient.service.getFriendNotes(emptyMap()) }
                .flatMapSingle { ContactDao.saveNotes(it, db); ContactDao.getNotes(UserSession.nicknames) }
                .subscribe({}, { running = false })
    }

    @JvmStatic fun stopSync() {
        running = false
        task?.dispose()
    }

    private fun syncFriends(start: Long, db: BriteDatabase): Observable<Boolean> =
            ApiClient.service.getFriends(mapOf("start" to start, "limit" to 50)).flatMap { page ->
                ContactDao.saveFriends(page, db)
                if (page.hasMore && page.next > start) syncFriends(page.next, db) else Observable.just(true)
            }
}
