/*
 * Builds a CoreDataBean from a TransferDataBean, passing dataType through unchanged and creating
 * each of the three payloads only when its source field is non-null, otherwise null. Bitmap data
 * contributes only its bitmap. G-code data copies its file path, file name, data name and unique
 * name. Hand-drawn data is rebuilt into new lists of android Point objects, with stroke order and
 * point order kept, and is passed on with its bitmap, width, height and start/end coordinates.
 */
package com.galtenix.l1.hiprint.convert

import android.graphics.Point

import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.coredata.code.CoreDataBean
import com.galtenix.coredata.code.CoreDataForBitmap
import com.galtenix.coredata.code.CoreDataForCoordinate
import com.galtenix.coredata.code.CoreDataForGCode
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.hiprint.main.bean.TransferDataBean

object ConvertCoreDataBean {
    //数据转换
    fun resources(resources: TransferDataBean): CoreDataBean {
        val coreDataForBitmap: CoreDataForBitmap? = if (resources.bmpData != null) {
            LogUtil.i("coreDataForBitmap:" + resources.bmpData, "mDithering")
            resources.bmpData?.let { CoreDataForBitmap(it.bitmap) }
        } else {
            null
        }
        val coreDataForGCode: CoreDataForGCode? = if (resources.gCodeData != null) {
            resources.gCodeData?.let {
                CoreDataForGCode(
                    it.filePath,
                    it.fileName,
                    it.dataName,
                    it.uniqueName
                )
            }
        } else {
            null
        }
        val coreDataForCoordinate: CoreDataForCoordinate? =
            if (resources.drawHand != null) {
                // Copies each stroke into a new list of new Point objects, so the result shares no
                // point lists with the source; for example, two strokes of 3 and 1 points give two
                // lists of 3 and 1 Points in the same order.
                val touchHandData = ArrayList<ArrayList<Point>>()
                for (list in resources.drawHand!!.handData) {
                    val pointList = ArrayList<Point>()
                    for (point in list) {
                        pointList.add(Point(point.x, point.y))
                    }
                    touchHandData.add(pointList)
                }
                resources.drawHand?.let {
                    CoreDataForCoordinate(
                        it.bitmap,
                        touchHandData,
                        it.wight,
                        it.high,
                        it.startX,
                        it.startY,
                        it.endX,
                        it.endY
                    )
                }
            } else {
                null
            }
        return CoreDataBean(
            resources.dataType,
            coreDataForBitmap,
            coreDataForGCode,
            coreDataForCoordinate
        )
    }
}
