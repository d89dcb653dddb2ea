/*
 * Copies the data of a ReactEvent into a React Native WritableMap, key by key, choosing the put
 * method from each value's runtime type.
 */
package com.galtenix.l1.hiprint.react

import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.galtenix.base.react.ReactEvent

class ReactEventWriter(private val reactEvent: ReactEvent) : (WritableMap) -> Unit {
    override fun invoke(writableMap: WritableMap) {
        reactEvent.data.forEach {
            // Int is matched before Number, so 5 becomes an int, while 5L or 2.5f go through
            // putDouble as 5.0 and 2.5. Values of any type not listed, such as a List, are left
            // out of the map.
            when (val value = it.value) {
                null -> writableMap.putNull(it.key)
                is String -> writableMap.putString(it.key, value)
                is Int -> writableMap.putInt(it.key, value)
                is Boolean -> writableMap.putBoolean(it.key, value)
                is Number -> writableMap.putDouble(it.key, value.toDouble())
                is WritableNativeArray -> writableMap.putArray(it.key, value)
                is WritableNativeMap -> writableMap.putMap(it.key, value)
            }
        }
    }
}
