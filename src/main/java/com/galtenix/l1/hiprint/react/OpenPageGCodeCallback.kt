/*
 * Ends the GCode loading dialog with the fetched bean or error, then toasts the error message.
 * With no error the let is skipped and OpenPageGCodeStart goes to elseNull.
 */
package com.galtenix.l1.hiprint.react

import android.content.Context
import com.angcyo.library.ex.elseNull
import com.angcyo.library.toast
import com.galtenix.core.bean.GCodeDataBean

/** 获取GCode文件完成后的回调 */
class OpenPageGCodeCallback(
    private val loadEnd: (Any?, Throwable?) -> Unit,
    private val act: Context
) : (GCodeDataBean?, Throwable?) -> Unit {
    override fun invoke(bean: GCodeDataBean?, e: Throwable?) {
        loadEnd(bean, e)
        e?.let {
            toast(it.message)
        }.elseNull(OpenPageGCodeStart(bean, act))

    }

}
