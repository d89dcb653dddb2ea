/*
 * Runs a started Android service that exchanges hex orders and replies with an L1 Bluetooth device
 * over local broadcasts. Outgoing orders pass through commonOrder to autoSendOrderToBle, which
 * stores the order text and tag in orderTmp and orderFrom before sending. dataAnalysis later reads
 * those fields to decide how a reply is interpreted, so each reply is read in the context of the
 * most recently sent order. Parsed replies are published as typed beans on LiveEventBus, and some
 * replies send the next query, forming a chain of follow-up queries after each connection. Large
 * payloads go out chunk by chunk from orderDataList, with each chunk released by the device's
 * acknowledgement of the one before. Two timers clear stale queue and order-info state, and a
 * companion-level MTU value decides whether an order is sent directly or first triggers MTU setup.
 */
package com.galtenix.bluetooth.server

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothGatt.GATT_FAILURE
import android.bluetooth.BluetoothGatt.GATT_SUCCESS
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.bluetooth.constants.BlueConnectStateConstant
import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.bluetooth.R
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.constants.getBluetoothUtil
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.BlueDisconnectOperate
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.DeviceWorking
import com.galtenix.bluetooth.datas.DormancyStateBean
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.bluetooth.datas.FocusingDataOrder
import com.galtenix.bluetooth.datas.OrderAndTagBean
import com.galtenix.bluetooth.datas.PreviewDataOrder
import com.galtenix.bluetooth.datas.PrintDataOrder
import com.galtenix.bluetooth.datas.SettingAccountDataOrder
import com.galtenix.bluetooth.datas.SettingSystemDataOrder
import com.galtenix.bluetooth.datas.UpdateCommandDataOrder
import com.galtenix.bluetooth.datas.UpdateDataOrder
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.network.okhttp.interceptor.HttpLogBean
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.uiThread

/**
 * l1蓝牙连接服务
 */
class BlueL1Service : Service() {


    /**
     * Companion state is shared by every instance of the service. mMtu stays 0 until an
     * ACTION_MTU_CHANGED broadcast reports success, and autoSendOrderToBle treats 0 as a signal to
     * start MTU setup instead of sending. stopToSendData is read by inTransferPrintData before
     * each chunk: when it is true, the next acknowledged chunk posts a type 6 progress and sends
     * nothing more. initTransferData clears it again.
     */
    companion object {
        //=============常量==================

        private val TAG = "BlueServiceL1"
        private val NOTICE_ID = 100
        private val CHANNEL_ID_STRING = "nyd001"
        private var mMtu = 0

        var stopToSendData = false      //临时停止发送数据，暂停发送
        /**
         * 开启服务
         *
         * @param context 上下文
         */
        fun actionStart(context: Context) {
            // onStartCommand must run before replies are parsed or orders are sent, because it
            // assigns the lateinit mContext that those paths read.
            context.startService(Intent(context, BlueL1Service::class.java))
        }

        /**
         * 停止服务
         *
         * @param context 上下文
         */
        fun actionStop(context: Context) {
            context.stopService(Intent(context, BlueL1Service::class.java))
        }

    }


    /**
     * Assigned in onStartCommand, not in onCreate. If the service is only bound through onBind and
     * never started, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    //蓝牙指令队列
    val orderAndTagArray = arrayListOf<OrderAndTagBean>()

    /**
     * Both are reset to now on every send in autoSendOrderToBle. timeoutHandler compares mTime
     * against 5000 ms and timeoutHandler2 compares mTime2 against 1000 ms, so each send restarts
     * both windows.
     */
    var mTime = TimeUtils.getTimeStamp()
    var mTime2 = TimeUtils.getTimeStamp()
    /**
     * orderFrom and orderTmp hold the tag and text of the most recently sent order. Replies carry
     * only a function code, so dataAnalysis uses these fields to tell apart replies that share
     * code 00 and to choose the follow-up query. Sending a new order before the previous reply
     * arrives changes how that reply is read.
     */
    private var orderFrom = ""
    private var orderTmp = ""
    /**
     * Bean of the last sent order. Its log field is the default extra text for myLog and myLogE
     * and is copied into exception reports.
     */
    private var mOrderAndTag = OrderAndTagBean("","")
    /**
     * Chunks queued by initTransferData. Chunk 0 is sent when a function code 05 reply arrives,
     * and chunk i is sent when the device acknowledges chunk i-1 with a D0 reply.
     */
    var orderDataList = mutableListOf<String>()
    /**
     * Written by dataAnalysis with the raw reply and, on version replies, a version string; this
     * class never reads it back.
     */
    private val deviceInfoMap = hashMapOf<String,Any>()   //读取设备信息存入map集合

    /**
     * Cleared at the start of every parsed reply and by timeoutHandler2 after 1000 ms without a
     * reply. This class adds no entries itself.
     */
    val orderInfoMap = hashMapOf<String, Any>()          //指令执行情况
    /**
     * Collects diagnostic key/value pairs for sendExceptionLogData. It is not cleared in this
     * class, so a report also carries keys such as step or funCodeHex left over from earlier
     * failures. Later writes overwrite keys with the same name.
     */
    private val exceptionAnalysisMap = hashMapOf<String, Any>()   //指令解析异常处理

    //=========================================

    private var mIndex = -1
    /**
     * mIndex is the last chunk index acknowledged by a D0 reply; it starts at -1 so the first
     * acknowledgement cannot match it. mIndexCount grows each time the same index arrives twice in
     * a row and is not reset in this class, so once it is above 0 every later acknowledgement also
     * files a step 21 report.
     */
    private var mIndexCount = 0
    /**
     * Eight-hex-digit value that the file-list parser drops, so slots made entirely of FF bytes
     * never reach CheckFileListOrder.
     */
    private val defaultName = "FFFFFFFF"
    //=========================================

