package me.zennerel.user.account

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/** Watches the SMS inbox; the newest message's 6-digit code goes to the handler as message 1001. */
class SmsObserver(private val context: Context, private val handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val cursor = try {
            context.contentResolver.query(Uri.parse("content://sms/inbox"), arrayOf("body"), null, null, "date desc")
        } catch (e: SecurityException) { null } ?: return
        cursor.use {
            if (!it.moveToFirst()) return
            val code = CODE.find(it.getString(0) ?: "")?.value ?: return
            handler.obtainMessage(1001, code).sendToTarget()
        }
    }

    companion object {
        private val CODE = Regex("(?<!\\d)\\d{6}(?!\\d)")
    }
}
