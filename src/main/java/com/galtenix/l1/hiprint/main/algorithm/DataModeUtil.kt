/*
 * Turns an integer data-type code into a localized mode label, read from the app's string
 * resources through the given Context.
 */
package com.galtenix.l1.hiprint.main.algorithm

import android.content.Context

object DataModeUtil {

    /**
     * 根据数据类型返回对应的模式名称，未知类型返回空字符串
     */
    fun getDataMode(content: Context, dataType: Int): String {
        // Codes 1 to 8 give a label. Any other value, including 0 and negatives, gives an empty
        // string instead of throwing.
        return when (dataType) {
            1 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v3_edit_model_print)
            }

            // Codes 2 and 8 share one label, so getDataMode(ctx, 8) returns the same text as
            // getDataMode(ctx, 2).
            2, 8 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v3_edit_model_edge)
            }

            3 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v3_edit_model_white_black)
            }

            4 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v3_edit_model_gray)
            }

            5 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v3_edit_model_seal)
            }

            // Codes 6 and 7 take their labels from the v4_draw_text_act strings, not the
            // v3_edit_model ones.
            6 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v4_draw_text_act_text)
            }

            7 -> {
                content.resources.getString(com.galtenix.l1.hiprint.R.string.v4_draw_text_act_draw)
            }

            else -> {
                ""
            }
        }
    }

}
