/* Stand-in for the Weibo SDK 4.x message parts (see WbSdk): a part of a Weibo message, handed on in an Intent. */
package com.sina.weibo.sdk.api

import android.os.Parcelable

abstract class BaseMediaObject : Parcelable {
    override fun describeContents() = 0
}
