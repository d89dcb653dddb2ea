/*
 * Value holder for an integer, an optional string defaulting to empty, and a type defaulting to
 * zero.
 */
package com.galtenix.resource.data

data class ResourceData(val resData: Int, val addData: String = "", val dataType: Int = 0)
