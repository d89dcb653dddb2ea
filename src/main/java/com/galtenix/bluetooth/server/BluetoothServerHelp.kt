/*
 * Starts the Bluetooth background services from a stored context and binds to BleService, handing
 * its binder to LeProxy once the connection is made. stopServer later stops the two Blue services
 * and unbinds, using that same stored context and connection. initBleServer must run first,
 * because stopServer does nothing while the context is still null.
 */
package com.galtenix.bluetooth.server

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.ixreno.ble.BleService
import com.galtenix.bluetooth.helper.LeProxy
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData

object BluetoothServerHelp {
    private val TAG = javaClass.simpleName
    private var mContext: Context? = null

    fun initBleServer(context: Context){
        log("初始化蓝牙相关服务")
        mContext = context
        log("初始化蓝牙相关服务 mConnection:$mConnection --mContext:$mContext ",)
        mContext?.let {
            // BlueL1Service starts only when bleSupport is set, but BlueL2Service starts either
            // way.
            if(AppShareData.bleSupport){
                BlueL1Service.actionStart(it)
            }
            BlueL2Service.actionStart(it)
            val intent = Intent(it, BleService::class.java)
            context.startService(intent)
            // Starting and binding together means BIND_AUTO_CREATE creates the service if needed,
            // and the earlier startService keeps it running after unbindService.
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        }
    }

    fun stopServer(){
        mContext?.let {
            log("结束服务2 mConnection:$mConnection --mContext:$mContext ",)
            // Errors from stopping or unbinding, such as unbinding a connection that was never
            // bound, are printed instead of thrown.
            try {
                BlueL1Service.actionStop(it)
                BlueL2Service.actionStop(it)
                it.unbindService(mConnection)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }

    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            log("onServiceConnected()")
            // LeProxy receives the raw binder here and uses it to reach BleService.
            LeProxy.getInstance().setBleService(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            log("onServiceDisconnected()")
        }
    }

    fun log(content:String){
        LogUtil.i(content,TAG)
    }


}
