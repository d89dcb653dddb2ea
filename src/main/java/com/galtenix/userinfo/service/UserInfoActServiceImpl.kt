/*
 * Registered with ARouter under the user info service path. It lets other code open the register
 * and login screens through the UserInfoActService interface without referring to those activities
 * directly.
 */
package com.galtenix.userinfo.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.userinfo.UserInfoActService
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.userinfo.login.LoginActivity
import com.galtenix.userinfo.register.RegisterActivity

@Route(path = RouterPath.USER_INFO_ACT_SERVER_PATH)
class UserInfoActServiceImpl: UserInfoActService {

    companion object{
        private const val TAG = "UserInfoActServiceImpl"
    }

    override fun init(context: Context?) {
        // Only logs, using the tag as both the tag and the message.
        LogUtil.i(TAG,TAG)
    }

    override fun startRegisterAct(context: Context) {
        RegisterActivity.actionStart(context)
    }

    override fun startLoginAct(context: Context) {
        LoginActivity.actionStart(context)
    }
}
