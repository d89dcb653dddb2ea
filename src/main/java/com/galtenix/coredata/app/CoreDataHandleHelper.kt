/*
 * Forwards each request to DataHandle and holds no state of its own. The L1 methods get one byte
 * array from DataHandle, wrap it in a one-item list and pass it to bytesToOrderData, which returns
 * ordered strings. The L2 methods return that byte array directly. The firmware update and bitmap
 * methods each forward to a single DataHandle call.
 */
package com.galtenix.coredata.app

import android.content.Context
import android.graphics.Bitmap
import com.galtenix.coredata.code.CoreDataBean
import com.galtenix.coredata.code.DataHandle

object CoreDataHandleHelper {
    private val TAG = this.javaClass.simpleName


    fun getL1Data(context: Context, coreDataBean: CoreDataBean, deviceType: Int): List<String> {

        // 请求 L1 协议的有序数据, 只有 L1 需要遍历发送
        val handleData = DataHandle.handleData(context, deviceType, coreDataBean)

        // bytesToOrderData takes a list of arrays, so the single result is wrapped in a one-item
        // list before it is passed.
        val l1DataToOrderData = DataHandle.bytesToOrderData(mutableListOf<ByteArray>().apply { add(handleData) })

        return l1DataToOrderData
    }

    fun getL2Data(context: Context, coreDataBean: CoreDataBean, deviceType: Int): ByteArray {

        // 请求 L2 协议数据, 只是路径生成, 不需要遍历发送
        return DataHandle.handleData(context, deviceType, coreDataBean)
    }

    fun getL1DataByGCodeData(deviceType: Int, data: String): List<String> {

        // 请求 L1 协议的有序数据, 只有 L1 需要遍历发送
        val dataToBins = DataHandle.gCodeDataToBytes(deviceType, data)

        val l1DataToOrderData = DataHandle.bytesToOrderData(mutableListOf<ByteArray>().apply { add(dataToBins) })

        return l1DataToOrderData
    }

    fun getL2DataByGCodeData(deviceType: Int, data: String): ByteArray {

        // 请求 L2 协议数据, 只是路径生成, 不需要遍历发送
        return DataHandle.gCodeDataToBytes(deviceType, data)
    }

    // 固件升级
    fun getDeviceUpdateData(data: ByteArray): List<String> {

        val l1DataToOrderData = DataHandle.getUpdateDataToOrderData(data)

        return l1DataToOrderData
    }

    /**
     * When callers leave them out, deviceType 2 and depthValue 200 are used and passed unchanged
     * to bitmapToPath.
     */
    fun getBinData(context: Context, bitmap: Bitmap, deviceType: Int = 2, depthValue: Int = 200):
            ByteArray {

        return DataHandle.bitmapToPath(context, deviceType, bitmap, depthValue)
    }

}
