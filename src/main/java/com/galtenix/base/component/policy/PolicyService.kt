/*
 * ARouter provider contract for launching policy and safety warning screens, plain and Slid
 * variants, each started from a caller-supplied Context.
 */
package com.galtenix.base.component.policy

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface PolicyService : IProvider {
    fun startSafetyWarningAct(context: Context)

    fun startPolicyMainSlidActivity(context: Context)
    fun startPolicyMainAct(context: Context, from: Int)
    fun startSafetyWarningSlidAct(context: Context)
}
