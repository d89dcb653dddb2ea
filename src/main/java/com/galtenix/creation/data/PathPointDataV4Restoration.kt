/*
 * Groups four read-only floats: dem, coefficient, and distances along x and y.
 */
package com.galtenix.creation.data

data class PathPointDataV4Restoration (val dem:Float, val coefficient:Float, val distanceX:Float, val distanceY:Float){
}
