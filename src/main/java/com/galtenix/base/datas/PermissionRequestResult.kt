/*
 * Reports one permission request's outcome, the permission string and requesting screen code.
 */
package com.galtenix.base.datas

data class PermissionRequestResult(
    val result: Boolean,//申请结果
    val permission: String,//请求申请的权限
    val from: Int//当前是哪个界面请求的权限
)
