/*
 * Holds mutable flavor and build type strings that isRelease and isPreview compare.
 */
package com.galtenix.res

object Res{
    var flavor = ""
    var buildType = "debug"
}
