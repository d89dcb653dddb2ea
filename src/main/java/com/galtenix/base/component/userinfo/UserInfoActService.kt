/*
 * ARouter provider contract with two entry points, login and registration, each started from a
 * caller-supplied Context.
 */
package com.galtenix.base.component.userinfo

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface UserInfoActService : IProvider {
    fun startLoginAct(context: Context)
    fun startRegisterAct(context: Context)
}
