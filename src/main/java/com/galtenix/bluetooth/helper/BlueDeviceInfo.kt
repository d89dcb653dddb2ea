/*
 * Persists Bluetooth device and user settings in one private SharedPreferences file, each value
 * under its own key constant. Every setter and getter goes through getSpUserInfo, which opens the
 * file once and caches it. Calls can therefore come in any order and need only some Context.
 */
package com.galtenix.bluetooth.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.galtenix.l1.common.log.LogUtil

/**
 * 用户信息管理
 */
object BlueDeviceInfo {

    private const val SP_FILE = "blueSpInfo"

    private const val USER_INFO_USERNAME = "username"
    private const val USER_INFO_PASSWORD = "password"
    private const val DEVICE_ADDRESS = "deviceAddress"
    private const val SETTING_FACTORY = "settingFactory"
    private const val DEVICE_Z_FLAG = "zFlag"
    private const val DEVICE_Z_DIR = "zDir"
    private const val KEY_VIEW_STATE = "keyViewState"
    private const val GUIDE_PAGE = "guidePage"
    private const val USER_INFO_EQUIPMENT_SECURITY = "equipmentSecurity"
    private const val PASSWORD_DEFAULT = "666666"
    private const val PASSWORD_DEFAULT_HEX = "000A2C2A"
    private const val DEVICE_BUZZER = "buzzer"
    private const val VECTOR_GRAPH_PREVIEW = "VectorGraphPreview"

    /**
     * Filled on the first getSpUserInfo call; after that, the Context passed in is not used to
     * reopen the file.
     */
    private var mSpUseInfo: SharedPreferences? = null

    private fun getSpUserInfo(context: Context): SharedPreferences {
        if (mSpUseInfo == null) mSpUseInfo =
            context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
        return mSpUseInfo!!
    }
    /**
     * The log line records the literal text "password", not the argument. The value is written
     * through edit, which applies the change without waiting for the disk write.
     */
    fun setPassword(context: Context, password: String) {
        LogUtil.i("setPassword", "password")
        getSpUserInfo(context).edit { putString(USER_INFO_PASSWORD, password) }
    }

    fun setDeviceAddress(context: Context, address: String) {
        getSpUserInfo(context).edit { putString(DEVICE_ADDRESS, address) }
    }

    /**
     * A missing key returns the empty string, so callers see "" until an address has been stored.
     */
    fun getDeviceAddress(context: Context): String {
        return getSpUserInfo(context).getString(DEVICE_ADDRESS, "") ?: "111"
    }

    fun setSettingFactory(context: Context, settingFactory: Boolean) {
        getSpUserInfo(context).edit { putBoolean(SETTING_FACTORY, settingFactory) }
    }

    fun getSettingFactory(context: Context): Boolean {
        return getSpUserInfo(context).getBoolean(SETTING_FACTORY, false)
    }

    fun setVectorGraphPreview(context: Context, vectorGraphPreview: Boolean) {
        getSpUserInfo(context).edit { putBoolean(VECTOR_GRAPH_PREVIEW, vectorGraphPreview) }
    }

    fun getVectorGraphPreview(context: Context): Boolean {
        return getSpUserInfo(context).getBoolean(VECTOR_GRAPH_PREVIEW, false)
    }

    fun setBuzzer(context: Context, buzzer: Boolean) {
        getSpUserInfo(context).edit { putBoolean(DEVICE_BUZZER, buzzer) }
    }

    /**
     * Unlike the other boolean flags here, the buzzer reads as on (true) until it is set.
     */
    fun getBuzzer(context: Context): Boolean {
        return getSpUserInfo(context).getBoolean(DEVICE_BUZZER, true)
    }

    fun setDeviceZFlag(context: Context, zFlag: Int) {
        getSpUserInfo(context).edit { putInt(DEVICE_Z_FLAG, zFlag) }
    }

    fun getDeviceZFlag(context: Context): Int {
        return getSpUserInfo(context).getInt(DEVICE_Z_FLAG, 0)
    }

    fun setDeviceZDir(context: Context, zDir: Int) {
        getSpUserInfo(context).edit { putInt(DEVICE_Z_DIR, zDir) }
    }

    fun getDeviceZDir(context: Context): Int {
        return getSpUserInfo(context).getInt(DEVICE_Z_DIR, 0)
    }

    /**
     * The argument is stored under the keyViewState key, whatever its parameter name suggests.
     */
    fun setKeyViewState(context: Context, zDir: Int) {
        getSpUserInfo(context).edit { putInt(KEY_VIEW_STATE, zDir) }
    }

    /**
     * Defaults to 1 when never written, while the zFlag and zDir getters default to 0.
     */
    fun getKeyViewState(context: Context): Int {
        return getSpUserInfo(context).getInt(KEY_VIEW_STATE, 1)
    }

}
