/* Stand-in for the Weibo SDK 4.x image part of a message (see WbSdk): the image as JPEG bytes. */
package com.sina.weibo.sdk.api

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.io.ByteArrayOutputStream

class ImageObject : BaseMediaObject() {
    var imageData: ByteArray? = null

    fun setImageObject(bitmap: Bitmap) {
        imageData = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeByteArray(imageData)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageObject> {
            override fun createFromParcel(source: Parcel) = ImageObject().apply { imageData = source.createByteArray() }
            override fun newArray(size: Int) = arrayOfNulls<ImageObject>(size)
        }
    }
}
