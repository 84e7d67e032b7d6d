package app.main.core.network.observer.callback

import com.google.gson.JsonParser
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.PwError
import retrofit2.HttpException
import java.io.IOException

/** Receives a server call: its result in onSuccess, any failure as a PwError. */
abstract class ApiCallback<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) = onSuccess(t)

    open fun onSuccess(t: T) {}

    override fun onError(e: Throwable) = onError(toPwError(e))

    open fun onError(error: PwError) {}

    override fun onComplete() {}

    /** A refused call carries {"code", "msg"} in its body; a broken connection is code -1. */
    protected fun toPwError(e: Throwable): PwError = when (e) {
        is PwError -> e
        is HttpException -> try {
            val o = JsonParser.parseString(e.response()?.errorBody()?.string()).asJsonObject
            PwError(o.get("code")?.asInt ?: e.code(), o.get("msg")?.asString ?: e.message())
        } catch (ex: Exception) {
            PwError(e.code(), e.message())
        }
        is IOException -> PwError(-1, "Network unavailable, please try again")
        else -> PwError(-2, e.message ?: e.toString())
    }
}
