package app.core.stats

import android.app.Activity
import android.content.Context
import android.content.Intent
import me.zennerel.user.userinfo.activity.UserInfoActivity

/**
 * Builds one tracked event from the screen it happens on; submit() keeps it in events, which the
 * app's analytics reads (a stand-in for the analytics service). The other classes named Analytics
 * build on it: they keep their event too, and open the page that their tap leads to.
 */
open class Analytics protected constructor(protected val context: Context?) {
    val fields = LinkedHashMap<String, Any?>()

    init { fields["screen"] = context?.javaClass?.simpleName }

    private fun put(key: String, value: Any?) = apply { fields[key] = value }
    fun setUserId(value: Any?) = put("userId", value)
    fun setTargetUserId(value: Any?) = put("targetUserId", value)
    fun setId(value: Any?) = put("id", value)
    fun setEventId(value: Any?) = put("eventId", value)
    fun setBackId(value: Any?) = put("backId", value)
    fun setLeftId(value: Any?) = put("leftId", value)
    fun setPosition(value: Any?) = put("position", value)
    fun setCount(value: Any?) = put("count", value)
    fun setValue(value: Any?) = put("value", value)
    fun setKeyword(value: Any?) = put("keyword", value)
    fun setSource(value: Any?) = put("source", value)
    fun setPage(value: Any?) = put("page", value)
    fun setPageKey(value: Any?) = put("pageKey", value)
    fun setCategory(value: Any?) = put("category", value)
    fun setTitle(value: Any?) = put("title", value)
    fun setTag(value: Any?) = put("tag", value)
    fun setType(value: Any?) = put("type", value)
    fun setLabel(value: Any?) = put("label", value)
    fun setRequestCode(value: Any?) = put("requestCode", value)

    fun submit() { events.add(fields) }

    /** Keeps the event, then opens the profile of the user whose id is kept under key. */
    protected fun openProfile(key: String, requestCode: Int = -1) {
        submit()
        val activity = context as? Activity ?: return
        activity.startActivityForResult(Intent(activity, UserInfoActivity::class.java).putExtra("tuid", fields[key] as Int), requestCode)
    }

    companion object {
        @JvmStatic val events = ArrayList<Map<String, Any?>>()
        @JvmStatic fun from(context: Context?) = Analytics(context)
    }
}
