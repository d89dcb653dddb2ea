/*
 * Builds hex command frames for a Bluetooth-attached device and can send them. Each public builder
 * turns its arguments, plus values read from AppShareData, into a hex payload that starts with a
 * one-byte function code. It then hands that payload to getOrder. getOrder puts "AABB" and a byte
 * count in front, appends a checksum from ConvertDataUtil.sumCheck, and wraps the frame in an
 * OrderAndTagBean with the custom tag and a log label. When autoSend is true, getOrder also passes
 * the bean to BlueToothHelp.blueOperate.sendOrderData. Coordinates, resolvingPower, deviceVersion,
 * laserType and the object diameter are read from AppShareData at call time, so callers must
 * update those values before building a frame.
 */
package com.galtenix.bluetooth.order

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.OrderAndTagBean
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.getPreviewPower

/**
 * 指令组装
 */
object BlueOrderAndTagData {

    private val TAG = this::class.java.simpleName
    const val HEAD_DATA = "AABB"//头数据


    const val FUNCTION_CODE_EXIT = "FF" //退出指令
    const val FUNCTION_CODE_CHECK = "00" //查询指令
    const val FUNCTION_CODE_PRINT = "01" //打印指令
    const val FUNCTION_CODE_PREVIEW = "02" //预览指令
    const val FUNCTION_CODE_LASER = "04" //调焦指令
    const val FUNCTION_CODE_FILE = "05" //文件数据发送指令
    const val FUNCTION_CODE_SETTING = "06" //设置系统参数指令
    const val FUNCTION_CODE_SETTING_FACTORY = "0F" //出厂设置
    const val FUNCTION_CODE_FILE_DATA = "D0" //文件数据内容发送指令
    const val FUNCTION_CODE_FILE_UPDATE = "DD" //固件更新指令
    const val FUNCTION_CODE_FILE_UPDATE_DATA = "DA" //固件文件数据发送指令

    /**
     * Runs once, on first access to the object, so this log marks when the command builder is
     * first used.
     */
    init {
        LogUtil.i("BlueOrderAndTagData init", TAG)
    }


    /**
     * 退出指令
     */
    fun exitOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // The exit payload is "FF", the custom byte, then four zero bytes. With the default custom
        // "00" it is "FF0000000000", which is six bytes, so getOrder writes a length of 8.
        val checkData: String = (FUNCTION_CODE_EXIT + custom + "00000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "退出指令")
    }

    /**
     * 查询工作状态
     */
    fun checkWorkStateOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // The five query builders share one layout. The first byte is "00", the same value as
        // FUNCTION_CODE_CHECK. The second byte differs per method, 00 to 04 in order down this
        // file. Then come custom and three zero bytes.
        val checkData: String = ("0000" + custom + "000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "查询工作状态指令")
    }

    /**
     * 查询文件列表
     */
    fun checkFileListOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        val checkData: String = ("0001" + custom + "000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "查询文件列表指令")
    }

    /**
     * 查询设置状态
     */
    fun checkSettingStateOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        val checkData: String = ("0002" + custom + "000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "查询设置状态指令")
    }

    /**
     * 查询版本号
     */
    fun checkVersionOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        val checkData: String = ("0003" + custom + "000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "查询版本号指令")
    }

    /**
     * 查询账号
     */
    fun checkAccountOrder(
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        val checkData: String = ("0004" + custom + "000000").replace(" ", "")
        return getOrder(checkData, custom, autoSend, "查询账号指令")
    }

