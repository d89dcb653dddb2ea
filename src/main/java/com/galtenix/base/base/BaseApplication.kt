/*
 * Application subclass that stores itself in a global field and sets up app-wide helpers at
 * startup. baseApplication is set before super.onCreate, so code that runs during the base
 * onCreate can already read it. The remaining helpers are then initialised one after another.
 */
package com.galtenix.base.base

import com.alibaba.android.arouter.launcher.ARouter
import com.angcyo.rust.handle.RustBitmapHandle
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.hiprint.base.MyCatchException
import com.galtenix.core.BaseGaltenixCoreApplication
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor

open class BaseApplication : BaseGaltenixCoreApplication() {

    override fun onCreate() {
        baseApplication = this
        super.onCreate()
        BaseHelper.mContext = this
        MyCatchException.initMyCatchException()
        ARouter.init(this)
        DbHelper.init(this)
        BlueToothHelp.init(this)
        // Naming the object forces its initialiser to run at startup.
        RustBitmapHandle
        LogFileInterceptor.init()
    }

    /**
     * Null until onCreate runs; readers such as appVersionCode dereference it with !!.
     */
    companion object {
        // 全局唯一实例
        var baseApplication: BaseApplication? = null
    }

}
