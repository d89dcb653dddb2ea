/*
 * ARouter provider contract with three methods, each taking only a Context, for launching factory
 * focusing and setting screens.
 */
package com.galtenix.base.component.factory

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface FactoryActService : IProvider {

    fun startFactoryFocusingActFirst(context: Context)

    fun startFactoryFocusingActSecond(context: Context)

    /** 启动L1 L2设置的二次聚焦界面*/
    fun startFactorySettingAct(context: Context)
}
