package app.analytics

import android.content.Context

/**
 * Builds one tracked event from the screen it happens on; track() keeps it in events, which the
 * app's analytics reads (a stand-in for the analytics service).
 */
class Analytics private constructor(context: Context?) {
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

    fun track() { events.add(fields) }

    companion object {
        const val requestCode = 4100
        @JvmStatic val events = ArrayList<Map<String, Any?>>()
        @JvmStatic fun from(context: Context?) = Analytics(context)
    }
}
