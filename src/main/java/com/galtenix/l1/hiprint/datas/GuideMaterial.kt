/*
 * Immutable value holding two Int fields, resImg and name.
 */
package com.galtenix.l1.hiprint.datas

data class GuideMaterial(val resImg:Int, val name:Int)
