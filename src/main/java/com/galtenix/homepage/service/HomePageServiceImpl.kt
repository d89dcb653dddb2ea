/*
 * Lets other modules open the home screen without depending on AppMainActivity directly. ARouter
 * finds this class by its route path, and startHomePageMainAct passes the given context on to
 * AppMainActivity.actionStart.
 */
package com.galtenix.homepage.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.component.homepage.HomePageService
import com.galtenix.base.constants.RouterPath
import com.galtenix.homepage.ui.AppMainActivity

/**
 * Opens the home screen for other modules.
 */
@Route(path = RouterPath.HOME_PAGE_SERVER_PATH)
class HomePageServiceImpl : HomePageService {

    override fun startHomePageMainAct(context: Context) {
        AppMainActivity.actionStart(context)
    }

    /**
     * Nothing needs setting up when ARouter creates the service.
     */
    override fun init(context: Context?) {
    }
}
