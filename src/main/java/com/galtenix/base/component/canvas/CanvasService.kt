/*
 * ARouter provider contract whose one method launches the drawing board screen from a Context.
 */
package com.galtenix.base.component.canvas

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface CanvasService : IProvider {
    /** 启动画板界面 */
    fun startCanvasActivity(context: Context)
}
