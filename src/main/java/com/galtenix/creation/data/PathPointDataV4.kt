/*
 * Holds one point as float x and y values that can be changed in place.
 */
package com.galtenix.creation.data

data class PathPointDataV4 (var xPoint:Float, var yPoint:Float){
}
