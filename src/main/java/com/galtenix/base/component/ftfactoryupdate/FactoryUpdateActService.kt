/*
 * ARouter provider contract with two Context-taking methods, each returning nothing;
 * implementations are fetched through ARouter.
 */
package com.galtenix.base.component.ftfactoryupdate

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface FactoryUpdateActService : IProvider {
    fun startFactoryUpdateAct(context: Context)
    fun startFactoryUpdateAct2(context: Context)
}
