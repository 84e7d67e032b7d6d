/*
 * Stand-in for the Baidu location SDK (not served by a registry; it needs its native library and
 * Baidu's servers): each start() reports one location, read from the setting "lark.location"
 * ("latitude,longitude[,province[,city]]", a system property), or TypeCriteriaException when unset.
 */
package com.baidu.location

import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation?)
}

class LocationClient(context: Context?) {
    private val listeners = mutableListOf<BDAbstractLocationListener>()
    private val main = Handler(Looper.getMainLooper())
    var isStarted = false
        private set

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        listeners.add(listener)
    }

    fun unRegisterLocationListener(listener: BDAbstractLocationListener) {
        listeners.remove(listener)
    }

    fun start() {
        isStarted = true
        main.post {
            if (isStarted) {
                val location = locate()
                listeners.toList().forEach { it.onReceiveLocation(location) }
            }
        }
    }

    fun stop() {
        isStarted = false
    }

    private fun locate(): BDLocation {
        val location = BDLocation()
        val parts = System.getProperty("lark.location", "").split(",").map { it.trim() }
        val lat = parts[0].toDoubleOrNull()
        val lon = parts.getOrNull(1)?.toDoubleOrNull()
        if (lat == null || lon == null) {
            location.locType = BDLocation.TypeCriteriaException
        } else {
            location.latitude = lat
            location.longitude = lon
            location.province = parts.getOrNull(2)
            location.city = parts.getOrNull(3)
            location.locType = BDLocation.TypeNetWorkLocation
        }
        return location
    }
}
