/*
 * Carries one boolean flag, addData, which is false when omitted.
 */
package com.galtenix.l1.hiprint.main.bean

data class AddNewMaterialData(
    val addData: Boolean = false
)
