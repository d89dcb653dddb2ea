/*
 * Holds coordinate points grouped as a list of point lists.
 */
package com.galtenix.l1.common.views

import android.graphics.Point

data class CoordinateData(val coordinateData: ArrayList<ArrayList<Point>>)
