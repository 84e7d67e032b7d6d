/*
 * Keeps two moments settings in shared preferences: a default topic text and a geo switch. Each
 * property reads or writes its own key through PreferenceUtils on every access, and nothing is
 * cached in memory.
 */
package app.moments

import app.main.core.AppContext
import app.util.PreferenceUtils
import me.zennerel.lark.R

object MomentPrefs {

    var defaultTopic: String
        inline get() {
            // With no stored value, this falls back to the app's localized default post title.
            val topic = PreferenceUtils.getPrefString(AppContext.get(), "moments_default_topic", AppContext.get().getString(R.string.moments_post_default_title))
            return topic
        }
        inline set(value) = PreferenceUtils.putPrefString(AppContext.get(), "moments_default_topic", value)

    var isGeoSwitch: Boolean
        inline get() {
            val switch = PreferenceUtils.getPrefBoolean(AppContext.get(), "moments_geo_switch", true)
            return switch
        }
        inline set(value) = PreferenceUtils.putPrefBoolean(AppContext.get(), "moments_geo_switch", value)

}
