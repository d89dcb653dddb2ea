/*
 * Gives one entry point to the Bluetooth layer. init creates the SPP API, creates the BLE central
 * API only when AppShareData.bleSupport is true, then starts the server through
 * BluetoothServerHelp. The other members hand back shared singleton objects for orders,
 * operations, device info, connection states and the cache. Each getX function and its matching
 * @JvmName property return the same object, so Java and Kotlin callers reach one shared instance.
 */
package com.galtenix.bluetooth.app

import android.content.Context
import com.brinovia.controler.FscBleCentralApi
import com.brinovia.controler.FscBleCentralApiImp
import com.brinovia.controler.FscSppApiImp
import com.galtenix.bluetooth.cache.BlueServiceCache
import com.galtenix.bluetooth.constants.BlueConnectStateConstant
import com.galtenix.bluetooth.constants.mLeProxy
import com.galtenix.bluetooth.helper.BlueDeviceInfo
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.helper.LeProxy
import com.galtenix.bluetooth.order.BlueOrderAndTagData
import com.galtenix.bluetooth.server.BluetoothServerHelp
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData

object BlueToothHelp {

    /**
     * The object's simple class name, used as the default log tag.
     */
    private val TAG = this.javaClass.simpleName

    init {
        LogUtil.i(TAG + " init" ,TAG)
    }

    var fscSppApi: FscSppApiImp? = null
    var fscBleCentralApi: FscBleCentralApi? = null

    fun init(context: Context) {
        myLog("开始初始化蓝牙")
        fscSppApi = FscSppApiImp.getInstance(context)
        // When BLE is unsupported, fscBleCentralApi is not assigned here, so it stays null unless
        // set earlier and callers must null-check it.
        if (AppShareData.bleSupport) {
            //支持ble
            fscBleCentralApi = FscBleCentralApiImp.getInstance(context)
        }

        BluetoothServerHelp.initBleServer(context)

        LogUtil.i("BlueToothHelp init2 context:$context", "AppMainActivity")

    }

    fun getOrder(): BlueOrderAndTagData = BlueOrderAndTagData
    /**
     * The JvmName keeps this getter from clashing with getOrder() on the JVM, since both would
     * otherwise compile to the same signature.
     */
    @get:JvmName("order") val order get() = BlueOrderAndTagData

    fun getBlueOperate(): BlueOperateShearData = BlueOperateShearData
    @get:JvmName("blueOperate") val blueOperate get() = BlueOperateShearData

    fun getLeProxy(): LeProxy = mLeProxy

    fun stopServer(){
        BluetoothServerHelp.stopServer()
    }

    fun blueDeviceInfo(): BlueDeviceInfo = BlueDeviceInfo


    /**
     * Public wrapper that lets outside callers log through the private myLog with the same default
     * tag.
     */
    fun log(msg: String, tag: String = TAG) = myLog(msg, tag)

    private fun myLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    fun getBlueConnectState(): BlueConnectStateConstant = BlueConnectStateConstant

    fun getBlueCacheData(): BlueServiceCache = BlueServiceCache
    @get:JvmName("blueCacheData") val blueCacheData get() = BlueServiceCache
}
