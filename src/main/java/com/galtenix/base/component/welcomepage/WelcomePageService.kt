/*
 * ARouter provider contract whose implementation opens the welcome page module's main screen from
 * a given Context.
 */
package com.galtenix.base.component.welcomepage

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface WelcomePageService : IProvider {
    fun startWelcomePageMainAct(context: Context)
}
