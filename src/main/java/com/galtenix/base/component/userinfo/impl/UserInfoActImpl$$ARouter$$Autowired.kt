/*
 * Fills the mUserInfoActService field of the UserInfoActImpl object when ARouter injects into it,
 * using the service found at the /userInfo/actServer route.
 */
package com.galtenix.base.component.userinfo.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.userinfo.UserInfoActService

class `UserInfoActImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than UserInfoActImpl makes this cast throw ClassCastException.
        val impl = target as UserInfoActImpl
        // The route path has a capital I, unlike the package name. A null result is kept as null.
        impl.mUserInfoActService = ARouter.getInstance().build("/userInfo/actServer").navigation() as UserInfoActService?
    }
}
