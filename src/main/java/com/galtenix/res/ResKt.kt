/*
 * Derives release and preview modes from Res; any non-release build counts as preview.
 */
@file:JvmName("ResKt")

package com.galtenix.res

fun isRelease() = Res.buildType == "release"
fun isPreview() = Res.flavor == "preview" || !isRelease()
