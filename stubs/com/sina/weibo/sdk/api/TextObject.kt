/* Stand-in for the Weibo SDK 4.x text part of a message (see WbSdk). */
package com.sina.weibo.sdk.api

import android.os.Parcel
import android.os.Parcelable

class TextObject : BaseMediaObject() {
    var text: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(text)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextObject> {
            override fun createFromParcel(source: Parcel) = TextObject().apply { text = source.readString() }
            override fun newArray(size: Int) = arrayOfNulls<TextObject>(size)
        }
    }
}
