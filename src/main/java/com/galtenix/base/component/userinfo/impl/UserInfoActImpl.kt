/*
 * Opens the register and login screens through a UserInfoActService that ARouter injects by path
 * once, on the object's first use. Both calls do nothing if that lookup gave null.
 */
package com.galtenix.base.component.userinfo.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.userinfo.UserInfoActService

object UserInfoActImpl {
    @Autowired(name = "/userInfo/actServer")
    @JvmField
    var mUserInfoActService: UserInfoActService? = null

    init {
        ARouter.getInstance().inject(this)
    }

    fun startRegisterAct(context: Context) {
        mUserInfoActService?.startRegisterAct(context)
    }

    fun startLoginAct(context: Context) {
        mUserInfoActService?.startLoginAct(context)
    }
}
