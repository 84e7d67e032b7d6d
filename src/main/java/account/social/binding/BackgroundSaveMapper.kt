/*
 * Maps the background-setting response to the Boolean Observable from
 * EventHub.LoginState.saveCallBackground for the local path given at construction.
 */
package account.social.binding

import app.redtheme.data.EventHub
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.json.JSONObject

class BackgroundSaveMapper(private val path: String) : Function<JSONObject, Observable<Boolean>> {

    @Throws(Exception::class)
    override fun apply(jsonObject: JSONObject): Observable<Boolean> {
        return EventHub.LoginState.saveCallBackground(path)
    }

}
