package app.util.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.reactivex.Observable
import java.io.File
import java.io.FileNotFoundException

/** Scales a picked image down to MAX_SIDE pixels and writes it as a JPEG to the set place. */
object ImageCompressor {

    private const val MAX_SIDE = 1280
    private var destPath: String? = null
    private var destName: String? = null
    private var quality = 90

    fun setDestPath(path: String) = apply { destPath = path }

    fun setDestName(name: String) = apply { destName = name }

    fun setQuality(quality: Int) = apply { this.quality = quality }

    /** Runs when subscribed, with the place and quality set at this call. */
    fun compress(context: Context, uri: Uri?): Observable<File> {
        val dir = destPath ?: context.cacheDir.absolutePath
        val name = destName ?: System.currentTimeMillis().toString()
        val q = quality
        return Observable.fromCallable {
            if (uri == null) throw FileNotFoundException("no image")
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
            var sample = 1
            while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
                    ?: throw FileNotFoundException("not an image: $uri")
            val file = File(dir, name)
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, q, it) }
            bitmap.recycle()
            file
        }
    }
}
