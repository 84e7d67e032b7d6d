package me.zennerel.core.util.level

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import me.zennerel.lark.R

/**
 * Level art for the two level kinds, krypton (gold) and voice (the live level). Each kind has one
 * icon and colour a tier; the tiers start at the levels in TIERS. From 64 up both kinds share a
 * drawn background a tier; below it the background is filled with the tier's colour.
 */
object LevelUtils {
    private val TIERS = intArrayOf(0, 16, 31, 46, 64, 70, 76)
    private val KRYPTON_ICONS = intArrayOf(R.drawable.krypton_level_0, R.drawable.krypton_level_16, R.drawable.krypton_level_31,
            R.drawable.krypton_level_46, R.drawable.krypton_level_64, R.drawable.krypton_level_70, R.drawable.krypton_level_76)
    private val KRYPTON_LARGE_ICONS = intArrayOf(R.drawable.krypton_level_large_0, R.drawable.krypton_level_large_16,
            R.drawable.krypton_level_large_31, R.drawable.krypton_level_large_46, R.drawable.krypton_level_large_64,
            R.drawable.krypton_level_large_70, R.drawable.krypton_level_large_76)
    private val VOICE_ICONS = intArrayOf(R.drawable.live_level_0, R.drawable.live_level_16, R.drawable.live_level_31,
            R.drawable.live_level_46, R.drawable.live_level_64, R.drawable.live_level_70, R.drawable.live_level_76)
    private val VOICE_LARGE_ICONS = intArrayOf(R.drawable.live_level_large_0, R.drawable.live_level_large_16,
            R.drawable.live_level_large_31, R.drawable.live_level_large_46, R.drawable.live_level_large_64,
            R.drawable.live_level_large_70, R.drawable.live_level_large_76)
    private val KRYPTON_COLORS = intArrayOf(R.color.krypton_level_color_0, R.color.krypton_level_color_16,
            R.color.krypton_level_color_31, R.color.krypton_level_color_46, R.color.krypton_level_color_64,
            R.color.krypton_level_color_70, R.color.krypton_level_color_76)
    private val VOICE_COLORS = intArrayOf(R.color.live_level_color_0, R.color.live_level_color_16,
            R.color.live_level_color_31, R.color.live_level_color_46, R.color.live_level_color_64,
            R.color.live_level_color_70, R.color.live_level_color_76)
    private val HIGH_BACKGROUNDS = intArrayOf(R.drawable.level_bg_64, R.drawable.level_bg_70, R.drawable.level_bg_76)
    private val HIGH_LARGE_BACKGROUNDS = intArrayOf(R.drawable.level_bg_large_64, R.drawable.level_bg_large_70, R.drawable.level_bg_large_76)

    private fun tier(level: Int): Int = TIERS.indexOfLast { level >= it }.coerceAtLeast(0)

    fun getKryptonLevelIcon(level: Int, large: Boolean): Int = (if (large) KRYPTON_LARGE_ICONS else KRYPTON_ICONS)[tier(level)]

    fun getVoiceLevelIcon(level: Int, large: Boolean): Int = (if (large) VOICE_LARGE_ICONS else VOICE_ICONS)[tier(level)]

    fun getKryptonLevelColor(level: Int): Int = KRYPTON_COLORS[tier(level)]

    fun getVoiceLevelColor(level: Int): Int = VOICE_COLORS[tier(level)]

    /** A voice level badge background; gradient fades the colour to the right, translucent halves its alpha. */
    fun getLevelBackground(context: Context, level: Int, large: Boolean, gradient: Boolean, radius: Int, translucent: Boolean): Drawable? =
            background(context, level, getVoiceLevelColor(level), large, gradient, radius, translucent)

    fun getKryptonBackground(context: Context, level: Int, large: Boolean, gradient: Boolean, radius: Int, translucent: Boolean): Drawable? =
            background(context, level, getKryptonLevelColor(level), large, gradient, radius, translucent)

    private fun background(context: Context, level: Int, colorRes: Int, large: Boolean, gradient: Boolean, radius: Int,
                           translucent: Boolean): Drawable? {
        val t = tier(level)
        if (TIERS[t] >= 64) return ContextCompat.getDrawable(context, (if (large) HIGH_LARGE_BACKGROUNDS else HIGH_BACKGROUNDS)[t - 4])
        val color = ContextCompat.getColor(context, colorRes)
        val colors = if (gradient) intArrayOf(color, color and 0x00FFFFFF or 0x66000000) else intArrayOf(color, color)
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = radius.toFloat()
            if (translucent) alpha = 0x80
        }
    }
}
