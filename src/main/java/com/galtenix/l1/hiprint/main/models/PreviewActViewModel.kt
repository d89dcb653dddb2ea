/*
 * Holds the preview screen's state and sends preview commands through BlueToothHelp.order. The
 * previewAction methods first check a stored start point in AppShareData, log the coordinates, and
 * then hand width, height and state to the Bluetooth order object. previewActionOther and
 * previewByData are shortcuts that send fixed sizes or a fixed origin. initLocalData resets the
 * per-session flags and the timer, so it belongs at the start of each preview session.
 */
package com.galtenix.l1.hiprint.main.models

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.main.ui.adapters.PreviewActAdapter

import java.util.ArrayList
import java.util.Timer

class PreviewActViewModel : ViewModel() {

    /**
     * Clears the error and processing flags, sets timeOut back to -1 and freshUiTime to 0, swaps
     * in a new Timer and re-reads the resolving power, which may have changed since construction.
     */
    fun initLocalData() {
        cacheResolvingPower = AppShareData.resolvingPower
        error = false
        timeOut = -1
        mTimer = Timer()
        inProcessing = false
        freshUiTime = 0
    }

    var settingToPreviewData: SettingToPreviewData? = null
    var mScreenWidth: Int = 0
    var mScreenHeight: Int = 0
    var zFlag = 0// 0上位机的Z轴为0  1Z轴打开  2Z轴关闭
    var mResolution = 1.0f

    var isStopWork = false//用来判断，websocket开启服务时是否在预览界面，进行UI主动改变时的提示内容
    var isFirstClick: Boolean = true

    var previewIntervalTime = TimeUtils.getTimeStamp()

    var gvBackOrQuit = 0//设备断开连接后返回，0不需要处理 1设备返回打印数据或设置 2设备返回主界面
    var wState = 2
    var mTimer = Timer()
    var mTimerState = Timer()
    var timeOut = -1
    var freshUiTime: Int = 0
    // 用来判断是否在预览中，在预览中点击其它端口时做出相应的提示，在播放预览动画时，整个操作不可点击，播放结束后改成false，其它按钮可以点击
    var inProcessing = false
    var onclickTime =
        TimeUtils.getTimeStamp() //用来控制msend发送的时间间隔，不能大于0.5秒，如果大于0.5秒则按一般第一次点击处理
    var bitmap: Bitmap? = null
    var nameArray = ArrayList<Int>()

    var bracketTipCount: Int = 0//在获预览数据失败时，可以增加重新传回表达器的提示时长

    var error: Boolean = false //用来做是否获取点云数据成功的判断：true判定为点云数据获取失败
    /**
     * Read once when the ViewModel is created, and again on each initLocalData call.
     */
    var cacheResolvingPower: Float = AppShareData.resolvingPower
    var orderDataList: List<String> = ArrayList()
    var dataBin = byteArrayOf()
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PreviewActAdapter

    fun previewAction(wight: Int, height: Int, state: Int, custom: String = "60") {
        // A value of -1 on either axis marks the start point as unset, and the existing
        // xCoordinate/yCoordinate are then kept. For example, (120, -1) leaves both coordinates as
        // they were, while (120, 80) sets them to 120f and 80f.
        if (AppShareData.previewStartPoint.x != -1 && AppShareData.previewStartPoint.y != -1) {
            AppShareData.xCoordinate = AppShareData.previewStartPoint.x.toFloat()
            AppShareData.yCoordinate = AppShareData.previewStartPoint.y.toFloat()

        }
        // The log shows AppShareData.zFlag, not this model's own zFlag field.
        log(
            "xCoordinate:"
                    + AppShareData.xCoordinate
                    + " --yCoordinate:"
                    + AppShareData.yCoordinate
                    + " --zFlag:"
                    + AppShareData.zFlag
                    + " --previewStartPoint2:"
                    + AppShareData.previewStartPoint2 + " "
            , "BlueServiceL2"
        )
        BlueToothHelp.order.previewAction(wight, height, state, custom)
    }

    fun previewAction2(
        wight: Int,
        height: Int,
        state: Int,
    ) {
        // Same unset rule as previewAction, but it reads the second start point, and the custom
        // argument is always "60".
        if (AppShareData.previewStartPoint2.x != -1 && AppShareData.previewStartPoint2.y != -1) {
            AppShareData.xCoordinate = AppShareData.previewStartPoint2.x.toFloat()
            AppShareData.yCoordinate = AppShareData.previewStartPoint2.y.toFloat()
        }
        log(
            "wight:"
                    + wight
                    + " --height:"
                    + height
                    + " --state:"
                    + state
                    + " --previewStartPoint2:"
                    + AppShareData.previewStartPoint2
                    + " --xCoordinate:" + AppShareData.xCoordinate + " --yCoordinate:" + AppShareData.yCoordinate + " "
            , "BlueServiceL2"
        )
        BlueToothHelp.order.previewAction(wight, height, state, "60")
    }

    fun previewActionOther(state: Int) {

        // Sends zero width and height with the default custom value, so only state differs between
        // calls.
        previewAction(0, 0, state)
    }

    /**
     * 表达器计算开始就预览，用来单独发点云预览相关指令
     */
    fun previewByData() {
        // Always sends the origin (0,0) and ignores both stored start points.
        BlueToothHelp.order.previewOrder(xCoordinate = 0, yCoordinate = 0, custom = "60")
    }

    private fun log(msg: String, tags: String = "PreviewActivity") {
        LogUtil.i(msg, tags)

    }
}
