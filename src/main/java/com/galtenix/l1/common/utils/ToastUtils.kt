/*
 * Shows a short toast through the context held in BaseHelper.mContext.
 */
package com.galtenix.l1.common.utils

import android.widget.Toast
import com.galtenix.base.base.BaseHelper

object ToastUtils {

    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(BaseHelper.mContext, msg, Toast.LENGTH_SHORT).show()
    }
}
