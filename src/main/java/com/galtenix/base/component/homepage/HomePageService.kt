/*
 * ARouter provider contract that opens the home page main screen from a given Context.
 */
package com.galtenix.base.component.homepage

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface HomePageService : IProvider {
    fun startHomePageMainAct(context: Context)
}
