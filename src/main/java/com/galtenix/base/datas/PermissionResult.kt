/*
 * Holds a permission outcome and requesting screen code, without naming the permission.
 */
package com.galtenix.base.datas

data class PermissionResult(
    val result: Boolean,//申请结果
    val from: Int//当前是哪个界面请求的权限
)
