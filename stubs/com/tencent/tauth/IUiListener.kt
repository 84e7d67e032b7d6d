/* Stand-in for the QQ SDK's result callback (see Tencent). */
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any)
    fun onError(e: UiError)
    fun onCancel()
}
