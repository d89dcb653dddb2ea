/*
 * JSON helpers built on one shared Gson instance: typed parsing, array parsing, serialization that
 * falls back to an empty string, and a recursive org.json walk that turns JSON text into nested
 * maps.
 */
package com.galtenix.l1.common.json

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.galtenix.l1.common.log.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GsonUtil {
    const val TAG = "GsonUtil"
    /**
     * The JvmName keeps the Java getter named mGson, so getMGson can exist without a signature
     * clash.
     */
    @get:JvmName("mGson")
    val mGson: Gson = Gson()
    fun getMGson() = mGson
    inline fun <reified T> jsonToClass(json: String): T {
        return mGson.fromJson(json, T::class.java)
    }

    /**
     * Gson throws if the parsed root is not an array.
     */
    fun jsonToArray(json: String): JsonArray =
        JsonParser().parse(json).asJsonArray

    fun anyToJson(content: Any?): String = try {
        mGson.toJson(content)
    } catch (e: Exception) {
        LogUtil.e(TAG, "e:$e")
        ""
    }

    //Json展开成Map
    fun jsonToMap(content: String): Map<String, Any>? {
        // Trimming every char up to space removes control characters as well as blanks.
        val json = content.trim { it <= ' ' }
        val map: MutableMap<String, Any?> = HashMap()
        try {
            if (json[0] == '[') {
                // 解析Json数组格式的字符串
                val array = JSONArray(json)
                val length = array.length()
                for (i in 0 until length) {
                    val obj = array[i]
                    if (obj is JSONArray || obj is JSONObject) {
                        // Array elements are keyed by their index as text, e.g. "0", "1", and
                        // nested containers are recursed into maps.
                        map[i.toString() + ""] = jsonToMap(obj.toString().trim { it <= ' ' })
                    } else {
                        map[i.toString() + ""] = array.getString(i)
                    }
                }
            } else if (json[0] == '{') {
                // 解析Json对象格式的字符串
                val `object` = JSONObject(json)
                val keys: MutableIterator<String> = `object`.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val obj = `object`[key]
                    if (obj is JSONArray || obj is JSONObject) {
                        map[key] = jsonToMap(obj.toString().trim { it <= ' ' })
                    } else {
                        // Scalars, numbers and booleans included, are stored as trimmed strings;
                        // e.g. {"a":[1,{"b":2}]} becomes {a={0=1, 1={b=2}}} with string leaves.
                        map[key] = obj.toString().trim { it <= ' ' }
                    }
                }
            } else {
                // Text that starts with neither [ nor { only logs and yields an empty map.
                Log.e("异常", "json2Map: 字符串格式错误")
            }
        } catch (e: JSONException) {
            Log.e("异常", "json2Map: ", e)
            // Malformed JSON at this level returns null instead of a partial map.
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return map as Map<String, Any>
    }
}
