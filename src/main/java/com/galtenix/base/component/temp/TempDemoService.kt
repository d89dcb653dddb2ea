/*
 * ARouter provider contract whose implementation starts the temporary demo screen from a given
 * Context.
 */
package com.galtenix.base.component.temp

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface TempDemoService : IProvider {
    fun startTempAct(context: Context)
}
