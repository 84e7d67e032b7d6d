/*
 * Stand-in for uCrop's crop screen (an outside UI): shows nothing and returns the whole source image,
 * copied uncropped to the destination, as the crop; RESULT_ERROR with the cause when it can't be read.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileNotFoundException

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val input = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI) ?: throw FileNotFoundException("no source")
            val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI) ?: throw FileNotFoundException("no destination")
            val source = if (input.scheme == "file") File(input.path!!).inputStream() else contentResolver.openInputStream(input)
            val target = File(output.path!!).apply { parentFile?.mkdirs() }
            (source ?: throw FileNotFoundException(input.toString())).use { s -> target.outputStream().use { s.copyTo(it) } }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
