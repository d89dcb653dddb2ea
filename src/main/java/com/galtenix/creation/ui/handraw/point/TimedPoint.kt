/*
 * A mutable point; set changes it in place and returns it, so instances can be reused and calls
 * chained.
 */
package com.galtenix.creation.ui.handraw.point

/** 手写轨迹上的一个点, 可复用 */
class TimedPoint(var x: Float, var y: Float) {

    fun set(x: Float, y: Float): TimedPoint {
        this.x = x
        this.y = y
        return this
    }
}
