package app.util

import android.os.Environment
import app.main.core.AppContext
import io.reactivex.Observable
import java.io.File

/**
 * The app's folders under its external files dir (its internal one where there is none), made on
 * first use; saved pictures go to the shared Pictures folder, where the gallery finds them.
 */
object FileManager {

    private fun dir(name: String): File {
        val context = AppContext.get()
        return File(context.getExternalFilesDir(null) ?: context.filesDir, name).apply { mkdirs() }
    }

    fun getCropDir(): File = dir("crop")

    fun imageDir(): File = dir("image")

    fun getAudioDir(): File = dir("audio")

    fun getLogDir(): File = dir("log")

    fun getSettingImageDir(uid: Int): File = dir("setting/$uid")

    fun saveDirectory(): File =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lark").apply { mkdirs() }

    /** A local path becomes a file:// URL; a URL stays as it is. */
    fun toUrl(path: String?): String? = if (path != null && path.startsWith("/")) "file://$path" else path

    fun resolvePath(path: String?): File = File(path?.removePrefix("file://") ?: "")

    /** Emits true once source is copied over target. */
    fun copyFile(source: File, target: File): Observable<Boolean> = Observable.fromCallable {
        source.copyTo(target, true)
        true
    }
}
