package me.zennerel.live.widget

import android.app.Activity
import me.zennerel.lark.R

/** The owner's "more" menu above the input bar: the room's background and its blocked words. */
class MoreSettingMenuPopup private constructor(activity: Activity) : GameMenuPopup(activity) {
    fun setSettingBgClick(onClick: () -> Unit) = apply { item(R.string.live_setting_background, onClick) }

    fun setBannedClick(onClick: () -> Unit) = apply { item(R.string.live_setting_ban_words, onClick) }

    companion object {
        fun create(activity: Activity) = MoreSettingMenuPopup(activity)
    }
}
