package app.network.observer

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.main.core.AppContext
import app.main.core.network.observer.callback.ApiCallback
import me.zennerel.core.model.PwError

/** An ApiCallback that also tells the user of a failure: errorMessage(), else the server's message. */
abstract class ApiObserver<T> : ApiCallback<T>() {

    open fun errorMessage(): String? = null

    open fun tag(): String = "ApiObserver"

    override fun onError(e: Throwable) {
        val error = toPwError(e)
        Log.w(tag(), "request failed: ${error.code} ${error.msg}")
        val text = errorMessage() ?: error.msg
        if (!text.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show() }
        }
        onError(error)
    }
}
