/*
 * Groups one set of carving values: material, power, deep, speed, dpi as text, and mode.
 */
package com.galtenix.l1.hiprint.main.bean

data class CarvingParameters(val material:String,val power:Int,val deep:Int,val speed:Int,val dpi:String,val mode:Int)
