/*
 * Converts print jobs (bitmaps, G-code text and point paths) into device frames, and splits frames
 * or an update file into checksummed hex packets. handleData picks an encoder from the job's
 * dataType and, for bitmaps, from the stored print mode; a bitmap becomes either run-length line
 * segments or one-byte grayscale samples. Each encoder builds a header from AppShareData values
 * read at call time, then appends its payload. For deviceType 2 the headers are longer: they add a
 * file name block and, depending on the encoder, resolution, position and DPI fields.
 * bytesToOrderData then cuts the frames into 216-byte packets, and getUpdateDataToOrderData does
 * the same for update data.
 */
package com.galtenix.coredata.code

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point

import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.BitUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Keeps no data between calls apart from fixed scan settings. Each encoder reads AppShareData when
 * it runs, so the data name, coordinates, resolution, DPI, device version and file name must be
 * set beforehand.
 */
object DataHandle {

    /**
     * Resolves to this object's simple class name and is the default tag for log and logE.
     */
    private val TAG = javaClass.simpleName

    /**
     * First byte of the line-segment frames built by data1 and data5; the grayscale,
     * packed-bitmap, G-code and path frames start with 0x10, 0x60, 0x20 and 0x30 instead.
     */
    private const val firstPackageData = 0x40

    //起始位置xBegin
    private var xBegin = 1

    //起始位置yBegin
    private var yBegin = 1

    //步长
    private var printStep = 1

    //深度
    private var printDepth = 255

    /**
     * @param context
     * @param deviceType 设备类型：1 D1/x5，2 第二类设备
     */
    fun handleData(context: Context, deviceType: Int, coreDataBean: CoreDataBean): ByteArray {
        // Picks an encoder from dataType: 1 is a bitmap, 2 a G-code file and 3 point paths. The
        // result stays empty whenever nothing is encoded, such as a missing payload, an unlisted
        // bitmap mode or an unreadable file, so callers must handle a zero-length array.
        log("handleData-->deviceType:$deviceType")
        var data = byteArrayOf()
        when (coreDataBean.dataType) {
            1 -> {
                if (coreDataBean.bmpData != null) {
                    val bmpPrintMode = SpUserInfo.getBmpMode(context)
                    val bmpPrintDepth = SpUserInfo.getBmpPrintDepth(context)
                    // A stored depth of zero or less falls back to 120. The value is a red
                    // threshold, so with 120 a pixel whose red is 119 prints and one at 120 does
                    // not; only the line modes use it.
                    val depthValue = if (bmpPrintDepth <= 0) {
                        120
                    } else {
                        bmpPrintDepth
                    }
                    LogUtil.i("bmpPrintMode:$bmpPrintMode --depthValue:$depthValue", TAG)
                    // Modes 4 and 5 send grayscale samples, and modes 1 and 2 send run-length line
                    // segments; any other mode returns empty without posting the failure event.
                    when (bmpPrintMode) {
                        "4", "5" -> {
                            data = bitmapToColorScale(
                                context,
                                deviceType,
                                coreDataBean.bmpData.bitmap,
                                bmpPrintMode
                            )
                        }
                        "1", "2" -> {
                            data = bitmapToPath(
                                context,
                                deviceType,
                                coreDataBean.bmpData.bitmap,
                                depthValue
                            )
                        }
                        else -> {

                        }
                    }
                }
            }
            2 -> {
                if (coreDataBean.gCodeData != null) {
                    // The whole file is read into one string. A null result posts
                    // TransmissionDataProcess(5, 0, 0) on the shared channel, the same event sent
                    // for unknown dataType values, and the method returns empty.
                    val readToString =
                        FileUtils.readByBytesToString(coreDataBean.gCodeData.filePath)
                    if (readToString != null) {
                        data = gCodeDataToBytes(deviceType, readToString)
                    } else {
                        log("handleData-->coreDataBean.gCodeData.filePath:${coreDataBean.gCodeData.filePath}")
                        val liveEventBus = LiveEventBus
                            .get<TransmissionDataProcess>("TransmissionDataProcess")
                        val transmissionDataProcess = TransmissionDataProcess(5, 0, 0)
                        liveEventBus.post(transmissionDataProcess)
                    }
                }
            }
            3 -> {//直接打印像素点坐标数据
                if (coreDataBean.coordinate != null) {
                    val coordinate = coreDataBean.coordinate!!
                    val handData = coordinate.handData
                    val wight = coordinate.wight
                    val high = coordinate.high
                    // The coordinates are truncated here, and linePathToBytes truncates its
                    // offsets separately before adding them. A 10.6 coordinate with a 0.6 offset
                    // therefore gives 10, while the image headers add first and truncate once,
                    // giving 11.
                    val xCoordinate = AppShareData.xCoordinate.toInt()
                    val yCoordinate = AppShareData.yCoordinate.toInt()
                    data = linePathToBytes(
                        deviceType,
                        handData,
                        wight,
                        high,
                        xCoordinate,
                        yCoordinate
                    )
                }
            }
            else -> {
                // Any dataType other than 1, 2 or 3 reports through the event bus and returns the
                // empty array.
                val liveEventBus = LiveEventBus
                    .get<TransmissionDataProcess>("TransmissionDataProcess")
                val transmissionDataProcess = TransmissionDataProcess(5, 0, 0)
                liveEventBus.post(transmissionDataProcess)
            }
        }
        return data
    }


