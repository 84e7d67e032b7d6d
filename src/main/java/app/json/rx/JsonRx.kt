/*
 * Provides RxJava transformers that turn Gson JsonObject trees into org.json JSONObject values by
 * serializing them to a string and parsing it again, and that move work between threads. The plain
 * variant converts on whatever threads the caller already uses. The async variant subscribes on
 * the io scheduler and delivers results on the Android main thread. The two scheduler transformers
 * apply the same thread switch without changing items, and ioJsonTransformer serializes any object
 * with Gson and stays on io.
 */
package app.json.rx

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class JsonRx {

    companion object {

        /**
         * Adds only the conversion and leaves scheduling to the caller.
         */
        fun plainJsonTransformer(): ObservableTransformer<JsonObject, JSONObject> {
            return PlainJsonTransformer
        }

        fun asyncJsonTransformer(): ObservableTransformer<JsonObject, JSONObject> {
            return AsyncJsonTransformer
        }

        /**
         * One shared instance serves every T through an unchecked cast, since it passes items
         * through unchanged.
         */
        fun <T> schedulerSingleTransformer(): ObservableTransformer<T, T> {
            return SchedulerSingleTransformer as ObservableTransformer<T, T>
        }

        fun <T> schedulerObservableTransformer(): SingleTransformer<T, T> {
            return SchedulerObservableTransformer as SingleTransformer<T, T>
        }

        /** Any response as an org.json object, converted on the io scheduler and left there. */
        fun ioJsonTransformer(): ObservableTransformer<Any, JSONObject> = ObservableTransformer { upstream ->
            upstream.map { JSONObject(Gson().toJson(it)) }.subscribeOn(Schedulers.io())
        }


        /**
         * Stateless singleton, so a single instance is shared by every caller.
         */
        object PlainJsonTransformer : ObservableTransformer<JsonObject, JSONObject> {
            override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
                return upstream.map(PlainJsonMapper)
            }

            // Converts the Gson tree into an org.json object
            object PlainJsonMapper : Function<JsonObject, JSONObject> {
                override fun apply(jsonObject: JsonObject): JSONObject {
                    return JSONObject(jsonObject.toString())
                }
            }
        }

        object AsyncJsonTransformer : ObservableTransformer<JsonObject, JSONObject> {
            override fun apply(upstream: Observable<JsonObject>): Observable<JSONObject> {
                // subscribeOn runs the upstream and the mapping on io. Because observeOn comes
                // after map, only the delivery of converted objects moves to the main thread.
                return upstream.map(AsyncJsonMapper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }

            // Converts the Gson tree into an org.json object
            object AsyncJsonMapper : Function<JsonObject, JSONObject> {
                override fun apply(jsonObject: JsonObject): JSONObject {
                    return JSONObject(jsonObject.toString())
                }
            }
        }

        object SchedulerSingleTransformer : ObservableTransformer<Any, Any> {
            override fun apply(upstream: Observable<Any>): Observable<Any> {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Single counterpart of the Observable scheduler transformer, with the same io-then-main
         * threading.
         */
        object SchedulerObservableTransformer : SingleTransformer<Any, Any> {
            override fun apply(upstream: Single<Any>): Single<Any> {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