    /**
     * 打印指令
     */
    fun printOrder(
        state: Int, laser: Int, speed: Int, dataName: String, times: Int, precision: Int, custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true,
    ): OrderAndTagBean {
        // Print payload order is: code "01", mode, laser, speed, dataName, X, Y, custom, times,
        // laserType, object diameter, precision. dataName is concatenated unchecked, so it must
        // already be hex text. Spaces are removed afterwards.
        val mState: String = ConvertDataUtil.intToHex(state, 1)//打印模式
        val mLaser: String = ConvertDataUtil.intToHex(laser, 1)
        val mSpeed: String = ConvertDataUtil.intToHex(speed, 1)
        val mPx: String = ConvertDataUtil.intToHex(AppShareData.laserType, 1)
        // X and Y include the version-based offsets from getStartConCoordinateX/Y and are
        // truncated to Int. Unlike previewAction, they are not divided by resolvingPower. intToHex
        // is called here with its default width.
        val mxCoordinate: String =
            ConvertDataUtil.intToHex(getStartConCoordinateX().toInt())
        val myCoordinate: String =
            ConvertDataUtil.intToHex(getStartConCoordinateY().toInt())
        val mPrintTimes: String = ConvertDataUtil.intToHex(times, 1)
        val mPrecision: String = ConvertDataUtil.intToHex(precision, 1)
        val mObjD = getObjD()
        val checkData: String =
            (FUNCTION_CODE_PRINT + mState + mLaser + mSpeed + dataName + mxCoordinate + myCoordinate + custom + mPrintTimes + mPx + mObjD + mPrecision).replace(
                " ",
                ""
            )
        // With autoSend true, getOrder has already sent the frame before the view model update
        // below runs.
        val order = getOrder(checkData, custom, autoSend, "打印指令")
        LogUtil.i(
            "雕刻指令",
            "打印参数 state:$state --laser:$laser --speed:$speed --dataName:${dataName} --AppShareData.resolvingPower:${AppShareData.resolvingPower} --mLaserType:${mPx} --mObjD:${mObjD} --mPrecision:${mPrecision} --custom:${custom} --printTimes:${mPrintTimes}"
        )
        // Assumes coreApp() is a ViewModelStoreOwner and app() is an Application; otherwise the
        // casts throw ClassCastException. The DeviceModel comes from that owner's store, so other
        // code using the same owner gets this instance and sees the new laser and speed values.
        val player = ViewModelProvider(
            coreApp() as ViewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
        ).get(DeviceModel::class.java)
        player.updateEngraveParams {
            laserIntensity = laser
            engraveSpeed = speed
        }
        return order
    }

    private fun getObjD(): String {
        val OBjDiameter = AppShareData.oBjDiameter
        // An empty or non-numeric diameter string yields 0f. toFloatOrNull returns null on bad
        // text instead of throwing.
        val dmFloat = if (OBjDiameter.isNotEmpty()) OBjDiameter.toFloatOrNull() ?: 0f else 0f
        //直径必须是2位小数
        val dmInt = if (dmFloat != 0f) (dmFloat * 100).toInt() else 0
        val mObjD = ConvertDataUtil.intToHex(dmInt, 2)
        return mObjD
    }

