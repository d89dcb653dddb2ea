package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SizeSettingActivity : BlueServerInitActivity() {
    //-------------------------------function start---------------------------------------------------
    /**
     * 重新计算数据
     * 先计算尺寸缩放
     * 再计算抖动处理
     * 结果放到 bitmap
     * tag 0 跳转预览页面预览或者去打印页面传输数据  建议弹窗后 的  1 跳转到预览界面   后续不弹窗了  4以及参数上滑出现弹窗非超出的情况
     */
    private fun compressBitmapBySize(tag: Int) {
        myLog("修改尺寸","PreviewOrder")
        val scale1: Float
        // 没有图片或尺寸为空时不处理
        if (viewModel.bitmap == null || viewModel.dataSize.isEmpty()){
            return
        }
        // toInt() throws if dataSize is not an integer string; only the empty case is returned
        // early above.
        val sizeScale: Float = viewModel.dataSize.toInt()* AppShareData.resolvingPower
        // Position 0 always uses 10 per unit regardless of the current resolving power; other
        // positions use dataSize times resolvingPower, e.g. 50 at 20f gives 1000.
        scale1 = if (viewModel.recyPosition == 0){
            viewModel.dataSize.toInt() * 10f
        }else{
            sizeScale
        }
        var mWidth : Int //系统压缩后图片的宽
        val mHeight: Int
        var bmpWidth = viewModel.bitmap!!.width
        var bmpHeight = viewModel.bitmap!!.height
        // 判断裁切状态  实时裁切 用裁切后的宽高作为图片的新宽高
        if (AppShareData.bmpPrintDataMode == "5"){
            if (findViewById<CheckBox>(R.id.cbBmp).isChecked){
                bmpWidth = viewModel.cuttingEdgeBmp2!!.width
                bmpHeight = viewModel.cuttingEdgeBmp2!!.height
            }
        }else{
            if (findViewById<CheckBox>(R.id.cbBmp).isChecked){
                bmpWidth = viewModel.cuttingEdgeBmp!!.width
                bmpHeight = viewModel.cuttingEdgeBmp!!.height
            }
        }
        myLog("原尺寸 bmpWidth:$bmpWidth --bmpHeight:$bmpHeight", "预览")
        // 计算缩放比率
        val scale = scale1 / (if (bmpWidth <= bmpHeight) bmpHeight else bmpWidth).toFloat()
        myLog("开始进行尺寸缩放 图片去预览或者打印 bitmap!!.width:${viewModel.bitmap?.width} --bitmap!!.height:${viewModel.bitmap?.height}")
        mWidth = (bmpWidth.toFloat() * scale).toInt()
        mHeight = (bmpHeight.toFloat() * scale).toInt()
        myLog("图片宽高1:scale:$scale --mWidth:$mWidth --mHeight:$mHeight", "预览")
        /**
         * 根据分辨率判断宽度是否超出范围
         */
        var isOutOfRange = false
        // Each known resolving power allows a width of 100 times its value, e.g. 20f allows 2000;
        // exceeding it only flags the popup, the size is not reduced.
        when (AppShareData.resolvingPower) {
            10f -> {
                if (mWidth > 1000) {
                    isOutOfRange = true
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
            13.33f -> {
                if (mWidth > 1333) {
                    isOutOfRange = true
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
            20f -> {
                if (mWidth > 2000) {
                    isOutOfRange = true
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
            40f -> {
                if (mWidth > 4000) {
                    isOutOfRange = true
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
            5f -> {
                if (mWidth > 500) {
                    isOutOfRange = true
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
            else -> {
                if (mWidth > 1000) {
                    mWidth = 1000
                    myLog("图片宽高2:scale:$scale --mWidth:$mWidth --mHeight:$mHeight")
                }
            }
        }

        // Scaling runs off the main thread; mWidth, mHeight and isOutOfRange are read there as
        // captured after the size checks.
        doAsync {
            var bitmapU: Bitmap? = viewModel.bitmap
            if (AppShareData.bmpPrintDataMode == "5"){
                val path = AppFileUtils.getImagePath(this@SizeSettingActivity)
                val tmpBmp = AppShareData.ditheringBitmap
                // Without a stored dithered image in mode "5", bitmapU stays the unscaled
                // viewModel.bitmap.
                if (tmpBmp != null) {      // 计算使用上一次处理好的抖动图片
                    val viewDitheringBitmap = if (findViewById<CheckBox>(R.id.cbBmp).isChecked) viewModel.cuttingEdgeBmp2!! else tmpBmp // 是否启用裁切图片
                    var tmp = NativeImpl.cppBmpToCompress(path, viewDitheringBitmap, mWidth, mHeight)    // 图片缩放数据
                    // If scaling returns null the previous bitmap is kept; if dithering returns
                    // null, bitmapU becomes null.
                    if (tmp != null){ // 要对缩放后的位图进行抖动计算
                        tmp = mDithering(tmp)
                        bitmapU = tmp
                    }
                }
            }else{
                val path = AppFileUtils.getImagePath(this@SizeSettingActivity)
                val bmpData = if (findViewById<CheckBox>(R.id.cbBmp).isChecked){
                    val tmpBmp = viewModel.cuttingEdgeBmp!!
                    myLog("tmpBmp:${tmpBmp.width},${tmpBmp.height}","cuttingEdge3")
                    viewModel.cuttingEdgeBmp!!
                }else{
                    viewModel.bitmap!!
                }
                bitmapU = NativeImpl.cppBmpToCompress(path, bmpData, mWidth, mHeight)
            }
            // 回到主线程
            uiThread {
                // The bitmap is replaced before either branch runs, so the popup's confirm path
                // also sends the scaled result.
                viewModel.bitmap = bitmapU
                // Out of range shows the popup and waits for confirmation; cutSizeOver then runs
                // with its default tag 4 rather than the given tag.
                if (isOutOfRange) {
                    mPopWindow3()
                } else {
                    cutSizeOver(tag)
                }
            }
        }
    }
    /**
     * Dithering goes through files: the input is written to the default image path, the native
     * call writes a second file, and both are deleted after the result is read back.
     */
    private fun mDithering(byData:Bitmap):Bitmap?{
        //进行抖动计算生成bitmap数据
        val filePath = AppFileUtils.getImagePath(this)
        // The timestamp offset only makes this name differ from other timestamp-named images; two
        // calls in the same instant would share a file.
        val filePathDither = AppFileUtils.getImagePath(this, "${TimeUtils.getTimeStamp() - 20}.jpg")//生成抖动图保存的路径
        bitmapUtil.saveBitmapToFile(byData,filePath)
        val mFlag = 0
        val height = 1000
        val rowHeight = 1000
        val result = NativeImpl.ditheringAlgorithm(filePath, filePathDither, AppShareData.mInvert,
            AppShareData.mDitheringContrastValue,AppShareData.mDitheringBrightnessValue , mFlag,height,rowHeight)
        myLog("mDitheringContrastValue:${AppShareData.mDitheringContrastValue} --mDitheringBrightnessValue:${AppShareData.mDitheringBrightnessValue}--result:$result")
        val bitmap = bitmapUtil.getBitmapFromFile(filePathDither)
        bitmapUtil.deleteSingleFile(filePath)
        bitmapUtil.deleteSingleFile(filePathDither)
        return bitmap
    }

    /**
     *  滑动框选超出测试，裁切超出测试，尺寸超出测试的handler
     *  可以有 两条出路，跳转传输页面 预览
     */
    fun cutSizeOver(tag: Int = 4){
        // Position 0 goes to preview; any other position goes to the transfer page with the name
        // field plus ".bmp" and the current dataSize.
        if (viewModel.recyPosition == 0){
            gotoPreView(SettingToPreviewData(viewModel.settingDataFormOther!!.dataType,null,null,
                BmpTransferData(viewModel.bitmap1!!, viewModel.bitmap), null, null,null, false
            ),tag)
            return
        }else{
            gotoTransferDataAct(SettingToTransferData(viewModel.settingDataFormOther!!.dataType,findViewById<EditText>(R.id.et_name).text.toString()+".bmp", AppShareData.printDataName,
                BmpTransferData(viewModel.bitmap1!!, viewModel.bitmap), null, viewModel.dataSize,null), tag)
            return
        }
    }
    // ---------------------------------------function end------------------------------------------------------

    private fun saveDataSize(){
        myLog("saveDataSize-->viewModel.viewDataSize:${viewModel.viewDataSize}")
        SpUserInfo.setDataSize(this, viewModel.viewDataSize)
        // Spaces are stripped before storing so the saved values match the numbers typed without
        // formatting.
        AppShareData.viewDataSizeShort = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
        AppShareData.viewDataSizeLong = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
    }
    private fun dimensionModificationByDrawData(etSize: Int){
        myLog("etSize:${etSize}")
        if (viewModel.settingDataFormOther == null){
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        if (viewModel.settingDataFormOther!!.drawHand == null){
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        // Coordinates are rebuilt only when the shown size changed, so repeated calls with the
        // same size keep the scaled and centered data.
        if(viewModel.coordinateDataSize != viewModel.viewDataSize){
            viewModel.coordinateDataSize = viewModel.viewDataSize
            viewModel.settingDataFormOther?.let{
                if (it.drawHand != null){
                    myLog("it.drawHand2:${it.drawHand}", "坐标测试")
                    GCodeDataCache.initCoordinateData2(it.drawHand!!) // 初始化定位数据
                }
            }
            // 按尺寸计算坐标数据
            GCodeDataCache.setCoordinateDataBySize(etSize)
            GCodeDataCache.setCoordinateDataToCenter() // 移动坐标系至正中心
        }
        viewModel.gotoCheckHistoryData()
    }

    /**
     *   显示尺寸超出范围的弹窗
     */
    fun mPopWindow3() {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_out_of_range, null, false)
        // The popup is square, 400 px narrower than the window; a window 400 px wide or less gives
        // a zero or negative size.
        val width = ScreenUtil.getWindowSize(this).x.minus(400)
        val mPopWindow = PopupWindow(view, width, width, true)
        mPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow.isOutsideTouchable = true
        mPopWindow.isTouchable = true
        mPopWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopWindow.showAtLocation(findViewById<RecyclerView>(R.id.recyclerView), Gravity.CENTER, 0, 0)
        val tvCancel = view.findViewById<View>(R.id.tv_cancel6) as TextView
        tvCancel.setOnClickListener { mPopWindow.dismiss() }
        val tvSure = view.findViewById<View>(R.id.tv_sure6) as TextView
        tvSure.setOnClickListener {
            cutSizeOver() }
    }
    private fun viewHandler(){
        // 稍作延迟后回到主线程更新界面
        doAsync {
            // The delay lets the list finish layout before scrolling, or scrollToPosition may have
            // no effect.
            Thread.sleep(150)
            uiThread {
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(viewModel.recyPosition)
            }
        }
    }
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

}
