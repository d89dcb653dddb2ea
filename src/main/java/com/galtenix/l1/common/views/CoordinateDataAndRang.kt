/*
 * Pairs point data with its minimum and maximum corner points.
 */
package com.galtenix.l1.common.views

data class CoordinateDataAndRang(val data:CoordinateData,val rang:CoordinateDataRang)