    /**
     * 打印指令
     */
    fun printOrderHex(
        state: String, laser: String, speed: String, dataName: String, times: Int, xCoordinate: Int, yCoordinate: Int, custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true,
    ): OrderAndTagBean {
        // Differs from printOrder in three ways. Mode, laser and speed arrive as ready-made hex
        // strings and are inserted unchanged. X and Y come straight from the caller, with no
        // version offsets. No precision field is appended, so the payload ends with the diameter.
        val mState: String = state//打印模式
        val mLaser: String = laser
        val mSpeed: String = speed
        val mxCoordinate: String = ConvertDataUtil.intToHex(xCoordinate)
        val myCoordinate: String = ConvertDataUtil.intToHex(yCoordinate)
        val mPrintTimes: String = ConvertDataUtil.intToHex(times, 1)
        val mPx: String =  ConvertDataUtil.intToHex(AppShareData.laserType, 1)
        val mObjD = getObjD()

        val checkData: String =
            (FUNCTION_CODE_PRINT + mState + mLaser + mSpeed + dataName + mxCoordinate + myCoordinate + custom + mPrintTimes + mPx + mObjD).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "打印指令")
        LogUtil.i("PreviewOrder", "打印指令:order:$order --custom:$custom --sumCheckData:$checkData")
        return order
    }

    /**
     * 预览指令
     */

    fun previewOrder(
        dataName: String = AppShareData.printDataName,
        xCoordinate: Int = AppShareData.xCoordinate.toInt(),
        yCoordinate: Int = AppShareData.yCoordinate.toInt(),
        custom: String = FUNCTION_CODE_CHECK,
        pxHex: String = AppShareData.getPxHexPreview(AppShareData.resolvingPower),
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // The defaults read AppShareData at each call, so changing those values before calling
        // changes the frame. Sub-command "01" follows the preview code. X and Y are encoded as
        // given, with no offset or resolvingPower scaling. The payload ends with pxHex, the
        // one-byte power from getPreviewPower, and the diameter field.
        val mxCoordinate: String = ConvertDataUtil.intToHex(xCoordinate)
        val myCoordinate: String = ConvertDataUtil.intToHex(yCoordinate)
        val mPreviewPower: String = ConvertDataUtil.intToHex(getPreviewPower(), 1)//功率
        val pxHexPreview = pxHex
        val checkData: String =
            (FUNCTION_CODE_PREVIEW + "01" + dataName + mxCoordinate + myCoordinate + custom + pxHexPreview + mPreviewPower + getObjD()).replace(
                " ",
                ""
            )
        log(
            "路径预览 dataName:${dataName} --xCoordinate:$xCoordinate --yCoordinate:${yCoordinate}--mPreviewPower:${mPreviewPower}",
            "DragImageView"
        )
        val order = getOrder(checkData, custom, autoSend, "预览指令")
        log("预览指令:order:$order --custom:$custom --sumCheckData:$checkData")
        return order
    }

    /*
    * 打印范围预览
    * @param width 直径
    * @param height 宽度
    * */
    fun previewAction(
        width: Int,
        height: Int,
        state: Int,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // Coordinates and sizes are converted by dividing by resolvingPower and multiplying by 10.
        // With resolvingPower 20, a start X of 100 becomes 50 and a width of 400 becomes 200.
        // Float results are truncated when converted to Int.
        val mxCoordinate: Float =
            getStartConCoordinateX() / AppShareData.resolvingPower * 10f
        val myCoordinate: Float =
            getStartConCoordinateY() / AppShareData.resolvingPower * 10f
        val mW: Int = (width / AppShareData.resolvingPower * 10f).toInt()
        val mH: Int = (height / AppShareData.resolvingPower * 10f).toInt()
        val mX: String = ConvertDataUtil.intToHex(mxCoordinate.toInt())
        val mY: String = ConvertDataUtil.intToHex(myCoordinate.toInt())
        // Width and height take two bytes each, and X and Y use intToHex's default width. The
        // caller's state byte sits where previewOrder puts its fixed "01".
        val mWidth: String = ConvertDataUtil.intToHex(mW, 2)
        val mHeight: String = ConvertDataUtil.intToHex(mH, 2)
        val mState: String = ConvertDataUtil.intToHex(state, 1)
        val mPreviewPower: String = ConvertDataUtil.intToHex(getPreviewPower(), 1)//功率
        val checkData: String =
            (FUNCTION_CODE_PREVIEW + mState + mWidth + mHeight + mX + mY + custom + AppShareData.getPxHexPreview(
                AppShareData.resolvingPower
            ) + mPreviewPower + getObjD()).replace(" ", "")
        val order = getOrder(checkData, custom, autoSend, "预览指令")
        log(
            "范围预览--mxCoordinate:${AppShareData.xCoordinate} --myCoordinate:${AppShareData.yCoordinate} --mY:$myCoordinate" +
                    "--width:$width --height:$height" +
                    "--state:$state --AppShareData.resolvingPower:${AppShareData.resolvingPower}" +
                    "--mPreviewPower:$mPreviewPower" +
                    "--order:$order",
            "orderPreviewRang"
        )
        log("mX:$mxCoordinate --mY:$myCoordinate --mW:$mW --mH:$mH ", "bmpPreView")
        return order
    }
    /*
    * 打印范围预览2 快速预览
    * @param width 直径
    * @param height 宽度
    * */
    fun previewAction2(
        width: Int,
        height: Int,
        state: Int,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // width / 2 is integer division done before the float conversion, so an odd width loses
        // its half: 401 gives 200. The half sizes move the point to the box centre. For example,
        // width 400, start X 100 and resolvingPower 20 give (200 + 100) / 20 * 10 = 150.
        val mWidth0 = (width / 2).toFloat()
        val mHeight0 = (height / 2).toFloat()
        val mxCoordinate: Float =
            (mWidth0 + getStartConCoordinateX()) / AppShareData.resolvingPower * 10f
        val myCoordinate: Float =
            (mHeight0 + getStartConCoordinateY()) / AppShareData.resolvingPower * 10f
        val mW: Int = (width / AppShareData.resolvingPower * 10f).toInt()
        val mH: Int = (height / AppShareData.resolvingPower * 10f).toInt()
        val mX: String = ConvertDataUtil.intToHex(mxCoordinate.toInt())
        val mY: String = ConvertDataUtil.intToHex(myCoordinate.toInt())
        // The width and height fields are fixed at 1 here, so the caller's box size reaches the
        // frame only through the centred X and Y.
        val mWidth: String = ConvertDataUtil.intToHex(1, 2)
        val mHeight: String = ConvertDataUtil.intToHex(1, 2)
        val mState: String = ConvertDataUtil.intToHex(state, 1)
        val mPreviewPower: String = ConvertDataUtil.intToHex(getPreviewPower(), 1)//功率

        val checkData: String =
            (FUNCTION_CODE_PREVIEW + mState + mWidth + mHeight + mX + mY + custom + AppShareData.getPxHexPreview(
                AppShareData.resolvingPower
            ) + mPreviewPower + getObjD()).replace(" ", "")
        val order = getOrder(checkData, custom, autoSend, "预览指令")
        log(
            "范围预览--mxCoordinate:${AppShareData.xCoordinate} --myCoordinate:${AppShareData.yCoordinate} --mY:$myCoordinate" +
                    "--width:$width --height:$height" +
                    "--state:$state --AppShareData.resolvingPower:${AppShareData.resolvingPower}" +
                    "--mPreviewPower:$mPreviewPower" +
                    "--order:$order",
            "orderPreviewRang"
        )
        log("mX:$mxCoordinate --mY:$myCoordinate --mW:$mW --mH:$mH ", "bmpPreView")
        return order
    }


    /*
    * 按设备版本偏移的起始坐标
    * */
    private fun getStartConCoordinateX(): Float {
        // The offset is added to AppShareData.xCoordinate in its raw units. Callers that need
        // scaled units do the scaling themselves, as previewAction does.
        var mOffset = 0f
        if (AppShareData.deviceVersion in 700..749){
            mOffset = 0f * (AppShareData.resolvingPower/10)
        }else if (AppShareData.deviceVersion in 7000..7099){
            mOffset = 0f * (AppShareData.resolvingPower/10)
        }
        // This is a separate if, not else-if, but its range does not overlap the earlier ones. For
        // 5500..5599 the offset is resolvingPower/10 * 50, so resolvingPower 20 adds 100.
        if (AppShareData.deviceVersion in 5500..5599){
            mOffset =  (AppShareData.resolvingPower/10) * 50f
        }
        val xmCoordinate =  AppShareData.xCoordinate + mOffset
        log("AppShareData.xCoordinate:${AppShareData.xCoordinate} --mOffset:${mOffset} --AppShareData.resolvingPower:${AppShareData.resolvingPower} --xmCoordinate:${xmCoordinate} ")
        return xmCoordinate
    }
    private fun getStartConCoordinateY(): Float {
        var mOffset = 0f
        // Four disjoint version ranges choose the Y offset, and any version outside them gets 0.
        // The ranges 650..699 and 6500..6599 scale the stored deviceL4OffsetY by
        // resolvingPower/10.
        if (AppShareData.deviceVersion in 650..699){
            mOffset =  AppShareData.deviceL4OffsetY * (AppShareData.resolvingPower/10)
        }else if (AppShareData.deviceVersion in 6500..6599){
            mOffset =  AppShareData.deviceL4OffsetY * (AppShareData.resolvingPower/10)
        }
        // With resolvingPower 20, version 5520 adds 2 * 200 = 400, and version 560 (next branch)
        // adds 2 * 175 = 350.
        if (AppShareData.deviceVersion in 5500..5599){
            mOffset = (AppShareData.resolvingPower/10) * 200f
        }
        if (AppShareData.deviceVersion in 550..599){
            mOffset = (AppShareData.resolvingPower/10) * 175f
        }
        val ymCoordinate = AppShareData.yCoordinate+mOffset
        log("getStartConCoordinateY ymCoordinate:$ymCoordinate --mOffset:$mOffset --AppShareData.resolvingPower:${AppShareData.resolvingPower} --ymCoordinate:$ymCoordinate ","起始坐标")
        return ymCoordinate
    }

    /*
    * 括号预览
    * @param action 1:圆 2:五角星 4:心形 6:X
    * @param step 要划的大小
    * */
    fun bracketAction(
        action: Int,
        step: Int = 1,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // After sub-command "06` come the shape byte and a two-byte step. Five zero bytes then
        // fill the places where range previews put width, height and coordinates. pxHex is always
        // computed for 10f, whatever the current resolvingPower, and no diameter field is
        // appended.
        val mAction: String = ConvertDataUtil.intToHex(action, 1)//circleAction
        val mStep: String = ConvertDataUtil.intToHex(step, 2)
        val mPreviewPower: String = ConvertDataUtil.intToHex(getPreviewPower(), 1)//功率
        val pxHexPreview = AppShareData.getPxHexPreview(10f)
        val checkData: String =
            (FUNCTION_CODE_PREVIEW + "06" + mAction + mStep + "0000000000" + custom + pxHexPreview + mPreviewPower).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "预览指令")
        log(
            "范围预览--mxCoordinate:${AppShareData.xCoordinate} --myCoordinate:${AppShareData.yCoordinate} --action:$action --step:$step --pxHex:${pxHexPreview} --mPreviewPower:$mPreviewPower--order:$order",
            "PreviewParameterView"
        )
        return order
    }

    /*
   * 括号预览2
   * */
    fun bracketAction2(
        data1: Int = 1,
        data4: Int = 1,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // Uses the same "06" layout as bracketAction. data1 takes the shape byte, followed by two
        // zero bytes, data4 in one byte, and four zero bytes before custom.
        val data1Hex: String = ConvertDataUtil.intToHex(data1, 1)
        val data4Hex: String = ConvertDataUtil.intToHex(data4, 1)
        val mPreviewPower: String = ConvertDataUtil.intToHex(getPreviewPower(), 1)//功率
        val pxHexPreview = AppShareData.getPxHexPreview(10f)
        val checkData: String =
            (FUNCTION_CODE_PREVIEW + "06" + data1Hex + "0000" + data4Hex + "00000000" + custom + pxHexPreview + mPreviewPower).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "预览指令")
        log("--data1:$data1 --data4:$data4 --pxHex:${pxHexPreview} --mPreviewPower:$mPreviewPower--order:$order",
            "PreviewParameterView"
        )
        return order
    }

    /**
     * 调焦指令
     */
    fun focusingOrder(
        state: Int,
        direction: Int,
        step: Int,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // The focus payload is code "04", then state, direction and step as one byte each, a zero
        // byte, and custom last.
        val checkData: String = (FUNCTION_CODE_LASER + ConvertDataUtil.intToHex(
            state, 1
        ) + ConvertDataUtil.intToHex(direction, 1) + ConvertDataUtil.intToHex(
            step, 1
        ) + "00" + custom).replace(" ", "")
        return getOrder(checkData, custom, autoSend, "调焦指令")
    }

    /**
     * 设置系统参数指令
     */
    fun settingParameterOrder(
        safe: Int,//安全模式
        buzzer: Int,//蜂鸣器
        view: Int,//预览
        g_view: Int,//辅助线
        z_flag: Int = 0,
        z_Dir: Int = 0,
        keyView: Int = 1,
        irDist: Int = 0,
        keyPrint: Int = 0,
        rFlag: Int = 0,
        sFlag: Int = 0,
        dirFlag: Int = 0,
        gPwr: Int = 0,
        sRepDir: Int = 0,
        carFlagDir: Int = 0,
        printDir: Int = 0,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // All sixteen flags are encoded as one byte each. custom sits between the first four
        // (safe, buzzer, view, g_view) and the twelve extended flags. A new flag must be placed
        // with that position in mind, or every later byte shifts.
        val mState: String = ConvertDataUtil.intToHex(safe, 1)
        val mBuzzer: String = ConvertDataUtil.intToHex(buzzer, 1)
        val mView: String = ConvertDataUtil.intToHex(view, 1)
        val mgView: String = ConvertDataUtil.intToHex(g_view, 1)

        val mSaveFlag: String = ConvertDataUtil.intToHex(z_flag, 1)
        val mSaveDirection: String = ConvertDataUtil.intToHex(z_Dir, 1)
        val mEnableKey: String = ConvertDataUtil.intToHex(keyView, 1)
        val mIrDist: String = ConvertDataUtil.intToHex(irDist, 1)

        val mKeyBoxBtnPrint: String = ConvertDataUtil.intToHex(keyPrint, 1)
        val mAutoPrintFlag: String = ConvertDataUtil.intToHex(rFlag, 1)
        val mHoloFlag: String = ConvertDataUtil.intToHex(sFlag, 1)
        val mFrontFlag: String = ConvertDataUtil.intToHex(dirFlag, 1)

        val mGHoloPwr: String = ConvertDataUtil.intToHex(gPwr, 1)
        val mAutoRepeatPrint: String = ConvertDataUtil.intToHex(sRepDir, 1)
        val mAutoRepeatPrintFlag: String = ConvertDataUtil.intToHex(carFlagDir, 1)
        val mDirectPrintFlag: String = ConvertDataUtil.intToHex(printDir, 1)

        log("发送的指令 mState:$mState --mState:$mState --mBuzzer:$mBuzzer --mView:$mView --mgView:$mgView --custom:$custom --zFlag:$mSaveFlag --zDir:$mSaveDirection --zKeyView:$mEnableKey --mIrDist:$mIrDist")

        val checkData: String =
            (FUNCTION_CODE_SETTING + "01" + mState + mBuzzer + mView + mgView + custom + mSaveFlag + mSaveDirection + mEnableKey + mIrDist + mKeyBoxBtnPrint + mAutoPrintFlag + mHoloFlag + mFrontFlag + mGHoloPwr + mAutoRepeatPrint + mAutoRepeatPrintFlag + mDirectPrintFlag).replace(
                " ",
                ""
            )
        return getOrder(checkData, custom, autoSend, "设置系统参数指令")
    }

    /**
     * 设置账号指令
     */
    fun settingAccountOrder(
        safe_code: String,
        username: String,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // adminByte is a fixed 40-byte, zero-filled field. It holds the username's UTF-8 bytes,
        // then the single byte decoded from dSlash, then zeros. For example, "abc" fills indexes 0
        // to 2, puts the dSlash byte at index 3 and leaves 36 zeros.
        val UserNameData = username.toByteArray(Charsets.UTF_8)
        val dSlash = "2F"
        val dSlashData = DataUtil.hexToByteArray(dSlash)
        val adminByte = ByteArray(40)
        // The username must be at most 39 UTF-8 bytes. Exactly 40 makes the second arraycopy
        // throw, and more makes this one throw. Multi-byte characters count by their bytes, not as
        // one each.
        System.arraycopy(UserNameData, 0, adminByte, 0, UserNameData.size)
        System.arraycopy(dSlashData, 0, adminByte, UserNameData.size, 1)
        val adminHex = DataUtil.byteArrayToHex(adminByte)
        LogUtil.i("BlueServiceL", "adminHex--:$adminHex")
        // safe_code is inserted unchanged, so it must already be hex text of the length the frame
        // expects.
        val checkData: String =
            (FUNCTION_CODE_SETTING + "02" + safe_code + adminHex + custom).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "设置账号指令")
        LogUtil.i(TAG, "设置账号指令:order:$order --custom:$custom  --sumCheckData:$checkData")
        return order
    }

    /**
     * 发送数据指令
     */
    fun fileDataOrder(
        dataSize: Int,//文件内容数据总字节数
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // The default layout writes the total size in four bytes, followed by custom.
        val mDataSize: String = ConvertDataUtil.intToHex(dataSize, 4)
        LogUtil.i("BlueServiceL", "发送数据指令 mDataSize:$mDataSize")
        var checkData: String =
            (FUNCTION_CODE_FILE + "01" + mDataSize + custom).replace(" ", "")
        // blueModule is read at call time. When it is 1, the size is written in two bytes and a
        // zero byte follows custom; this replaces the default layout.
        if (BlueToothHelp.blueOperate.blueModule==1){
            checkData = (FUNCTION_CODE_FILE + "01" + ConvertDataUtil.intToHex(dataSize, 2) + custom +"00").replace(" ", "")
        }

        return getOrder(checkData, custom, autoSend, "发送数据指令")
    }

    /**
     * 设置参数指令
     */
    fun settingFactoryOrder(
        state: Int = 1,//S1 (1:结束出厂设置)
        direction: Int = 0,//S2 (出厂模式：0 有版本号/账号 1 L1出厂模式 2 L2出厂模式)
        step: Int = 1,//S3 (出厂设置：1 升级 2 离框 3 蜂鸣 4 红外模组 5 图片)
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {

        // The payload is "0F", then state, direction and step as one byte each, then custom, then
        // a zero byte. A call with no arguments reaches only this overload, because the other
        // needs state.
        val checkData: String =
            (FUNCTION_CODE_SETTING_FACTORY + ConvertDataUtil.intToHex(
                state,
                1
            ) + ConvertDataUtil.intToHex(direction, 1) + ConvertDataUtil.intToHex(
                step,
                1
            ) + custom + "00").replace(
                " ",
                ""
            )
        return getOrder(checkData, custom, autoSend, "出厂设置指令")
    }

    /**
     * 设置参数指令
     */
    fun settingFactoryOrderL2(
        state: Int = 1,//S1 (1 开始/2 结束 出厂设置)
        direction: Int = 0,//S2 (出厂模式：0 有版本号/账号 1 L1出厂模式 2 L2出厂模式)
        step: Int = 1,//S3 (出厂设置：1 升级 2 离框 3 蜂鸣 4 红外模组 5 图片得比例,6 电流)
        make: Int = 0,//make
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // The L2 variant places make and a zero byte before custom. Here custom comes last,
        // whereas settingFactoryOrder ends with a zero byte after custom.
        val mState = ConvertDataUtil.intToHex(state, 1)
        val mDirection = ConvertDataUtil.intToHex(direction, 1)
        val mStep: String = ConvertDataUtil.intToHex(step, 1)
        val mMake: String = ConvertDataUtil.intToHex(make, 1)

        val checkData =
            (FUNCTION_CODE_SETTING_FACTORY + mState + mDirection + mStep + mMake + "00" + custom).replace(
                " ",
                ""
            )

        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        LogUtil.i("mState:$mState --mDirection:$mDirection--mStep:$mStep--mMake:$mMake", "sendOrder")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }

    /**
     * 设置参数指令 L3
     */
    fun settingFactoryOrderL3(
        adX: Int = 0,
        adY: Int = 1,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // Sub-code "09", then adX and adY as two bytes each, then custom.
        val mAdX = ConvertDataUtil.intToHex(adX, 2)
        val mAdY = ConvertDataUtil.intToHex(adY, 2)

        val checkData =
            (FUNCTION_CODE_SETTING_FACTORY + "09" + mAdX + mAdY + custom).replace(
                " ",
                ""
            )

        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        LogUtil.i("--adX:$adX --adY:$adY --mAdX:$mAdX --mAdY:$mAdY", "sendOrder")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }
    /**
     * 设置参数指令 L4 离焦坐标
     */
    fun settingFactoryOrderL4(
        coordinateX: Int = 0,
        coordinateY: Int = 1,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // Same layout as settingFactoryOrderL3, but with sub-code "0A".
        val mCoordinateX = ConvertDataUtil.intToHex(coordinateX, 2)
        val mCoordinateY = ConvertDataUtil.intToHex(coordinateY, 2)

        val checkData =
            (FUNCTION_CODE_SETTING_FACTORY + "0A" + mCoordinateX + mCoordinateY + custom).replace(
                " ",
                ""
            )

        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        LogUtil.i("--coordinateX:$coordinateX --coordinateY:$coordinateY --mCoordinateX:$mCoordinateX --mCoordinateY:$mCoordinateY", "sendOrder")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }

    /**
     * 设置参数指令 L4 最大激光功率
     */
    fun settingFactoryLaser(
        laser: Int = 0,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // Sub-code "0B", then the laser value in one byte, three zero bytes, and custom.
        val mLaser = ConvertDataUtil.intToHex(laser, 1)
        val checkData =
            (FUNCTION_CODE_SETTING_FACTORY + "0B" + mLaser + "000000" + custom).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        LogUtil.i("--mLaser:$mLaser", "sendOrder")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }
    /**
     * 设置参数指令 L4 激光类型
     */
    fun settingFactoryLaserType(
        type: Int = 1,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // Same layout as settingFactoryLaser, but with sub-code "0E".
        val mType = ConvertDataUtil.intToHex(type, 1)
        val checkData =
            (FUNCTION_CODE_SETTING_FACTORY + "0E" + mType + "000000" + custom).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        LogUtil.i("--mType:$mType", "sendOrder")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }


    /**
     * 设置参数指令
     */
    fun settingFactoryOrder(
        state: Int,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // A call with only state, such as settingFactoryOrder(2), matches both overloads. Kotlin
        // picks this one because it leaves fewer default parameters unfilled. The payload is
        // state, four zero bytes, then custom.
        val checkData: String =
            (FUNCTION_CODE_SETTING_FACTORY + ConvertDataUtil.intToHex(
                state,
                1
            ) + "00000000" + custom).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        log(
            "发送数据指令:order:$order --custom:$custom  --sumCheckData:$checkData",
            "sendOrder"
        )
        return order
    }
    /**
     * 设置参数指令
     */
    fun settingFactoryOrderL2Finish(
        dataName:String,
        custom: String = FUNCTION_CODE_CHECK,
        autoSend: Boolean = true
    ): OrderAndTagBean {
        // Sub-code "08", then dataName inserted unchanged (it must be hex text), then custom.
        val checkData: String =
            (FUNCTION_CODE_SETTING_FACTORY + "08" + dataName + custom).replace(
                " ",
                ""
            )
        val order = getOrder(checkData, custom, autoSend, "L2出厂设置指令")
        log(
            "发送数据指令:order:$order --dataName:$dataName  --sumCheckData:$checkData"
        )
        return order
    }


    /**
     * 固件指令
     * @param dataSize 固件文件数据字节数
     * @return
     */
    fun updateDeviceSwOrder(
        dataSize: Int,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // The replace call covers only the code, sub-code and size. custom and the trailing zero
        // byte are appended after it, so any spaces in custom reach getOrder unchanged. The size
        // uses intToHex's default width.
        val checkData: String = (FUNCTION_CODE_FILE_UPDATE + "00" + ConvertDataUtil.intToHex(
            dataSize
        )).replace(" ", "") + custom + "00"
        return getOrder(checkData, custom, autoSend, "固件更新指令--进入下载模式")
    }
    /**
     * 固件指令
     * @param version 版本号
     * @return
     */
    fun updateDeviceSwCompleteOrder(
        version:Int,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // Builds the same frame shape as updateDeviceSwOrder, but with sub-code "01" and the
        // version in the size position. It also passes the same label text to getOrder.
        val checkData: String = (FUNCTION_CODE_FILE_UPDATE + "01" + ConvertDataUtil.intToHex(
            version
        )).replace(" ", "") + custom + "00"
        return getOrder(checkData, custom, autoSend, "固件更新指令--进入下载模式")
    }
    /**
     * 固件指令L2
     * @param func 01固件包结束；00 固件包开始 02 图片包
     * @param dataSize 固件文件数据字节数
     * @param version 版本号 不知道的用0
     * @return
     */
    fun updateOrderByL2(
        func: Int,
        dataSize:Int,
        version:Int=0,
        custom: String = FUNCTION_CODE_CHECK, autoSend: Boolean = true
    ): OrderAndTagBean {
        // func takes one byte, size four bytes and version two bytes, then custom, with no
        // trailing zero byte. version defaults to 0 when unknown.
        val checkData: String = (FUNCTION_CODE_FILE_UPDATE + ConvertDataUtil.intToHex(
            func,
            1
        )).replace(" ", "") +
                ConvertDataUtil.intToHex(dataSize,4).replace(" ", "") +
                ConvertDataUtil.intToHex(version,2).replace(" ", "") +
                custom
        return getOrder(checkData, custom, autoSend, "L2固件更新指令--进入下载模式")
    }

    /**
     * 获取完整的指令数据
     * @param checkData 校验码之内的数据
     * @param custom 自定义数据
     * @return
     */
    private fun getOrder(
        checkData: String,
        custom: String,
        autoSend: Boolean = true,
        log: String
    ): OrderAndTagBean {
        //总校验和
        val sumData: ByteArray = DataUtil.hexToByteArray(checkData)
        // The check bytes come from ConvertDataUtil.sumCheck over the bytes of checkData only, so
        // the "AABB" head and the length byte are not covered. checkData must be an even-length
        // hex string so hexToByteArray can split it into bytes.
        val sumCheckData: ByteArray = ConvertDataUtil.sumCheck(sumData)
        //总校验
        val sumCheck = DataUtil.byteArrayToHex(sumCheckData)
        //总字节数 : 把指令字节数和校验字节数 + 2
        val DataByteNumber = (checkData.length / 2) + 2

        val order: String = (HEAD_DATA +//协议起始为
                ConvertDataUtil.intToHex(DataByteNumber, 1) + //2] 数据内容字节数 ：从校验和把起始符头数据，和自己的校验和不算。
                checkData +//校验内指令
                sumCheck)//校验和
            .replace(" ", "")
        // The bean holds the full frame, the custom tag and the label. The same object is both
        // sent and returned.
        val orderAndTag = OrderAndTagBean(order, custom, log)
        log("指令组装 -log:$log --custom:$custom --checkData:$checkData --autoSend:$autoSend --order.length:${order.length}"
                            + "--orderAndTag:$orderAndTag ")
        // Sending happens inside this call, before the bean is returned. Pass autoSend false to
        // build a frame and send it later.
        if (autoSend) {
            BlueToothHelp.blueOperate.sendOrderData(orderAndTag)
        }
        return orderAndTag
    }


    /**
     * 日志
     */
    private fun log(content: String, tag: String = "orderData") {
        // Writes through LogUtil.i with the content first and the tag second; the tag defaults to
        // "orderData".
        LogUtil.i(content, "$tag")
    }

}
