/*
 * Keeps live gift state in one process-wide singleton that any caller can read or change: caches
 * of gift materials and red themes, two effect ids, and a billboard gift id. saveCommonSettings
 * copies selected fields of a settings object into preferences under fixed keys. LiveGiftEvents
 * fills the caches and effect ids as materials arrive.
 */
package app.res.drawable

import android.util.SparseArray
import app.main.core.AppContext
import app.util.PreferenceUtils
import me.zennerel.core.model.gift.GiftMaterial
import me.zennerel.core.model.live.LiveRedTheme
import me.zennerel.core.model.setting.AppCommonSettings

object LiveGiftConfig {

    /**
     * Keyed by giftId; an entry with the same id replaces the earlier one.
     */
    var giftMaterials = SparseArray<GiftMaterial>()
    var redThemeMaterials = SparseArray<LiveRedTheme>()

    /*fullscreen effect */
    var fullscreenEffectId: Int = 0

    /**
     * Stays 0 until material named "dynamic_effect" arrives through LiveGiftEvents.
     */
    var dynamicEffectId: Int = 0

    /** The gift that a billboard page sends to the user it names. */
    var billboardGiftId: Int = 1

    fun saveCommonSettings(settings: AppCommonSettings) {
        // A null group writes none of its keys, so values stored earlier stay in place.
        settings.giftComboEffect?.let {
            PreferenceUtils.putPrefInt(AppContext.get(), "liveGiftStaticNumEffect", it.staticNum)
            PreferenceUtils.putPrefInt(AppContext.get(), "liveGiftDynamicNumEffect", it.dynamicNum)
            PreferenceUtils.putPrefInt(AppContext.get(), "liveGiftFullscreenNumEffect", it.fullScreenNum)
        }

        settings.powers?.let {
            PreferenceUtils.putPrefInt(AppContext.get(), "liveLightAvatarLevel", it.lightEffect)
            PreferenceUtils.putPrefInt(AppContext.get(), "liveAirborneLevel", it.airborneEffect)
        }
        PreferenceUtils.putPrefInt(AppContext.get(), "liveLaunchTab", settings.liveDefaultTab)
        PreferenceUtils.putPrefString(AppContext.get(), "liveBroadcastRoomId", settings.liveBroadcastRoomId)
    }
}
