/*
 * ARouter provider contract whose implementation opens the device update screen from a given
 * Context.
 */
package com.galtenix.base.component.update

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface UpdateService : IProvider {
    fun startUpdateDeviceAct(context: Context)
}