    /**
     * Bitmap转为线条路径数据
     *
     * @param deviceType  设备类型：1 D1/x5，2 第二类设备
     * @param bitmap
     * @param depthValue  阈值（红色分量小于该值视为需要打印的点）
     * @return 转换完成的打印数据
     */
    fun bitmapToPath(context: Context, deviceType: Int, bitmap: Bitmap, depthValue: Int): ByteArray {
        //透明底改为白底
        val dropNoAlpha = dropAlpha(context, bitmap)
        // The size comes from the source bitmap while pixels are read from dropNoAlpha, so both
        // are expected to have the same dimensions. The output is a list of segments (x, y and
        // length), one for each horizontal run of pixels whose red is below depthValue.
        val bitmapW = bitmap.width
        var bitmapH = bitmap.height
        log("bitmapH:$bitmapH --bitmapW:$bitmapW --depthValue:$depthValue")
        var data = byteArrayOf()
        //当前坐标
        var point = Point()
        // True sends the next row left to right. Any row with at least one printed pixel flips it,
        // so inked rows alternate direction in a serpentine, while rows without ink keep the
        // current direction.
        var isStart1 = true
        // True when no run is open; the run's first dark pixel sets it false, and it returns to
        // true once that run's length is emitted.
        var isStart2 = true
        // Pixel count of the open run, emitted as the segment length.
        var blackNum = 0//统计黑底白线
        for (h in 0 until bitmapH) {//行
            val varYb = ConvertDataUtil.intToByte(h)
            if (isStart1) {
                // In the left-to-right pass, x is the pixel index itself.
                for (w in 0 until bitmapW) {//每列
                    val varXb = ConvertDataUtil.intToByte(w)
                    var redValue = Color.red(dropNoAlpha.getPixel(w, h))
                    if (redValue > 255) {
                        redValue = 255
                    }
                    if (redValue < 0) {
                        redValue = 0
                    }

                    // Trace with depthValue 120 on row 3, reds 200, 50, 60, 70, 200: w=1 opens a
                    // run and emits x=1, y=3, and the block below counts it. blackNum reaches 3
                    // after w=3, then w=4 is light and emits 3, giving segment (1, 3, 3).
                    if (redValue < depthValue) {
                        if (isStart2) {
                            //第一个数据
                            point.set(w, h)
                            isStart2 = false
                            data = ConvertDataUtil.byteMerger(data, varXb)
                            data = ConvertDataUtil.byteMerger(data, varYb)
                            blackNum = 0
                        }
                    } else {
                        // The first light pixel after a run closes it and emits the length; light
                        // pixels outside a run emit nothing.
                        if (!isStart2) {
                            isStart2 = true
                            val result = ConvertDataUtil.intToByte(blackNum)
                            data = ConvertDataUtil.byteMerger(data, result)
                        }
                        blackNum = 0
                        continue
                    }

                    // Reached for every dark pixel, including the one that just opened the run,
                    // which is why a one-pixel run gets length 1.
                    if (!isStart2) {
                        //不是起始点
                        blackNum++
                        //本行有打印点，下一行从右侧开始
                        isStart1 = false
                        // A run touching the last column is closed here, since no later pixel in
                        // the row would close it. The length drops by one only when point.x plus
                        // the length exceeds the width.
                        if (w == bitmapW - 1) {
                            //最后一个数据
                            blackNum = if (point.x + blackNum > bitmapW) {
                                blackNum - 1
                            } else {
                                blackNum
                            }
                            isStart2 = true
                            val result = ConvertDataUtil.intToByte(blackNum)
                            data = ConvertDataUtil.byteMerger(data, result)
                            blackNum = 0
                        } else {
                            continue
                        }
                    }
                }
            } else {
                //第一起始位置从右侧开始
                for (w in bitmapW - 1 downTo 0) {
                    // Right-to-left pass for the row after an inked left-to-right row. x is
                    // emitted as w + 1, one more than the pixel index, so a run starting at column
                    // 99 of a 100-wide image reports x = 100; the length counts leftward from
                    // there.
                    val varXb = ConvertDataUtil.intToByte(w + 1)
                    var redValue = Color.red(dropNoAlpha.getPixel(w, h))
                    if (redValue > 255) {
                        redValue = 255
                    }
                    if (redValue < 0) {
                        redValue = 0
                    }

                    if (redValue < depthValue) {
                        if (isStart2) {
                            //第一个数据
                            point.set(w, h)
                            isStart2 = false
                            data = ConvertDataUtil.byteMerger(data, varXb)
                            data = ConvertDataUtil.byteMerger(data, varYb)
                            blackNum = 0
                        }
                    } else {
                        if (!isStart2) {
                            isStart2 = true
                            val result = ConvertDataUtil.intToByte(blackNum)
                            data = ConvertDataUtil.byteMerger(data, result)
                        }
                        blackNum = 0
                        continue
                    }

                    // Same counting as the left-to-right pass; an inked row here sets the next
                    // direction back to left to right.
                    if (!isStart2) {
                        //不是起始点
                        blackNum++
                        //本行有打印点，下一行从左侧开始
                        isStart1 = true
                        // At column 0 the open run is closed; if point.x minus the length is below
                        // -1, the length is replaced by point.x.
                        if (w == 0) {
                            //最后一个数据
                            if (point.x - blackNum < -1) {
                                blackNum = point.x
                            }
                            isStart2 = true
                            val result = ConvertDataUtil.intToByte(blackNum)
                            data = ConvertDataUtil.byteMerger(data, result)
                            blackNum = 0
                        } else {
                            continue
                        }
                    }
                }
            }
        }
        // deviceType 2 gets the data5 header with position, resolution, DPI and file name; every
        // other value, including 1, gets data1.
        val byteArrayOf = if (deviceType == 2) {
            data5(data, bitmapW, bitmapH)
        } else {
            data1(data, bitmapW, bitmapH)
        }
        return byteArrayOf
    }

