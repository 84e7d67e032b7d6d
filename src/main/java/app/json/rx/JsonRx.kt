package app.json.rx

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable as h_2
import io.reactivex.ObservableTransformer as l_2
import io.reactivex.Single as o
import io.reactivex.SingleTransformer as t
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class JsonRx {

    companion object {

        /**
         * Returns one shared object, so every call gets the same instance.
         */
        fun plainJsonTransformer(): l_2<JsonObject, JSONObject> {
            return PlainJsonTransformer
        }

        fun asyncJsonTransformer(): l_2<JsonObject, JSONObject> {
            return AsyncJsonTransformer
        }

        /**
         * The unchecked cast holds because type arguments are erased at runtime and the
         * transformer never inspects items.
         */
        fun <T> schedulerSingleTransformer(): l_2<T, T> {
            return SchedulerSingleTransformer as l_2<T, T>
        }

        fun <T> schedulerObservableTransformer(): t<T, T> {
            return SchedulerObservableTransformer as t<T, T>
        }

        /** Any response as an org.json object, converted on the io scheduler and left there. */
        fun ioJsonTransformer(): l_2<Any, JSONObject> = l_2 { upstream ->
            upstream.map { JSONObject(Gson().toJson(it)) }.subscribeOn(Schedulers.io())
        }


        /**
         * Adds no scheduler calls, so the mapping runs wherever the upstream emits.
         */
        object PlainJsonTransformer : l_2<JsonObject, JSONObject> {
            override fun apply(upstream: h_2<JsonObject>): h_2<JSONObject> {
                return upstream.map(PlainJsonMapper)
            }

            // Converts the Gson tree into an org.json object
            object PlainJsonMapper : Function<JsonObject, JSONObject> {
                override fun apply(jsonObject: JsonObject): JSONObject {
                    // Round-trips through text: each item is fully serialized and reparsed, so
                    // large trees cost a full copy.
                    return JSONObject(jsonObject.toString())
                }
            }
        }

        /**
         * Same conversion as PlainJsonTransformer, followed by the scheduler calls that
         * SchedulerSingleTransformer also uses.
         */
        object AsyncJsonTransformer : l_2<JsonObject, JSONObject> {
            override fun apply(upstream: h_2<JsonObject>): h_2<JSONObject> {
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

        /**
         * Typed on Any so this single object can serve every T through the cast in
         * schedulerSingleTransformer.
         */
        object SchedulerSingleTransformer : l_2<Any, Any> {
            override fun apply(upstream: h_2<Any>): h_2<Any> {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        object SchedulerObservableTransformer : t<Any, Any> {
            override fun apply(upstream: o<Any>): o<Any> {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
