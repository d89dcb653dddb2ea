package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.component.userinfo.impl.UserInfoActImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.CommunicationSuccess
import com.galtenix.commonui.userinfo.PasswordEvent
import com.galtenix.commonui.userinfo.PasswordEvent2
import com.galtenix.commonui.userinfo.PasswordPop
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.REGISTRATION_FREE
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor
import kotlin.concurrent.thread
import org.jetbrains.anko.doAsync

class SizeSettingActivity : BlueServerInitActivity() {

    /**
     * 查询是否存在当前文件
     */
    private fun onCheckFileListOrder(event: CheckFileListOrder) {
        val custom = event.custom
        // Only the "0F" reply to the file-list query is handled; other codes are ignored.
        if (custom == "0F") {

            // 更换了尺寸，上一个尺寸不等于现在的尺寸才刷新名称
            if (viewModel.settingDataFormOther!!.dataType != 2 && viewModel.dataSize != viewModel.viewDataSize) {
                myLog(
                    "更改了尺寸，上一个尺寸是：dataSize${viewModel.dataSize}" +
                        " --现在的尺寸是：viewModel.viewDataSize:${viewModel.viewDataSize}", "图片测试"
                )
                // Record the new size as current before naming, so a second reply with the same
                // size does not rename again.
                viewModel.dataSize = viewModel.viewDataSize
                AppShareData.printDataName = DataNameUtil().dataName
            }

            // Data must be sent again when the device reports no stored files or none of them
            // matches the current print name; a match lets the flow skip the transfer.
            var transfer: Boolean = event.nameList.isEmpty()
                    || event.nameList.all { it != AppShareData.printDataName }

            // 历史查询
            myLog("历史查询 AppShareData.printDataName:${AppShareData.printDataName}", "图片测试")

            // dataType selects the branch: 1 image, 2 G-code, 3 hand drawing, 4 history; any other
            // value is only logged.
            when (viewModel.settingDataFormOther!!.dataType) {
                1 -> { // 图片数据

                    // A newly received image forces a transfer whatever the lookup found, and the
                    // flag is cleared so later replies use the lookup. printFromType 7 and the new
                    // name are set before compressBitmapBySize reads them.
                    if (AppShareData.initPrintData) {
                        transfer = true // 新接收的图片需要重新传输数据
                        AppShareData.initPrintData = false
                        viewModel.printFromType = 7
                        AppShareData.printDataName = DataNameUtil().dataName
                    }
                    if (!transfer) {
                        myLog("图片--直接跳转打印界面 ")
                        gotoTransferData(
                            DataGoToStartPrintData(
                                viewModel.settingDataFormOther!!.dataType,
                                "${findViewById<EditText>(R.id.et_name).text}.bmp",
                                AppShareData.printDataName,
                                bmpData = BmpTransferData(viewModel.bitmap1!!, viewModel.bitmap),
                                dataSize = viewModel.dataSize
                            )
                        )
                    } else {
                        myLog("图片--修改尺寸需要重传数据后去打印 ")
                        compressBitmapBySize(viewModel.printFromType)
                    }
                }

                2 -> { // G_CODE
                    // At list position 0 the G-code always goes to preview, passing the transfer
                    // decision on as isFromPrintActivity instead of acting on it here.
                    if (viewModel.recyPosition == 0) {
                        myLog("G_CODE跳转去预览，是否需要传输数据：transfer = $transfer")
                        val sendData = SettingToPreviewData(
                            viewModel.settingDataFormOther!!.dataType,
                            viewModel.settingDataFormOther!!.gCodeData!!.fileName,
                            AppShareData.printDataName,
                            gCodeData = viewModel.settingDataFormOther!!.gCodeData!!,
                            isFromPrintActivity = transfer
                        )
                        LogUtil.i(TAG, "G_CODE跳转去预览的数据，sendData = $sendData")
                        gotoPreView(sendData, 0)
                    } else {
                        if (!transfer) {
                            LogUtil.i(TAG, "G_CODE--直接跳转打印界面")
                            gotoTransferData(
                                DataGoToStartPrintData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.gCodeData!!.fileName,
                                    AppShareData.printDataName,
                                    gCodeData = viewModel.settingDataFormOther!!.gCodeData,
                                    viewSize = viewModel.dataSize,
                                    isFromHistory = false
                                )
                            )
                        } else {
                            LogUtil.i(TAG, "G_CODE--需要传输数据后去打印")
                            gotoTransferDataAct(
                                SettingToTransferData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName,
                                    AppShareData.printDataName,
                                    gCodeData = viewModel.settingDataFormOther!!.gCodeData,
                                    viewSize = viewModel.dataSize
                                ), 1
                            )
                        }
                    }
                }

                3 -> { // 手绘
                    // The cached coordinates take priority; when the cache is empty the
                    // hand-drawing data from the incoming settings is used, and the !! throws if
                    // that is also absent.
                    var nodeDataList = GCodeDataCache.coordinateDataList
                    if (nodeDataList.isEmpty()) {
                        viewModel.settingDataFormOther?.let {
                            nodeDataList = it.drawHand?.handData!!
                        }
                    }
                    // The start point is copied into shared data before either branch, so both
                    // preview and transfer see the same origin.
                    AppShareData.xCoordinate = GCodeDataCache.startX.toFloat()
                    AppShareData.yCoordinate = GCodeDataCache.startY.toFloat()
                    if (viewModel.recyPosition == 0) {
                        // Converting the drawing to points runs off the main thread; getXYWH
                        // touches views, so it is posted back with runOnUiThread.
                        doAsync {
                            try {
                                val point = dealHandDrawData(nodeDataList)
                                // The first point list is created on first use; later points are
                                // appended to list 0.
                                if (pointsTransferList.isEmpty())
                                    pointsTransferList.add(arrayListOf(point))
                                else
                                    pointsTransferList[0].add(point)
                                viewModel.bitmap = handBitmap
                                runOnUiThread { getXYWH() }
                            } catch (t: Throwable) {
                                BlueToothHelp.log("手绘 error", "图片测试")
                                manyDoAsyncRun()
                            }
                        }
                    } else {
                        val drawHandTransferData = DrawHandTransferData(
                            viewModel.bitmap!!, nodeDataList,
                            GCodeDataCache.dWight, GCodeDataCache.dHigh,
                            GCodeDataCache.startX, GCodeDataCache.startY,
                            GCodeDataCache.endX, GCodeDataCache.endY
                        )
                        // As with images, newly received hand-drawing data forces a transfer and
                        // gets a fresh name; the flag is cleared so it applies once.
                        if (AppShareData.initPrintData) {
                            transfer = true // 新接收的数据需要重新传输
                            AppShareData.initPrintData = false
                            AppShareData.printDataName = DataNameUtil().dataName
                        }
                        if (!transfer) {
                            LogUtil.i(TAG, "手绘数据--直接跳转打印界面")
                            gotoTransferData(
                                DataGoToStartPrintData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName,
                                    AppShareData.printDataName,
                                    drawHandTransferData = drawHandTransferData,
                                    viewSize = viewModel.dataSize,
                                    isFromHistory = false
                                )
                            )
                        } else {
                            // The request code 2 tells hand-drawing transfers apart from G-code
                            // ones, which use 1.
                            gotoTransferDataAct(
                                SettingToTransferData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName,
                                    AppShareData.printDataName,
                                    drawHandTransferData = drawHandTransferData,
                                    viewSize = viewModel.dataSize
                                ), 2
                            )
                        }
                    }
                }
                4 -> { // 历史数据
                    LogUtil.e(TAG, "历史数据")
                }
                else ->{
                    LogUtil.e(TAG, "数据出错")
                }
            }
        }
    }

    /**
     * 显示示范设置动画
     */
    private fun onShowGuideView(event: ShowGuideView) {
        if (GuideUtil.getGuideViewState()) {
            // The guide demo fills both sizes with 25 and sets input type to TYPE_NULL, so the
            // keyboard cannot change them while the guide runs.
            findViewById<EditText>(R.id.etSizeW).setText("25")
            findViewById<EditText>(R.id.etSizeW).inputType = InputType.TYPE_NULL
            findViewById<EditText>(R.id.etSizeH).setText("25")
            findViewById<EditText>(R.id.etSizeH).inputType = InputType.TYPE_NULL
            showGuideView2()
        }
    }

    /**
     * 示范设置动画 输入的密码
     */
    private fun onPasswordEvent2(event: PasswordEvent2) {
        // Guide steps run on a new thread so they do not block the thread delivering the event.
        if (event.dismiss && GuideUtil.getGuideViewState())
            thread { dismissGuideTask() }
    }

    private fun onPasswordEvent(event: PasswordEvent) {
        myLog("PasswordEvent2:$event")
        when (event.viewTag) {
            0 -> {
                // Only a matching password from source 0 counts. Setting passwordPop to 1 keeps
                // gotoHandleData from asking again.
                if (event.matching && event.from == 0) {
                    BlueToothHelp.blueCacheData.passwordPop = 1
                    if (GuideUtil.getGuideViewState()) { // 开启了示范流程
                        thread { passwordMatchTask() }
                    } else {
                        handleData(10)
                    }
                }
            }
            1 -> {
                if (GuideUtil.getGuideViewState()) thread { guideRetryTask() }
            }
        }
    }

    private fun onCheckWorkStateOrder(event: CheckWorkStateOrder) {

        // Only the "04" work-state reply is handled; safeStatus 1 shows the safety prompt first.
        if (event.custom == "04") {
            if (event.safeStatus == 1) {
                // 需要安全提示
                safetyTips()
            } else {
                // 直接跳转
                gotoHandleData()
            }
        }
    }

    private fun onCommunicationSuccess(event: CommunicationSuccess) {
        myLog("CommunicationSuccess:$event")
        if (!event.communicationSuccess) {
            myToast(getString(R.string.ui_blue_reset))
        }
    }

    /**
     * 示范流程中关闭引导，否则按需登录或输入密码后处理数据
     */
    private fun gotoHandleData() {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#gotoHandleData")

        // While the guide demo is active, the step only closes the guide and returns, with no
        // login, password or data handling.
        if (GuideUtil.getGuideViewState()) {
            viewModel.guide.dismiss(viewModel.dismissNext)
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#gotoHandleData#getGuideViewState")
            return
        }

        myLog("是否需要输入密码 passwordPop:${BlueToothHelp.blueCacheData.passwordPop}")

        // passwordPop 0 means the password has not yet been confirmed; any other value goes
        // straight to handleData(12).
        if (BlueToothHelp.blueCacheData.passwordPop == 0) {
            val context: Context = this
            val sDateUsername = SpUserInfo.getUsername(context)
            val sDate = SpUserInfo.getPassword(context)

            // In registration-free mode login and password are skipped altogether.
            if (REGISTRATION_FREE) {
                handleData(12)
            } else {
                // An empty stored username means no login yet, so the login screen opens instead
                // of the password popup.
                if (sDateUsername.isEmpty()) {
                    //先去登录
                    UserInfoActImpl.startLoginAct(context)
                } else {
                    PasswordPop.mPasswordPopWindow(
                        context, findViewById<LinearLayout>(R.id.llSizeRoot), sDate,
                        sDateUsername,
                        0
                    )
                }
            }

        } else {
            handleData(12)
        }
    }
}
