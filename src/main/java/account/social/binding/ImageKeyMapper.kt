/*
 * Turns the string produced by an image upload into an updateCallSetting request that sends it as
 * url with type 1, parsed into a JSONObject. CallSettingPresenter.uploadBackground chains it
 * between ImageUploader and BackgroundSaveMapper.
 */
package account.social.binding

import app.json.rx.JsonRx
import app.network.api.ApiClient
import app.network.params.RequestParams
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.json.JSONObject

object ImageKeyMapper : Function<String, Observable<JSONObject>> {

    /**
     * build image request
     * @param imageKey
     * @return
     */
    @Throws(Exception::class)
    override fun apply(imageKey: String): Observable<JSONObject> {
        val params = RequestParams.create()
        params.put("url", imageKey)
        params.put("type", 1)
        val body = params.toRequestBody()
        return ApiClient.AdApi.builder().updateCallSettings(body)
                .compose(JsonRx.asyncJsonTransformer())
    }
}
