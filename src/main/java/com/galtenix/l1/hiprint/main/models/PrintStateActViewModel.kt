/*
 * View model for a print-status screen. It holds the data passed into the screen, the bitmap to
 * print, timestamps, and error and popup flags, and it writes records of a started print into two
 * database tables. initData resets the timer and flags and reads the start time and device
 * software version from SpUserInfo, so it runs before those fields are relied on.
 * insertIntoDatabase replaces the PrintParameters row for the connected Bluetooth address on a
 * background thread, while insertDataIntoDb builds a PrintHistoryData row on the calling thread.
 * All writers read printStartToStateData and bitmap, so those are set before any of them is
 * called.
 */
package com.galtenix.l1.hiprint.main.models

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galtenix.base.common.DbCommonHelper
import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.PrintHistoryData
import com.galtenix.db.greendao.entity.PrintParameters
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DeleteFileUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.MyApp
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.getBitmapUtils
import org.jetbrains.anko.doAsync
import java.util.Timer

class PrintStateActViewModel:ViewModel() {

    /**
     * Read only by isDifferentPhone; while false, that check always returns false.
     */
    var fromMainActivity = false
    // 定时器
    var mTimer = Timer()
    /**
     * The current time at construction, overwritten by initData with the stored print start time.
     */
    var mTime = TimeUtils.getTimeStamp()//当前时间

    var printStartToStateData:PrintStartToStateData? = null //传入打印状态页的数据

    var bitmap : Bitmap? =null //要打印的图片

    var onclickTime = TimeUtils.getTimeStamp() //当前时间

    var error =false //设备有错误或者出错了 显示

    /**
     * Stays 100 until initData replaces it with the device software version read from SpUserInfo.
     */
    var mVersion= 100

    var mPopWindowIsRun = false

    /**
     * Reset to -1 by initData.
     */
    var timeOut = -1

    val supplyDialog = MutableLiveData<Boolean>()

    var supplyTime = TimeUtils.getTimeStamp() //补光计时

    /**
     * Resets per-session state so a reused view model starts each print screen from the same
     * values, and records 1 through setPrintTimesByApp.
     */
    fun initData() {
        mTime = SpUserInfo.getPrintStartTime(MyApp.mContext)

        error =  false

        mPopWindowIsRun = false
        mTimer = Timer() //创建定时器
        timeOut = -1

        SpUserInfo.setPrintTimesByApp(MyApp.mContext,1)

        mVersion = SpUserInfo.getDeviceVersionSoftware(MyApp.mContext).toInt()

    }



    //当前机器与发送数据时连接的机器是否一致
    fun isDifferentPhone(): Boolean {
        if (fromMainActivity){
            val mac = SpUserInfo.getDeviceStoreDataName(MyApp.mContext)
            if (BlueToothHelp.blueCacheData.dataName1 != mac &&
                BlueToothHelp.blueCacheData.dataName2 != mac){
                return true
            }
        }
        return false
    }

    /**
     * Maps the stored operate data type to a localized label. Types 2 and 8 share the edge label,
     * and any other value outside 1 to 8, such as 0, yields an empty string.
     */
    fun getPrintMode(): String {
        var modeName = ""

        val type = SpUserInfo.getOperateDataType(MyApp.mContext)

        modeName =  when (type){
            1 -> {
                MyApp.mContext.resources.getString(R.string.v3_edit_model_print)
            }
            2 , 8-> {
                MyApp.mContext.resources.getString(R.string.v3_edit_model_edge)
            }
            3 -> {
                MyApp.mContext.resources.getString(R.string.v3_edit_model_white_black)
            }
            4 -> {
                MyApp.mContext.resources.getString(R.string.v3_edit_model_gray)
            }
            5->{
                MyApp.mContext.resources.getString(R.string.v3_edit_model_seal)
            }
            6->{
                MyApp.mContext.resources.getString(R.string.v4_draw_text_act_text)
            }
            7->{
                MyApp.mContext.resources.getString(R.string.v4_draw_text_act_draw)
            }
            else -> {
                ""
            }
        }

        return modeName
    }

