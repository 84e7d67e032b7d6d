package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    private val SIGNS = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
    // The first day of the later sign in each month, January first.
    private val SIGN_EDGES = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    private fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

    /** A moment in milliseconds, shown relative to now: 刚刚, N分钟前, N小时前, 昨天, then the date. */
    @JvmStatic
    fun formatTime(time: Long): String {
        val diff = System.currentTimeMillis() - time
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            diff < 2 * DAY -> "昨天"
            splitTime(time)[0] == splitTime(System.currentTimeMillis())[0] -> format("MM-dd", time)
            else -> format("yyyy-MM-dd", time)
        }
    }

    /** A login time as the server sends it (seconds, or milliseconds, as digits); other text stays. */
    fun formatLoginTime(loginTime: String?): String {
        val value = loginTime?.toLongOrNull() ?: return loginTime ?: ""
        return formatTime(if (value < 100_000_000_000L) value * 1000 else value)
    }

    /** Seconds as 30秒, 5分钟, 5分30秒, 2小时 or 2小时5分钟. */
    fun formatDuration(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return when {
            h > 0 -> if (m > 0) "${h}小时${m}分钟" else "${h}小时"
            m > 0 -> if (s > 0) "${m}分${s}秒" else "${m}分钟"
            else -> "${s}秒"
        }
    }

    /** Year, month (1-12), day, hour and minute of a time in milliseconds. */
    fun splitTime(time: Long): IntArray {
        val c = Calendar.getInstance().apply { timeInMillis = time }
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
    }

    fun today(): String = format("yyyy-MM-dd", System.currentTimeMillis())

    fun getCurrentTime(): String = format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())

    /** The star sign of a "yyyy-MM-dd" birthday; "" when it can't be read. */
    fun getConstellation(birthday: String?): String {
        val parts = birthday?.split("-") ?: return ""
        val month = parts.getOrNull(1)?.toIntOrNull() ?: return ""
        val day = parts.getOrNull(2)?.take(2)?.toIntOrNull() ?: return ""
        if (month !in 1..12) return ""
        return SIGNS[if (day < SIGN_EDGES[month - 1]) month - 1 else month]
    }
}
