/*
 * ARouter provider contract whose single method launches the L1 first focusing screen from a
 * Context.
 */
package com.galtenix.base.component.factory1

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface FactoryL1Service : IProvider {
    /** 启动L1 一次聚焦界面 */
    fun startFactoryL1Act(context: Context)

}
