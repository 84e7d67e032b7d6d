/* Stand-in for the Weibo SDK 4.x message to share (see WbSdk). */
package com.sina.weibo.sdk.api

class WeiboMultiMessage {
    var textObject: TextObject? = null
    var imageObject: ImageObject? = null
    var mediaObject: BaseMediaObject? = null
}
