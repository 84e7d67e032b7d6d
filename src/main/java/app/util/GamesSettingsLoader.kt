/*
 * Fetches a settings model from the ad API and stores two of its fields in the shared preferences
 * file through PreferenceUtils. loadGamesSettings starts the request, and the private observer
 * receives the result and writes the switch and label. Later code can read the stored values under
 * the keys "recreation_show" and "recreation_title".
 */
package app.util

import app.main.core.AppContext
import app.network.api.ApiClient
import app.network.observer.ApiObserver
import app.json.rx.JsonRx
import io.reactivex.disposables.Disposable
import me.zennerel.core.model.lark.GamesSettingModel

object GamesSettingsLoader {
    val instance = this

    fun loadGamesSettings() {
        ApiClient.AdApi.service()
                .getLarkSetting()
                .compose(JsonRx.schedulerSingleTransformer())
                .subscribe(GamesSettingSubscriber())
    }

    private class GamesSettingSubscriber : ApiObserver<GamesSettingModel>() {

        /**
         * The disposable is not kept, so the request cannot be cancelled from here.
         */
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(model: GamesSettingModel) {
            PreferenceUtils.putPrefBoolean(AppContext.get(), "recreation_show", model.recreationSwitch)
            PreferenceUtils.putPrefString(AppContext.get(), "recreation_title", model.labelName)
        }
    }
}