    /**
     * 线条数据排版格式：
     * 标识(0x40) 宽 高 数据名称 线段数 补位 线段数据
     * 每段线条数据为 x、y、长度 各2字节
     */
    private fun data1(data: ByteArray, bitmapW: Int, bitmapH: Int): ByteArray {
        // Frame for device types other than 2: 0x40, width, height, data name bytes, segment
        // count, 203 zero bytes, then the segments unchanged.
        val varImageW = bitmapW
        val varImageH = bitmapH
        // Spaces from intToHex are stripped so hexToByteArray gets one continuous hex string; the
        // same pattern is used for every hex field in this object.
        val varLenW = ConvertDataUtil.intToHex(varImageW).replace(" ", "")
        LogUtil.i(TAG, "wHex:$varLenW")
        val wByteArray = DataUtil.hexToByteArray(varLenW)
        val varLenH = ConvertDataUtil.intToHex(varImageH).replace(" ", "")
        LogUtil.i(TAG, "hHex:$varLenH")
        val hByteArray = DataUtil.hexToByteArray(varLenH)
        // printDataName is held as hex text and is sent as the bytes it decodes to.
        val skipIdNameArray = DataUtil.hexToByteArray(AppShareData.printDataName)
        log(
            "数据名称--图片-->" +
                    "AppShareData.printDataName:${AppShareData.printDataName}", "图片测试"
        )
        // Each segment takes six bytes per the layout above, so data.size / 6 is the segment
        // count; 18 bytes of segments give 3.
        val varNumHex = ConvertDataUtil.intToHex(data.size / 6, 4).replace(" ", "")
        val varNumByteArray = DataUtil.hexToByteArray(varNumHex)
        val data0 = ConvertDataUtil.intToByte(0, 203)
        var hexData3 = byteArrayOf()

        hexData3 = ConvertDataUtil.byteMerger(hexData3, ConvertDataUtil.intToByte(firstPackageData, 1))
        hexData3 = ConvertDataUtil.byteMerger(hexData3, wByteArray)
        hexData3 = ConvertDataUtil.byteMerger(hexData3, hByteArray)
        hexData3 = ConvertDataUtil.byteMerger(hexData3, skipIdNameArray)
        hexData3 = ConvertDataUtil.byteMerger(hexData3, varNumByteArray)
        hexData3 = ConvertDataUtil.byteMerger(hexData3, data0)
        hexData3 = ConvertDataUtil.byteMerger(hexData3, data)
        return hexData3
    }

