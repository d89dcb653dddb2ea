/*
 * Routed implementation of the image edit service: another module looks it up by router path, and
 * startBmpEditModeAct only starts BmpEditModeActivity with the given data.
 */
package com.galtenix.bmpedit.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.component.bmpedit.BmpEditService
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.constants.RouterPath
import com.galtenix.bmpedit.edit.BmpEditModeActivity

/**
 * Opens the image edit screen for other modules.
 */
@Route(path = RouterPath.BMP_EDIT_SERVER_PATH)
class BmpEditServiceImpl : BmpEditService {

    override fun startBmpEditModeAct(context: Context, bmpEditData: BmpEditData) {
        BmpEditModeActivity.startAction(context, bmpEditData)
    }

    /**
     * No setup is done when the router initialises this service.
     */
    override fun init(context: Context?) {
    }
}
