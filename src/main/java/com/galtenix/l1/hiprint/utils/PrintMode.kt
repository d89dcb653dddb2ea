/*
 * Builds the label shown for the stored operate data type: a mode name followed by a print-mode
 * suffix in parentheses, both read from string resources.
 */
package com.galtenix.l1.hiprint.utils

import android.content.Context
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.hiprint.R

object PrintMode {
    fun getPrintMode(context: Context): String {
        val operateDataType = SpUserInfo.getOperateDataType(context)
        // Codes 2 and 8 share the edge label. The suffixes are reused across modes; e.g. 1, 3, 6
        // and 7 all take print_mode_2. Any other code, including 0, yields an empty string.
        return when (operateDataType) {
            //白转黑
            1 -> "${getStr(context, R.string.v3_edit_model_white_black)}(${getStr(context, R.string.print_mode_2)})"
            //边缘（轮廓字）
            2, 8
            -> "${getStr(context, R.string.v3_edit_model_edge)}(${getStr(context, R.string.print_mode_3)})"
            //打印
            3 -> "${getStr(context, R.string.v3_edit_model_print)}(${getStr(context, R.string.print_mode_2)})"
            //压印(Emboss)
            4 -> "${getStr(context, R.string.v3_edit_model_seal)}(${getStr(context, R.string.print_mode_1)})"
            //灰度
            5 -> "${getStr(context, R.string.v3_edit_model_gray)}(${getStr(context, R.string.print_mode_1)})"
            //文字
            6 -> "${getStr(context, R.string.v4_draw_text_act_text)}(${getStr(context, R.string.print_mode_2)})"
            //画图
            7 -> "${getStr(context, R.string.v4_draw_text_act_draw)}(${getStr(context, R.string.print_mode_2)})"

            else -> ""
        }
    }

    private fun getStr(context: Context, resId: Int): String = context.resources.getString(resId)
}
