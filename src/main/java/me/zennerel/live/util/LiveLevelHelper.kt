package me.zennerel.live.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import me.zennerel.core.model.live.LiveUser
import me.zennerel.core.util.level.LevelUtils
import me.zennerel.lark.R

/** The art of the room's entry banners: cp-level icons and colours, level backgrounds, the banner's own background. */
object LiveLevelHelper {
    /** The level from which an entering user gets the level-styled banner. */
    var airborneLevel = 5
        private set

    fun setAirborneLevel(level: Int) {
        airborneLevel = level
    }

    fun getLevelBackgroundRes(level: Int): Int = when {
        level >= 76 -> R.drawable.level_bg_76
        level >= 70 -> R.drawable.level_bg_70
        else -> R.drawable.level_bg_64
    }

    fun getCpLevelIcon(cpLevel: Int?): Int = when (cpLevel) {
        4 -> R.drawable.live_top_svicp
        3 -> R.drawable.live_top_svcp
        2 -> R.drawable.live_top_scp
        else -> R.drawable.live_top_cp
    }

    fun getCpLevelColor(cpLevel: Int?): Int = when (cpLevel) {
        4 -> Color.parseColor("#FF5A7A")
        3 -> Color.parseColor("#C86BFF")
        2 -> Color.parseColor("#5AA0FF")
        else -> Color.parseColor("#FF9F43")
    }

    /** A rounded band behind the banner, tinted by what the user is: guard, cp, higher level, newcomer or plain. */
    fun getAirborneBackground(view: View, user: LiveUser?): Drawable {
        val voice = user?.level?.voice?.level ?: 0
        val krypton = user?.level?.krypton?.level ?: 0
        val color = when {
            user == null -> Color.parseColor("#66000000")
            user.isGuard -> Color.parseColor("#99F1A52B")
            user.cpLevel > 0 -> getCpLevelColor(user.cpLevel) and 0x00FFFFFF or 0x99000000.toInt()
            Math.max(voice, krypton) >= airborneLevel ->
                view.context.resources.getColor(if (krypton >= voice) LevelUtils.getKryptonLevelColor(krypton) else LevelUtils.getVoiceLevelColor(voice)) and 0x00FFFFFF or 0x99000000.toInt()
            user.isFresh -> Color.parseColor("#999BC535")
            else -> Color.parseColor("#66000000")
        }
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = view.height / 2f
        }
    }
}