    var time0 = TimeUtils.getTimeStamp()

    /**
     * Both timers start in onCreate and are cancelled in onDestroy. Their tasks run on the timer
     * thread and switch to the UI thread before touching shared state.
     */
    private val mTimeoutTimer = Timer()
    private val mTimeoutTimer2 = Timer()

    /**
     * Setting mMtu to 0 forces the next autoSendOrderToBle to redo MTU setup before sending. This
     * happens on every start command, on every new GATT connection and after a failed MTU change.
     */
    private fun initMtu() {
        mMtu = 0
    }

    override fun onCreate() {
        super.onCreate()

        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app process through the same manager reach it; the matching unregister is in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGattReceiver, makeFilter())

        // The timers start here, once per service instance, whereas onStartCommand can run many
        // times.
        timeoutHandler()

        timeoutHandler2()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // onStartCommand runs on every startService call. Reassigning mContext is harmless on
        // repeats, but initMtu below also drops the known MTU, so starting the service again while
        // connected sends the next order through MTU setup again.
        mContext = this

        // Publishes this instance through BlueToothHelp's cache so other code can reach it;
        // onDestroy sets the reference back to null.
        BlueToothHelp.getBlueCacheData().blueL1Service = this
        initMtu()

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind returns a new binder whose only member gives the client this service instance.
        return MsgBinder()
    }

    inner class MsgBinder : Binder() {

        /**
         * 获取当前Service的实例
         * @return l1Service对象
         */
        val l1Service: BlueL1Service
            get() = this@BlueL1Service
    }


    /**
     * Called after each GATT connection. The 3100 ms wait runs on a background thread, then the
     * first query goes out on the UI thread with tag 06, which dataAnalysis checks when it handles
     * the work-state reply.
     */
    private fun defaultOperate() {
        doAsync {
            Thread.sleep(3100)
            uiThread {
                myLog("蓝牙连接后开始查询指令1","三星")
                BlueToothHelp.getOrder().checkWorkStateOrder("06")

            }

        }

    }

    /**
     * Parses one notification from the device. The expected layout is AA BB, then a length byte
     * equal to the total byte count minus 3, then a function code byte, then the payload; for
     * example, a 10-byte packet must carry length 07. Each failed check writes a step number into
     * exceptionAnalysisMap, sends a report and returns without posting anything. Exceptions, such
     * as a substring out of range, are caught at the end and reported together with the last sent
     * order.
     */
    private fun dataAnalysis(dataByte: ByteArray) {
        //字节转十六进制
        val dataHex = DataUtil.byteArrayToHex(dataByte).replace(" ", "")
        myLog("模块回调的数据:dataHex:$dataHex --orderFrom:$orderFrom","三星")
        LiveEventBus.get<HttpLogBean>("HttpLogBean").post(HttpLogBean("BlueL1Service#收到#${DataUtil.byteArrayToHex(dataByte)}"))
        // Clearing here marks that a reply arrived, which keeps timeoutHandler2 from logging a
        // missing reply for this order.
        orderInfoMap.clear()
        deviceInfoMap["reCallData"] = dataHex
        //异常情况打印数据
        exceptionAnalysisMap["reCallData"] = dataHex.toString()
        exceptionAnalysisMap["orderAndTagBean"] = mOrderAndTag.toString()
        try {
            // Fewer than 8 hex digits means fewer than 4 bytes, which is too short for the header,
            // length and function code read next.
            if (dataHex.length < 8) {
                exceptionAnalysisMap["step"] = 1
                sendExceptionLogData()
                return
            }

            //包头
            val headData = dataHex.substring(0, 4)
            if (headData != "AABB") {
                myLog("数据包头错误:headData:$headData")
                exceptionAnalysisMap["step"] = 2
                sendExceptionLogData()
                return
            }
            //数据包长度
            val lengthHex = dataHex.substring(4, 6)
            // The length byte counts the bytes from the function code on, so an exact packet has
            // lengthInt == dataByte.size - 3. A larger value means the packet is cut short (step
            // 3), a smaller one means extra bytes follow (step 4), and in both cases the packet is
            // dropped.
            val lengthInt = lengthHex.toInt(16)
            //功能码
            val funCodeHex = dataHex.substring(6, 8)
            val funCodeInt = funCodeHex.toLong(16)
            if (lengthInt > (dataByte.size - 3)) {
                exceptionAnalysisMap["step"] = 3
                exceptionAnalysisMap["orderError"] = "指令不全"
                sendExceptionLogData()
                return
            } else if (lengthInt < (dataByte.size - 3)) {
                exceptionAnalysisMap["step"] = 4
                exceptionAnalysisMap["lengthInt"] = lengthInt
                exceptionAnalysisMap["dataByteSize"] = dataByte.size

                sendExceptionLogData()
                return
            }
            // A length below 6 means fewer than 9 bytes in total; such packets are rejected before
            // the function code is dispatched.
            if (lengthInt < 6) {
                exceptionAnalysisMap["step"] = 5
                exceptionAnalysisMap["orderError2"] = "指令不符合规则"
                sendExceptionLogData()
                return
            }

            myLog("lengthHex:$lengthHex --funCodeHex:$funCodeHex --funCodeInt:$funCodeInt")


            // Each branch first checks that dataHex is long enough for the fields it slices, then
            // posts one LiveEventBus bean keyed by its class name. Offsets count hex characters,
            // two per byte, so substring(8, 10) is byte 4, the first byte after the function code.
            when (funCodeHex) {
                "00" -> {
                    //功能码
                    val qByte = if (orderTmp.contains("AABB080000")){
                        "00"
                    }else{
                        ""
                    }
                    // Function code 00 is shared by several queries. The reply is read as a
                    // work-state reply only when the last sent order text contains AABB080000;
                    // otherwise a selector byte near the end picks the file-list, settings or
                    // version layout.
                    if (qByte == "00") {
                        if (dataHex.length < 20) {
                            exceptionAnalysisMap["step"] = 6
                            sendExceptionLogData()
                            return
                        }
                        // Work-state layout: bytes 4 to 9 are six one-byte fields, each read as an
                        // unsigned value from 0 to 255.
                        val modeHex = dataHex.substring(8, 10)
                        val wStateHex = dataHex.substring(10, 12)
                        val rateHex = dataHex.substring(12, 14)
                        val laserHex = dataHex.substring(14, 16)
                        val speedHex = dataHex.substring(16, 18)
                        val errorHex = dataHex.substring(18, 20)
                        val modeInt = modeHex.toInt(16)
                        val wStateInt = wStateHex.toInt(16)
                        val rateInt = rateHex.toInt(16)
                        val laserInt = laserHex.toInt(16)
                        val speedInt = speedHex.toInt(16)
                        val errorInt = errorHex.toInt(16)



                        // The name field is optional. Bytes 11 to 14 are stored both as received
                        // and byte-reversed; for example, 11223344 becomes 44332211 because each
                        // pair is prepended in turn. A shorter reply only records step 7 and sends
                        // no report.
                        if (dataHex.length >= 30) {
                            val dataNameHex = dataHex.substring(22, 30)
                            var dataNameHex2 = ""
                            for (i in 0..3) {
                                dataNameHex2 = dataNameHex.substring(i * 2, i * 2 + 2) + dataNameHex2
                            }

                            BlueToothHelp.getBlueCacheData().dataName1 = dataNameHex
                            BlueToothHelp.getBlueCacheData().dataName2 = dataNameHex2
                            myLog("工作查询回调：dataNameHex:$dataNameHex --dataNameHex2:$dataNameHex2 --localName:${SpUserInfo.getDeviceStoreDataName(mContext)}",log = mOrderAndTag.log)

                        } else {
                            exceptionAnalysisMap["step"] = 7
                        }

                        // Byte 15, when present, is stored as deviceTemp in the shared cache.
                        if (dataHex.length >= 32) {
                            val tempHex = dataHex.substring(30, 32)
                            val tempInt = tempHex.toInt(16)
                            BlueToothHelp.getBlueCacheData().deviceTemp = tempInt
                            myLog("工作查询回调：--tempHex:$tempHex",log = mOrderAndTag.log)
                        } else {
                            myLog("没有温度数据")
                        }

                        myLog("工作查询回调2：modeHex:$modeHex --wStateHex:$wStateHex --rateHex:$rateHex --laserHex:$laserHex --speedHex:$speedHex --errorHex:$errorHex --orderFrom:$orderFrom",log = mOrderAndTag.log)
                        // With tag 06, which defaultOperate passes, mode 1 is announced as
                        // DeviceWorking(true). Any other mode sends an exit order and, 100 ms
                        // later on a new thread, the tag 0B query whose reply continues the chain
                        // in the 03 branch below.
                        if (orderFrom == "06") {
                            if (modeInt == 1) {
                                LiveEventBus.get<DeviceWorking>("DeviceWorking").post(DeviceWorking(true))
                            } else {
                                val order = BlueToothHelp.getOrder().exitOrder("06")
                                //版本查询
                                thread {
                                    Thread.sleep(100)
                                    BlueToothHelp.getOrder().checkVersionOrder("0B")
                                }
                                myLog("蓝牙连接后发出退出指令 order:$order",log = mOrderAndTag.log)
                            }
                        } else {
                            // For other tags, mode 7 sets the dormancy flag in the shared cache,
                            // posts DormancyStateBean(1) and files a step 8 report. Every other
                            // mode is posted as CheckWorkStateOrder with its last two fields fixed
                            // at 0.
                            if (modeInt == 7) {
                                BlueToothHelp.getBlueCacheData().dormancyStateBean = true
                                exceptionAnalysisMap["step"] = 8
                                exceptionAnalysisMap["deviceState"] = "设备处于休眠"
                                LiveEventBus.get<DormancyStateBean>("DormancyStateBean").post(DormancyStateBean(1))
                                sendExceptionLogData()
                            } else {
                                val order = CheckWorkStateOrder(funCodeHex, orderFrom, 0, modeInt, wStateInt, rateInt, laserInt, speedInt, errorInt,0,0)
                                LiveEventBus.get<CheckWorkStateOrder>("CheckWorkStateOrder").post(order)
                            }
                        }


                    }else {
                        //查询状态
                        val stateHex = dataHex.substring(dataHex.length - 6, dataHex.length - 4)
                        // The selector is the third byte from the end (hex characters length-6 to
                        // length-4), so the reply's last two bytes come after it. For example, a
                        // 12-byte reply has its selector in byte 9.
                        val stateInt = stateHex.toInt(16)
                        when (stateHex) {
                            "01" -> {
                                // File-list layout: byte 4 is a mode, and the bytes from 5 up to,
                                // but not including, the last four form the list.
                                val modeHex = dataHex.substring(8, 10)
                                val modeInt = modeHex.toInt(16)
                                myLog("历史数据 dataHex:$dataHex","history")
                                //历史数据
                                val dataList = arrayListOf<String>()
                                // The list is cut into 4-byte names of 8 hex digits. For 20 hex
                                // digits, two names are kept and the last 4 digits are dropped by
                                // the integer division; FFFFFFFF entries are skipped.
                                val dataHistory = dataHex.substring(10, dataHex.length - 8)
                                myLog("历史数据 dataHex:$dataHex","history")
                                myLog("历史数据2 dataHistory:$dataHistory","history")

                                //8位数切割
                                for (i in 0 until dataHistory.length / 8) {
                                    val data = dataHistory.substring(i * 8, i * 8 + 8)
                                    if (defaultName != data) {
                                        dataList.add(data)
                                    }
                                }
                                val order = CheckFileListOrder(funCodeHex, orderFrom, stateInt, modeInt, dataList)
                                LiveEventBus.get<CheckFileListOrder>("CheckFileListOrder").post(order)
                            }
                            "02" -> {
                                // A settings reply needs at least 12 bytes. Bytes 4 to 8 are read,
                                // and four of them are saved before the bean is posted: buzzer is
                                // on when its byte is 1, vector preview is on when byte 7 is 0,
                                // and free mode and safe mode are on when their bytes are 1.
                                if (dataHex.length < 24) {
                                    exceptionAnalysisMap["step"] = 9
                                    sendExceptionLogData()
                                    return
                                }
                                val freeHex = dataHex.substring(8, 10)
                                val buzzerHex = dataHex.substring(10, 12)
                                val viewHex = dataHex.substring(12, 14)
                                val gViewHex = dataHex.substring(14, 16)
                                val safeHex = dataHex.substring(16, 18)
                                val freeInt = freeHex.toInt(16)
                                val buzzerInt = buzzerHex.toInt(16)
                                val viewInt = viewHex.toInt(16)
                                val gViewInt = gViewHex.toInt(16)
                                val safeInt = safeHex.toInt(16)
                                val order = CheckSettingStateOrder(funCodeHex, orderFrom, stateInt, freeInt, buzzerInt, viewInt, gViewInt, safeInt)
                                BlueToothHelp.blueDeviceInfo().setBuzzer(mContext, buzzerInt == 1)
                                myLog("系统参数 free:$freeInt -- buzzer:$buzzerInt -- view:$viewInt -- gView:$gViewInt -- safe:$safeInt --orderTmp:$orderTmp --orderFrom:$orderFrom")
                                BlueToothHelp.blueDeviceInfo().setVectorGraphPreview(mContext, gViewInt == 0)
                                SpUserInfo.setFreeMode(mContext, freeInt == 1)
                                SpUserInfo.setSafeMode(mContext, safeInt == 1)


                                // mSettingOrder runs only when this reply answers the tag 0C
                                // query, and it writes settings back to the device. The new thread
                                // keeps its 100 ms sleep off the main thread that delivers local
                                // broadcasts.
                                thread {
                                    if (orderFrom == "0C") {
                                        mSettingOrder()
                                    }
                                }


                                LiveEventBus.get<CheckSettingStateOrder>("CheckSettingStateOrder").post(order)
                            }
                            "03" -> {
                                // A version reply needs at least 13 bytes. Bytes 4 and 5 hold the
                                // software version and bytes 6 to 9 the hardware version, both
                                // big-endian; for example, 0105 gives software version 261. The
                                // raw hex goes to DeviceModel, and the number goes to AppShareData
                                // and preferences.
                                if (dataHex.length < 26) {
                                    exceptionAnalysisMap["step"] = 10
                                    sendExceptionLogData()
                                    return
                                }
                                //版本查询
                                val swVersionHex = dataHex.substring(8, 12)
                                val hwVersionHex = dataHex.substring(12, 20)
                                ViewModelProvider(coreApp() as ViewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)).get(DeviceModel::class.java).updateDeviceVersion(swVersionHex,hwVersionHex)
                                myLog("swVersionHex:$swVersionHex --hwVersionHex:$hwVersionHex",log = mOrderAndTag.log)
                                val swVersion = swVersionHex.toInt(16)
                                val hwVersion = hwVersionHex.toLong(16)
                                AppShareData.deviceVersion = swVersion
                                SpUserInfo.setDeviceVersionSoftware(mContext, swVersion)
                                myLog("软件版本号：swVersion=$swVersion","version")
                                deviceInfoMap["checkSettingStateOrder"] = "软件版本号：swVersion=$swVersion "

                                // Tag 0B marks the version query of the post-connection chain, so
                                // its reply sends checkSettingStateOrder with tag 0C next.
                                if (orderFrom == "0B"){
                                    thread {
                                        //查询系统设置
                                        BlueToothHelp.getOrder().checkSettingStateOrder("0C")
                                    }

                                }

                                val order = CheckVersionOrder(funCodeHex, orderFrom, stateInt, swVersion, hwVersion)
                                LiveEventBus.get<CheckVersionOrder>("CheckVersionOrder").post(order)
                            }
                            else -> {
                                // Any selector other than 01, 02 or 03 is reported as step 12, and
                                // nothing is posted.
                                exceptionAnalysisMap["step"] = 12
                                exceptionAnalysisMap["stateError"] = "查询状态出错"
                                sendExceptionLogData()
                            }
                        }

                    }

                }
                "01" -> {
                    //功能码
                    if (dataHex.length < 14) {
                        // Codes 01 and 02 need at least 7 bytes and post only the status byte 4.
                        exceptionAnalysisMap["step"] = 13
                        sendExceptionLogData()
                        return
                    }
                    val stateHex = dataHex.substring(8, 10)
                    val stateInt = stateHex.toInt(16)

                    val order = PrintDataOrder(funCodeHex, orderFrom, stateInt)
                    LiveEventBus.get<PrintDataOrder>("PrintDataOrder").post(order)
                }
                "02" -> {
                    //功能码
                    if (dataHex.length < 14) {
                        exceptionAnalysisMap["step"] = 14
                        sendExceptionLogData()
                        return
                    }
                    val stateHex = dataHex.substring(8, 10)
                    val stateInt = stateHex.toInt(16)

                    val order = PreviewDataOrder(funCodeHex, orderFrom, stateInt)
                    LiveEventBus.get<PreviewDataOrder>("PreviewDataOrder").post(order)
                }
                "04" -> {
                    //功能码
                    if (dataHex.length < 18) {
                        // Code 04 posts bytes 4, 5 and 6 as state, mode and type.
                        exceptionAnalysisMap["step"] = 15
                        sendExceptionLogData()
                        return
                    }
                    val stateHex = dataHex.substring(8, 10)
                    val modeHex = dataHex.substring(10, 12)
                    val typeHex = dataHex.substring(12, 14)
                    val stateInt = stateHex.toInt(16)
                    val modeInt = modeHex.toInt(16)
                    val typeInt = typeHex.toInt(16)

                    val order = FocusingDataOrder(funCodeHex, orderFrom, stateInt, modeInt, typeInt)
                    LiveEventBus.get<FocusingDataOrder>("FocusingDataOrder").post(order)
                }
                "05" -> {
                    //功能码
                    if (dataHex.length < 14) {
                        // Code 05 starts the chunked transfer: chunk 0 is sent from orderDataList
                        // and byte 4 of the reply is posted. If initTransferData has not filled
                        // the list, nothing is sent and step 17 is reported.
                        exceptionAnalysisMap["step"] = 16
                        sendExceptionLogData()
                        return
                    }
                    if (orderDataList.isNotEmpty()) {
                        inTransferPrintData(0)
                        val indexHex = dataHex.substring(8, 10)
                        val order = FileTransmissionDataOrder(funCodeHex, orderFrom, indexHex)
                        LiveEventBus.get<FileTransmissionDataOrder>("FileTransmissionDataOrder").post(order)
                    } else {
                        exceptionAnalysisMap["step"] = 17
                        exceptionAnalysisMap["orderDataList"] = "打印数据为空"
                        sendExceptionLogData()
                    }
                }
                "06" -> {
                    //功能码
                    if (dataHex.length < 14) {
                        exceptionAnalysisMap["step"] = 18
                        sendExceptionLogData()
                        return
                    }
                    val stateHex = dataHex.substring(8, 10)
                    myLog("设置参数 stateHex:$stateHex",log = mOrderAndTag.log)
                    // Byte 4 selects which confirmation is posted. Values other than 01 and 02
                    // post nothing and send no report.
                    if (stateHex == "01") {
                        //系统参数
                        val order = SettingSystemDataOrder(funCodeHex, orderFrom, stateHex)
                        LiveEventBus.get<SettingSystemDataOrder>("SettingSystemDataOrder").post(order)
                    } else if (stateHex == "02") {
                        val order = SettingAccountDataOrder(funCodeHex, orderFrom, stateHex)
                        LiveEventBus.get<SettingAccountDataOrder>("SettingAccountDataOrder").post(order)
                    }
                }
                "FF" -> {
                    // Code FF needs only 6 bytes and posts an ExitDataOrder with no payload
                    // fields.
                    if (dataHex.length < 12) {
                        exceptionAnalysisMap["step"] = 19
                        sendExceptionLogData()
                        return
                    }
                    val order = ExitDataOrder(funCodeHex, orderFrom)
                    LiveEventBus.get<ExitDataOrder>("ExitDataOrder").post(order)
                }
                "D0" -> {
                    // Code D0 acknowledges one chunk. Bytes 4 and 5 hold its index big-endian, and
                    // chunk index+1 is sent next, so the device sets the pace of the transfer; for
                    // example, index 0x0003 sends orderDataList[4].
                    if (dataHex.length < 16) {
                        exceptionAnalysisMap["step"] = 20
                        sendExceptionLogData()
                        return
                    }
                    if (orderDataList.isNotEmpty()) {
                        val indexHex = dataHex.substring(8, 12)
                        val indexInt = indexHex.toInt(16)
                        myLog("数据传输:index--$indexInt --indexHex:$indexHex",log = mOrderAndTag.log)
                        // A repeated index is counted and reported as step 21, but chunk index+1
                        // is still sent again after it.
                        if (indexInt == mIndex) {
                            mIndexCount++
                        }
                        mIndex = indexInt
                        if (mIndexCount > 0) {
                            exceptionAnalysisMap["step"] = 21
                            exceptionAnalysisMap["index"] = "index:$indexInt --mIndexCount:$mIndexCount"
                            sendExceptionLogData()
                        }

                        inTransferPrintData(indexInt + 1)
                    } else {
                        exceptionAnalysisMap["step"] = 22
                        sendExceptionLogData()
                    }
                }
                "0F" -> {
                    //不处理
                }
                "DD" -> {
                    // Code 0F above is accepted and ignored. Code DD posts bytes 4 and 5 as
                    // two-digit hex strings, not as numbers.
                    if (dataHex.length < 16) {
                        exceptionAnalysisMap["step"] = 23
                        sendExceptionLogData()
                        return
                    }
                    val stateHex = dataHex.substring(8, 10)
                    val updateTypeHex = dataHex.substring(10, 12)

                    val order = UpdateCommandDataOrder(funCodeHex, orderFrom, stateHex, updateTypeHex)
                    LiveEventBus.get<UpdateCommandDataOrder>("UpdateCommandDataOrder").post(order)
                }
                "DA" -> {
                    // Code DA posts bytes 4 and 5 as a four-digit hex position string and byte 6
                    // as state.
                    if (dataHex.length < 18) {
                        exceptionAnalysisMap["step"] = 24
                        sendExceptionLogData()
                        return
                    }
                    val position = dataHex.substring(8, 12)
                    val state = dataHex.substring(12, 14)
                    val order = UpdateDataOrder(funCodeHex, orderFrom, position, state)
                    LiveEventBus.get<UpdateDataOrder>("UpdateDataOrder").post(order)
                }
                else -> {
                    // Unknown function codes are recorded with step 25 and the code itself.
                    exceptionAnalysisMap["step"] = 25
                    exceptionAnalysisMap["funCodeHex"] = funCodeHex
                    sendExceptionLogData()
                }

            }

        } catch (e: Exception) {
            // Exceptions from any branch end up here, such as StringIndexOutOfBoundsException from
            // a substring. They are reported with the raw reply and the full last sent order.
            exceptionAnalysisMap["exception"] = e.toString()
            exceptionAnalysisMap["exceptionFrom"] = "蓝牙数据回调解析错误"
            exceptionAnalysisMap["orderFrom"] = mOrderAndTag.from
            exceptionAnalysisMap["orderOrder"] = mOrderAndTag.order
            exceptionAnalysisMap["orderLog"] = mOrderAndTag.log
            exceptionAnalysisMap["orderCallback"] = dataHex
            exceptionAnalysisMap["total"] = "回调解析错误,dataHex:${dataHex} --exception:${e.message}--from:${mOrderAndTag.from} --order:${mOrderAndTag.order}--log:${mOrderAndTag.log} "
            sendExceptionLogData()
        }
    }

    /**
     * 汇总解析异常信息并按240字符分段
     */
    private fun sendExceptionLogData() {
        // Adds the device type and address, flattens the map into key:value-- text, and splits it
        // into 240-character pieces named total0, total1 and so on, plus totalLast for the
        // remainder. For example, 500 characters give total0 and total1 covering 0 to 480, and a
        // 20-character totalLast.
        exceptionAnalysisMap["deviceType"] = "L1"
        exceptionAnalysisMap["deviceAddress"] = BlueToothHelp.blueDeviceInfo().getDeviceAddress(mContext)
        val strBul = StringBuilder()
        for (mutableEntry in exceptionAnalysisMap) {
            strBul.append("${mutableEntry.key}:${mutableEntry.value}--")
        }
        myLogE("发送解析异常处理 strBul:$strBul")
        val dataHexBul = strBul.toString()
        val length = dataHexBul.length
        val qByte = length / 240
        val ch = length % 240
        val dataPack = hashMapOf<String,String>()

        for (i in 0 until qByte){
            val total = "total$i"
            val data = dataHexBul.substring(i * 240, i * 240 + 240)
            dataPack.put(total,data)
        }
        if (ch > 0){
            val totalLast = dataHexBul.substring(qByte * 240,length)
            dataPack.put("totalLast",totalLast)

        }

    }

    /**
     * The log default is read at each call, so messages carry the log text of whichever order was
     * sent last at that moment.
     */
    private fun myLog(str: String, tag: String = TAG, log: String? = mOrderAndTag.log) {
        LogUtil.i(tag, "content:$str --funData:$log")
    }

    private fun myLogE(str: String, tag: String = TAG, log: String? = mOrderAndTag.log) {
        LogUtil.e(tag, "content:$str --funData:$log")
    }

    /**
     * Runs on the thread started from the settings reply. After 100 ms it reads stored preferences
     * on a background thread and sends them with settingParameterOrder under tag 2C.
     */
    private fun mSettingOrder() {
        Thread.sleep(100)
        doAsync {
            val isSpData = SpUserInfo.getFirstPrintTag(mContext)
            // isSpData decides which preference drives the first argument sent below: the language
            // check when it is true, the stored free mode when it is false.
            val modeInt = if (isSpData) {
                LangUtil().languageIsJaAndTt(mContext)
            } else {
                SpUserInfo.getFreeMode(mContext)
            }
            // The first argument is 1 exactly when modeInt differs from isSpData. With isSpData
            // true, that means the language check returned false; with isSpData false, it means
            // free mode is on. Buzzer maps to 1 when on and view to 0 when on, matching the
            // settings reply, where byte 7 equal to 0 means preview on. The third argument is
            // always 0x01.
            val buzzer = BlueToothHelp.blueDeviceInfo().getBuzzer(mContext)
            val view = BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(mContext)
            val safe = BlueToothHelp.blueDeviceInfo().getDeviceZDir(mContext)
            // modeInt is "Japanese" on first start (free mode off), later the stored free mode
            BlueToothHelp.order.settingParameterOrder(if (modeInt != isSpData) 1 else 0, if (buzzer) 1 else 0, 0x01, if (view) 0 else 1, AppShareData.zFlag, safe, custom = "2C")
        }
    }

    /**
     * 蓝牙传输准备过程
     * 开始初始化所有需要传输的数据
     */
    fun initTransferData(dataList:List<String>){
        // Must be called before the device's 05 reply, since the 05 and D0 branches send nothing
        // while the list is empty. It replaces any earlier chunks, clears stopToSendData and
        // restarts the timer that is logged when the transfer ends.
        if (orderDataList.isNotEmpty()) {
            orderDataList.clear()
        }
        stopToSendData = false
        time0 = TimeUtils.getTimeStamp()
        orderDataList.addAll(dataList)
    }

    /**
     * 数据传输
     */
    private fun inTransferPrintData(index: Int) {
        // Sends chunk index and posts progress type 3 with index*100/size; for example, index 5 of
        // 20 gives 25. Chunk 0 always reports 0 and the last chunk reports just under 100. With
        // stopToSendData set, it posts type 6 at 100 instead and no further chunk goes out from
        // here. An index past the end posts type 4, logs the time elapsed since initTransferData
        // and sends an exit order tagged 19.
        if (index < orderDataList.size) {
            if (!stopToSendData) {
                //number *100/总数据量  （传输进度）
                val number = (index * 100) / orderDataList.size
                val process = TransmissionDataProcess(3, 0, number, index)
                LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(process)
                commonOrder(orderDataList[index], "blueTransferData")
            } else {
                val process = TransmissionDataProcess(6, 0, 100, index)
                LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(process)
            }
        } else {
            val process = TransmissionDataProcess(4, 0, 100, index)
            LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(process)
            LogUtil.i(TAG, "文件传输结束")
            val time1 = TimeUtils.getTimeStamp()
            LogUtil.i(TAG, "总共花时：time1-time0=${time1-time0}")
            BlueToothHelp.getOrder().exitOrder("19")
        }
    }






    //=================蓝牙指令队列发送===========================

    fun commonOrder(order: String,tag: String) {
        // Sends at once when orderAndTagArray is empty and otherwise appends. timeoutHandler
        // clears the list after 5000 ms without a send. The tag also becomes part of the log tag.
        myLog(order,"指令统一入口--"+tag)
        if (orderAndTagArray.isEmpty()){
            autoSendOrderToBle(OrderAndTagBean(order,tag))
        }else{
            orderAndTagArray.add(OrderAndTagBean(order,tag))
        }

    }

    /**
     * Same queueing rule for a bean that is already built, without the log line.
     */
    fun commonOrder(orderAndTag: OrderAndTagBean) {
        if (orderAndTagArray.isEmpty()){
            autoSendOrderToBle(orderAndTag)
        }else{
            orderAndTagArray.add(orderAndTag)
        }

    }

    /**
     * 自动下发数据
     */
    private fun autoSendOrderToBle(orderAndTag: OrderAndTagBean){
        // Runs on the caller's thread and blocks it for 100 ms. The order is stored in orderTmp,
        // orderFrom and mOrderAndTag before anything goes out, because both the MTU callback and
        // dataAnalysis read it from there. With mMtu at 0, it only starts MTU setup for the saved
        // device address; the order itself is sent by the ACTION_MTU_CHANGED branch once the MTU
        // is accepted.
        mTime = TimeUtils.getTimeStamp()
        mTime2 = TimeUtils.getTimeStamp()
        Thread.sleep(100)
        orderTmp = orderAndTag.order
        orderFrom = orderAndTag.from
        mOrderAndTag = orderAndTag
        myLog("L1开始发送数据--orderAndTag:$orderAndTag","三星")
        //设置大数据
        if (mMtu == 0){
            val deviceAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(mContext)
            myLog("开始设置大数据","三星")
            getBluetoothUtil().initDeviceDress(deviceAddress)
        }else{
            getBluetoothUtil().sendData(orderAndTag.order,orderAndTag.from)
        }

    }

    /**
     * Runs every 500 ms after a 30 ms delay, on the UI thread: once more than 5000 ms have passed
     * since the last send, queued orders are discarded.
     */
    private fun timeoutHandler() {
        mTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (TimeUtils.getTimeStamp() - mTime > 5000) {
                        if (orderAndTagArray.size > 0) {
                            orderAndTagArray.clear()
                        }
                    }
                }
            }
        }, 30, 500)

    }

    /**
     * Runs every 1000 ms. If more than 1000 ms have passed since the last send and orderInfoMap
     * still holds entries, no reply has cleared it, so a missing callback is logged and the map is
     * cleared.
     */
    private fun timeoutHandler2() {
        mTimeoutTimer2.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (TimeUtils.getTimeStamp() - mTime2 > 1000) {
                        if (orderInfoMap.isNotEmpty()) {
                            //蓝牙回调失败
                            myLog("蓝牙没有回调","三星")
                            orderInfoMap.clear()
                        }
                    }
                }
            }
        }, 30,1000)

    }

    //==============end====================================




    override fun onDestroy() {
        // Undoes what onCreate and onStartCommand set up: unregisters the receiver, cancels both
        // timers and removes this instance from the shared cache. On Android O and later it also
        // cancels notification NOTICE_ID.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGattReceiver)
        mTimeoutTimer.cancel()
        mTimeoutTimer2.cancel()
        BlueToothHelp.getBlueCacheData().blueL1Service = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(NOTICE_ID)
        }

        super.onDestroy()
    }

    /**
     * Handles broadcasts for the actions listed in makeFilter. Each must carry an address extra;
     * broadcasts without one are logged and ignored, and every accepted one is also posted to the
     * HttpLogBean channel.
     */
    private val mGattReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            val address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS")
            if (address == null){
                myLogE("L1没有蓝牙地址")
                return
            }

            LiveEventBus.get<HttpLogBean>("HttpLogBean").post(HttpLogBean("BlueL1Service#onReceive#$address ${intent.action}"))
            when (intent.action) {
                ".LeProxy.ACTION_GATT_CONNECTED" -> {
                    // A new connection resets the MTU to 0, saves the address in AppShareData and
                    // preferences, and resets the cached connection time, dormancy flag and
                    // passwordPop. It then publishes a success state to DeviceModel and
                    // LiveEventBus, sets zFlag to 0 and starts the delayed query chain through
                    // defaultOperate.
                    initMtu()
                    AppShareData.deviceAddress = address
                    BlueToothHelp.blueDeviceInfo().setDeviceAddress(context, address)
                    myLog("L1蓝牙连接成功 address:$address")
                    BlueToothHelp.getBlueCacheData().blueL1ConnectTime = TimeUtils.getTimeStamp()
                    BlueToothHelp.getBlueCacheData().dormancyStateBean = false
                    BlueToothHelp.getBlueCacheData().passwordPop = 0

                    val blueConnectStateBeen = BlueConnectStateBeen(address, BlueConnectStateConstant.CONNECT_STATE_SUCCESS, mContext.getString(R.string.bluetooth_lib_connected), 1, from = "BlueL1Service")
                    ViewModelProvider(coreApp() as ViewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)).get(DeviceModel::class.java).updateConnectDevice(LaserPeckerDeviceBean(null,address))

                    BlueToothHelp.getBlueCacheData().blueConnectState = blueConnectStateBeen
                    LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectStateBeen)

                    AppShareData.zFlag = 0
                    defaultOperate()
                }
                ".LeProxy.ACTION_GATT_DISCONNECTED" -> {
                    // A disconnection drops the device wrapper, posts the stored disconnect
                    // operation, sets the factory-setting preference and publishes the
                    // disconnected state. A toast is shown only when disconnectAuto is set.
                    myLog("蓝牙断开连接 address:$address")
                    BlueToothHelp.getBlueOperate().blueDeviceWrapper = null

                    LiveEventBus.get<BlueDisconnectOperate>("BlueDisconnectOperate").post(BlueDisconnectOperate(BlueToothHelp.getBlueOperate().blueDisconnectOperate))

                    BlueToothHelp.blueDeviceInfo().setSettingFactory(mContext, true)
                    val blueConnectStateBeen = BlueConnectStateBeen(address, BlueConnectStateConstant.CONNECT_STATE_DISCONNECT, mContext.getString(R.string.bluetooth_lib_disconnect_blue_connection), 1, from = "BlueL1Service")

                    ViewModelProvider(coreApp() as ViewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)).get(DeviceModel::class.java).disconnectDevice(address)
                    BlueToothHelp.getBlueCacheData().blueConnectState = blueConnectStateBeen
                    LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectStateBeen)

                    if (BlueToothHelp.getBlueOperate().disconnectAuto){
                        Toast.makeText(this@BlueL1Service, getString(R.string.bluetooth_lib_scan_disconnected)+" "+address, Toast.LENGTH_SHORT).show()
                    }
                }
                ".LeProxy.ACTION_DATA_AVAILABLE" -> {
                    // Replies are parsed only when they come from the address saved on connection.
                    // Data from any other address is dropped silently, and so are broadcasts
                    // without a byte array.
                    val strAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(context)
                    //回调
                    if (address == strAddress) {
                        val dataByte = intent.getByteArrayExtra(".LeProxy.EXTRA_DATA")
                        if (dataByte != null) dataAnalysis(dataByte)
                    }
                }
                ".LeProxy.ACTION_CONNECT_ERROR" -> {
                    // Error and timeout both drop the device wrapper, show a toast and publish a
                    // fail or timeout state, but neither updates DeviceModel or resets the MTU.
                    BlueToothHelp.getBlueOperate().blueDeviceWrapper = null
                    myLog("蓝牙连接错误 address:$address")
                    Toast.makeText(this@BlueL1Service, getString(R.string.bluetooth_lib_scan_connection_error)+" "+address, Toast.LENGTH_SHORT).show()
                    val blueConnectStateBeen = BlueConnectStateBeen(address, BlueConnectStateConstant.CONNECT_STATE_FAIL, mContext.getString(R.string.bluetooth_lib_disconnect_blue_connection), 1, from = "BlueL1Service")
                    BlueToothHelp.getBlueCacheData().blueConnectState = blueConnectStateBeen
                    LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectStateBeen)
                }

                ".LeProxy.ACTION_CONNECT_TIMEOUT" -> {
                    BlueToothHelp.getBlueOperate().blueDeviceWrapper = null
                    myLog("蓝牙连接超时 address:$address")
                    Toast.makeText(this@BlueL1Service, getString(R.string.bluetooth_lib_scan_connect_timeout)+" "+address, Toast.LENGTH_SHORT).show()
                    val blueConnectStateBeen = BlueConnectStateBeen(address, BlueConnectStateConstant.CONNECT_STATE_TIMEOUT, mContext.getString(R.string.bluetooth_lib_scan_connect_timeout), 1, from = "BlueL1Service")
                    BlueToothHelp.getBlueCacheData().blueConnectState = blueConnectStateBeen
                    LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectStateBeen)
                }
                ".LeProxy.ACTION_MTU_CHANGED" -> {

                    // A missing status extra counts as GATT_FAILURE, and a missing MTU extra
                    // counts as 48.
                    val status = intent.getIntExtra(".LeProxy.EXTRA_STATUS", GATT_FAILURE)
                    if (status == GATT_SUCCESS) {
                        val mtu = intent.getIntExtra(".LeProxy.EXTRA_MTU", 48)
                        mMtu = mtu

                        LogUtil.i("三星","设置大数据 MTU 回调 mMtu: $mMtu")
                        // On success, the order held back by autoSendOrderToBle is sent now from
                        // orderTmp and orderFrom, after a 100 ms sleep on the receiver's thread.
                        Thread.sleep(100)
                        getBluetoothUtil().sendData(orderTmp,orderFrom)
                    } else {
                        // On failure mMtu returns to 0, so the next send starts MTU setup again.
                        initMtu()

                        LogUtil.e("BlueServiceL1", "MTU update error: $status")

                    }
                }
            }

        }
    }

    private fun makeFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(".LeProxy.ACTION_MTU_CHANGED")
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE")
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED")
        intentFilter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction(".LeProxy.ACTION_CONNECT_ERROR")
        intentFilter.addAction(".LeProxy.ACTION_CONNECT_TIMEOUT")
        // This action is subscribed to but has no branch in onReceive, so such broadcasts only
        // produce the HttpLogBean entry.
        intentFilter.addAction(".LeProxy.ACTION_GATT_SERVICES_DISCOVERED")

        return intentFilter
    }

}
