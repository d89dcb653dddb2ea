/*
 * Holds the connected device and the pending engrave parameters. Version hex strings from the
 * device are parsed into numbers, a dotted version string and a product name, and the same device
 * object is then reposted through deviceData. readyEngrave must run before updateEngraveParams,
 * which only edits an existing bean. For G-code paths the preview image is rendered in the
 * background, and its path is set on the bean later.
 */
package com.galtenix.core.model

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import com.angcyo.http.rx.doBack
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.angcyo.library.ex.save
import com.angcyo.library.ex.toBitmap
import com.angcyo.viewmodel.MutableErrorLiveData
import com.angcyo.viewmodel.vmDataNull
import com.galtenix.core.bean.EngraveParamsBean
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.core.getFileBy
import com.galtenix.core.toGCodePathDrawable
import java.io.File

/**
 * 与设备相关的[ViewModel]
 *
 * */
class DeviceModel : ViewModel() {

    /**
     * Used as the name when a connected device reports none, so it must be set before
     * updateConnectDevice is called for it to apply.
     */
    var clickDeviceName: String? = null

    //<editor-fold desc="设备数据定义">

    /**设备实体*/
    val deviceData: MutableErrorLiveData<LaserPeckerDeviceBean> = vmDataNull<LaserPeckerDeviceBean>(null)

    /**更新一个已经连接上的ble设备信息*/
    fun updateConnectDevice(device: LaserPeckerDeviceBean) {
        if (device.name.isNullOrEmpty()) {
            device.name = clickDeviceName
        }
        deviceData.postValue(device)
    }

    /**断开连接*/
    fun disconnectDevice(address: String?) {
    }

    /**更新设备版本信息*/
    fun updateDeviceVersion(swVersionHex: String, hwVersionHex: String) {
        // Does nothing until a device has been set, and the fields are changed in place on the
        // current value.
        deviceData.value?.apply {
            // Both strings are read as hexadecimal, so "78" gives 120, and input that is not hex
            // throws NumberFormatException.
            val swVersion = swVersionHex.toLong(16)
            val hwVersion = hwVersionHex.toLong(16)

            softwareVersionLong = swVersion
            hardwareVersionLong = hwVersion

            //1.2.0
            softwareVersionString = buildString {
                val swVersionStr = swVersion.toString()
                swVersionStr.forEachIndexed { index, c ->
                    append(c.toString())
                    if (index != swVersionStr.lastIndex) {
                        append(".")
                    }
                }
            }

            //LP3
            productName = parseProductName(swVersion)

            // Reposts the same object so observers of deviceData see the new version fields.
            updateConnectDevice(this)
        }
    }

    /**
     * Shared by every instance: the connect timestamp and the product names chosen by the leading
     * decimal digits of the version.
     */
    companion object {

        /**最后一次点击连接的时间*/
        var lastConnectTime = 0L

        const val UNKNOWN = "Unknown"

        //产品名称

        const val CI = "LX1"

        const val CII = "LX2"

        const val LI = "LP1"

        const val LII = "LP2"

        const val LIII = "LP3"

        const val LIII_MAX = "LP4"

        const val LIII_YT = "LP3-YT"

        const val LII_M_ = "LP2-M模块"

        const val LIV = "LP4"

        const val LI_PRO = "LP1-Pro"

        const val LI_Z = "LP1-Z"

        const val LI_Z_ = "LP1-Z模块"

        const val LI_Z_PRO = "LP1-Z-Pro"

        /**
         * 根据软件版本号, 解析产品名称
         * [version] 版本号10进制
         * */
        fun parseProductName(version: Long): String {
            // Matches on the decimal text, testing two-digit prefixes inside their one-digit
            // branch: 120 gives LP1, 152 gives LP1-Z, 4210 gives LII_M_, and a leading 8, 9 or 0
            // gives Unknown.
            return "${version}".let {
                when {
                    it.startsWith("1") -> if (it.startsWith("15")) {
                        LI_Z
                    } else {
                        LI
                    }
                    it.startsWith("2") -> if (it.startsWith("25")) {
                        LI_Z_PRO
                    } else {
                        LI_PRO
                    }
                    it.startsWith("3") -> LII
                    it.startsWith("4") -> when {
                        it.startsWith("41") -> LI_Z_
                        it.startsWith("42") -> LII_M_
                        else -> LIII_YT
                    }
                    it.startsWith("5") -> LIII
                    it.startsWith("6") -> LIV
                    it.startsWith("7") -> if (it.startsWith("75")) {
                        CII
                    } else {
                        CI
                    }
                    else -> UNKNOWN
                }
            }
        }
    }

    //</editor-fold desc="设备数据定义">

    //<editor-fold desc="雕刻前配置">

    /**雕刻参数*/
    var engraveParamsBean: EngraveParamsBean? = null

    /**准备雕刻*/
    fun readyEngrave(data: Any?) {
        // Every branch replaces engraveParamsBean with a new bean, so earlier edits from
        // updateEngraveParams are dropped, and null or unsupported types get an empty bean.
        when (data) {
            is Bitmap -> {
                // The bitmap is written as PNG to the same temp location on each call.
                val filePath = getFileBy("temp").absolutePath
                val bitmapFile = data.save(filePath, Bitmap.CompressFormat.PNG)
                engraveParamsBean = EngraveParamsBean().apply {
                    engraveFilePath = bitmapFile.absolutePath
                }
            }
            is File -> {
                engraveParamsBean = EngraveParamsBean().apply {
                    engraveFilePath = data.absolutePath
                }
            }
            is String -> {
                val bean = EngraveParamsBean()
                // The bean is published before the background work starts, so callers can edit it
                // right away while its file path is still unset.
                engraveParamsBean = bean
                val file = data.file()
                // A missing file leaves the bean without a path.
                if (file.exists()) {
                    doBack {
                        val gcode = file.readText()
                        val drawable = gcode?.toGCodePathDrawable()
                        // The identity check skips rendering when a later readyEngrave call has
                        // already replaced the bean.
                        if (drawable != null && engraveParamsBean === bean) {
                            try {
                                val bitmap = drawable.toBitmap()
                                val bitmapFile = bitmap?.save(
                                    getFileBy("temp").absolutePath,
                                    Bitmap.CompressFormat.PNG
                                )
                                // The path lands on the bean created by this call, not on a newer one.
                                bean.engraveFilePath = bitmapFile?.absolutePath
                            } catch (e: Exception) {
                                // On failure the path stays unset and the error is only printed.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            else -> {
                engraveParamsBean = EngraveParamsBean()
            }
        }
    }

    /**更新雕刻参数*/
    fun updateEngraveParams(block: EngraveParamsBean.() -> Unit) {
        // Does nothing when readyEngrave has not run yet.
        engraveParamsBean?.apply(block)
    }

    //</editor-fold desc="雕刻前配置">

}
