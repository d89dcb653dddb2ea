/*
 * Fields describing an available update: a description, a name, a path and two version forms.
 */
package com.galtenix.api.update.data

data class ApplyUpdateDataBean(
    val description: String,
    val name: String,
    val path: String,
    val version: String,
    val versionCode: Int
)
