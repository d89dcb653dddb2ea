/*
 * ARouter IProvider contract with one Context-taking method, so callers can obtain an
 * implementation through ARouter lookup.
 */
package com.galtenix.base.factory.bluescan

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface FactoryBlueScanService : IProvider {
    fun startFactoryBlueScanAct(context: Context)
}
