/*
 * Exposes the help screen through a router-registered HelpModeService: startHelpMainAct opens
 * HelpActivity from the given context, and init accepts a null context and only logs it.
 */
package com.galtenix.help.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context

import com.galtenix.base.component.help.HelpModeService
import com.galtenix.help.ui.HelpActivity
import com.galtenix.help.util.HelpLogUtil

@Route(path = RouterPath.HELP_SERVER_PATH)
class HelpModeServiceImpl : HelpModeService {

    override fun startHelpMainAct(context: Context) {
        HelpActivity.actionStart(context)
    }

    override fun init(context: Context?) {
        HelpLogUtil.log("HelpModeServiceImpl init,context:$context")
    }

}
