/*
 * Routes bitmap-edit screen requests to a BmpEditService. The init block injects the service on
 * first access to the object, and calls are skipped while the service is null.
 */
package com.galtenix.base.component.bmpedit.impl

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.bmpedit.BmpEditService
import com.galtenix.base.component.bmpedit.data.BmpEditData

object BmpEditImpl {

    @JvmField
    var mBmpEditService: BmpEditService? = null

    init {
        ARouter.getInstance()
            .inject(this)
    }

    fun startBmpEditModeAct(context: Context, bmpEditData: BmpEditData) {
        // The edit data is handed through unchanged.
        mBmpEditService?.startBmpEditModeAct(context, bmpEditData)
    }
}
