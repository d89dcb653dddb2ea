/*
 * Supplies the print-finished screen with guide images and a label for the current print mode.
 * intiGuideMaterial fills two lists of drawable/string pairs, and the split between the lists
 * depends on AppShareData.deviceVersion. getPrintMode turns the operate data type stored in
 * SpUserInfo into a localized string through MyApp.mContext resources. The guide lists start empty
 * and stay empty until intiGuideMaterial runs.
 */
package com.galtenix.l1.hiprint.main.models

import androidx.lifecycle.ViewModel

import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.MyApp
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.datas.GuideMaterial

import java.util.ArrayList

class PrintOverActViewModel : ViewModel() {
    var onclickTime = TimeUtils.getTimeStamp() //用来控制msend发送的时间间隔，不能大于0.5秒，如果大于0.5秒则按一般第一次点击处理

    /**
     * First guide list, filled only by intiGuideMaterial.
     */
    val mGuideMaterial = ArrayList<GuideMaterial>() //常规指导图
    /**
     * Second guide list. Which images it gets depends on the device version branch in
     * intiGuideMaterial.
     */
    val mGuideMaterial2 = ArrayList<GuideMaterial>() //常规指导图
    var fromMainActivity = false //听觉指导的的语音跳转过来的标记
    var printStartToStateData: PrintStartToStateData? = null //从PrintStartActivity界面传过来的参数


    /**
     * Appends to both lists without clearing them, so a second call adds every entry again. For
     * deviceVersion 3050 or 350, mGuideMaterial gets gv_04 to gv_06 (3 items) and mGuideMaterial2
     * gets gv_01 to gv_03 plus gv_07 to gv_14 (11 items). For any other version, such as 2000, the
     * lists get gv_01 to gv_06 (6 items) and gv_07 to gv_14 (8 items).
     */
    fun intiGuideMaterial() {
        val deviceVersion = AppShareData.deviceVersion
        // Both ranges include their ends, so 3000, 3099, 300 and 399 all take this branch, while
        // 3100 and 400 do not.
        if ((3000..3099).contains(deviceVersion) || (300..399).contains(deviceVersion)) {
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_04, R.string.tips_forty_four))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_05, R.string.tips_forty_five))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_06, R.string.tips_forty_six))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_01, R.string.tips_forty_one))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_02, R.string.tips_forty_two))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_03, R.string.tips_forty_three))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_07, R.string.tips_forty_seven))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_08, R.string.tips_forty_8))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_09, R.string.tips_forty_9))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_10, R.string.tips_forty_10))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_11, R.string.tips_forty_11))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_12, R.string.tips_forty_12))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_13, R.string.tips_forty_13))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_14, R.string.tips_forty_14))
        } else {
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_01, R.string.tips_forty_one))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_02, R.string.tips_forty_two))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_03, R.string.tips_forty_three))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_04, R.string.tips_forty_four))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_05, R.string.tips_forty_five))
            mGuideMaterial.add(GuideMaterial(R.drawable.gv_06, R.string.tips_forty_six))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_07, R.string.tips_forty_seven))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_08, R.string.tips_forty_8))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_09, R.string.tips_forty_9))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_10, R.string.tips_forty_10))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_11, R.string.tips_forty_11))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_12, R.string.tips_forty_12))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_13, R.string.tips_forty_13))
            mGuideMaterial2.add(GuideMaterial(R.drawable.gv_14, R.string.tips_forty_14))
        }
    }

    fun getPrintMode(): String {
        var result = ""
        // The type is read fresh from preferences on each call, so the label follows the most
        // recent stored mode.
        when (SpUserInfo.getOperateDataType(MyApp.mContext)) {
            1 -> {
                result = MyApp.mContext.resources.getString(R.string.v3_edit_model_print)
            }

            // Types 2 and 8 both map to the edge label.
            2, 8 -> {
                result = MyApp.mContext.resources.getString(R.string.v3_edit_model_edge)
            }

            3 -> {
                result = MyApp.mContext.resources.getString(R.string.v3_edit_model_white_black)
            }

            4 -> {
                result = MyApp.mContext.resources.getString(R.string.v3_edit_model_gray)
            }

            5 -> {
                result = MyApp.mContext.resources.getString(R.string.v3_edit_model_seal)
            }
            6 -> {
                result = MyApp.mContext.resources.getString(R.string.v4_draw_text_act_text)
            }
            7 -> {
                result = MyApp.mContext.resources.getString(R.string.v4_draw_text_act_draw)
            }
        }
        // Stays an empty string for any type outside 1..8, for example 0 or 9.
        return result
    }
}
