package com.galtenix.bluetooth.helper

import android.content.Intent
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixreno.ble.BleService

/**
 * L1 链路代理：包装绑定的 BleService，把它的回调以本地广播 `.LeProxy.ACTION_*` 发给 BlueL1Service
 */
class LeProxy private constructor() {
    companion object {
        const val ACTION_GATT_CONNECTED = ".LeProxy.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = ".LeProxy.ACTION_GATT_DISCONNECTED"
        const val ACTION_CONNECT_ERROR = ".LeProxy.ACTION_CONNECT_ERROR"
        const val ACTION_CONNECT_TIMEOUT = ".LeProxy.ACTION_CONNECT_TIMEOUT"
        const val ACTION_MTU_CHANGED = ".LeProxy.ACTION_MTU_CHANGED"
        const val ACTION_DATA_AVAILABLE = ".LeProxy.ACTION_DATA_AVAILABLE"
        const val EXTRA_ADDRESS = ".LeProxy.EXTRA_ADDRESS"
        const val EXTRA_DATA = ".LeProxy.EXTRA_DATA"
        const val EXTRA_STATUS = ".LeProxy.EXTRA_STATUS"
        const val EXTRA_MTU = ".LeProxy.EXTRA_MTU"

        private val instance = LeProxy()

        fun getInstance(): LeProxy = instance
    }

    private var mBleService: BleService? = null

    private val callBack = object : BleService.BleCallBack {
        override fun onConnected(address: String) = broadcast(ACTION_GATT_CONNECTED, address)

        override fun onDisconnected(address: String) = broadcast(ACTION_GATT_DISCONNECTED, address)

        override fun onConnectTimeout(address: String) = broadcast(ACTION_CONNECT_TIMEOUT, address)

        override fun onConnectionError(address: String, error: Int, newState: Int) =
            broadcast(ACTION_CONNECT_ERROR, address) { putExtra(EXTRA_STATUS, error) }

        override fun onMtuChanged(address: String, mtu: Int, status: Int) =
            broadcast(ACTION_MTU_CHANGED, address) { putExtra(EXTRA_MTU, mtu); putExtra(EXTRA_STATUS, status) }

        override fun onCharacteristicChanged(address: String, data: ByteArray) =
            broadcast(ACTION_DATA_AVAILABLE, address) { putExtra(EXTRA_DATA, data) }
    }

    private fun broadcast(action: String, address: String, extras: Intent.() -> Unit = {}) {
        val service = mBleService ?: return
        val intent = Intent(action).putExtra(EXTRA_ADDRESS, address)
        intent.extras()
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent)
    }

    fun setBleService(binder: IBinder) {
        mBleService = (binder as? BleService.LocalBinder)?.service
        mBleService?.setBleCallBack(callBack)
    }

    fun connect(address: String): Boolean = mBleService?.connect(address) ?: false

    fun isConnected(address: String): Boolean = mBleService?.isConnected(address) ?: false

    fun disconnect(address: String) {
        mBleService?.disconnect(address)
    }

    fun requestMtu(address: String, mtu: Int): Boolean = mBleService?.requestMtu(address, mtu) ?: false

    fun send(address: String, data: ByteArray): Boolean = mBleService?.send(address, data) ?: false
}
