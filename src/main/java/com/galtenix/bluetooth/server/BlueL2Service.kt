/*
 * Runs as a foreground service that scans for devices, reacts to SPP and BLE connection callbacks,
 * sends hex commands or raw bytes on whichever link BlueOperateShearData.blueConnectMode selects,
 * and parses the device's replies. The BLE callbacks hand send progress and received packets to
 * the SPP callback object, so outgoing bytes are recorded and incoming frames are rebuilt and
 * decoded in one place for both links. sendData stores each command's source code in orderFrom,
 * and the send-progress callback stores the last sent bytes in orderTmp. dataAnalysis reads both
 * to pick the reply type and to drop replies that belong to an earlier command. Decoded replies
 * become LiveEventBus posts and updates to AppShareData, SpUserInfo and BlueToothHelp caches, and
 * each successful connection starts a fixed chain of settings, work-state, exit, version and
 * settings orders spread across background threads and reply handlers.
 */
package com.galtenix.bluetooth.server

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.icu.util.Calendar
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.bluetooth.constants.BlueConnectStateConstant
import com.galtenix.l1.common.dataconvert.DataUtil
import com.brinovia.bean.BluetoothDeviceWrapper
import com.brinovia.controler.FscBleCentralCallbacksImp
import com.brinovia.controler.FscSppCallbacksImp
import com.galtenix.bluetooth.R
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueBleSupport
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.BlueDeviceWrapper
import com.galtenix.bluetooth.datas.BlueDisconnectOperate
import com.galtenix.bluetooth.datas.BlueNotEnable
import com.galtenix.bluetooth.datas.BlueScanResult
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.DeviceAdData
import com.galtenix.bluetooth.datas.DeviceWorking
import com.galtenix.bluetooth.datas.DormancyStateBean
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FactoryOrderCallBack
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.bluetooth.datas.FocusingDataOrder
import com.galtenix.bluetooth.datas.OrderAndTagBean
import com.galtenix.bluetooth.datas.PreviewDataOrder
import com.galtenix.bluetooth.datas.PrintDataOrder
import com.galtenix.bluetooth.datas.SettingAccountDataOrder
import com.galtenix.bluetooth.datas.SettingSystemDataOrder
import com.galtenix.bluetooth.datas.UpdateCommandDataOrder
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.network.okhttp.interceptor.HttpLogBean
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync

/**
 * A started and bound service. onCreate registers it in BlueToothHelp.blueCacheData so other code
 * can reach it without binding, and onDestroy clears that reference again.
 */
class BlueL2Service : Service() {
    companion object {
        private const val TAG = "BlueServiceL2"

        /**
         * Starts the service with a plain startService call. onCreate then promotes it to the
         * foreground, which is what keeps it running in the background on newer Android versions.
         */
        fun actionStart(context: Context) {
            LogUtil.i("BlueServiceL2 init")
            context.startService(Intent(context, BlueL2Service::class.java))
        }

        /**
         * Stopping the service runs onDestroy, which stops scanning and disconnects whichever link
         * the current mode uses.
         */
        fun actionStop(context: Context) {
            context.stopService(Intent(context, BlueL2Service::class.java))
        }

        private const val CHANNEL_ID_STRING = "nyd001" //唯一的通知通道的id
        /**
         * The same notification id is passed to startForeground on every Android version, so only
         * one foreground notification exists for this service.
         */
        private const val NOTICE_ID = 100
    }

    /**
     * Set in onCreate to the service itself; every SharedPreferences and string-resource helper
     * below reads through it.
     */
    private lateinit var mContext: Context

    // 进行电源锁定
    private var mWakeLock: PowerManager.WakeLock? = null
    /**
     * Holds the last order passed to sendData(OrderAndTagBean); the raw-bytes overload leaves it
     * unchanged.
     */
    private var mOrderAndTag: OrderAndTagBean? = null
    /**
     * Reset to 0 by startScan and incremented for every BLE result that has a name, before the
     * name filter runs. This makes it a count of named devices seen, not of matching devices.
     */
    var blueCount = 0

    /**
     * Counts sent chunks reported by sendPacketProgress. It is reset to 0 only when a chunk longer
     * than 30 bytes reports 100 percent.
     */
    var count = 0
    /**
     * True while a reply frame has arrived only in part and later packets must be appended to
     * analysisResult. Both sendData overloads clear it so that a half-received reply cannot absorb
     * the reply to a new command.
     */
    private var waitNextData = false

    //最近一次发送的指令
    private var orderTmp = ""

    //最近一次发送指令的来源
    private var orderFrom = ""
    /**
     * Reused for each factory D0 reply: it is cleared and refilled with one Point per x/y pair
     * before being posted inside DeviceAdData.
     */
    private val pointList = ArrayList<Point>()
    /**
     * Set to the current timestamp when the first chunk of a new transfer is recorded, that is,
     * when dataBin is still empty.
     */
    var sendTime = TimeUtils.getTimeStamp()
    /**
     * Every chunk reported by sendPacketProgress is appended here. It is emptied only at 100
     * percent of a chunk longer than 30 bytes, so short commands keep piling up until such a
     * transfer completes.
     */
    var dataBin = ByteArray(0)
    /**
     * The hex of a frame still being assembled. dataAnalysis sets it to the current frame before
     * the length check and clears it once a whole frame is in hand.
     */
    private var analysisResult = ""
    /**
     * These parsing fields keep their values between calls to dataAnalysis. funCodeHex from the
     * last frame whose header and length were read is what the final when dispatches on.
     */
    private var dataHeadHex = ""
    private var lengthHex = ""
    /**
     * The declared length byte of the frame. It counts the bytes after the two header bytes and
     * the length byte itself, starting with the function code.
     */
    private var lengthInt = 0
    private var funCodeHex = ""
    /**
     * The function code as an int. Only the hex string form is used to pick the reply handler.
     */
    private var funCodeInt = 0
    /**
     * For function code 00 this is the query subtype. It is taken from the last sent command for
     * work-state replies and from the reply's third-to-last byte for every other subtype.
     */
    private var checkState = ""

    //文件列表中的空文件名
    private val defaultName = "FFFFFFFF"

    /**
     * Each bind returns a new MsgBinder, and all of them point at this same service instance.
     */
    override fun onBind(intent: Intent): IBinder {
        return MsgBinder()
    }

    /**
     * Cleared on every new connection and set to true only when dataAnalysis gets through a whole
     * frame without returning early or throwing. That lets a check made after connecting tell
     * whether any valid reply has arrived.
     */
    var communicationSuccess = false
    /**
     * Filled from settings reply field keyView and sent back unchanged by mSettingOrder. It stays
     * 0 until the first settings reply arrives, so the settings order sent on the first connection
     * carries 0 here.
     */
    private var mKeyView = 0

    private var mKeyPrint = 0

    /**
     * Gives bound clients direct access to this service through l2Service, so they can call
     * sendData, startScan and the other public methods.
     */
    inner class MsgBinder : Binder() {
        val l2Service: BlueL2Service
            get() = this@BlueL2Service
    }

    /**
     * Goes foreground first, then initialises both Bluetooth APIs and installs the callbacks
     * before scanning starts, so that the first scan results and connection events are already
     * handled. Both APIs are set up whatever the current mode is.
     */
    override fun onCreate() {
        super.onCreate()
        mContext = this
        LogUtil.i(TAG, "${TAG} --> onCreate()")
        // 创建服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification channel is required on Android 8 and later. The channel is created
            // with low importance and no sound so the foreground notification stays silent.
            LogUtil.e(TAG, "BlueOperateService -- startForeground 启动")
            val manager = applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            // Passing null clears the channel sound. Channel settings are fixed once the channel
            // exists, so this has to happen before createNotificationChannel.
            channel.setSound(null, null)
            manager.createNotificationChannel(channel)
            val builder = Notification.Builder(applicationContext, CHANNEL_ID_STRING)
            val notification = builder.build()
            // startForeground takes the fixed NOTICE_ID with a notification built from the channel
            // but given no content.
            startForeground(NOTICE_ID, notification)
        } else {
            // Before Android 8 there are no channels, so a bare Notification with low priority is
            // used instead.
            val notification = Notification()
            notification.priority = Notification.PRIORITY_LOW
            startForeground(NOTICE_ID, notification)
        }
        //region 处理启动服务时运行以下操作

        BlueToothHelp.fscBleCentralApi?.initialize()//初始化
        // initialize runs only when BlueToothHelp supplies the API; the ?. skips it when the API
        // is null.
        BlueToothHelp.fscSppApi?.initialize()//初始化
        myLog("fscSppApi初始化:${BlueToothHelp.fscSppApi}")
        // Must come before startScan below, because found-device callbacks land in the handlers
        // installed here.
        setCallBacks() //设置回调

