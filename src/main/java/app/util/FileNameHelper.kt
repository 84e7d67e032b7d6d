package app.util

import java.security.MessageDigest

object FileNameHelper {

    /** The MD5 of the text in lower-case hex: a stable, file-safe name for a URL, path or time. */
    fun toFileName(text: String?): String =
            MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()).joinToString("") { String.format("%02x", it) }
}
