/*
 * ARouter provider contract whose implementation opens the resource module's main screen from a
 * given Context.
 */
package com.galtenix.base.component.resource

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface ResourceActService : IProvider {
    fun startResourceMainAct(context: Context)
}
