/*
 * Keeps the scan screen's state in a ViewModel: dismiss reasons, the manual-disconnect flag and
 * tip counter, the selected row, the screen size, the guide, and the runtime permission list built
 * once at construction.
 */
package com.galtenix.ftbluetooth.scan

import android.Manifest
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.binioter.guideview.Guide
import com.galtenix.base.base.BaseHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils

class ScanMainActViewModel : ViewModel() {

    //------------------------MainActy的会话资源数据---------------

    val dismissBack = 1 //返回键
    val dismissQuit = 2 //应用退出
    val dismissNext = 3

    var disConnectedByHand = false //手动断开

    val enableBtRequestId = 1 //启动蓝牙

    var noBlueTipCount = 0   //用来判断是否弹出没有蓝牙的提示

    val displayNoBluetoothTip = MutableLiveData<Boolean>()

    // -------------跳转到其它界面的数据
    var mPosition = -1
    var recyClick = false

    /**
     * The screen size is read once, at creation, from the app-wide context.
     */
    val windowSizeW = ScreenUtil.getWindowSize(BaseHelper.mContext).x
    val windowSizeH = ScreenUtil.getWindowSize(BaseHelper.mContext).y

    var onclickTime = TimeUtils.getTimeStamp()

    val blueToothList = ArrayList<String>()
    var guide: Guide? = null

    init {
        blueToothList.clear()
        blueToothList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        blueToothList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // From Android 12 Bluetooth needs its own runtime permissions, so these three are added
        // only there; the list holds 2 entries below that level and 5 from it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blueToothList.add(Manifest.permission.BLUETOOTH_SCAN)
            blueToothList.add(Manifest.permission.BLUETOOTH_ADVERTISE)
            blueToothList.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        LogUtil.i("blueToothList.size:" + blueToothList.size)
    }

}
