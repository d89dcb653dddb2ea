/*
 * Persists three sets of calibration points, under the keys for 25, 63 and 121, as JSON strings in
 * a private SharedPreferences file. Each setter flattens a map from index string to Point into a
 * list of CalibrationAdData and stores the JSON that GsonUtil produces. Each getter parses that
 * array back into a new HashMap keyed by index. The preferences handle is cached in mSpUseInfo on
 * first use, so later calls reuse it whatever Context they pass.
 */
package com.galtenix.base.component.ftcalibration

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point

import com.galtenix.l1.common.json.GsonUtil

object CalibrationSp {

    private const val SP_FILE = "calibrationSp"

    private const val AD_VALUE_25 = "adValue25"

    private const val AD_VALUE_63 = "adValue63"

    private const val AD_VALUE_121 = "adValue121"

    /**
     * Set lazily by getSpUserInfo and then kept for as long as this object lives.
     */
    private var mSpUseInfo: SharedPreferences? = null

    private fun getSpUserInfo(context: Context): SharedPreferences {
        if (mSpUseInfo == null) {
            mSpUseInfo = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        }
        // The !! cannot fail here, since the branch above assigns a non-null value whenever the
        // field was null.
        return mSpUseInfo!!
    }

    /** 获取 25 校正值 */
    fun getADValue25(context: Context): HashMap<String, Point> {
        val spUserInfo = getSpUserInfo(context)
        // A missing key yields an empty string, which skips parsing and returns an empty map.
        val value = spUserInfo.getString(AD_VALUE_25, "") ?: ""
        val hs = HashMap<String, Point>()
        if (value.isNotEmpty()) {
            //   ([{"x":1, "y":2, "index":3 },{},{},...])  list 原生对象是这样
            val jsonArray = GsonUtil.jsonToArray(value)
            jsonArray.size().let {
                for (ii in 0 until it) {
                    val jsonObj = jsonArray[ii]
                    val adBeans: CalibrationAdData =
                        GsonUtil.getMGson().fromJson<CalibrationAdData>(
                            jsonObj.toString(),
                            CalibrationAdData::class.java
                        )
                    // An entry whose index repeats an earlier one overwrites it, so the last one
                    // in the array wins; tag is not kept in the map.
                    hs[adBeans.index] = Point(adBeans.x, adBeans.y)
                }
            }
        }
        return hs
    }

    /** 保存 25 校正值 */
    fun setAdValue25(context: Context, adHashMap: HashMap<String, Point>) {
        val adBeans = ArrayList<CalibrationAdData>()
        for ((key, value) in adHashMap) {
            // tag is left at its default 0 and the map key becomes index; an empty map gives an
            // empty list.
            val adBean = CalibrationAdData(value.x, value.y, key)
            adBeans.add(adBean)
        }

        val value = GsonUtil.anyToJson(adBeans)
        // If anyToJson returns null, nothing is written and the previously stored value stays.
        value?.let {
            val spUserInfo = getSpUserInfo(context)
            // apply() writes to disk asynchronously, but the getters see the new string at once
            // through the same preferences object.
            spUserInfo.edit().putString(AD_VALUE_25, value).apply()
        }
    }

    /** 获取63 的校正值 */
    fun getADValue63(context: Context): HashMap<String, Point> {
        val spUserInfo = getSpUserInfo(context)
        // Same parsing as the 25 set, reading the 63 key instead.
        val value = spUserInfo.getString(AD_VALUE_63, "") ?: ""
        val hs = HashMap<String, Point>()
        if (value.isNotEmpty()) {
            //   ([{"x":1, "y":2, "index":3 },{},{},...])  list 原生对象是这样
            val jsonArray = GsonUtil.jsonToArray(value)
            jsonArray.size().let {
                for (ii in 0 until it) {
                    val jsonObj = jsonArray[ii]
                    val adBeans: CalibrationAdData =
                        GsonUtil.getMGson().fromJson<CalibrationAdData>(
                            jsonObj.toString(),
                            CalibrationAdData::class.java
                        )
                    hs[adBeans.index] = Point(adBeans.x, adBeans.y)
                }
            }
        }
        return hs
    }

    /** 保存63的校正值 */
    fun setAdValue63(context: Context, adHashMap: HashMap<String, Point>) {
        val adBeans = ArrayList<CalibrationAdData>()
        for ((key, value) in adHashMap) {
            // Example: the entry "101" to Point(3, 4) becomes CalibrationAdData(3, 4, "101", 0) in
            // the stored array.
            val adBean = CalibrationAdData(value.x, value.y, key)
            adBeans.add(adBean)
        }

        val value = GsonUtil.anyToJson(adBeans)
        value?.let {
            val spUserInfo = getSpUserInfo(context)
            spUserInfo.edit().putString(AD_VALUE_63, value).apply()
        }
    }

    /** 获取 121 校正值 */
    fun getADValue121(context: Context): HashMap<String, Point> {
        val spUserInfo = getSpUserInfo(context)
        // Same parsing as the 25 set, reading the 121 key instead.
        val value = spUserInfo.getString(AD_VALUE_121, "") ?: ""
        val hs = HashMap<String, Point>()
        if (value.isNotEmpty()) {
            //   ([{"x":1, "y":2, "index":3 },{},{},...])  list 原生对象是这样
            val jsonArray = GsonUtil.jsonToArray(value)
            jsonArray.size().let {
                for (ii in 0 until it) {
                    val jsonObj = jsonArray[ii]
                    val adBeans: CalibrationAdData =
                        GsonUtil.getMGson().fromJson<CalibrationAdData>(
                            jsonObj.toString(),
                            CalibrationAdData::class.java
                        )
                    hs[adBeans.index] = Point(adBeans.x, adBeans.y)
                }
            }
        }
        return hs
    }

    /** 保存 121 */
    fun setAdValue121(context: Context, adHashMap: HashMap<String, Point>) {
        val adBeans = ArrayList<CalibrationAdData>()
        for ((key, value) in adHashMap) {
            val adBean = CalibrationAdData(value.x, value.y, key)
            adBeans.add(adBean)
        }

        val value = GsonUtil.anyToJson(adBeans)
        value?.let {
            val spUserInfo = getSpUserInfo(context)
            // Overwrites any earlier 121 set as a whole; entries missing from adHashMap are not
            // kept.
            spUserInfo.edit().putString(AD_VALUE_121, value).apply()
        }

    }


}
