/*
 * Wraps Gson for map-to-JSON, typed parsing and pretty printing. The shared gson instance writes
 * compact JSON, while toJson builds its own pretty-printing instance.
 */
package com.galtenix.l1.hiprint.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.HashMap

object GsonUtil {
    val gson = Gson()
    const val TAG = "GsonUtil"
    fun mapToGson(
        map: HashMap<String, String>
    ): String {
        // Removes any "key" entry from the caller's own map, so the entry is left out of the JSON
        // and is gone from the map afterwards.
        if (map.containsKey("key")) {
            map.remove("key")
        }
        val gsonStr = gson.toJson(map)
        return gsonStr
    }

    inline fun <reified T> analysisJsonData(json: String): T {
        val result = gson.fromJson(json, T::class.java)
        LogUtil.i(TAG, "analysisResult:${result}")
        return result
    }

    /**
     * Json.format
     */
    fun toJson(`object`: Any): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setPrettyPrinting()
        return gsonBuilder.create().toJson(`object`)
    }
}
