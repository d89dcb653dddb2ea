/*
 * Keeps registration screen state in a ViewModel so it survives configuration changes. timeClick
 * starts at the creation time stamp and getVerification starts false.
 */
package com.galtenix.userinfo.register

import androidx.lifecycle.ViewModel
import com.galtenix.l1.common.utils.TimeUtils

class RegisterActViewModel :ViewModel() {

    var getVerification = false

    var bizId = ""
    var timeClick = TimeUtils.getTimeStamp()

    var mUsername = ""
    var mPassword = ""
    val accountMap = hashMapOf<String, Any>()
    var devicePassword = ""
    var avoidCode = 0

    init {
        this.initData()
    }

    private fun initData() {
        this.getVerification = false
    }
}
