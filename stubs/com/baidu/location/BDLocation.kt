/* Stand-in for the Baidu location SDK's result (see LocationClient). */
package com.baidu.location

class BDLocation {
    var latitude = 0.0
    var longitude = 0.0
    var province: String? = null
    var city: String? = null
    /** TypeNetWorkLocation for a found place, TypeCriteriaException when none is known. */
    var locType = TypeNone

    companion object {
        const val TypeNone = 0
        const val TypeCriteriaException = 62
        const val TypeNetWorkLocation = 161
    }
}
