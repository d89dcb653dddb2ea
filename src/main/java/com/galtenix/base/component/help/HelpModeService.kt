/*
 * ARouter provider contract declaring one method that receives a Context.
 */
package com.galtenix.base.component.help

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface HelpModeService : IProvider {

    fun startHelpMainAct(context: Context)
}