    /**
     * 线条数据排版格式（设备类型2）：
     * data5	标识(0x40)
     * data6	宽
     * data7	高
     * data8	数据名称 AppShareData.printDataName
     * 线段数
     * data9	分辨率
     * data10	X偏移
     * data11	Y偏移
     * data12	DPI
     * data13	补位 + 文件名称
     * 后续为线段数据
     */
    private fun data5(data: ByteArray, bitmapW: Int, bitmapH: Int): ByteArray {
        // Frame for deviceType 2: the header fields in the order listed above, then the segments
        // from bitmapToPath.
        val dataDecimalW = bitmapW
        val dataDecimalH = bitmapH

        val data5 = ConvertDataUtil.intToByte(firstPackageData, 1)
        val dh6 = ConvertDataUtil.intToHex(dataDecimalW).replace(" ", "")
        LogUtil.i(TAG, "wHex:$dh6")
        val data6 = DataUtil.hexToByteArray(dh6)//data6
        val dh7 = ConvertDataUtil.intToHex(dataDecimalH).replace(" ", "")
        LogUtil.i(TAG, "hHex:$dh7")

        val data7 = DataUtil.hexToByteArray(dh7)//data7
        val data8 =
            DataUtil.hexToByteArray(AppShareData.printDataName)//数据名称
        val lineNumHex = ConvertDataUtil.intToHex(data.size / 6, 4).replace(" ", "")
        val lineNumData = DataUtil.hexToByteArray(lineNumHex)    //线段数
        // Resolution goes out as the hex string getPxHex returns for AppShareData.resolvingPower.
        val resolvingPowerHex = AppShareData.getPxHex(AppShareData.resolvingPower)
        val data9 = DataUtil.hexToByteArray(resolvingPowerHex)    //分辨率
        // Position is the shared coordinate plus the device-version offset, added before toInt so
        // that truncation happens only once.
        val xmCoordinate = AppShareData.xCoordinate + getOffsetX()
        val ymCoordinate = AppShareData.yCoordinate + getOffsetY()
        val data10 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(xmCoordinate.toInt()).replace(" ", ""))   //X偏移
        val data11 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(ymCoordinate.toInt()).replace(" ", ""))   //Y偏移

        log(
            "图片处理--黑白 " +
                    "AppShareData.deviceVersion:${AppShareData.deviceVersion} --resolvingPowerHex:$resolvingPowerHex " +
                    "--AppShareData.resolvingPower:${AppShareData.resolvingPower}" +
                    "--xmCoordinate:$xmCoordinate --ymCoordinate:$ymCoordinate " +
                    "--AppShareData.xCoordinate:${AppShareData.xCoordinate} " +
                    "--AppShareData.yCoordinate:${AppShareData.yCoordinate} " +
                    "--AppShareData.printDataName:${AppShareData.printDataName}" +
                    "", "起始坐标"
        )

        // DPI is converted through toFloat, truncated, and written as 2 bytes.
        val data12 = ConvertDataUtil.intToByte(AppShareData.deviceDpi.toFloat().toInt(), 2)    //DPI

        // 14 zero bytes plus the 30-byte block from getFileName make a 44-byte tail before the
        // segments.
        val data13tmp = ConvertDataUtil.intToByte(0, 14)                 //补位
        val filenameByte = getFileName()
        val data13 = ConvertDataUtil.byteMerger(data13tmp, filenameByte)
        log("图片处理--黑白 " +
                "filenameByte:${filenameByte.size} --supplement:${data13.size}" +
                "")

        var hexData7 = byteArrayOf()
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data5)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data6)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data7)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data8)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, lineNumData)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data9)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data10)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data11)
        log("图片处理--黑白 " +
                "data6.size:${hexData7.size} --supplement:${data13.size}" +
                ""
        )
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data12)
        hexData7 = ConvertDataUtil.byteMerger(hexData7, data13)

        log("图片处理--黑白 " +
                "data7.size:${hexData7.size} --supplement:${data13.size}" +
                ""
        )
        log("图片处理--黑白 " +
                "AppShareData.deviceDpi:${AppShareData.deviceDpi} " +
                "", "起始坐标"
        )
        // The hex dumps below only feed the log and leave the result unchanged.
        val data12Hex = DataUtil.byteArrayToHex(data12)
        log("图片处理--黑白 " +
                "d5Hex:${data12Hex.replace(" ", "")} " +
                "", "起始坐标"
        )
        val data7Hex = DataUtil.byteArrayToHex(hexData7)
        log("图片处理--黑白 " +
                "data7Hex:${data7Hex.replace(" ", "")} " +
                "", "起始坐标"
        )
        // Segments go after the header exactly as bitmapToPath produced them.
        return ConvertDataUtil.byteMerger(hexData7, data)
    }

    /**
     * Bitmap转为灰度数据
     *
     * @param context
     * @param deviceType 设备类型：1 D1/x5，2 第二类设备
     * @param bitmap 图片
     * @param bmpPrintMode 打印模式
     * @return 打印数据
     */
    private fun bitmapToColorScale(context: Context, deviceType: Int, bitmap: Bitmap, bmpPrintMode: String): ByteArray {
        //透明底改为白底
        val dropNoAlpha = dropAlpha(context, bitmap)
        //图形高，宽
        val colNum = dropNoAlpha.height//行数
        // Despite their names, colNum holds the height and rowNum the width. Every sample is one
        // red-channel byte taken from dropNoAlpha.
        val rowNum = dropNoAlpha.width//列数
        val printH = (colNum - (yBegin * 2)) / printStep//打印高
        val printW = (rowNum - (xBegin * 2)) / printStep//打印宽
        val dataSize: Int = printH * printW //数据个数
        // With xBegin, yBegin and printStep all at 1, printH*printW + printW + printH + 1 equals
        // (height-1)*(width-1), the number of samples the loops store, so the array ends with
        // exactly 216 zero bytes. For a 100 by 50 bitmap: printW 98, printH 48, and 4704 + 98 + 48
        // + 1 + 216 = 5067 = 99*49 + 216.
        val dataBin = ByteArray(dataSize + printW + printH + 1 + 216)
        LogUtil.i("printOrder", "printH:$printH --printW:$printW --dataBin.size:${dataBin.size}")
        var binNum = 0 //原始打印数据计数
        var lineNum = 0 //原始打印数据换行计数
        var lineBinNum = 0 //每行数据个数

        // Both loops stop one short, so the last row and last column are never sampled; samples
        // are stored row by row.
        for (h in 0 until colNum - 1) {//行
            for (w in 0 until rowNum - 1) {//列
                val red = Color.red(dropNoAlpha.getPixel(w, h))
                // Red values above printDepth are stored as 0xFF and the rest as their own value.
                // Kotlin bytes are signed, so reds of 128 and up read as negative but keep their
                // bit pattern.
                if (red > printDepth) {
                    dataBin[binNum] = 0xff.toByte()
                } else {
                    dataBin[binNum] = red.toByte()
                }
                // Width is counted on the first row only, giving width - 1; lineNum ends at height
                // - 1.
                if (h == 0) {
                    lineBinNum++
                }
                binNum++
            }
            lineNum++
        }
        // The 216-byte zero tail travels inside dataBin to both headers.
        val byteArrayOf = if (deviceType == 2) {
            dataBitmap(lineBinNum, lineNum, dataBin)
        } else {
            data3(lineBinNum, lineNum, dataBin)
        }
        return byteArrayOf
    }

    /**
     * 灰度数据排版格式（设备类型2）：
     * 标识(0x10) 宽 高 数据名称 分辨率 X偏移 Y偏移 DPI 补位 + 文件名称 数据
     */
    private fun dataBitmap(lineBinNum: Int, lineNum: Int, dataBin: ByteArray): ByteArray {
        // Grayscale frame for deviceType 2: 0x10, 2-byte width and height, name, resolution, X and
        // Y position, DPI, a 48-byte tail, then all of dataBin.
        val data2 = ConvertDataUtil.intToByte(0x10, 1)
        val data3 = ConvertDataUtil.intToByte(lineBinNum, 2)  //宽
        val data4 = ConvertDataUtil.intToByte(lineNum, 2)  //高
        val data5 = DataUtil.hexToByteArray(AppShareData.printDataName)
        val data6 = DataUtil.hexToByteArray(AppShareData.getPxHex(AppShareData.resolvingPower))    //分辨率
        // Position is the coordinate plus the version offset, truncated once, as in data5.
        val xmCoordinate = AppShareData.xCoordinate + getOffsetX()
        val ymCoordinate = AppShareData.yCoordinate + getOffsetY()
        val data7 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(xmCoordinate.toInt()).replace(" ", ""))   //X偏移
        val data8 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(ymCoordinate.toInt()).replace(" ", ""))   //Y偏移
        // DPI is taken with toInt directly, whereas data5 and bitmapToColorScale2 go through
        // toFloat first.
        val data9 = ConvertDataUtil.intToByte(AppShareData.deviceDpi.toInt(), 2)    //DPI
        // 18 zero bytes plus the 30-byte name block make 48 bytes.
        val data10tmp = ConvertDataUtil.intToByte(0, 18)                 //补位
        val filenameByte = getFileName()
        val data10 = ConvertDataUtil.byteMerger(data10tmp, filenameByte)

        var dataTmp = byteArrayOf()
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data2)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data3)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data4)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data5)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data6)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data7)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data8)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data9)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data10)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, dataBin)
        return dataTmp
    }

    /**
     * 灰度数据排版格式：
     * 标识(0x10) 宽 高 数据名称 补位 数据
     */
    private fun data3(lineBinNum: Int, lineNum: Int, dataBin: ByteArray): ByteArray {
        // Grayscale frame for other device types: it has no position, resolution or file name,
        // just 207 zero bytes between the name and the samples.
        val head = ConvertDataUtil.intToByte(0x10, 1)
        val width = ConvertDataUtil.intToByte(lineBinNum, 2)  //宽
        val height = ConvertDataUtil.intToByte(lineNum, 2)  //高
        val name = DataUtil.hexToByteArray(AppShareData.printDataName)
        val supplement = ConvertDataUtil.intToByte(0, 207)   //补位

        var dataTmp = byteArrayOf()
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, head)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, width)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, height)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, name)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, supplement)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, dataBin)
        return dataTmp
    }

    /**
     * Produces a 30-byte block: the UTF-8 name padded with zeros to 28 bytes, then 2 zero bytes.
     * Longer names are cut to fit in 28 UTF-8 bytes, so multibyte characters use up the space faster.
     */
    private fun getFileName(): ByteArray {
        var fileName = AppShareData.fileName
        // dropLast removes one UTF-16 character per pass and the name is re-encoded each time, so
        // trimming stops at the longest prefix of 28 bytes or fewer.
        while (fileName.toByteArray(charset("UTF-8")).size > 28) {
            fileName = fileName.dropLast(1)
        }
        val fileNameBytes = fileName.toByteArray(charset("UTF-8"))
        // The loop above guarantees that 28 - size is zero or more.
        val supplement1 = ConvertDataUtil.intToByte(0, 28 - fileNameBytes.size)
        val end = ConvertDataUtil.intToByte(0, 2)
        val result = ConvertDataUtil.byteMerger(fileNameBytes, supplement1)
        log("fileName:${AppShareData.fileName} " +
                "--fileNameBytes.size:${fileNameBytes.size} " +
                "--result:${result.size}")
        return ConvertDataUtil.byteMerger(result, end)
    }

    /**
     * @param bitmap 图标
     * @return
     */
    fun bitmapToColorScale2(bitmap: Bitmap): ByteArray {
        //图形高，宽
        val rowNum: Int = bitmap.height//行数
        // Packs the bitmap at one bit per pixel and wraps it in a 0x60 frame carrying the same
        // header fields as dataBitmap.
        val colNum: Int = bitmap.width//列数
        // getPixels fills a row-major array with width entries per row, so row r spans r*width
        // until (r+1)*width.
        val pixels = IntArray(colNum * rowNum)
        bitmap.getPixels(pixels, 0, colNum, 0, 0, colNum, rowNum)
        var data = mutableListOf<Byte>()

        for (r in 0 until rowNum) {
            val row = pixels.copyOfRange(r * colNum, r * colNum + colNum)
            // In each full group of eight, red above 127 sets 1 and anything else 0, with the
            // group's first pixel in bins[0]; intsToByteFromLeftToRight then packs the group into
            // one byte.
            for (i in 0 until row.size - (row.size % 8) step 8) {
                val bins = IntArray(8)
                for (index in 0 until 8) {
                    if (Color.red(row[i + index]) > 127) {
                        bins[index] = 1
                    } else {
                        bins[index] = 0
                    }
                }
                data.add(BitUtils.intsToByteFromLeftToRight(bins)) //追加到byte中
            }
            // Leftover pixels fill the first bins and the rest are set to 1. For width 10, each
            // row yields one full byte plus one byte holding pixels 8 and 9 followed by six 1
            // bits, so a row always takes ceil(width / 8) bytes.
            if (row.size % 8 != 0) {//判断不为整数倍添加
                val bins = IntArray(8)
                val size = row.size % 8//余数位数
                for (x in 0 until 8) {
                    //余数位取像素值，其余位补1
                    if (x < size) {
                        if (Color.red(row[row.size - size + x]) > 127) {
                            bins[x] = 1
                        } else {
                            bins[x] = 0
                        }
                    } else {
                        bins[x] = 1
                    }
                }
                //存放需要添加黑白字符（eg:10000000）
                data.add(BitUtils.intsToByteFromLeftToRight(bins)) //追加到byte中
            }
        }
        val dataBytes1 = data.toByteArray()                //未添加头部帧数据
        log(
            "bytes.size:${data.size} " +
                    "--dataBytes1.size:${dataBytes1.size} " +
                    "--", "bitmapToColorScale2"
        )

        // Header: 0x60, 2-byte width and height, name, resolution, X and Y position, DPI, then 48
        // bytes of padding and file name, all ahead of the packed rows.
        val data2 = ConvertDataUtil.intToByte(0x60, 1)//一级排版位图格式
        val data3 = ConvertDataUtil.intToByte(colNum, 2)  //宽
        val data4 = ConvertDataUtil.intToByte(rowNum, 2)  //高
        val data5 = DataUtil.hexToByteArray(AppShareData.printDataName)
        val resolvingPowerHex = AppShareData.getPxHex(AppShareData.resolvingPower)
        val data6 = DataUtil.hexToByteArray(resolvingPowerHex)    //分辨率
        val xmCoordinate = AppShareData.xCoordinate + getOffsetX()
        val ymCoordinate = AppShareData.yCoordinate + getOffsetY()
        val data7 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(xmCoordinate.toInt()).replace(" ", ""))   //X偏移
        val data8 =
            DataUtil.hexToByteArray(ConvertDataUtil.intToHex(ymCoordinate.toInt()).replace(" ", ""))   //Y偏移
        val data9 = ConvertDataUtil.intToByte(AppShareData.deviceDpi.toFloat().toInt(), 2)    //DPI

        val data10tmp = ConvertDataUtil.intToByte(0, 18)                 //补位
        val filenameByte = getFileName()
        val data10 = ConvertDataUtil.byteMerger(data10tmp, filenameByte)

        var dataTmp = byteArrayOf()
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data2)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data3)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data4)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data5)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data6)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data7)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data8)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data9)
        dataTmp = ConvertDataUtil.byteMerger(dataTmp, data10)

        dataTmp = ConvertDataUtil.byteMerger(dataTmp, dataBytes1)

        log(
            "bytes.size:${data.size} " +
                    "--dataBytes2.size:${dataTmp.size} " +
                    "--", "bitmapToColorScale2"
        )
        return dataTmp
    }

    /**
     * 获取X轴偏移值
     */
    private fun getOffsetX(): Float {
        // Picks the offset by device version range: 700–749 and 7000–7099 give 0, 5500–5599 gives
        // 50 times resolvingPower / 10, and anything else gives 0. The ranges are disjoint, so at
        // most one assignment runs; if resolvingPower / 10 is 2, the result is 100.
        var xOffset = 0f
        if (700 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 750) {
            xOffset = 0F * (AppShareData.resolvingPower / 10)
        }
        if (7000 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 7100) {
            xOffset = 0F * (AppShareData.resolvingPower / 10)
        }
        if (5500 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 5600) {
            xOffset = 50F * (AppShareData.resolvingPower / 10)
        }
        log(
            "getOffsetX " +
                    "xOffset:$xOffset " +
                    "--AppShareData.resolvingPower:${AppShareData.resolvingPower}" +
                    "", "起始坐标"
        )
        return xOffset
    }


    /**
     * 获取Y轴偏移值
     */
    private fun getOffsetY(): Float {
        // Versions 650–699 and 6500–6599 scale deviceL4OffsetY, 5500–5599 uses 200 and 550–599
        // uses 175, each times resolvingPower / 10; other versions give 0. The ranges don't
        // overlap, so a later if never replaces an earlier match; with a factor of 2, version 560
        // gives 350.
        var yOffset = 0f

        if (650 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 700) {
            yOffset = AppShareData.deviceL4OffsetY * (AppShareData.resolvingPower / 10)
        } else if (6500 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 6600) {
            yOffset = AppShareData.deviceL4OffsetY * (AppShareData.resolvingPower / 10)
        }
        if (5500 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 5600) {
            yOffset = 200F * (AppShareData.resolvingPower / 10)
        }
        if (550 <= AppShareData.deviceVersion && AppShareData.deviceVersion < 600) {
            yOffset = 175F * (AppShareData.resolvingPower / 10)
        }
        log(
            "getOffsetY " +
                    "yOffset:$yOffset " +
                    "--AppShareData.resolvingPower:${AppShareData.resolvingPower}" +
                    "", "起始坐标"
        )
        return yOffset
    }

    /**
     * Gcode格式数据转为打印机格式数据
     *
     * @param deviceType 设备类型：1 D1/x5，2 第二类设备
     * @param data       Gcode数据
     * @return 字节组
     */
    fun gCodeDataToBytes(deviceType: Int, data: String): ByteArray {
        // The text is re-encoded with toByteArray, which is UTF-8 by default in Kotlin, and
        // appended unchanged after the header.
        val readToString = data.toByteArray()
        val data1 = ConvertDataUtil.intToByte(0x20, 1)   //0x20一级排版gcode格式
        // Four zero bytes follow the 0x20 marker, then the data name.
        val data2 = ConvertDataUtil.intToByte(0, 4)
        val data3 = DataUtil.hexToByteArray(AppShareData.printDataName)
        log(
            "数据名称--GCode-->AppShareData.printDataName:${AppShareData.printDataName}",
            "DataName"
        )
        val data4 = ConvertDataUtil.intToByte(0, 207)
        var dataBin = ConvertDataUtil.byteMerger(data1, data2) // 组装
            .let { ConvertDataUtil.byteMerger(it, data3) }   //组装
        // deviceType 2 pads with 25 zeros plus the 30-byte name block, 55 bytes in all; other
        // types pad with 207 zeros and carry no file name.
        if (deviceType == 2) {//设备类型2附加文件名
            val data40 = ConvertDataUtil.intToByte(0, 25)                 //补位
            val name = getFileName()
            val data41 = ConvertDataUtil.byteMerger(data40, name)     //文件名
            dataBin = ConvertDataUtil.byteMerger(dataBin, data41)
        } else {
            dataBin = ConvertDataUtil.byteMerger(dataBin, data4)  //组装
        }
        dataBin = ConvertDataUtil.byteMerger(dataBin, readToString) //组装
        LogUtil.i(TAG, "dataBin.size:${dataBin.size}")
        return dataBin
    }

    /**
     * 像素点线条数据转为打印机格式数据
     *
     * @param deviceType 设备类型：1 D1/x5，2 第二类设备
     * @param coordinatePointData 坐标点数据
     * @param imgWidth            图片宽
     * @param imgHeight           图片高
     * @param xCoordinate         x坐标
     * @param yCoordinate         y坐标
     * @return 字节组
     */
    private fun linePathToBytes(
        deviceType: Int,
        coordinatePointData: ArrayList<ArrayList<Point>>,
        imgWidth: Int,
        imgHeight: Int,
        xCoordinate: Int,
        yCoordinate: Int
    ): ByteArray {
        // Frame: 0x30, 2-byte width and height, name, 2-byte shape count, 2-byte X and Y
        // positions, a per-type block, then each shape's points.
        val count = coordinatePointData.size //图形数量
        val data0 = ConvertDataUtil.intToByte(0x30, 1)
        val data1 = ConvertDataUtil.intToByte(imgWidth, 2)
        val data2Temp = ConvertDataUtil.intToByte(imgHeight, 2)
        val data3Temp = ConvertDataUtil.intToByte(count, 2)
        //打印名称
        val data4Temp = DataUtil.hexToByteArray(AppShareData.printDataName)
        log("startY:$yCoordinate ", "bmpPreView")
        // Offsets are truncated by toInt on their own before adding, so fractions of the
        // coordinate and the offset never combine.
        val data5 =
            ConvertDataUtil.intToByte(
                xCoordinate + getOffsetX().toInt(),
                2
            )   //X偏移
        val data6 =
            ConvertDataUtil.intToByte(
                yCoordinate + getOffsetY().toInt(),
                2
            )   //Y偏移
        var data2Size = ConvertDataUtil.byteMerger(data0, data1)  //组装
            .let { ConvertDataUtil.byteMerger(it, data2Temp) }  //组装
            .let { ConvertDataUtil.byteMerger(it, data4Temp) }  //组装
            .let { ConvertDataUtil.byteMerger(it, data3Temp) }  //组装
            .let { ConvertDataUtil.byteMerger(it, data5) }  //组装
            .let { ConvertDataUtil.byteMerger(it, data6) }  //组装

        //设备类型2
        if (deviceType == 2) {
            // deviceType 2 appends the resolution, then 20 zero bytes and the 30-byte name block;
            // other types append 201 zero bytes.
            val data7 = DataUtil.hexToByteArray(AppShareData.getPxHex(AppShareData.resolvingPower))
            val data231 = ConvertDataUtil.intToByte(0, 20)
            val name231 = getFileName()
            val data23 = ConvertDataUtil.byteMerger(data231, name231)

            data2Size = ConvertDataUtil.byteMerger(data2Size, data7)   //组装
                .let { ConvertDataUtil.byteMerger(it, data23) }
        } else {
            val data21 = ConvertDataUtil.intToByte(0, 201)              //补位
            data2Size = ConvertDataUtil.byteMerger(data2Size, data21)  //组装
        }

        var data3 = byteArrayOf()  //图形像素点数据
        // Each shape is framed by 32766 before its point count and 32762 after its last point.
        // Both markers use intToByte's default width, as do the count and each x and y.
        val pointH = ConvertDataUtil.intToByte(32766)
        val pointT = ConvertDataUtil.intToByte(32762)


        for (index in 0 until count) {
            // data3 restarts from data2Size, which already holds the header and every earlier
            // shape, and data2Size takes the result back at the end of each pass, so shapes pile
            // up in list order. Two shapes of 3 and 1 points give: header, 32766, 3, three x/y
            // pairs, 32762, 32766, 1, one pair, 32762. An empty list returns just the header.
            data3 =
                ConvertDataUtil.byteMerger(data2Size, pointH)//组装这段图形像素点起始标志
            val pointSize = coordinatePointData[index].size
            val data3Size =
                ConvertDataUtil.intToByte(pointSize)
            data3 = ConvertDataUtil.byteMerger(data3, data3Size) // 设置这段像素坐标数量

            for (j in 0 until pointSize) {
                var dataPoint = byteArrayOf()
                if (deviceType == 2) {
                    val x = ConvertDataUtil.intToByte(coordinatePointData[index][j].x)
                    val y = ConvertDataUtil.intToByte(coordinatePointData[index][j].y)
                    dataPoint = ConvertDataUtil.byteMerger(data3, x) //组装
                        .let { ConvertDataUtil.byteMerger(it, y) } //组装
                } else {
                    val x = ConvertDataUtil.intToByte(coordinatePointData[index][j].x)
                    val y = ConvertDataUtil.intToByte(coordinatePointData[index][j].y)
                    dataPoint = ConvertDataUtil.byteMerger(data3, x) //组装
                        .let { ConvertDataUtil.byteMerger(it, y) } //组装
                }
                data3 = dataPoint
            }
            data2Size = ConvertDataUtil.byteMerger(data3, pointT)//组装这段图形像素点结束标志
        }
        val dataBin: ByteArray = data2Size //组装像素点数据
        return dataBin
    }

    /**
     * 透明底改为白底
     *
     * @param bitmap 图片数据
     * @return 去除透明通道后的图片
     */
    private fun dropAlpha(context: Context, bitmap: Bitmap): Bitmap {
        //透明底改为白底
        return bitmapUtil.removeBitmapAlpha(context, bitmap)
    }

    /**
     * 打印数据分包转为打印指令
     *
     * @param dataBin 原始打印数据
     * @return 打印指令列表
     */
    fun bytesToOrderData(dataBin: List<ByteArray>): List<String> {
        // Joins all inputs into one stream and cuts it into packets of AABBDE, D0, packet index,
        // length, 216 payload bytes and a checksum. Each packet is returned as a hex string
        // without spaces.
        val hexLis = mutableListOf<String>()
        var buff = byteArrayOf()
        val ICB00X = DataUtil.hexToByteArray("AABBDE")
        val FUNDC00 = DataUtil.hexToByteArray("D0")//FUN
        val LENF8 = ConvertDataUtil.intToByte(216, 1)//LEN
        val max = 216//每包数据长度

        // Packet index; it counts up across all inputs and is written with intToByte's default
        // width.
        var con = 0

        for (data in dataBin.indices) {
            //添加新的缓存
            buff = ConvertDataUtil.byteMerger(buff, dataBin[data])
            // The pass count is fixed at the start, one per full 216 bytes buffered, and each pass
            // removes 216 bytes, so the size check always holds. Shorter leftovers carry into the
            // next input.
            for (i in 0 until (buff.size / max)) {
                if (buff.size >= max) {
                    val body = byteArrayOf()
                        .let { ConvertDataUtil.byteMerger(it, FUNDC00) }
                        .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.intToByte(con)) }
                        .let { ConvertDataUtil.byteMerger(it, LENF8) }
                        .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.subBytes(buff, 0, max)) }
                    // The checksum covers FUN, index, length and payload, but not the AABBDE
                    // prefix.
                    val sum = ConvertDataUtil.sumCheck(body, 2)
                    val text = DataUtil.byteArrayToHex(
                        ConvertDataUtil.byteMerger(ConvertDataUtil.byteMerger(ICB00X, body), sum)
                    )

                    //剩余缓存数据
                    buff = ConvertDataUtil.byteMerger(byteArrayOf(), ConvertDataUtil.subBytes(buff, max, buff.size - max))
                    ++con
                    hexLis.add(text.replace(" ", ""))
                }
            }
            //最后一个包
            if (buff.size in 1 until max && data == dataBin.size - 1 && buff.isNotEmpty()) {
                val body = byteArrayOf()
                    .let { ConvertDataUtil.byteMerger(it, FUNDC00) }
                    .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.intToByte(con)) }
                    .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.intToByte(buff.size, 1)) }
                    .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.subBytes(buff, 0, buff.size)) }
                    .let { ConvertDataUtil.byteMerger(it, ConvertDataUtil.intToByte(0, max - buff.size)) }
                val sum = ConvertDataUtil.sumCheck(body, 2)
                val text = DataUtil.byteArrayToHex(
                    ConvertDataUtil.byteMerger(ConvertDataUtil.byteMerger(ICB00X, body), sum)
                )
                hexLis.add(text.replace(" ", ""))
            }
        }
        return hexLis
    }


    /**
     * 升级路径转为打印机要求数据
     *
     * @param data 升级文件
     * @return 打印命令
     */
    fun getUpdateDataToOrderData(data: ByteArray): List<String> {
        /**升级数据为byte数组*/
        val dataBin = data
        // Uses the same packet layout as bytesToOrderData but with FUN DA, and builds each packet
        // as hex text; the index comes from intToHex(i, 2).
        val hexLis = mutableListOf<String>()
        val ICB00X = "AABBDE"//协议
        val FUNDC00 = "DA"//FUN
        val LENF8 = "D8"//LEN

        // Each full 216-byte block becomes DA, index, D8 (216) and payload. The checksum is taken
        // over that body decoded back to bytes and is appended after AABBDE plus the body.
        for (i in 0 until (dataBin.size / 216)) {
            val text =
                "$FUNDC00${ConvertDataUtil.intToHex(i, 2)}${LENF8}${
                    DataUtil.byteArrayToHex(
                        ConvertDataUtil.subBytes(
                            dataBin,
                            i * 216,
                            216
                        )
                    )
                }".let { it.replace(" ", "") }

            //添加头帧+计算结果
            val text2 =
                "$ICB00X$text${DataUtil.byteArrayToHex(ConvertDataUtil.sumCheck(DataUtil.hexToByteArray(text), 2))}"
            hexLis.add(text2.replace(" ", ""))
        }

        // A last short block carries its real length and is zero-padded to 216 bytes. For a
        // 1000-byte file: four full packets, then index 4 with length 0x88 (136) and 80 zero
        // bytes.
        val remainder = (dataBin.size).rem(216)
        if (remainder > 0) {
            val i = dataBin.size / 216
            val text =
                "$FUNDC00${
                    ConvertDataUtil.intToHex(
                        i,
                        2
                    )
                }${DataUtil.byteArrayToHex(ConvertDataUtil.intToByte(remainder, 1))}${
                    DataUtil.byteArrayToHex(
                        ConvertDataUtil.subBytes(
                            dataBin,
                            i * 216,
                            remainder
                        )
                    )
                }${
                    ConvertDataUtil.intToHex(
                        0,
                        216 - remainder
                    )
                }".let { it.replace(" ", "") }
            val text2 = "$ICB00X$text${DataUtil.byteArrayToHex(ConvertDataUtil.sumCheck(DataUtil.hexToByteArray(text), 2))}".let { it.replace(" ", "") }
            hexLis.add(text2.replace(" ", ""))
        }
        return hexLis
    }


    /**
     * Logs at info level under tag, which defaults to TAG.
     */
    private fun log(content: String, tag: String = TAG) {
        LogUtil.i(tag, content)
    }

    /**
     * Error-level counterpart of log, with the same default tag.
     */
    private fun logE(content: String, tag: String = TAG) {
        LogUtil.e(tag, content)
    }
}