    /**
     * The work runs inside doAsync, so this returns before the row is deleted or inserted and
     * callers cannot rely on the row existing right afterwards.
     */
    fun insertIntoDatabase() {

        doAsync {
            val blueDeviceInfo = BlueToothHelp.blueDeviceInfo()
            val macAddress = blueDeviceInfo.getDeviceAddress(MyApp.mContext)

            // findByAddress yields at most one row, so each call removes at most one earlier
            // record before inserting the new one.
            val parameters = DbHelper.getPrintParametersHelper().findByAddress(macAddress)
            //如果之前保存过这个蓝牙地址的打印记录
                if (parameters != null){
                    // The old picture is deleted only when its path equals the app's own image
                    // path for its stored name. A type 4 record points at a history file instead,
                    // so that file is kept.
                    if (parameters.picPath == AppFileUtils.getImagePath(MyApp.mContext, parameters.picName)) {
                        DeleteFileUtil.deleteHistoryFile(parameters.picPath) //删除文件
                    }

                    DbHelper.getPrintParametersHelper().deleteData(parameters)
                }

                    // 获取时间戳
                    val timeStamp = TimeUtils.getTimeStamp()

                    // Both stamps come from separate getTimeStamp calls, so printKey and the file
                    // name can differ if the clock ticks between them.
                    val milliTimeStamp = TimeUtils.getTimeStamp()

                    // A stamp of 12345 gives "12345.jpg" inside the app image folder.
                    val fileName = milliTimeStamp.toString() + ".jpg"

                    var filePath = AppFileUtils.getImagePath(MyApp.mContext,fileName)
                    LogUtil.i( "filePath:$filePath ", "数据库")

                    val dataType = SpUserInfo.getPrintDataType(MyApp.mContext)
                    // For type 4, printStartToStateData and its historyData2 must be non-null or
                    // the !! throws inside the async block. picName still receives the new name
                    // while picPath points at the history file.
                    if (dataType != null && dataType == 4) {
                        //取历史数据里保存的文件路径
                        filePath = printStartToStateData!!.historyData2!!.filePath
                    }else{
                        // With a null bitmap no file is written, yet picPath is still set to
                        // filePath.
                        if (bitmap != null) {
                            //把bitmap保存在本地
                            getBitmapUtils().saveBitmapToFile(bitmap!!,filePath,100)
                        }
                    }

                    //设置数据
                    val data = PrintParameters()

                    data.printKey = timeStamp.toString()
                    data.picName = fileName  //存picture文件夹的文件名
                    data.picPath = filePath //存图片所在设备的路径
                    data.createTime = TimeUtils.getTimeStamp() //创建时间
                    data.updateTime = TimeUtils.getTimeStamp() //修改时间
                    data.macAddress = macAddress
                // Only logged. The insert below still runs, with type, name and size left unset.
                if (printStartToStateData==null){
                    LogUtil.i( "printStartToStateData is null", "数据库")
                }
                printStartToStateData?.let {
                    LogUtil.i( "printStartToStateData:${GsonUtil.anyToJson(it)}", "数据库")

                    data.pintType = it.dataType
                    data.pintDataName = it.dataName
                    data.bitmapSize = it.dataSize
                    //雕刻参数
                    if (printStartToStateData!!.printParameter!=null){
                        data.printMaterial = printStartToStateData!!.printParameter!!.material
                        data.printPower = printStartToStateData!!.printParameter!!.power
                        //设备深度
                        data.printSpeedDevice = printStartToStateData!!.printParameter!!.deep
                        //ui上显示的深度
                        data.printSpeedUi = printStartToStateData!!.printParameter!!.deepUi
                        data.times=printStartToStateData!!.printParameter!!.times
                        //改写数据库的数据 界面看到的深度要和设置里保持一致

                        val mode = SpUserInfo.getPrintStateDisplay(MyApp.mContext)!!

                        val arrays = mode.split(",").toTypedArray() //以逗号拆分字符串

                        val percentage = arrays[0].replace(" ","") //去除字符串中所有空格
                        val power = arrays[1].replace(" ","")
                        val second = arrays[2].replace(" ","")


                        val mPrintDataName = printStartToStateData!!.dataName

                        // The history row with the same data name gets material and power from the
                        // print parameters, but its depth comes from the third display field
                        // rather than from deep or deepUi.
                        val cacheData = DbHelper.printHistoryDataHelper.findDataByDataName(mPrintDataName)
                        if (cacheData!=null){
                           cacheData.material = printStartToStateData!!.printParameter!!.material
                            cacheData.power = printStartToStateData!!.printParameter!!.power
                                cacheData.depth = second
                            DbHelper.printHistoryDataHelper.updateData(cacheData)
                        }
                    }
                }


                    // Runs on every call, whether or not printStartToStateData or its
                    // printParameter was present.
                    DbHelper.getPrintParametersHelper().insert(data)

        }
    }


