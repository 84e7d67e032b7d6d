package app.crash

import android.os.Process
import app.util.FileManager
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description:全局异常捕获记录.
 */

class CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Receives each exception after it has been written; when null, the process is
     * killed instead.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null

    fun saveCrash(throwable: Throwable?) {
        throwable ?: return
        // The file is written on the thread that threw, so it is in place before the process ends.
        CrashWriteTask(throwable).run()
    }

    fun setDefaultUncaughthandler(handler: Thread.UncaughtExceptionHandler?) {
        mDefaultHandler = handler
    }

    init {
        // Keeps whatever default handler was installed before this one, so it still runs after the
        // crash is written.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    }

    private class CrashWriteTask internal constructor(private val throwable: Throwable) : Runnable {
        override fun run() {
            try {
                // Locale.ENGLISH keeps the digits ASCII on every device locale; names look like
                // crash-yyyy-MM-dd_HH:mm:ss.log.
                val formatter = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH)
                val crashFile = File(FileManager.getLogDir(), "crash-" + formatter.format(Date()) + ".log")
                if (!crashFile.exists()) {
                    crashFile.createNewFile()
                }

                // Append mode: two crashes within the same second add to one file.
                val out = FileOutputStream(crashFile, true)
                try {
                    // Only the stack frames are written, without message or cause.
                    throwable.stackTrace.forEach {
                        out.write((it.toString() + "\n").toByteArray())
                    }
                    out.flush()
                } finally {
                    out.close()
                }

            } catch (e: Exception) {

            }
        }
    }

    override fun uncaughtException(thread: Thread?, e: Throwable?) {
        saveCrash(e)
        // Hands the exception to the earlier handler; if there is none, the process kills itself.
        mDefaultHandler?.uncaughtException(thread, e) ?: Process.killProcess(Process.myPid())
    }
}
