/*
 * ARouter provider contract for the bitmap edit component; implementations receive a Context and a
 * BmpEditData that carries two bitmaps.
 */
package com.galtenix.base.component.bmpedit

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.galtenix.base.component.bmpedit.data.BmpEditData

/**
 *   Description: 本地位图编辑组件 服务类
 */
interface BmpEditService : IProvider {

    fun startBmpEditModeAct(context: Context, bmpEditData: BmpEditData)

}