        // Publishing the instance lets code without a binding reach sendData; onDestroy sets it
        // back to null.
        BlueToothHelp.blueCacheData.blueL2Service = this
        startScan()//开始搜索蓝牙
        //endregion 处理启动服务时运行以下操作
    }

    //双模共用一个搜索方法,此方法是给目前项目中共用
    fun startScan() {
        // Shared by both modes. It resets the scan state, posts "enabled" and "BLE supported" so
        // any earlier error shown to listeners is cleared, then checks the adapter for the current
        // mode and posts the negative event and returns if a check fails. A null API makes each
        // check compare null with false, so the check passes. The SPP scan always starts and the
        // BLE scan starts only when AppShareData.bleSupport is true. Each start is wrapped in
        // try/catch so a failure in one does not stop the other.
        blueCount = 0
        // The device list shown to the user is BlueToothHelp.blueOperate.scanBlueData, which is
        // not cleared here; addDevices keeps skipping names already held there.
        deviceMap.clear()//清除蓝牙设备缓存，然后重新搜索
        myLog("开始搜索蓝牙")
        // Both posts assume success first; only the failing branch below posts the negative value.
        LiveEventBus.get<BlueNotEnable>("BlueNotEnable").post(BlueNotEnable(false))
        LiveEventBus.get<BlueBleSupport>("BlueBleSupport").post(BlueBleSupport(true, 1))

        // In BLE mode both Bluetooth being on and BLE hardware support are checked. In SPP mode
        // only Bluetooth being on is checked.
        if (BluetoothDeviceWrapper.BLE_MODE == BlueOperateShearData.blueConnectMode) {
            //获取当前的模式，然后 ---- ble
            if (BlueToothHelp.fscBleCentralApi?.isBtEnabled() == false) {
                // Returning here skips both scan starts and the observer registration below.
                myLog("蓝牙不可用1")
                LiveEventBus.get<BlueNotEnable>("BlueNotEnable").post(BlueNotEnable(true))
                return
            } else if (BlueToothHelp.fscBleCentralApi?.checkBleHardwareAvailable() == false) {
                myLog("蓝牙不支持BLE")
                LiveEventBus.get<BlueBleSupport>("BlueBleSupport").post(BlueBleSupport(false, 1))
                return
            }
        } else {
            //获取当前的模式，然后 ---- spp
            if (BlueToothHelp.fscSppApi?.isBtEnabled() == false) {
                // The SPP branch posts the same BlueNotEnable(true) event as the BLE branch, so
                // listeners cannot tell the two cases apart.
                myLog("蓝牙不可用2")
                LiveEventBus.get<BlueNotEnable>("BlueNotEnable").post(BlueNotEnable(true))
                return
            }
        }
        myLog("蓝牙开始初始化")
        // Stops any scan still running before new ones start, so each call begins from a stopped
        // state on both APIs.
        stopAllScan()
        try {
            // The argument 0 is passed as given to the library's scan start, for both SPP and BLE.
            BlueToothHelp.fscSppApi?.startScan(0)//开始扫描
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With BLE unsupported only the classic scan runs, even if the BLE API object exists.
        if (AppShareData.bleSupport) {
            try {
                BlueToothHelp.fscBleCentralApi?.startScan(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //开始监听Ble连接回调消息
        LiveEventBus.get("BluetoothConnectionStatus", BluetoothConnectionStatus::class.java).removeObserver(connectionStatusObserver)
        // The matching removeObserver just above keeps repeated startScan calls from registering
        // the observer more than once. observeForever has no lifecycle, so onDestroy removes it.
        LiveEventBus.get("BluetoothConnectionStatus", BluetoothConnectionStatus::class.java).observeForever(connectionStatusObserver)
    }

    /**
     * Handles BluetoothConnectionStatus posts; only status 0 is acted on and other values are
     * ignored. On success it does the same bookkeeping as sppConnected: it records the address,
     * resets communicationSuccess and the dormancy flag, zeroes zFlag and starts defaultOperate.
     * Unlike sppConnected it neither posts a BlueConnectStateBeen event nor updates DeviceModel,
     * and it only stores the state in the cache.
     */
    private val connectionStatusObserver = Observer<BluetoothConnectionStatus> {
            //0是成功
            if (it.status == 0) {
                // Clearing passwordPop here and in sppConnected starts each new connection with a
                // fresh value in the shared cache.
                BlueToothHelp.blueCacheData.passwordPop = 0
                AppShareData.deviceAddress = it.address
                val blueDeviceInfo = BlueToothHelp.blueDeviceInfo()
                blueDeviceInfo.setDeviceAddress(mContext, it.address)
                communicationSuccess = false
                BlueToothHelp.blueCacheData.dormancyStateBean = false
                // The state bean is built before defaultOperate starts but is stored into the
                // cache only after it, at the end of this block.
                val blueConnectState = BlueConnectStateBeen(it.address, BlueConnectStateConstant.CONNECT_STATE_SUCCESS,
                    mContext.getString(R.string.bluetooth_lib_connected), 2, from = "BlueL2Service")
                AppShareData.zFlag = 0//记录Z轴的进度值。防止蓝牙回调慢刷新不及时
                // Zeroing AppShareData.zFlag first matters: mSettingOrder reads zFlag, so the
                // first settings order after a connection sends 0 until a settings reply updates
                // it.
                defaultOperate()//进行默认的设置

                BlueToothHelp.blueCacheData.blueConnectState = blueConnectState
            }
    }

    /**
     * Builds one SPP callback object and one BLE callback object. The BLE object delegates send
     * progress and packet reception to the SPP object, so dataAnalysis and the transfer
     * bookkeeping are shared by both links.
     */
    private fun setCallBacks() {//设置蓝牙回调
        // Held in a local so the BLE callbacks below can call its sendPacketProgress and
        // packetReceived directly.
        val sppCallbacks = object : FscSppCallbacksImp() {

            //开始扫描
            override fun startScan() {
                // Only logs, and only when SPP is the active mode; a scan started in the other
                // mode is not logged here.
                if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode)
                    LogUtil.i(TAG, "${BlueOperateShearData.blueConnectMode} 开始搜索")
            }

            //搜索设备
            override fun sppDeviceFound(device: BluetoothDeviceWrapper, rssi: Int) {
                // Results are used only in SPP mode, even though startScan always runs the SPP
                // scan. A device is kept when its name contains any of the three fragments, and
                // devices with a null name are skipped.
                if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode) {
                    val deviceName = device.name
                    deviceName?.let {
                        myLog("sppDeviceFound device.name1:${deviceName} ", "BlueScanMainActivity")
                        val filterBleDevices =
                            deviceName.contains("LaserPecker-") || deviceName.contains("LP") || deviceName.contains("LX")//初步过滤设备名称
                        if (filterBleDevices) {
                            // The 2 marks the device as found by the SPP scan; BLE results pass 1.
                            addDevices(device, 2)
                        }
                    }
                }
            }

            //结束扫描
            override fun stopScan() {
                if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode)
                    LogUtil.i(TAG, "${BlueOperateShearData.blueConnectMode} 结束搜索")
            }

            //连接成功
            override fun sppConnected(device: BluetoothDevice?) {
                // The order here matters: the address is recorded and the state bean built,
                // DeviceModel is updated, defaultOperate starts sending orders, and only then is
                // the state cached and posted. Scan stop and the communication check run on their
                // own threads so the callback returns at once.
                super.sppConnected(device)
                // The address is stored only when the callback carries a device; with a null
                // device the previous address stays in AppShareData.
                BlueToothHelp.blueCacheData.passwordPop = 0
                device?.let {
                    AppShareData.deviceAddress = it.address
                    val blueDeviceInfo = BlueToothHelp.blueDeviceInfo()
                    blueDeviceInfo.setDeviceAddress(mContext, device.address)
                }
                myLog("${BlueOperateShearData.blueConnectMode} 蓝牙连接成功：device:${device?.address} --fscSppApi.isConnected:${BlueToothHelp.fscSppApi?.isConnected()}", "LaserPecker-CI")
                communicationSuccess = false
                BlueToothHelp.blueCacheData.dormancyStateBean = false
                val blueConnectState = BlueConnectStateBeen(device?.address, BlueConnectStateConstant.CONNECT_STATE_SUCCESS,
                    mContext.getString(R.string.bluetooth_lib_connected), 2, from = "BlueL2Service", deviceName = device?.name)
                // The result of this permission check is discarded, so the code below runs
                // whatever permission is granted.
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)

                // The view model comes from the application-wide store (coreApp as
                // ViewModelStoreOwner), so every screen that asks for DeviceModel the same way
                // sees this connected device.
                ViewModelProvider(
                    coreApp() as ViewModelStoreOwner,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                ).get(DeviceModel::class.java).updateConnectDevice(LaserPeckerDeviceBean(device?.name, device?.address))
                // Same reason as in connectionStatusObserver: mSettingOrder reads this value, so
                // it must be reset before defaultOperate runs.
                AppShareData.zFlag = 0//记录Z轴的进度值。防止蓝牙回调慢刷新不及时
                defaultOperate()//进行默认的设置
                BlueToothHelp.blueCacheData.blueConnectState = blueConnectState//更新整个app中的蓝牙变化
                LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectState)

                //连接成功后在子线程中停止搜索
                thread { stopAllScan() }
                //3秒后通知通信是否正常（收到了设置参数的回复）
                thread { CommunicationSuccessPoster(this@BlueL2Service)() }

            }

            //断开连接
            override fun sppDisconnected(device: BluetoothDevice?) {
                // Clears the wrapper of the connected device, tells listeners which operation was
                // in progress, marks the factory setting in stored device info, removes the device
                // from DeviceModel, and finally caches and posts the disconnect state.
                super.sppDisconnected(device)
                BlueToothHelp.blueOperate.blueDeviceWrapper = null//断开之后清除
                myLog("${BlueOperateShearData.blueConnectMode} 蓝牙断开连接：device:${device?.address}")
                //需要将当前操作的指令发送到项目内
                LiveEventBus.get<Any>("BlueDisconnectOperate").post(BlueDisconnectOperate(BlueToothHelp.blueOperate.blueDisconnectOperate))
                // Every disconnect sets this flag to true in the stored device info, whatever
                // caused the link to drop.
                BlueToothHelp.blueDeviceInfo().setSettingFactory(mContext, true)
                // The same state bean type as on connect, with the disconnect constant, so
                // listeners on BlueConnectStateBeen handle both transitions.
                val blueConnectState = BlueConnectStateBeen(device?.address, BlueConnectStateConstant.CONNECT_STATE_DISCONNECT,
                    mContext.getString(R.string.bluetooth_lib_disconnect_blue_connection), 2, from = "BlueL2Service", deviceName = device?.name)
                // The device is removed from the shared DeviceModel by address. A null device
                // passes a null address.
                ViewModelProvider(
                    coreApp() as ViewModelStoreOwner,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                ).get(DeviceModel::class.java).disconnectDevice(device?.address)
                BlueToothHelp.blueCacheData.blueConnectState = blueConnectState
                LiveEventBus.get<BlueConnectStateBeen>("BlueConnectStateBeen").post(blueConnectState)
            }

            /**
             * 连接进度更新回调
             *
             * @param device 当前操作设备
             * @param status 连接进度状态
             */
            override fun connectProgressUpdate(device: BluetoothDevice?, status: Int) {
                // Only logs the progress status; the connection result itself arrives through
                // sppConnected or sppDisconnected.
                super.connectProgressUpdate(device, status)
                LogUtil.i(TAG, "${BlueOperateShearData.blueConnectMode} connectProgressUpdate device:${device} --status:${status}")
            }

            /**
             * 数据发送进度回调函数
             *
             * @param device 当前操作设备
             * @param percentage 当前发送进度
             * @param sendByte 已发送的数据
             */
            override fun sendPacketProgress(device: BluetoothDevice?, percentage: Int, sendByte: ByteArray?) {
                // Runs for chunks sent on either link, because the BLE callback forwards here.
                // Each chunk is counted and appended to dataBin, and its hex without spaces
                // becomes orderTmp, which dataAnalysis later reads at characters 8 to 10 to tell
                // which query a 00 reply answers.
                super.sendPacketProgress(device, percentage, sendByte)
                // A null chunk is ignored completely: it is not counted, not added to dataBin and
                // does not update orderTmp.
                sendByte?.let {
                    count++
                    if (dataBin.size == 0) {
                        // An empty buffer means this chunk starts a new transfer, so its time
                        // becomes the start time.
                        sendTime = TimeUtils.getTimeStamp()
                    }
                    dataBin = ConvertDataUtil.byteMerger(dataBin, sendByte)
                    // Overwritten on every chunk, so after a multi-chunk file transfer orderTmp
                    // holds the last chunk and not the command that started it.
                    orderTmp = DataUtil.byteArrayToHex(sendByte).replace(" ", "")
                    // Only chunks longer than 30 bytes post progress, so short commands never
                    // raise TransmissionDataProcess events.
                    if (sendByte.size > 30) {
                        // For example, a 200-byte chunk at 45 percent posts
                        // TransmissionDataProcess(3, 1, 45). Percentages 0 and 100 are not posted
                        // by this branch.
                        if (percentage in 1..99) {
                            val data = TransmissionDataProcess(3, 1, percentage)
                            LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(data)
                        }
                        // At 100 percent the transfer buffer and chunk count are reset before the
                        // final event, so the next chunk starts a new sendTime.
                        if (percentage == 100) {
                            dataBin = byteArrayOf()
                            count = 0//重置数据包个数
                            val data = TransmissionDataProcess(4, 1, percentage)
                            LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(data)
                        }
                    }
                }
            }

            /**
             * 数据接收回调函数
             *
             * @param dataByte 接收到的byte数据
             * @param dataString 接收到的数据转换成的字符串
             * @param dataHexString 接收到的二进制数据转换成hex字符串
             */
            override fun packetReceived(dataByte: ByteArray, dataString: String?, dataHexString: String?) {
                // All received data, from either link, goes through dataAnalysis on the thread the
                // library calls back on.
                super.packetReceived(dataByte, dataString, dataHexString)
                // dataString is passed along, but dataAnalysis works only on the hex forms.
                dataAnalysis(dataByte, dataString, dataHexString)
            }

            /**
             * OTA升级进度回调函数
             *
             * @param percentage 当前OTA升级进度
             * @param status 当前OTA升级状态
             */
            override fun otaProgressUpdate(percentage: Int, status: Int) {
                super.otaProgressUpdate(percentage, status)
                myLog("${BlueOperateShearData.blueConnectMode} OTA升级回调 percentage:${percentage} --status:${status}")
            }

            /**
             * AT指令回调函数
             *
             * @param command 当前AT指令
             * @param param 返回的参数
             * @param status 当前状态
             */
            override fun atCommandCallBack(command: String?, param: String?, status: String?) {
                super.atCommandCallBack(command, param, status)
                myLog("${BlueOperateShearData.blueConnectMode} AT指令回调 command:${command} --param:${param} --status:${status}")
            }
        }
        // Installed once per onCreate. Each later setCallbacks call would replace these handlers.
        BlueToothHelp.fscSppApi?.setCallbacks(sppCallbacks)
        // Only found devices, the connected address and logging are handled here. BLE connect and
        // disconnect are not turned into BlueConnectStateBeen events in this object.
        BlueToothHelp.fscBleCentralApi?.setCallbacks(object : FscBleCentralCallbacksImp() {

            // A BLE link records what it sends and parses what it receives as the SPP link does.
            override fun sendPacketProgress(device: BluetoothDevice?, percentage: Int, sendByte: ByteArray?) =
                sppCallbacks.sendPacketProgress(device, percentage, sendByte)

            // Delegating means BLE replies share waitNextData, analysisResult and the other parser
            // fields with SPP replies.
            override fun packetReceived(dataByte: ByteArray, dataString: String?, dataHexString: String?) =
                sppCallbacks.packetReceived(dataByte, dataString, dataHexString)

            //region 开始搜索
            /**
             * 开始扫描
             */
            override fun startScan() {
                // Only logs; the mode check that follows has an empty body, so its outcome changes
                // nothing.
                LogUtil.i(TAG, "BLE 开始搜索")
                if (BluetoothDeviceWrapper.BLE_MODE == BlueOperateShearData.blueConnectMode) {
                }
            }
            //endregion

            //region 结束搜索
            /**
             * 结束扫描
             */
            override fun stopScan() {
                LogUtil.i(TAG, "BLE 结束搜索")
                if (BluetoothDeviceWrapper.BLE_MODE == BlueOperateShearData.blueConnectMode) {
                }
            }
            //endregion

            //region 设备的连接情况

            /**
             * 外设断开连接回调
             *
             * @param gatt
             * @param device
             */
            override fun blePeripheralDisonnected(gatt: BluetoothGatt?, device: BluetoothDevice?) {
                super.blePeripheralDisonnected(gatt, device)
            }

            /**
             * 外设连接回调
             *
             * @param gatt
             * @param device
             */
            override fun blePeripheralConnected(gatt: BluetoothGatt?, device: BluetoothDevice?) {
                super.blePeripheralConnected(gatt, device)
                AppShareData.deviceAddress = device?.address ?: ""
            }
            //endregion

            //region 发现设备
            override fun blePeripheralFound(device: BluetoothDeviceWrapper, rssi: Int, record: ByteArray) {
                // Unlike the SPP handler this one does not check the current mode, so BLE results
                // are added whenever the BLE scan runs. A device with a null name is neither
                // counted nor added.
                device.name?.let {
                    // Counted before the name filter, so non-matching named devices raise the
                    // count too.
                    blueCount++//获取到名称的蓝牙设备就+1
                    myLog("blePeripheralFound device.name2:${it} ", "BlueScanMainActivity")
                    // The same three name fragments as the SPP filter. For example, a device named
                    // "LX-12" matches through "LX", while one named "Phone" is ignored.
                    val filterBleDevices =
                        it.contains("LaserPecker-") || it.contains("LP") || it.contains("LX")//初步过滤设备名称
                    if (filterBleDevices) {
                        addDevices(device, 1)
                    }
                }
            }
            //endregion
        })

    }

    /**
     * startScan clears this map, and no method here adds to it.
     */
    private val deviceMap = HashMap<String, BluetoothDeviceWrapper>()

    /**
     * Adds a found device to the shared scan list unless a device with the same name is already
     * there, then posts the whole list with the scan type (1 for BLE, 2 for SPP). Matching is by
     * name only, so two devices sharing a name but with different addresses show as one. A device
     * seen by both scans is listed under whichever scan reported it first.
     */
    private fun addDevices(device: BluetoothDeviceWrapper, model: Int) {
        // True once an entry with the same name is found in the existing list, which stops the
        // search.
        var bleEable: Boolean = false
        // A linear scan over the shared list, so the cost grows with the number of distinct names
        // found.
        for (x in 0 until BlueToothHelp.blueOperate.scanBlueData.size) {
            if (device.name == BlueToothHelp.blueOperate.scanBlueData[x].wrapper.name) {
                bleEable = true
                break
            }
        }
        // Only a new name leads to a post, so listeners get BlueScanResult once per distinct name
        // and not once per advertisement.
        if (!bleEable) {
            // The new entry carries the "no device connected" string and the scan type, with the
            // device's name also stored separately.
            val blueDeviceWrapper = BlueDeviceWrapper(7, mContext.getString(R.string.bluetooth_lib_mtu_no_device_connected), device, model, device.name, 0)
            myLog("搜索到的蓝牙信息--wrapper:$blueDeviceWrapper")
            //保存蓝牙设备到项目的共享缓存中
            BlueToothHelp.blueOperate.scanBlueData.add(blueDeviceWrapper)
            // The posted object carries the whole shared list, not only the new entry.
            LiveEventBus.get<Any>("BlueScanResult").post(BlueScanResult(BlueToothHelp.blueOperate.scanBlueData, model))
        }
    }

    /**
     * Rebuilds one reply frame from one or more received packets and then decodes it by function
     * code. A frame is AABB, one length byte, the function code byte and the payload. The length
     * byte counts the bytes from the function code onward, so a whole frame is lengthInt + 3
     * bytes. Shorter frames wait for more data and longer ones are cut to length. Any exception
     * during slicing or hex parsing is caught and logged, and in that case communicationSuccess is
     * not set.
     */
    private fun dataAnalysis(dataByte: ByteArray, dataString: String?, dataHexString: String?) {
        // The hex computed from the bytes is replaced below whenever the library supplies a hex
        // string, and a null or empty hex string skips parsing and only logs.
        var dataHex = DataUtil.byteArrayToHex(dataByte).replace(" ", "")
        if (dataHexString != null && dataHexString.isNotEmpty()) {
            dataHex = dataHexString.replace(" ", "")
            // Every received frame is posted as an HttpLogBean with its hex, before any
            // validation.
            LiveEventBus.get<Any>("HttpLogBean").post(HttpLogBean("BlueL2Service#收到#$dataHex"))
            // 400 hex characters are 200 bytes. Longer input is dropped without touching the
            // parser state, so a frame being assembled keeps waiting.
            if (dataHex.length > 400) {
                LogUtil.e(TAG, "粘包数据过长 dataHex.length:${dataHex.length} --dataHex:${dataHex}")
                return
            }
            // Everything from here to the dispatch can throw on short or non-hex input through
            // substring or toInt(16), and the catch below handles it.
            try {
                myLog("回调的总数据 waitNextData:${waitNextData} --dataHex:${dataHex}")
                // In the continuation case the new packet is appended to the part already held,
                // and the combined string is then checked again as if it were one frame.
                if (waitNextData) {
                    //判断下一包数据是不是新包头
                    myLog("多包数据1 analysisResult:${analysisResult}")
                    // If a continuation packet holds a header, only the text before the first AABB
                    // is appended. For example, "0102AABB0300" adds "0102" and discards the rest.
                    if (dataHex.contains("AABB")) {
                        // split returns an empty first element when the packet starts with AABB,
                        // so nothing is appended in that case.
                        val split = dataHex.split("AABB")
                        analysisResult += split[0]
                        myLog("第二包及以后的数据如果包含包头，则是数据粘包了，此种情况丢掉包头以后的数据，新包数据 dataHex:${dataHex} \nanalysisResult:${analysisResult}")
                    } else {
                        myLog("多包数据，新包数据 dataHex:${dataHex}")
                        analysisResult += dataHex//给数据拼接起来
                    }
                    // The combined text replaces the current packet, so all checks below see the
                    // whole frame assembled so far.
                    dataHex = analysisResult//给数据拼接起来
                    myLog("多包数据2 dataHex:${dataHex}")
                } else {
                    // A first packet needs at least the 4 hex characters of a header before its
                    // first two bytes can be read.
                    if (dataHex.length < 4) {//如果当前的长度小于4
                        myLogE("数据包长度不对 dataHex:${dataHex}")
                        return
                    }
                    // Read for the first packet only; the general header check below repeats this
                    // for both paths.
                    dataHeadHex = dataHex.substring(0, 4)
                    // realData from the split below is only logged, so the header check below
                    // still decides whether the packet is accepted.
                    if (dataHeadHex != "AABB") {
                        //第一包的包头不对，可能是粘包
                        val contains = dataHex.contains("AABB")
                        myLogE("第一包数据且数据包头错误，此种情况为粘包情况，此种粘包情况取包头后面的数据:dataHeadHex:${dataHeadHex}")
                        if (contains) {
                            val split = dataHex.split("AABB")
                            val realData = split.last()
                            myLog("splitData:${split} --realData:${realData}")
                        }
                    }
                }
                //下面判断是为了防止数据包的结构异常
                if (dataHex.length < 8) {//如果当前的长度小于8
                    // 8 hex characters is the shortest text that holds the header, the length byte
                    // and the function code.
                    myLogE("数据包长度不对 dataHex:${dataHex}")
                    return
                }
                // Checked again because in the continuation path dataHex is now the combined text.
                dataHeadHex = dataHex.substring(0, 4)
                if (dataHeadHex != "AABB") {
                    myLogE("数据包头错误1:dataHeadHex:${dataHeadHex}")
                    return
                }
                // The length byte is hex characters 4 and 5; for example "0C" gives lengthInt 12.
                lengthHex = dataHex.substring(4, 6)
                // toInt(16) of two hex characters is always between 0 and 255, so lengthInt stays
                // in that range.
                lengthInt = lengthHex.toInt(16)

                // The function code is hex characters 6 and 7, the fourth byte of the frame.
                funCodeHex = dataHex.substring(6, 8)
                funCodeInt = funCodeHex.toInt(16)

                // Kept before the length check so that, if the frame is incomplete, the next
                // packet can be appended to it.
                analysisResult = dataHex//拿到进行分拣的数据包
                // dataHex.length / 2 - 3 is the number of bytes after the header and length byte.
                // For example "AABB03000102" is 6 bytes, so 3 remain; with lengthInt 5 the frame
                // waits for more data, and with lengthInt 3 it is complete.
                if (lengthInt > dataHex.length / 2 - 3) {
                    waitNextData = true
                    myLog("数据包不全，等待下一个包")
                    myLog("lengthInt:$lengthInt --length2:${dataHex.length / 2 - 3}")
                    return
                } else if (lengthInt < dataHex.length / 2 - 3) {//数据比声明的长度长，截掉多余部分
                    myLog("数据包粘包原数据 dataHex:${dataHex}")
                    // A longer frame is cut to (lengthInt + 3) * 2 characters. For example
                    // "AABB0300010203" with lengthInt 3 becomes the first 12 characters,
                    // "AABB03000102", and the extra "03" is dropped, not kept for the next frame.
                    dataHex = dataHex.substring(0, (lengthInt + 3) * 2)
                    analysisResult = dataHex
                    myLog("数据包粘包处理后 analysisResult:${analysisResult}")
                }
                // The frame is complete from here on, so both assembly fields are reset before
                // decoding.
                waitNextData = false
                // Clearing analysisResult here means that a failure in the checks below does not
                // carry partial data into the next packet.
                analysisResult = ""
                //如果数据长度少于10的数据不会有功能码在特定位置
                if (dataHex.length < 10) {//如果当前的长度小于10
                    // 10 characters is the shortest frame that holds at least one payload byte
                    // after the function code.
                    myLogE("dataHex 长度不对，dataHex:$dataHex --dataHex.length:${dataHex.length}")
                    return
                }
                // A third header check on the final text, which after truncation can differ from
                // what was checked above.
                val headData = dataHex.substring(0, 4)
                if (headData != "AABB") {
                    LogUtil.e(TAG, "数据包头错误:headData:$headData")
                    return
                }
                myLog("数据接收完全 dataHex:${dataHex}")
                // Dispatches on funCodeHex. A function code that is not listed does nothing here
                // but still reaches communicationSuccess = true after the when.
                when (funCodeHex) {//判断功能码
                    "00" -> {
                        // Which query a 00 reply answers is read from the last sent chunk,
                        // characters 8 to 10 of orderTmp (its fifth byte). This fails with an
                        // exception if the last chunk was shorter than 5 bytes.
                        checkState = orderTmp.substring(8, 10)
                        // A work-state reply has fixed fields from byte 4 onward, and optional
                        // fields whose presence depends on the declared length and the text
                        // length.
                        if (checkState == "00") {//工作状态查询的回调
                            // Bytes 4 to 9 of the frame, read as two-character hex slices at fixed
                            // offsets.
                            val spao = dataHex.substring(8, 10)
                            val spaoP = dataHex.substring(10, 12)
                            val brightness = dataHex.substring(12, 14)
                            val occupancy = dataHex.substring(14, 16)
                            val warningTone = dataHex.substring(16, 18)
                            val light = dataHex.substring(18, 20)
                            // The source code sits at characters 32 to 34 (byte 16), so a
                            // work-state reply shorter than 17 bytes throws here and is handled by
                            // the catch block.
                            val customHex = dataHex.substring(32, 34)
                            // A reply is dropped when its source code differs from the source of
                            // the last command. orderFrom "00" accepts any source.
                            if (orderFrom != customHex && orderFrom != "00") {
                                myLog("工作查询--丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${customHex}")
                                return
                            }
                            // All parsed fields are single bytes, so each value is in the range 0
                            // to 255.
                            val spaoInt = spao.toInt(16)
                            val spaoPInt = spaoP.toInt(16)
                            val brightnessInt = brightness.toInt(16)
                            val occupancyInt = occupancy.toInt(16)
                            val warningToneInt = warningTone.toInt(16)
                            val lightInt = light.toInt(16)
                            // Stays 0 unless the reply is long enough to carry that byte.
                            var zConnectInt = 0
                            // Declared lengths of 16 and above carry the name bytes, the
                            // temperature byte and a series of optional trailing bytes, each read
                            // only when the text is long enough.
                            if (lengthInt >= 0x10) {
                                // Four bytes, from characters 22 to 30, kept in two forms: the raw
                                // hex and a byte-reversed copy.
                                val dataNameHex = dataHex.substring(22, 30)
                                val tempHex = dataHex.substring(30, 32)
                                val tempInt = tempHex.toInt(16)
                                var dataNameHex2 = ""
                                // Prepending each pair reverses the byte order. For example
                                // "11223344" becomes "22" + "11", then "33" + "2211", and finally
                                // "44332211".
                                for (i in 0..3) {
                                    dataNameHex2 = "${dataNameHex.substring(i * 2, (i * 2) + 2)}${dataNameHex2}"
                                }
                                // Each optional field is read only when the text reaches its end
                                // offset. For example a frame of exactly 36 characters sets
                                // zConnectInt but leaves the print time and everything after it
                                // unread.
                                if (dataHex.length >= 36) {
                                    //第三轴是否已经连接
                                    val zConnect = dataHex.substring(34, 36)
                                    zConnectInt = zConnect.toInt(16)
                                    BlueToothHelp.blueCacheData.zConnectInt = zConnectInt
                                }
                                // Each of these thresholds is the end offset of the field it
                                // guards. The fields read from 38 onward go straight into
                                // AppShareData.
                                if (dataHex.length >= 38) {
                                    val printTime = dataHex.substring(36, 38)
                                    val printTimeInt = printTime.toInt(16)
                                    // Only values from 1 to 49 replace the cached print time; 0 or
                                    // 50 and above leave the previous value.
                                    if (printTimeInt in 1..49) {
                                        BlueToothHelp.blueCacheData.devicePrintTime = printTimeInt
                                    }
                                    myLog("printTime:$printTime --printTimeInt:$printTimeInt", "PrintStateActivity")
                                }
                                // Angle, and the four connection flags after it, replace their
                                // AppShareData values only when the reply carries them, so with a
                                // shorter reply the previous values stay.
                                if (dataHex.length >= 40) {
                                    val angle = dataHex.substring(38, 40)
                                    val hexInt = angle.toInt(16)
                                    AppShareData.angle = hexInt
                                }
                                if (dataHex.length >= 42) {
                                    val M_state = dataHex.substring(40, 42)
                                    val hexInt = M_state.toInt(16)
                                    AppShareData.m_state = hexInt
                                }
                                if (dataHex.length >= 44) {
                                    val R_conn = dataHex.substring(42, 44)
                                    val hexInt = R_conn.toInt(16)
                                    AppShareData.R_conn = hexInt
                                }
                                if (dataHex.length >= 46) {
                                    val S_conn = dataHex.substring(44, 46)
                                    val hexInt = S_conn.toInt(16)
                                    AppShareData.S_conn = hexInt
                                }
                                if (dataHex.length >= 48) {
                                    val CAR_conn = dataHex.substring(46, 48)
                                    val hexInt = CAR_conn.toInt(16)
                                    AppShareData.CAR_conn = hexInt
                                }
                                if (dataHex.length >= 50) {
                                    val U_B_conn = dataHex.substring(48, 50)
                                    val hexInt = U_B_conn.toInt(16)
                                    AppShareData.U_B_conn = hexInt
                                }
                                myLog("第三轴是否已经连接1 zConnect:$zConnectInt ", "zConnect")
                                myLog("AppShareData.CAR_conn:${AppShareData.CAR_conn} ", "zConnect")
                                myLog("AppShareData.U_B_conn:${AppShareData.U_B_conn} ", "zConnect")
                                BlueToothHelp.blueCacheData.dataName1 = dataNameHex
                                BlueToothHelp.blueCacheData.dataName2 = dataNameHex2
                                BlueToothHelp.blueCacheData.deviceTemp = tempInt
                                val localName = SpUserInfo.getDeviceStoreDataName(mContext)
                                myLog("tempInt:$tempInt", "tempInt")
                                myLog("dataNameHex:$dataNameHex --dataNameHex2:$dataNameHex2 --localName:$localName --tempHex:$tempHex")
                            }
                            // Declared lengths 14 and 15 carry the name bytes but not the
                            // temperature or later fields, so only the two name forms are updated.
                            // Lengths below 14 update none of them.
                            if (lengthInt in 0x0e..0x0f) {
                                val dataNameHex = dataHex.substring(22, 30)
                                var dataNameHex2 = ""
                                for (i in 0..3) {
                                    dataNameHex2 = "${dataNameHex.substring(i * 2, (i * 2) + 2)}${dataNameHex2}"
                                }
                                BlueToothHelp.blueCacheData.dataName1 = dataNameHex
                                BlueToothHelp.blueCacheData.dataName2 = dataNameHex2
                                myLog("dataNameHex:$dataNameHex --dataNameHex2:$dataNameHex2 --localName:${SpUserInfo.getDeviceStoreDataName(mContext)}")
                            }

                            // Characters 40 to 42 are stored a second time, independent of the
                            // declared length, this time as deviceModeTypeByC1.
                            if (dataHex.length >= 42) {
                                val type = dataHex.substring(40, 42)
                                AppShareData.deviceModeTypeByC1 = type.toInt(16)
                            }

                            // The order object is built before the routing below, but it is posted
                            // only in the non-sleep case and not for source 06.
                            val checkWorkStateOrder = CheckWorkStateOrder(funCodeHex, customHex, 0, spaoInt, spaoPInt, brightnessInt, occupancyInt, warningToneInt, lightInt, zConnectInt, 0)
                            myLog("data:$checkWorkStateOrder", "CheckWorkStateOrder")
                            //客户码为06的工作查询回调
                            if (customHex == "06") {
                                // Source 06 is the work-state query sent by defaultOperate after
                                // connecting. Its reply does not go to listeners: it starts the
                                // next steps of the connection chain instead.
                                if (spaoInt == 1) {
                                    //设备正在工作时先让其退出
                                    LiveEventBus.get<DeviceWorking>("DeviceWorking").post(
                                        DeviceWorking(true)
                                    )
                                    // When the device reports state 1, listeners are told first
                                    // through DeviceWorking and then the exit order is sent on a
                                    // background thread.
                                    thread { BlueToothHelp.order.exitOrder("1F") }

                                } else {
                                    // The string returned by exitOrder with false as the second
                                    // argument is only logged; the order actually sent is the one
                                    // in the thread on the next line.
                                    myLog("蓝牙连接后发出退出指令 order:${BlueToothHelp.order.exitOrder("1F", false)}")
                                    thread { BlueToothHelp.order.exitOrder("1F") }
                                }
                                //版本查询
                                thread {
                                    // The 300 ms pause separates the version query from the exit
                                    // order started on another thread. Its reply, with source 0B,
                                    // triggers the next step in the "03" handler.
                                    Thread.sleep(300)
                                    BlueToothHelp.order.checkVersionOrder("0B")
                                }
                            } else {
                                //判断睡眠状态
                                if (spaoInt == 7) {//设备出现休眠状态
                                    // State 7 is handled as sleep: the flag is cached and
                                    // DormancyStateBean(2) is posted in place of the work-state
                                    // event.
                                    BlueToothHelp.blueCacheData.dormancyStateBean = true//记录设备当前自身的状态是否休眠
                                    val dormancyStateBean = DormancyStateBean(2)
                                    LiveEventBus.get<DormancyStateBean>("DormancyStateBean").post(
                                        dormancyStateBean
                                    )
                                } else {
                                    LiveEventBus.get<CheckWorkStateOrder>("CheckWorkStateOrder").post(
                                        checkWorkStateOrder
                                    )
                                }
                            }

                        } else {
                            // For other subtypes the code is read from the reply's third-to-last
                            // byte. For example a frame ending in "0C020000" gives "02". The
                            // source byte sits just before it.
                            checkState = dataHex.substring(dataHex.length - 6, dataHex.length - 4)
                            val checkStateInt = checkState.toInt(16)
                            // Subtypes other than 01, 02 and 03 are ignored, but checkStateInt is
                            // parsed first, so a non-hex byte still throws.
                            when (checkState) {
                                //文件列表查询的回调
                                "01" -> {
                                    // The file list reply carries its source in the fourth-to-last
                                    // byte, and a state byte at byte 4.
                                    val customHex = dataHex.substring(dataHex.length - 8, dataHex.length - 6)
                                    val stateHex = dataHex.substring(8, 10)
                                    val stateInt = stateHex.toInt(16)

                                    val deviceNameList = arrayListOf<String>()
                                    // The names lie between the state byte and the last four
                                    // bytes. For example a 34-character frame leaves characters 10
                                    // to 26, 16 characters, which hold two names.
                                    val dataStr = dataHex.substring(10, dataHex.length - 8)
                                    // Integer division drops a trailing fragment shorter than 8
                                    // characters.
                                    for (i in 0 until dataStr.length / 8) {

                                        val nameHex = dataStr.substring(i * 8, (i * 8) + 8)
                                        // Slots filled with FFFFFFFF are empty and left out, so
                                        // the posted list may be shorter than the number of slots.
                                        if (defaultName != nameHex) deviceNameList.add(nameHex)
                                    }

                                    // Posted without checking orderFrom, unlike the work-state
                                    // reply.
                                    val checkFileListOrder = CheckFileListOrder(funCodeHex, customHex, checkStateInt, stateInt, deviceNameList)
                                    LiveEventBus.get<CheckFileListOrder>("CheckFileListOrder").post(
                                        checkFileListOrder
                                    )
                                }
                                //查询设置参数的状态回调
                                "02" -> {
                                    // The first seven fields, up to zFlag at characters 20 to 22,
                                    // are required; a shorter reply throws. The fields after them
                                    // are optional.
                                    val freeHex = dataHex.substring(8, 10)
                                    val buzzerHex = dataHex.substring(10, 12)
                                    val viewHex = dataHex.substring(12, 14)
                                    val gViewHex = dataHex.substring(14, 16)
                                    val safeHex = dataHex.substring(16, 18)
                                    val customHex = dataHex.substring(18, 20)
                                    val zFlagHex = dataHex.substring(20, 22)
                                    // Each optional field falls back to "00" when the reply ends
                                    // before it, so older and shorter replies parse with zeros.
                                    // zDir and keyView share the 26-character check because
                                    // keyView ends at 26.
                                    val zDirHex = if (dataHex.length >= 26) dataHex.substring(22, 24) else "00"
                                    val keyViewHex = if (dataHex.length >= 26) dataHex.substring(24, 26) else "00"
                                    val irDistHex = if (dataHex.length >= 28) dataHex.substring(26, 28) else "00"
                                    val keyPrintHex = if (dataHex.length >= 30) dataHex.substring(28, 30) else "00"
                                    val rFlagHex = if (dataHex.length >= 32) dataHex.substring(30, 32) else "00"
                                    val sFlagHex = if (dataHex.length >= 34) dataHex.substring(32, 34) else "00"
                                    val dirFlagHex = if (dataHex.length >= 36) dataHex.substring(34, 36) else "00"
                                    val gPwrHex = if (dataHex.length >= 38) dataHex.substring(36, 38) else "00"
                                    val sRepDirHex = if (dataHex.length >= 40) dataHex.substring(38, 40) else "00"
                                    val carFlagDirHex = if (dataHex.length >= 42) dataHex.substring(40, 42) else "00"
                                    val printDirHex = if (dataHex.length >= 44) dataHex.substring(42, 44) else "00"
                                    // All settings fields are single bytes and parse to values
                                    // from 0 to 255.
                                    val free = freeHex.toInt(16)
                                    val buzzer = buzzerHex.toInt(16)
                                    val view = viewHex.toInt(16)
                                    val gView = gViewHex.toInt(16)
                                    val safe = safeHex.toInt(16)
                                    val zFlag = zFlagHex.toInt(16)
                                    val zDir = zDirHex.toInt(16)
                                    val keyView = keyViewHex.toInt(16)
                                    val irDist = irDistHex.toInt(16)
                                    val keyPrint = keyPrintHex.toInt(16)
                                    val rFlag = rFlagHex.toInt(16)
                                    val sFlag = sFlagHex.toInt(16)
                                    val dirFlag = dirFlagHex.toInt(16)
                                    val gPwr = gPwrHex.toInt(16)
                                    val sRepDir = sRepDirHex.toInt(16)
                                    val carFlagDir = carFlagDirHex.toInt(16)
                                    val printDir = printDirHex.toInt(16)
                                    // Posted without checking orderFrom. The values are also
                                    // spread into AppShareData, SpUserInfo and device info below,
                                    // so later orders and screens see the device's own settings.
                                    val checkSettingStateOrder = CheckSettingStateOrder(funCodeHex, customHex, checkStateInt,
                                        free, buzzer, view, gView, safe, zFlag, zDir, keyView, irDist, keyPrint,
                                        rFlag, sFlag, dirFlag, gPwr, sRepDir, carFlagDir, printDir)
                                    // Flags that are stored as booleans count as on only when the
                                    // byte is exactly 1; any other value stores false.
                                    BlueToothHelp.blueDeviceInfo().setBuzzer(mContext, buzzer == 1)
                                    AppShareData.zFlag = zFlag
                                    AppShareData.rFlag = rFlag
                                    AppShareData.sFlag = sFlag
                                    AppShareData.dirFlag = dirFlag
                                    AppShareData.gPwr = gPwr
                                    AppShareData.sRepDir = sRepDir
                                    AppShareData.carFlagDir = carFlagDir
                                    AppShareData.printDir = printDir
                                    BlueToothHelp.blueDeviceInfo().setDeviceZDir(mContext, zDir)
                                    // Copying keyView and keyPrint back makes the next
                                    // mSettingOrder send the device's own values instead of 0.
                                    mKeyView = keyView
                                    mKeyPrint = keyPrint
                                    myLog("系统参数 free:$free -- buzzer:$buzzer -- view:$view -- gView:$gView --safe:$safe --customHex:$customHex -- rFlag:$rFlag --sFlag:$sFlag  --zFlag:$zFlag --zDir:$zDir --keyView:$keyView ---irDist:$irDist --keyPrint:$keyPrint--orderTmp:$orderTmp --orderFrom:$orderFrom", "二维码")
                                    // Stored as gView == 0, and mSettingOrder sends 1 when this
                                    // stored value is false, so a value read here is sent back
                                    // unchanged. For example gView 0 is stored as true and sent
                                    // again as 0.
                                    BlueToothHelp.blueDeviceInfo().setVectorGraphPreview(mContext, gView == 0)
                                    SpUserInfo.setFreeMode(mContext, free == 1)
                                    SpUserInfo.setSafeMode(mContext, safe == 1)
                                    // Posted last, after every cache above has been updated.
                                    LiveEventBus.get<CheckSettingStateOrder>("CheckSettingStateOrder").post(
                                        checkSettingStateOrder
                                    )
                                }
                                //查询版本号的回调
                                "03" -> {
                                    // Version replies have a fixed layout: software version 2
                                    // bytes, hardware version 4 bytes, then a source byte and a
                                    // flag byte. A reply shorter than 12 bytes throws.
                                    val swVersionHex = dataHex.substring(8, 12)
                                    val hwVersionHex = dataHex.substring(12, 20)
                                    val customHex = dataHex.substring(20, 22)
                                    val swFlagHex = dataHex.substring(22, 24)
                                    myLog("软件版本号 --swVersionHex:$swVersionHex --hwVersionHex:$hwVersionHex --swFlagHex:$swFlagHex", "previewAction")
                                    // DeviceModel receives the raw hex strings, while AppShareData
                                    // and SpUserInfo receive the parsed numbers.
                                    ViewModelProvider(
                                        coreApp() as ViewModelStoreOwner,
                                        ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                                    ).get(DeviceModel::class.java).updateDeviceVersion(swVersionHex, hwVersionHex)
                                    val swVersion = swVersionHex.toInt(16)
                                    // Four bytes can exceed the Int range; for example FFFFFFFF is
                                    // 4294967295, so toLong is used for the hardware version.
                                    val hwVersion = hwVersionHex.toLong(16)
                                    val swFlag = swFlagHex.toInt(16)
                                    myLog("软件版本号：swVersion=$swVersion --hwVersion=$hwVersion --swFlag:$swFlag ", "previewAction")
                                    AppShareData.deviceVersion = swVersion
                                    AppShareData.swFlag = swFlag
                                    SpUserInfo.setDeviceVersionSoftware(mContext, swVersion)
                                    // Source code 0B (the start-up chain's version query) also
                                    // sends an exit command and the settings query.
                                    if (customHex == "0B") {
                                        // Two separate threads, so the exit order and the settings
                                        // query with source 0C may be sent in either order.
                                        thread { BlueToothHelp.order.exitOrder("1F") }
                                        thread { BlueToothHelp.order.checkSettingStateOrder("0C") }
                                    }
                                    val checkVersionOrder = CheckVersionOrder(funCodeHex, customHex, checkStateInt, swVersion, hwVersion)
                                    LiveEventBus.get<CheckVersionOrder>("CheckVersionOrder").post(checkVersionOrder)
                                }
                            }
                        }
                    }
                    "01" -> {//回调 - 打印指令的回调
                        // Print replies carry the state at byte 4 and the source at byte 5. The
                        // source filter is the same as for work-state replies.
                        val stateHex = dataHex.substring(8, 10)
                        val customHex = dataHex.substring(10, 12)
                        val stateInt = stateHex.toInt(16)
                        // When orderFrom is "00", any source is accepted; otherwise a reply for
                        // another source is dropped without posting.
                        if (orderFrom != customHex && orderFrom != "00") {
                            myLog("打印指令--丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${customHex}")
                            return
                        }
                        val printDataOrder = PrintDataOrder(funCodeHex, customHex, stateInt)
                        LiveEventBus.get<PrintDataOrder>("PrintDataOrder").post(
                            printDataOrder
                        )
                    }
                    "02" -> {//回调 - 预览指令的回调
                        // Preview replies add a result byte after the source; both the state and
                        // the result are posted as ints.
                        val stateHex = dataHex.substring(8, 10)
                        val customHex = dataHex.substring(10, 12)
                        val resHex = dataHex.substring(12, 14)
                        val stateInt = stateHex.toInt(16)
                        val resInt = resHex.toInt(16)
                        myLog("预览回调:stateHex:${stateHex} --customHex:${customHex} --resHex:${resHex}")

                        if (orderFrom != customHex && orderFrom != "00") {
                            myLog("预览 --丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${customHex}")
                            return
                        }
                        val previewDataOrder = PreviewDataOrder(funCodeHex, customHex, stateInt, resInt)
                        LiveEventBus.get<PreviewDataOrder>("PreviewDataOrder").post(
                            previewDataOrder
                        )

                    }
                    "04" -> {//回调 - 调焦指令的回调
                        // In focus replies the source filter uses SetID at byte 7, not the byte 6
                        // named customHex.
                        val stateHex = dataHex.substring(8, 10)
                        val revHex = dataHex.substring(10, 12)
                        val customHex = dataHex.substring(12, 14)
                        val SetID = dataHex.substring(14, 16)
                        val stateInt = stateHex.toInt(16)
                        val revInt = revHex.toInt(16)
                        // revInt2 is the byte 6 value, parsed from the string named customHex.
                        val revInt2 = customHex.toInt(16)

                        // Matching is done on SetID, and SetID is also what goes into the posted
                        // order as its source.
                        if (orderFrom != SetID && orderFrom != "00") {//如果当前指令来源和回调的对不上就中断
                            myLog("调焦 -- 丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${SetID}")
                            return
                        }
                        val data = FocusingDataOrder(funCodeHex, SetID, stateInt, revInt, revInt2)
                        LiveEventBus.get<FocusingDataOrder>("FocusingDataOrder").post(
                            data
                        )
                    }
                    //文件传送
                    "05" -> {
                        // File transfer replies are posted with the state and rev bytes as hex
                        // strings and are not filtered by orderFrom.
                        val stateHex = dataHex.substring(8, 10)//设备当前的状态
                        val revHex = dataHex.substring(10, 12)
                        val customHex = dataHex.substring(12, 14)
                        myLog("文件指令的回调 stateHex:${stateHex} --revHex:${revHex} --customHex:${customHex}")
                        val data = FileTransmissionDataOrder(funCodeHex, customHex, stateHex, revHex)
                        LiveEventBus.get<FileTransmissionDataOrder>("FileTransmissionDataOrder").post(
                            data
                        )
                    }
                    //系统设置
                    "06" -> {
                        // System setting replies pass the same source filter, then are routed by
                        // the state byte.
                        val stateHex = dataHex.substring(8, 10)
                        val customHex = dataHex.substring(10, 12)
                        if (orderFrom != customHex && orderFrom != "00") {//如果当前指令来源和回调的对不上就中断
                            myLog("设置系统参数--丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${customHex}")
                            return
                        }
                        myLog("设置系统参数--stateHex:${stateHex}")
                        // Only states 01 and 02 are posted; any other state is accepted and then
                        // ignored.
                        when (stateHex) {
                            "01" -> {
                                //基础参数返回
                                val data = SettingSystemDataOrder(funCodeHex, customHex, stateHex)
                                LiveEventBus.get<SettingSystemDataOrder>("SettingSystemDataOrder").post(
                                    data
                                )
                            }
                            "02" -> {
                                //账号参数返回
                                val data = SettingAccountDataOrder(funCodeHex, customHex, stateHex)
                                LiveEventBus.get<SettingAccountDataOrder>("SettingAccountDataOrder").post(
                                    data
                                )
                            }
                        }
                    }
                    "FF" -> {
                        // Exit replies carry the source at byte 4. Source 01 is dropped before the
                        // filter below.
                        val customHex = dataHex.substring(8, 10)
                        // Returning here skips communicationSuccess = true, so an automatic exit
                        // reply alone does not count as successful communication.
                        if (customHex == "01") {
                            //自动退出的回调不做处理
                            myLog("自动退出指令-- orderFrom:${orderFrom} --customHex:${customHex}")
                            return
                        }
                        // This filter differs from the others: it tests customHex, not orderFrom,
                        // against "00", so a reply with source 00 always passes and orderFrom "00"
                        // does not accept other sources.
                        if (orderFrom != customHex && customHex != "00") {
                            myLog("退出指令--丢掉前一条指令的回调处理 orderFrom:${orderFrom} --customHex:${customHex}")
                            return
                        }
                        val socketOrder = ExitDataOrder(funCodeHex, customHex)
                        LiveEventBus.get<ExitDataOrder>("ExitDataOrder").post(
                            socketOrder
                        )
                        myLog("退出指令 orderFrom:${orderFrom} --customHex:${customHex}")
                    }
                    //工厂
                    "0F" -> {
                        // Factory replies are split on byte 4: D0 carries correction points, and
                        // any other value is a factory order result.
                        val customHex = dataHex.substring(8, 10)
                        myLog("调焦回调:${dataHex} ", "当前矫正点结果")
                        if (customHex == "D0") {
                            //获取矫正数据的回调，回调到项目中
                            myLog("出厂调焦数据:${dataHex.replace(" ", "")}", "CoreData")
                            // 88 characters is the shortest reply accepted here. Shorter D0
                            // replies are dropped and count as unsuccessful.
                            if (dataHex.length < 88) {
                                myLogE("出厂设置调焦的回调数据出错", "CorrectData")
                                return
                            }
                            // Cleared first so the points of an earlier reply do not carry over.
                            pointList.clear()
                            // Each point takes 8 characters, and 16 characters of framing and
                            // trailer are left out. For example 88 characters give (88 - 16) / 8 =
                            // 9 points.
                            val mSize = (dataHex.length - 16) / 8
                            myLog("dataHex:${dataHex.length} --mSize:${mSize}", "CorrectData")
                            for (index in 0 until mSize) {
                                // Points start at character 10. Point n has x at 10 + 8n to 14 +
                                // 8n and y at the next 4 characters; with 9 points the last y ends
                                // at character 82.
                                val xHex = dataHex.substring(10 + index * 8, (14 + index * 8))
                                val xValue = xHex.toInt(16)
                                val yHex = dataHex.substring(14 + index * 8, (18 + index * 8))
                                val yValue = yHex.toInt(16)
                                pointList.add(Point(xValue, yValue))
                            }
                            //当前矫正点
                            val currentPrint = dataHex.substring(dataHex.length - 6, dataHex.length - 4)
                            // The current correction point is the reply's third-to-last byte,
                            // posted as hex together with the points.
                            val deviceAdData = DeviceAdData(pointList, currentPrint)
                            LiveEventBus.get<DeviceAdData>("DeviceAdData").post(
                                deviceAdData
                            )
                        } else {
                            // stateHex and lineHex are both read from characters 10 to 12 and hold
                            // the same value.
                            val stateHex = dataHex.substring(10, 12)
                            val lineHex = dataHex.substring(10, 12)
                            val speedHex = dataHex.substring(12, 14)
                            val factoryOrderCallBack = FactoryOrderCallBack(funCodeHex, stateHex, lineHex, speedHex, customHex)

                            LiveEventBus.get<FactoryOrderCallBack>("FactoryOrderCallBack").post(
                                factoryOrderCallBack
                            )
                        }
                    }
                    //更新指令
                    "DD" -> {
                        // Update replies have the same layout as file transfer replies: state,
                        // rev, then source, posted as hex strings with no source filter.
                        val stateHex = dataHex.substring(8, 10)
                        val revHex = dataHex.substring(10, 12)
                        val customHex = dataHex.substring(12, 14)
                        val data = UpdateCommandDataOrder(funCodeHex, customHex, stateHex, revHex)
                        LiveEventBus.get<UpdateCommandDataOrder>("UpdateCommandDataOrder").post(
                            data
                        )
                    }
                }
                // Reached only when decoding ran to the end. A frame that is waiting for more
                // data, dropped, or throws leaves the flag unchanged.
                communicationSuccess = true//数据解析正常
            } catch (e: Exception) {
                // The last sent chunk is logged next to the frame, since the 00 path depends on
                // both.
                myLogE("发生异常时的相关数据--orderTmp:${orderTmp} --dataHex:${dataHex}")
                myLogE("BlueServiceL2异常,e:${e}")
            }
        } else {
            // Only a null or empty hex string from the library reaches this branch; dataByte alone
            // is never parsed.
            LogUtil.e(TAG, "回调的数据为空")
        }

    }

    //默认操作：在后台下发默认参数，再查询工作状态（回调中依次查询版本号和设置参数）
    private fun defaultOperate() {
        // Runs off the calling thread, so it can sleep without blocking the Bluetooth callback
        // that started it.
        doAsync {
            // weakRef is Anko's weak reference to the service, so the settings order is skipped if
            // the service is already gone. The work-state query below is sent anyway.
            weakRef.get()?.mSettingOrder()
            // About 100 ms inside mSettingOrder plus 100 ms here separate the settings order from
            // the query. The query is sent with source 06, and its reply starts the exit and
            // version steps.
            Thread.sleep(100)
            // The reply to this query is the one handled by the customHex == "06" branch of
            // dataAnalysis.
            BlueToothHelp.order.checkWorkStateOrder("06")
        }
    }

    //设置默认参数指令
    private fun mSettingOrder() {
        // Sleeps on the caller's thread; called from defaultOperate, that is the doAsync
        // background thread.
        Thread.sleep(100)//休眠一段时间进行同步
        // The first-print tag decides whether free mode comes from the app language or from the
        // user's stored choice.
        val firstPrintTag = SpUserInfo.getFirstPrintTag(mContext)
        // On first use free mode is 0 when LangUtil reports the language check as true, and 1
        // otherwise.
        val freeMode = if (firstPrintTag) {//如果是第一次启动则根据语言判断
            if (LangUtil().languageIsJaAndTt(mContext)) {
                0
            } else {//设备自由模式
                1
            }
        } else {
            //使用用户的存储值
            if (SpUserInfo.getFreeMode(mContext)) 1 else 0
        }
        //获取设备的蜂鸣值
        val buzzer = if (BlueToothHelp.blueDeviceInfo().getBuzzer(mContext)) 1 else 0
        // Inverted on purpose to match the settings reply, which stores gView == 0. A stored true
        // is sent as 0 and a stored false as 1.
        val vectorGraphPreview = if (!BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(mContext)) 1 else 0
        // Zeroed on every connection before this runs, and updated only from settings replies, so
        // the first order after connecting sends 0.
        val zFlag = AppShareData.zFlag
        // zDir comes from stored device info, which each settings reply updates, so it persists
        // across connections.
        val zDir = BlueToothHelp.blueDeviceInfo().getDeviceZDir(mContext)
        // The argument order is fixed by settingParameterOrder. The constants 0x01 and 0x00 and
        // the run of zeros are passed as given, keyView and keyPrint come from the last settings
        // reply, and "2C" is passed last.
        BlueToothHelp.order.settingParameterOrder(
            freeMode,
            buzzer,
            0x01,
            vectorGraphPreview,
            zFlag,
            zDir,
            mKeyView,
            0x00,
            mKeyPrint,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            "2C"
        )
    }

    /**
     * Records where the command came from before sending, so the reply filter in dataAnalysis
     * compares against this command and not the previous one. The hex order is converted to bytes
     * and sent on the link of the current mode; a null API drops it without an error.
     */
    fun sendData(orderAndTag: OrderAndTagBean) {
        // Clearing this makes the reply to this command start a new frame instead of being
        // appended to a half-received earlier reply.
        waitNextData = false//每次发送数据时置空，防止丢失
        // Replies whose source byte differs from this value are dropped, unless this value is
        // "00".
        orderFrom = orderAndTag.from
        mOrderAndTag = orderAndTag

        myLog("开始发送指令 sendData()-->orderAndTag:$orderAndTag", TAG)

        // The mode is read on every call, so a mode change takes effect with the next send and
        // does not need a restart.
        if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode) {
            val str = DataUtil.hexToByteArray(orderAndTag.order)
            BlueToothHelp.fscSppApi?.send(str)
        } else {
            val str = DataUtil.hexToByteArray(orderAndTag.order)
            BlueToothHelp.fscBleCentralApi?.send(str)
        }
    }

    /**
     * Sends raw bytes such as file data. orderFrom and mOrderAndTag keep the values of the last
     * hex command, so replies are still filtered against that command's source.
     */
    fun sendData(orderByteArray: ByteArray) {
        // Reset for the same reason as in the hex overload.
        waitNextData = false//每次发送数据时置空，防止丢失
        myLog("开始发送二进制文件")
        if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode) {
            myLog("数据长度 orderByteArray.size:${orderByteArray.size}")
            BlueToothHelp.fscSppApi?.send(orderByteArray)
        } else {
            BlueToothHelp.fscBleCentralApi?.send(orderByteArray)
        }
    }

    /**
     * 停止数据发送
     */
    fun stopSendData() {
        // Stops sending only on the link of the current mode.
        if (BluetoothDeviceWrapper.SPP_MODE == BlueOperateShearData.blueConnectMode) {
            BlueToothHelp.fscSppApi?.stopSend()
            myLog("fscSppApi.stopSend()")
        } else {
            BlueToothHelp.fscBleCentralApi?.stopSend()
        }
    }

    /**
     * Logs and returns the result of the base implementation; the intent is not read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i(TAG, "${TAG} --> onStartCommand()")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Stops both scans whatever the mode, each in its own try/catch, so an exception from one
     * library does not keep the other from stopping.
     */
    fun stopAllScan() {
        LogUtil.i(TAG, "stopAllScan()")
        // startScan calls this before starting new scans, sppConnected calls it on a background
        // thread, and onDestroy calls it during shutdown.
        try {
            BlueToothHelp.fscBleCentralApi?.stopScan()//结束搜索
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            BlueToothHelp.fscSppApi?.stopScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Undoes onCreate and startScan: it clears the shared service reference, removes the forever
     * observer, stops scanning and disconnects the link of the current mode if it is connected.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG + " --> onDestroy()", TAG)
        myLog("fscSppApi.isConnected :${BlueToothHelp.fscSppApi?.isConnected()}")
        myLog("fscSppApi onDestroy :${BlueToothHelp.fscSppApi}")
        // Cleared first so other code stops sending through this service while shutdown continues.
        BlueToothHelp.blueCacheData.blueL2Service = null
        // observeForever has no lifecycle, so without this the observer would keep calling into a
        // destroyed service.
        LiveEventBus.get("BluetoothConnectionStatus", BluetoothConnectionStatus::class.java).removeObserver(connectionStatusObserver)
        // Both scans are stopped whatever the mode, before the disconnect.
        stopAllScan()
        // Only the current mode's link is disconnected; a connection on the other API is left as
        // it is.
        if (BlueOperateShearData.blueConnectMode == BluetoothDeviceWrapper.BLE_MODE) {
            if (BlueToothHelp.fscBleCentralApi?.isConnected() == true) {
                BlueToothHelp.fscBleCentralApi?.disconnect()
            }
        } else {
            if (BlueToothHelp.fscSppApi != null) {
                myLog("fscSppApi.isConnected :${BlueToothHelp.fscSppApi?.isConnected()}")
                myLog("fscSppApi :${BlueToothHelp.fscSppApi}")
                if (BlueToothHelp.fscSppApi?.isConnected() == true) {
                    BlueToothHelp.fscSppApi?.disconnect()
                }
            }
        }
    }

    /**
     * Creates and acquires a partial wake lock only when none is held by this field, so repeated
     * calls do nothing until releaseLock clears it. The lock is acquired with a timeout, so it
     * also ends by itself.
     */
    @Synchronized
    private fun getLock(context: Context) {
        // Guarded by the null check and @Synchronized, so at most one lock is created and acquired
        // per acquire and release cycle.
        if (null == mWakeLock) {
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BlueL2Service::class.java.name)
            // Reference counting is turned on before the single acquire, and releaseLock calls
            // release only once.
            mWakeLock?.setReferenceCounted(true)

            // 根据当前时段决定持锁时长
            val c = Calendar.getInstance()
            c.timeInMillis = System.currentTimeMillis()
            val nHour = c.get(Calendar.HOUR_OF_DAY)
            // Hours 7 through 22 hold the lock for 300000 ms (5 minutes); from 23:00 to 06:59 it
            // is held for 5000 ms. For example at 23:30, nHour is 23 and the short timeout
            // applies.
            if (nHour < 23 && nHour > 6) {
                mWakeLock?.acquire(300000)
            } else {
                mWakeLock?.acquire(5000)
            }
        }
        myLog("get lock")
    }

    // 释放掉电源锁定
    @Synchronized
    private fun releaseLock() {
        // Releases only a lock that is still held, because the timed acquire may already have
        // expired. The field is then set to null so getLock can create a fresh lock.
        if (null != mWakeLock) {
            if (mWakeLock!!.isHeld) {
                mWakeLock!!.release()
                myLog("release lock")
            }
            // Nulled even when the lock had expired, so the next getLock always creates and
            // acquires a new one.
            mWakeLock = null
        }
    }

    /**
     * Both helpers put the message first and the tag second, with TAG as the default tag.
     */
    private fun myLog(content: String, tag: String = TAG) {
        LogUtil.i(content, tag)
    }

    private fun myLogE(content: String, tag: String = TAG) {
        LogUtil.e(content, tag)
    }
}
