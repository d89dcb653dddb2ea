/*
 * Turns a point list into one flat byte array, each point written as x then y, and each coordinate
 * as a 2-byte big-endian value from ConvertDataUtil.intToByte. Points are handled in blocks of
 * 300, then a final partial block. Each block is appended in order, so the output matches a plain
 * join of all points. Processing time and output size are logged.
 */
package com.galtenix.l1.common.dataconvert

import android.graphics.Point
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.TimeUtils
import java.util.ArrayList

object ConvertPointToBytes {

    fun pointList2Bytes(pointList: ArrayList<Point>): ByteArray {
        log("ConvertPointToBytes-->pointList.size:" + pointList.size)
        var byteArray: ByteArray = byteArrayOf()
        // 每组300个坐标点
        val temp = pointList.size / 300
        val mod = pointList.size % 300
        val time1 = TimeUtils.getTimeStamp()
        for (i in 0 until temp) {
            var point: ByteArray = byteArrayOf()
            val id = i * 300
            for (j in 0 until 300) {
                val index = id + j
                // Coordinates outside 0..65535 keep only their low 16 bits.
                point = ConvertDataUtil.byteMerger(
                    point,
                    ConvertDataUtil.intToByte(pointList[index].x, 2)
                )
                point = ConvertDataUtil.byteMerger(
                    point,
                    ConvertDataUtil.intToByte(pointList[index].y, 2)
                )
            }
            byteArray = ConvertDataUtil.byteMerger(byteArray, point)
        }
        if (mod > 0) {
            var point: ByteArray = byteArrayOf()
            // The remainder block starts right after the last full block.
            val id = pointList.size - mod
            for (j in 0 until mod) {
                val index = id + j
                point = ConvertDataUtil.byteMerger(
                    point,
                    ConvertDataUtil.intToByte(pointList[index].x, 2)
                )
                point = ConvertDataUtil.byteMerger(
                    point,
                    ConvertDataUtil.intToByte(pointList[index].y, 2)
                )
            }
            byteArray = ConvertDataUtil.byteMerger(byteArray, point)
        }
        val time2 = TimeUtils.getTimeStamp()
        val time3 = TimeUtils.getTimeStamp()
        log("把坐标点转换字节数组 time2-time1:" + (time2 - time1) + " --time3-time2:" + (time3 - time2) + "--byteArray.size:" + byteArray.size)
        return byteArray
    }

    private fun log(s: String) = LogUtil.i(s, tag = "ConvertPointToBytes")
}
