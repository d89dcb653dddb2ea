/*
 * Keeps user data maps in memory keyed by type and mirrors each one into hawk storage. User fields
 * are read from the "user" entry, falling back to storage when memory lacks it.
 */
package com.galtenix.core.model

import androidx.lifecycle.ViewModel
import com.angcyo.library.ex.hawkGet
import com.angcyo.library.ex.hawkPut
import com.galtenix.umeng.UM

/**
 * App应用相关信息的[ViewModel]
 *
 */
class AppModel : ViewModel() {

    //<editor-fold desc="数据定义">

    val cacheMap: HashMap<String, Map<String, Any>?> = hashMapOf()

    //</editor-fold desc="数据定义">

    fun cacheData(type: String, map: Map<String, Any>?) {
        // Memory is written before userId is read below, so the sign-in call sees the newly cached
        // map.
        cacheMap[type] = map
        hawkPut(type, map)

        if (type == "user") {
            //account, password, userId, token
            UM.signInUserId(userId)
        }
    }

    fun getUserData(): Map<String, Any>? {
        // A missing key and a stored null value both fall through to hawkGet.
        return cacheMap["user"] ?: hawkGet("user")
    }

    //当前RN是否登录
    val isRNUserLogin: Boolean
        get() = !getUserData()?.get("token")?.toString().isNullOrEmpty()

    //用户的密码
    val userPassword: String?
        get() = getUserData()?.get("password")?.toString()

    //用户ID
    val userId: String?
        get() = getUserData()?.get("userId")?.toString()

    //用户帐号
    val userName: String?
        get() = getUserData()?.get("account")?.toString()

}
