package com.galtenix.l1.hiprint.main.ui.sizesetting

import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.hiprint.R

//獲取轉換基礎圖片
internal class ViewHandleAction(val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // Uses the edge-cut image while the checkbox is checked; a missing checkbox counts as
        // unchecked.
        if (bmp.cbBmp != null && bmp.cbBmp!!.isChecked) { //勾选时使用去除边缘后的图片
            if (SizeSettingFragBmpBase.mBitmapEdgeCut != null) {
                SizeSettingFragBase.mBitmap =
                    SizeSettingFragBmpBase.mBitmapEdgeCut
            } else {
                if (SizeSettingFragBmp.mBitmapMaster != null) {
                    // The cut is made once from mBitmapMaster with threshold 220 and cached for
                    // later calls.
                    SizeSettingFragBmpBase.mBitmapEdgeCut = bitmapUtil.cuttingEdge(
                        SizeSettingFragBmp.mBitmapMaster!!,
                        220
                    ) //剪切图片
                    SizeSettingFragBase.mBitmap =
                        SizeSettingFragBmpBase.mBitmapEdgeCut
                } else {
                    val warn = bmp.getString(R.string.data_error_and_reset)
                    bmp.myToast(warn)
                    // With no master image there is nothing to show, so the screen is closed.
                    bmp.requireActivity().finish()
                }
            }
        } else {
            //显示原始的图片
            SizeSettingFragBase.mBitmap =
                SizeSettingFragBmp.mBitmapMaster
        }
        // View updates go to the UI thread because this action may run on a background thread.
        bmp.requireActivity().runOnUiThread {
            AppShareData.printDataName = DataNameUtil().getDataName()
            bmp.changeViewInit(0)
        }

    }

}