    /**
     * Does the file write and the insert synchronously on the caller's thread. A row is inserted
     * only when printStartToStateData is non-null and its dataType is not 4.
     */
    fun insertDataIntoDb() {
        LogUtil.i( "开始存数据", "数据库")
        // 获取时间戳
        val milliTimeStamp = TimeUtils.getTimeStamp()
        // Only a placeholder: the image folder with an empty name. It is replaced inside the let
        // block whenever a row can be inserted.
        var filePath = AppFileUtils.getImagePath(MyApp.mContext,"")
        val blueDeviceInfo = BlueToothHelp.blueDeviceInfo()
        val macAddress = blueDeviceInfo.getDeviceAddress(MyApp.mContext)

        //设置数据
        val data = PrintHistoryData()

        data.dataType = SpUserInfo.getOperateDataType(MyApp.mContext)
        data.dataName = AppShareData.printDataName

        printStartToStateData?.let {
            // Default for data types outside 1 to 3: the stamp prefixed to fileName, with an empty
            // directory name passed to getDefaultPath.
            var myFileName = milliTimeStamp.toString() + it.fileName
            LogUtil.i( "myFileName1:$myFileName --", "数据库")
            var fileDirName = ""
            data.fileType = it.dataType.toString() //打印模式
            data.zFlag = false
            when(it.dataType){
                1 -> {
                    // With stamp 12345 and fileName "cat", this gives "12345cat.bmp" under
                    // "image".
                    myFileName = milliTimeStamp.toString() + it.fileName + ".bmp"
                    fileDirName = "image"
                    data.zFlag = AppShareData.zFlag == 1
                    data.rFlag = AppShareData.rFlag
                    data.sFlag = AppShareData.sFlag
                }
                2 -> {
                    // Carries no timestamp. fileName "part" gives "2_g_code_part", so repeating
                    // the same file name repeats the unique name.
                    myFileName = it.dataType.toString() +  "_g_code"+"_" + it.fileName
                    fileDirName = "gcode"
                    //gcode已经保存在本地 把文件路径保存进去
                    data.gCodeFilePath = AppShareData.gCodeFile
                }
                3 -> {
                    // With stamp 12345, this gives "12345Draw.bmp" under "coordinate", regardless
                    // of fileName.
                    myFileName = milliTimeStamp.toString() + "Draw.bmp"
                    fileDirName = "coordinate"
                }
            }

                data.fileName = it.fileName //未经过修改的文件名
                data.uniqueName = myFileName //唯一名称
                filePath = FileUtils.getDefaultPath(MyApp.mContext,myFileName,fileDirName) //获取本地保存路径
            LogUtil.i( "myFileName:$myFileName --filePath:$filePath --", "数据库")
            data.filePath = filePath
        }
        //打印基准点的坐标和版本
        data.startX = AppShareData.xCoordinate.toInt()
        data.startY = AppShareData.yCoordinate.toInt()
        LogUtil.i( "data.startX:${data.startX}--data.startY:${data.startY}--", "数据库")
        data.deviceVersion = AppShareData.deviceVersion
        //设置 3个参数
        val mode = SpUserInfo.getPrintStateDisplay(MyApp.mContext)!!
        val arrays = mode.split(",").toTypedArray() //以逗号拆分字符串

        val percentage = arrays[0].replace(" ","") //去除字符串中所有空格
        val power = arrays[1].replace(" ","")
        val second = arrays[2].replace(" ","")

        //雕刻参数
        printStartToStateData?.let {
            // Type 4 data gets no history row.
            if (it.dataType!=4) {
                data.material = percentage
                data.power = power
                data.depth = second
                data.resolvingPower = AppShareData.resolvingPower
                data.selectResolvingPower = AppShareData.selectResolvingPower

                data.printTime = "00m00s" //打印耗时初始值
                data.macAddress = macAddress
                // The view sizes are used only when non-empty. Types 2 and 3 then overwrite both
                // values with cavingSize x and y.
                if (AppShareData.viewDataSizeShort.isNotEmpty()) data.dataSizeShort = AppShareData.viewDataSizeShort
                if (AppShareData.viewDataSizeLong.isNotEmpty()) data.dataSizeLong = AppShareData.viewDataSizeLong
                if (it.dataType==2 || it.dataType == 3) {
                    data.dataSizeShort = AppShareData.cavingSize.x.toString()
                    data.dataSizeLong = AppShareData.cavingSize.y.toString()
                }
                data.createDate = TimeUtils.getTimeStamp()
                data.updateDate = TimeUtils.getTimeStamp()
                //把bitmap保存在本地
                if (bitmap != null) {
                    // The bitmap goes to the path built above. For type 2 this is the "gcode"
                    // directory path, while gCodeFilePath separately keeps AppShareData.gCodeFile.
                    getBitmapUtils().saveBitmapToFile(bitmap!!,filePath)
                    // Type 2 takes its dimensions from cavingSize. Other types divide the pixel
                    // size by resolvingPower times 10.
                    if (it.dataType==2){
                        data.bitmapWidth = AppShareData.cavingSize.x.toString()
                        data.bitmapHeight = AppShareData.cavingSize.y.toString()
                    }else {
                        // Widths under 100 pixels are written as the plain quotient. With
                        // resolvingPower 10 and width 37 this gives "0.37".
                        if (bitmap!!.width <100){
                            val value = (bitmap!!.width / (AppShareData.resolvingPower*10)).toString()
                            data.bitmapWidth = value
                        }else {
                            // resolvingPower is a Float, so the fraction is kept. With
                            // resolvingPower 10 and width 250, this stores "2.5".
                            val value = (bitmap!!.width / (AppShareData.resolvingPower*10))
                            data.bitmapWidth = value.toString()
                        }

                        // Height is divided the same way as the width above, and both branches
                        // compute the same expression.
                        if (bitmap!!.height<100){
                            val value = (bitmap!!.height / (AppShareData.resolvingPower*10)).toString()
                            data.bitmapHeight =  value
                        }else {
                            val value = (bitmap!!.height / (AppShareData.resolvingPower*10))
                            data.bitmapHeight =  value.toString()
                        }

                    }
                }

                LogUtil.i( "雕刻参数 data:${GsonUtil.anyToJson(data)}", "数据库")
                // Reached only for non-type-4 data. Without a bitmap, no image is saved and the
                // bitmap width and height stay unset.
                DbHelper.printHistoryDataHelper.insert(data)
            }


        }

    }

    /**
     * Does nothing unless the data type is 2 and both gCodeData and its filePath are non-null. The
     * history write itself is delegated to DbCommonHelper.
     */
    fun insertGcodeDataIntoDb() {
        printStartToStateData?.let {
            //存gcode处理的数据进history表
            if (it.dataType == 2) {
                val item = it.gCodeData
                if (item != null) {
                    val filePath = item.filePath
                    if (filePath != null) {
                        DbCommonHelper.insertGcodeDataIntoDb(
                            filePath
                        )
                    }
                }
            }
        }
    }



}
