/*
 * Stand-in for the SensorsData analytics SDK (not served by a registry): keeps the tracked events in
 * memory instead of sending them, and gives the device one anonymous id, kept in the app's preferences.
 */
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import org.json.JSONObject
import java.util.UUID

class SensorsDataAPI private constructor(private val context: Context?) {
    /** Every tracked event, oldest first: its name and a copy of its properties. */
    val events = mutableListOf<Pair<String, JSONObject>>()

    val anonymousId: String by lazy {
        val prefs = context?.getSharedPreferences("sensorsdata", Context.MODE_PRIVATE)
        prefs?.getString("anonymous_id", null) ?: UUID.randomUUID().toString().also {
            prefs?.edit()?.putString("anonymous_id", it)?.apply()
        }
    }

    fun track(eventName: String, properties: JSONObject?) {
        synchronized(events) { events.add(eventName to JSONObject(properties?.toString() ?: "{}")) }
    }

    companion object {
        private var instance: SensorsDataAPI? = null

        @JvmStatic @Synchronized
        fun sharedInstance(context: Context?): SensorsDataAPI =
            instance ?: SensorsDataAPI(context?.applicationContext).also { instance = it }
    }
}
