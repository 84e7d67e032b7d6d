/*
 * Reads file names and paths from URIs, splits names into base and extension, and unpacks a zip
 * archive into a directory as an RxJava Observable. getFileName and getRealPath first ask the
 * content resolver for a column and fall back to the URI's own path. unzip wraps UnzipSource,
 * whose subscribe runs the whole extraction when an observer subscribes. Each entry's target path
 * goes through resolveEntry before anything is created or written. The stream emits one value, the
 * name of the first directory entry, and then completes.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

class FileUtils {
    companion object {
        /**
         * For a null context the result is the whole URI path, or "" if there is none. A content
         * URI that lacks a DISPLAY_NAME column makes getColumnIndex return -1 and getString throw;
         * the exception is logged and the path fallback below is used.
         */
        fun getFileName(context: Context?, uri: Uri): String {
            var result: String? = null

            if (null == context) {
                result = uri.path ?: ""
            } else if (uri.scheme == "content") {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(
                                OpenableColumns.DISPLAY_NAME))
                    }
                } catch (e: Exception) {
                    timber.log.Timber.e(e.message)
                } finally {
                    cursor?.close()
                }
            }
            // Fallback keeps only the last path segment, so "/storage/docs/report.pdf" becomes
            // "report.pdf".
            if (result == null) {
                result = uri.path
                val cut = result!!.lastIndexOf(File.separator)
                if (cut != -1) {
                    result = result.substring(cut + 1)
                }
            }
            return result ?: ""
        }

        /**
         * Unlike getFileName, this queries any scheme, not only content. It returns the DATA
         * column of the first row, or the URI path when there is no cursor, no row or no such
         * column.
         */
        fun getRealPath(context: Context?, uri: Uri): String {
            return if (null == context) uri.path ?: ""
            else {
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor == null) {
                    uri.path ?: ""
                } else {
                    try {
                        val column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                        val filePath: String? = if (cursor.moveToFirst() && column_index != -1) cursor.getString(column_index) else null
                        filePath ?: uri.path ?: ""
                    } finally {
                        cursor.close()
                    }
                }
            }
        }

        /**
         * The extension keeps its dot and only the last dot splits, so "archive.tar.gz" gives
         * ["archive.tar", ".gz"] and ".bashrc" gives ["", ".bashrc"]; a name with no dot gives
         * [name, ""].
         */
        fun splitExtension(fileName: String): Array<String> {
            val split: Array<String>
            val cut = fileName.lastIndexOf(".")
            if (cut != -1) {
                val pre = fileName.substring(0, cut)
                val post = fileName.substring(cut)
                split = arrayOf(pre, post)
            } else {
                split = arrayOf(fileName, "")
            }
            return split
        }

        fun unzip(zipFilePath: String, targetDir: String): Observable<String> {
            return Observable.create(UnzipSource(zipFilePath, targetDir))
        }

        /**
         * Extraction does blocking file I/O on whatever thread subscribes, so the caller picks the
         * scheduler.
         */
        class UnzipSource(private val zipFilePath: String, private val targetDir: String) : ObservableOnSubscribe<String> {
            /**
             * Throws IOException unless the entry's canonical path is the target directory itself
             * or lies under it. The prefix ends with a separator, so with base "/data/out" an
             * entry resolving to "/data/out2/x" is rejected, and "../x" is rejected once
             * canonicalPath resolves it.
             */
            private fun resolveEntry(name: String): File {
                val base = File(targetDir + File.separator).canonicalPath
                val file = File(targetDir + File.separator + name)
                val path = file.canonicalPath
                val prefix = if (base.endsWith(File.separator)) base else base + File.separator
                if (path != base && !path.startsWith(prefix)) {
                    throw IOException("Zip entry is outside of the target dir: $name")
                }
                return file
            }
            /**
             * dirName stays "" when the archive has no directory entries. Once onError has run,
             * the RxJava create emitter reports itself disposed, so the finally block sends onNext
             * and onComplete only when no error was signalled.
             */
            override fun subscribe(emitter: ObservableEmitter<String>) {
                var dirName: String = ""
                var inputStream: ZipInputStream? = null
                try {
                    inputStream = ZipInputStream(FileInputStream(zipFilePath))
                    var entry = inputStream.nextEntry
                    while (entry != null) {
                        var name = entry.name
                        if (entry.isDirectory) {// 获取部件的文件夹名
                            // Directory entry names end with "/". For "pack/", dropping that
                            // character gives "pack", which becomes dirName if it is the first
                            // directory seen.
                            name = name.substring(0, name.length - 1)
                            val folder = resolveEntry(name)
                            if (!folder.exists()) {
                                folder.mkdirs()
                            }
                            if (dirName.isEmpty()) {
                                dirName = folder.name
                            }
                        } else {
                            var outputStream: FileOutputStream? = null
                            try {
                                // parentFile is created here because a file entry can come before
                                // the entry for its folder, or with no folder entry at all.
                                val file = resolveEntry(name)
                                if (!file.exists()) {
                                    file.parentFile?.mkdirs()
                                    file.createNewFile()
                                }
                                outputStream = FileOutputStream(file)
                                var read : Int
                                val buffer = ByteArray(1024)
                                // Copies in 1024-byte chunks until read returns -1. That marks the
                                // end of the current entry, not of the archive.
                                read = inputStream.read(buffer)
                                while (read != -1) {
                                    outputStream.write(buffer, 0, read)
                                    outputStream.flush()
                                    read = inputStream.read(buffer)
                                }
                            } catch (e: IOException) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(e)
                                }
                            } finally {
                                try {
                                    outputStream?.close()
                                } catch (e: IOException) {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(e)
                                    }
                                }
                            }
                        }
                        entry = inputStream.nextEntry
                    }
                } catch (e: Throwable) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                } finally {
                    try {
                        inputStream?.close()
                        if (!emitter.isDisposed) {
                            emitter.onNext(dirName)
                            emitter.onComplete()
                        }
                    } catch (e: IOException) {
                        if (!emitter.isDisposed) {
                            emitter.onError(e)
                        }
                    }
                }
            }
        }
    }
}
