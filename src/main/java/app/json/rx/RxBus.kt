package app.json.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's event bus: what is posted reaches every current subscriber of its type. */
class RxBus private constructor() {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun get() = INSTANCE
    }
}
