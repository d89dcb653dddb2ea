package com.galtenix.l1.hiprint.main.ui.print

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import com.galtenix.l1.hiprint.views.LimitFrameImageView

class SizeSettingActivity : BlueServerInitActivity() {

    // Receives the data passed on from the previous screen and sets up the preview for its type
    private fun onSettingDataFormOther(settingDataFormOther: SettingDataFormOther) {
        myLog("从上个页面传来的数据:$settingDataFormOther","mDithering")
        viewModel.zDataIsPreView = false
        viewModel.settingDataFormOther = settingDataFormOther
        findViewById<LinearLayout>(R.id.ll_size).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name2).visibility = View.GONE
        when(settingDataFormOther.dataType){
            1->{
                //bitmap类型
                if (AppShareData.bmpPrintDataMode != "5"){
                    findViewById<CheckBox>(R.id.cbBmp).visibility = View.VISIBLE
                }else{
                    findViewById<CheckBox>(R.id.cbBmp).visibility = View.GONE
                }
                if (settingDataFormOther.bmpData!=null){
                    // Taken as a Double, the width-to-height ratio keeps its fraction, unlike the
                    // integer scale below. With a 300x200 bitmap it is 1.5.
                    viewModel.whCoefficient = settingDataFormOther.bmpData!!.bitmap.width.toDouble()/settingDataFormOther.bmpData!!.bitmap.height
                    // The larger side, as a string, is stored as the data size. For 300x200 that
                    // is "300".
                    viewModel.viewDataSize = if (settingDataFormOther.bmpData!!.bitmap.width > settingDataFormOther.bmpData!!.bitmap.height){
                        settingDataFormOther.bmpData!!.bitmap.width.toString()
                    }else{
                        settingDataFormOther.bmpData!!.bitmap.height.toString()
                    }
                    viewModel.bitmap = settingDataFormOther.bmpData?.bitmap
                    viewModel.bitmap1 = settingDataFormOther.bmpData?.bitmap
                    // In mode "5" the preview shows the shared dithered bitmap, not the passed
                    // one. If that shared bitmap is null, the image view is left as it was.
                    if (AppShareData.bmpPrintDataMode == "5"){
                        if (AppShareData.ditheringBitmapDisplay!=null){
                            findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(AppShareData.ditheringBitmapDisplay)
                        }

                    }else{
                        if (viewModel.bitmap!=null){
                            findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.bitmap)
                        }
                    }
                    val mW = settingDataFormOther.bmpData?.bitmap?.width?:0
                    val mH = settingDataFormOther.bmpData?.bitmap?.height?:0
                    myLog("mW:$mW --mH:$mH")
                    // A zero side makes the ratio meaningless, so the screen reports a data error
                    // and closes.
                    if (mW!=0&&mH!=0){
                        //显示宽高值，
                        if (mW > mH){
                            // Integer division: scale is the truncated ratio, so 300x200 gives
                            // scale 1 and a height max of 100, not 66. A very wide image such as
                            // 1000x5 gives scale 200 and a height max of 0.
                            val scale = mW/mH
                            viewModel.tvWMaxValue = 100
                            viewModel.tvHMaxValue = viewModel.tvWMaxValue/scale
                            myLog("viewModel.tvWMaxValue1:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue1:${viewModel.tvHMaxValue} --scale:$scale")
                        }else{
                            // Here mW is not above mH, so mW/mH is 0 unless the sides are equal.
                            // Any portrait image (200x300) therefore gets a width max of 0, and
                            // only a square gets 100.
                            val scale = mW/mH
                            viewModel.tvHMaxValue = 100
                            viewModel.tvWMaxValue = viewModel.tvHMaxValue*scale
                            myLog("viewModel.tvWMaxValue2:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue2:${viewModel.tvHMaxValue} --scale:$scale")
                        }
                    }else{
                        myToast(getString(R.string.data_error_and_reset))
                        finish()
                    }
                }else{
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }

            }
            2->{
                // G-code has no editable size, so the size row stays in layout (INVISIBLE) and
                // only the file name is shown.
                findViewById<LinearLayout>(R.id.ll_size).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRotate).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                if (settingDataFormOther.gCodeData!=null){
                    findViewById<TextView>(R.id.tv_name2).text = settingDataFormOther.gCodeData?.fileName
                    viewModel.bitmap = bitmapUtils.getBitmapFromResource(this,R.drawable.v3_g_code_icon)
                    findViewById<LimitFrameImageView>(R.id.mImageView).setImageResource(R.drawable.v3_g_code_icon)
                }else{
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }

            }
            3->{
                findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRotate).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name2).text = settingDataFormOther.fileName
                if (settingDataFormOther.drawHand!=null){
                    val spx = settingDataFormOther.drawHand!!.endX-settingDataFormOther.drawHand!!.startX
                    val spy = settingDataFormOther.drawHand!!.endY-settingDataFormOther.drawHand!!.startY
                    // This runs before the zero check below, so with spy == 0 it yields Infinity
                    // or NaN, which is stored before finish() is called.
                    viewModel.whCoefficient = spx.toDouble()/spy
                    // Like the bitmap case, scale is integer division. When spx < spy it is 0,
                    // which gives a width max of 0.
                    if (spx!=0&&spy!=0){
                        if (spx>spy){
                            val scale = spx/spy
                            viewModel.tvWMaxValue = 100
                            viewModel.tvHMaxValue = viewModel.tvWMaxValue/scale
                            myLog("viewModel.tvWMaxValue1:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue1:${viewModel.tvHMaxValue} --scale:$scale")
                        }else{
                            val scale = spx/spy
                            viewModel.tvHMaxValue = 100
                            viewModel.tvWMaxValue = viewModel.tvHMaxValue*scale
                            myLog("viewModel.tvWMaxValue2:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue2:${viewModel.tvHMaxValue} --scale:$scale")
                        }
                    }else{
                        // finish() does not return from this method. The size, bitmaps and
                        // coordinate cache below are still set for zero-sized drawings.
                        myToast(getString(R.string.data_error_and_reset))
                        finish()
                    }
                    // The larger span is stored as the data size, as in the bitmap case. For a
                    // 0..40 by 0..25 drawing that is "40".
                    viewModel.viewDataSize = if (spx>spy){spx.toString()}else{spy.toString()}
                    viewModel.bitmap = settingDataFormOther.drawHand?.bitmap
                    viewModel.bitmap1 = settingDataFormOther.drawHand?.bitmap
                    viewModel.bitmap?.let {
                        findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(it)
                    }
                    myLog("it.drawHand1:${settingDataFormOther.drawHand}","坐标测试")
                    // The coordinate cache is filled from this drawing's start and end points
                    // before any later handling reads them.
                    GCodeDataCache.initCoordinateData(settingDataFormOther.drawHand!!)
                }else{
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }
            }
            4->{
                //打印历史记录
                findViewById<CheckBox>(R.id.cbBmp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_size).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRotate).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                if (settingDataFormOther.historyData2!=null){
                    // The non-null assertion throws if historyData2 exists but its dataName is
                    // null. The outer null check does not cover this.
                    AppShareData.printDataName = settingDataFormOther.historyData2?.dataName!!
                    findViewById<TextView>(R.id.tv_name2).text = settingDataFormOther.historyData2?.fileName
                    settingDataFormOther.historyData2?.filePath?.let {
                        GlideUtils.loadImage(it,findViewById<LimitFrameImageView>(R.id.mImageView))
                    }
                }else{
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }
            }
            else->myLog("数据出错")
        }
    }

    // Receives the check-setting-state order and goes on once the safe-mode agreement is settled
    private fun onCheckSettingStateOrder(order: CheckSettingStateOrder) {
        // Only the "0F" custom code goes on. Any other order is ignored.
        if (order.custom == "0F"){
            val safeMode = SpUserInfo.getSafeMode(this@SizeSettingActivity)
            myLog("safeMode1:$safeMode")
            // Outside safe mode the agreement must already be signed (free mode). If it isn't, the
            // user is sent to settings and data handling is skipped.
            if (!safeMode){
                myLog("没有处于安全模式需要用户确认前协议")
                //不是安全模式需要用户确认前协议：
                if (!SpUserInfo.getFreeMode(this@SizeSettingActivity)){
                    myLog("用户还没有签协议")
                    gotoSettingAct()
                    return
                }
            }
            // Reached in safe mode, or when the agreement is already signed.
            gotoHandleData()
        }
    }
}
