/* Stand-in for the Alibaba feedback SDK's unread-count callback (see FeedbackAPI). */
package com.alibaba.sdk.android.feedback.util

interface IUnreadCountCallback {
    fun onSuccess(count: Int)
    fun onError(code: Int, info: String)
}
