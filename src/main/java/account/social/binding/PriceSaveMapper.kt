/*
 * Maps the price-update response to the Observable from EventHub.LoginState.saveCallPrice for the
 * price given at construction.
 */
package account.social.binding

import app.redtheme.data.EventHub
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.json.JSONObject

class PriceSaveMapper(private val price: Int) : Function<JSONObject, Observable<Boolean>> {

    @Throws(Exception::class)
    override fun apply(jsonObject: JSONObject): Observable<Boolean> {
        return EventHub.LoginState.saveCallPrice(price)
    }
}
