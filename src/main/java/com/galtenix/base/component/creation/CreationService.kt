/*
 * ARouter provider contract whose one method launches the creation main screen from a Context.
 */
package com.galtenix.base.component.creation

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface CreationService : IProvider {
    /** 启动创作界面 */
    fun startCreationMainAct(context: Context)
}
