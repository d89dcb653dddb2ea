/*
 * Derives two-point geometry (distance, midpoint and angle) from the first two pointers of a
 * MotionEvent or from two PointF values. Distance and angle first build a difference vector with
 * getDistanceXY. They then take its length with sqrt or its angle in degrees with atan2. The
 * MotionEvent overloads read pointer indices 0 and 1, so the event must carry at least two
 * pointers.
 */
package com.galtenix.l1.common.utils

import android.graphics.PointF
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * @desc:      视图相关的拓展utils
 */
object ViewUtils {

    /**
     * 距离
     */
    fun getDistance(event: MotionEvent): Float {
        val pxy = getDistanceXY(event)
        return sqrt(pxy.x.pow(2) + pxy.y.pow(2))
    }

    fun getDistance(point1: PointF, point2: PointF): Float {
        val pxy = getDistanceXY(point1,point2)
        return sqrt(pxy.x.pow(2) + pxy.y.pow(2))
    }

    /**
     * 中点
     */
    fun getMiddlePoint(event: MotionEvent):PointF{
        return PointF((event.getX(0) + event.getX(1))/2,(event.getY(0) + event.getY(1))/2)
    }

    fun getMiddlePoint(point1: PointF, point2: PointF):PointF{
        return PointF((point1.x + point2.x)/2,(point1.y + point2.y)/2)
    }

    /**
     * 旋转
     */
    fun getRotation(event: MotionEvent): Float {
        val x: Double = (event.getX(0) - event.getX(1)).toDouble()
        val y: Double = (event.getY(0) - event.getY(1)).toDouble()
        // atan2 yields -180..180 degrees. With pointers at (0,0) and (10,10), the vector (-10,-10)
        // gives -135.
        return Math.toDegrees(atan2(y, x)).toFloat()
    }

    /**
     * 旋转度数
     */
    fun getRotationDegrees(event: MotionEvent):Float{
        val pxy = getDistanceXY(event)
        // Gives the same angle as getRotation, because both use pointer 0 minus pointer 1.
        return Math.toDegrees(atan2((pxy.y.toDouble()),pxy.x.toDouble()).toFloat().toDouble()).toFloat()
    }

    fun getRotationDegrees(point1: PointF, point2: PointF):Float{
        val pxy = getDistanceXY(point1,point2)
        return Math.toDegrees(atan2((pxy.y.toDouble()),pxy.x.toDouble()).toFloat().toDouble()).toFloat()
    }

    /**
     * 获取点距离
     */
    fun getDistanceXY(event: MotionEvent,isAbs:Boolean = false):PointF{
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        // With isAbs, both components become non-negative, which drops the direction that angle
        // calculations rely on.
        return if (isAbs) PointF(abs(x),abs(y))
        else PointF(x,y)
    }

    private fun getDistanceXY(point1: PointF, point2: PointF,isAbs:Boolean = false):PointF{
        // This vector runs from point1 to point2, the reverse of the MotionEvent overload. For the
        // same pair of points the angles differ by 180 degrees.
        val x = point2.x - point1.x
        val y = point2.y - point1.y
        return if (isAbs) PointF(abs(x),abs(y))
        else PointF(x,y)
    }
}
