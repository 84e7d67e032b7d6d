package app.module.core.location

import app.main.core.AppContext
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import io.reactivex.Observable

/** One location fix from the location service: the place found, or an error when none is known. */
object LocationService {
    @JvmStatic
    fun requestLocation(): Observable<BDLocation> = Observable.create { emitter ->
        val client = LocationClient(AppContext.get())
        val listener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.stop()
                if (location == null || location.locType != BDLocation.TypeNetWorkLocation) {
                    emitter.onError(IllegalStateException("no location"))
                } else {
                    emitter.onNext(location)
                    emitter.onComplete()
                }
            }
        }
        client.registerLocationListener(listener)
        emitter.setCancellable {
            client.unRegisterLocationListener(listener)
            client.stop()
        }
        client.start()
    }
}
