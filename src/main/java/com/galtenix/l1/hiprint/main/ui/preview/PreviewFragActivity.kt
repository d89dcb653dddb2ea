/*
 * Opens a full-screen preview screen and fills it with a preview fragment chosen by the dataType
 * of a SettingToPreviewData. actionStart posts that data on the sticky "SettingToPreviewData"
 * LiveEventBus channel before starting the activity, and the sticky observer set up in onCreate
 * receives it afterwards. Each branch assigns companion fields on the chosen fragment class before
 * swapping it into the frame. Destroying the activity stops Bluetooth sending.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.startActivity

/**
 * preview_activity_frag
 */
class PreviewFragActivity : FullscreenActivity() {

    /**
     * mGuideViewState is a getter, so it is re-read on every access, while the fragment fields are
     * initialized once, when the companion is first loaded.
     */
    companion object {

        //引导层状态
        val mGuideViewState get() = GuideUtil.getGuideViewState()


        /*预览 Fragment*/
        val mPreviewFragBmp = PreviewFragBmp.getFragment()
        val mPreviewFragHistory = PreviewFragHistory.getFragment()
        val mPreviewFragGcode = PreviewFragGcode.getFragment()
        var mPreviewFragCoordinate =
            PreviewFragCoordinate.getFragment()

        /**
         * 开启页面
         */
        fun actionStart(context: Context, data: SettingToPreviewData) {
            //传递数据
            LiveEventBus.get<SettingToPreviewData>("SettingToPreviewData").post(data)
            //开启页面
            context.startActivity<PreviewFragActivity>()//调用Anko开启新Activity的扩展函数
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preview_activity_frag)
        initView()
        // Runs after setContentView, so the layout exists when the sticky event arrives and
        // displayFrag needs R.id.mFrameLayoutFrag.
        mEventBus()
    }

    private fun initView() {
        // While the guide layer is showing, the back button does nothing.
        findViewById<ImageView>(R.id.v2_back).setOnClickListener {
            //点击事件
            if (mGuideViewState) {
            } else {
                finish()
            }
        }
    }


    /*
    * 监听数据,布局显示
    * */
    private fun mEventBus() {
        // Sticky observation delivers data posted before this activity existed, scoped to this
        // activity's lifecycle.
        LiveEventBus.get("SettingToPreviewData", SettingToPreviewData::class.java)
            .observeSticky(this) {
                this.myLog("SettingToPreviewData:${it.bmpData}")
                // Recorded before branching, so even an unknown type is stored.
                AppShareData.mDataType = it.dataType //记录打印的数据类型
                when (it.dataType) {
                    // 图片
                    1 -> {
                        // The fragment's data is assigned before the transaction.
                        PreviewFragBmp.mBitmap = it.bmpData?.bitmap
                        displayFrag(PreviewFragBmp.getFragment())
                    }
                    // GCode
                    2 -> {
                        PreviewFragGcode.mGCodeTransferData = it.gCodeData
                        PreviewFragGcode.mTransfer = it.transfer
                        displayFrag(PreviewFragGcode.getFragment())
                    }
                    // 历史记录
                    4 -> {
                        // For type 4 with null historyData2, nothing is displayed and the frame
                        // stays empty.
                        it.historyData2?.let { historyData2 ->
                            val data = HistoryData(dataType = it.dataType, historyData = historyData2)
                            PreviewFragHistory.mHistoryData = data
                            displayFrag(PreviewFragHistory.getFragment())
                        }
                    }
                    // 坐标绘图
                    3 -> {
                        PreviewFragCoordinate.mDrawHandTransferData = it.drawHand
                        PreviewFragCoordinate.mTransfer = it.transfer
                        PreviewFragCoordinate.mBitmap = it.drawHand?.bitmap
                        displayFrag(PreviewFragCoordinate.getFragment())
                    }
                    else -> {
                        // Any other type, for example 5, closes the screen and shows the reset
                        // toast.
                        finish()
                        myToast(getString(R.string.data_error_and_reset))
                        this.myLogE("数据出错")
                    }
                }
            }
    }


    /**
     * 显示预览
     */
    private fun displayFrag(frag: PreviewFragBase) {
        // Replace removes the current preview, so a later event swaps fragments rather than
        // stacking them.
        supportFragmentManager.beginTransaction().replace(
            R.id.mFrameLayoutFrag,
            frag
        ).commit()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops Bluetooth sending when the screen is destroyed.
        BlueToothHelp.blueOperate.stopToSendOrderOrData()
    }


}
