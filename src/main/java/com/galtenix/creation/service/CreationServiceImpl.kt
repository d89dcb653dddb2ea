/*
 * Registers a router-discoverable CreationService whose start call opens the DrawAndTextActivity
 * screen with the given context; init only logs the context it receives and sets up nothing else.
 */
package com.galtenix.creation.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context

import com.galtenix.base.component.creation.CreationService
import com.galtenix.creation.ui.DrawAndTextActivity
import com.galtenix.l1.common.log.LogUtil

/**
 * The route path lets other modules look this service up by path through the router.
 */
@Route(path = RouterPath.CREATION_SERVER_PATH)
class CreationServiceImpl: CreationService {
    override fun startCreationMainAct(context: Context) {
        DrawAndTextActivity.startAct(context = context)
    }

    override fun init(context: Context?) {
        LogUtil.i("CreationServiceImpl init,context:$context", "CreationServiceImpl")
    }


}
