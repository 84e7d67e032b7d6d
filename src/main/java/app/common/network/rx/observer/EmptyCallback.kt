package app.common.network.rx.observer

import app.main.core.network.observer.callback.ApiCallback

/** Subscribes to a call whose result and failure no one needs. */
open class EmptyCallback<T> : ApiCallback<T>()
