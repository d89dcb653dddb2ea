/*
 * Sizes a received print job (a bitmap, gCodeData, drawHand or historyData2 job) and sends it to
 * preview or to printing over Bluetooth. The job arrives as a sticky SettingDataFormOther event,
 * which onSettingDataFormOther stores in the view model; the width and height watchers keep both
 * fields in ratio and update viewDataSize. A tap on a grid item passes debounce, connection,
 * dormancy and safety checks in recyOnClick, then handleData decides by dataType whether to
 * rescale the bitmap, recompute drawHand coordinates or query the device. Bus replies, above all
 * CheckFileListOrder, choose between PreviewActivity, TransferDataActivity and PrintStartActivity.
 * The view model and AppShareData carry the shared state (resolvingPower, coordinates,
 * printDataName) into those screens.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.models.SizeSettingActivityViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import android.os.Bundle
import android.text.InputType
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.CommunicationSuccess
import com.galtenix.commonui.userinfo.PasswordEvent
import com.galtenix.commonui.userinfo.PasswordEvent2
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.main.ui.adapters.SizeSettingActAdapter
import com.galtenix.l1.hiprint.views.LimitFrameImageView
import android.view.View
import android.widget.LinearLayout
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import com.galtenix.base.component.userinfo.impl.UserInfoActImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.commonui.userinfo.PasswordPop
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.REGISTRATION_FREE
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor
import kotlin.concurrent.thread
import org.jetbrains.anko.doAsync
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.CheckVersionOrder
import org.jetbrains.anko.uiThread
import com.galtenix.db.app.DbHelper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.help.impl.HelpModeImpl
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.component.update.impl.UpdateImpl
import com.galtenix.l1.hiprint.views.DragLimitFrame

// Screen for setting the print width, height and name. The text watchers keep width
// and height in the view model's aspect ratio and within its size limits.
class SizeSettingActivity : BlueServerInitActivity() {
    companion object {
        /**
         * Posts the data on the "SettingDataFormOther" key before starting the screen.
         * dataEventBus observes that key sticky, so the new activity still receives the value
         * after it subscribes in onCreate. The key string must match the one used there.
         */
        fun actionStart(context: Context, data: SettingDataFormOther) {
            LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(data)
            context.startActivity(Intent(context, SizeSettingActivity::class.java))
        }
    }


    /**
     * Width field watcher. It acts only while operationW is true, and etSizeHWatcher returns early
     * in that state, so the height this watcher writes does not run the height logic back. Every
     * edit also resets the shared coordinates and start points and sets initPrintData and
     * printFromType 6, so later steps treat the job as new and re-centre it.
     */
    private val etSizeWWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

            if (!viewModel.operationW) {
                return
            }
            // Start points of (-1,-1) are the marker gotoTransferDataAct checks to centre the
            // image instead of reusing a position picked in preview.
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            AppShareData.previewStartPoint.set(-1, -1)
            AppShareData.previewStartPoint2.set(-1, -1)
            AppShareData.initPrintData = true
            viewModel.printFromType = 6
            // A blank width (spaces removed) empties the height too. That write runs
            // etSizeHWatcher, which returns at once because operationW is true. The toast is held
            // back during the guide, where both fields are fixed at 25.
            if (s.toString().replace(" ","") == "") {
                findViewById<EditText>(R.id.etSizeH).setText("")
                if (!GuideUtil.getGuideViewState()){
                    myToast(getString(R.string.size_input_min))
                }
                return
            }
            // sizeW keeps the typed value. The clamps below rewrite the field but not this
            // variable, which is why the ratio step reads the field again.
            var sizeW = s.toString().toInt()

            // On isL3DeviceTest devices the ceiling is l3MaxInputBitmapWidth, computed by
            // DragLimitFrame.maxRectInOval from the oval limits and the bitmap size; elsewhere it
            // is vMaxValue. Writing the clamped text runs this watcher again with the new value
            // before the lines below continue.
            if (DeviceVersionUtil.isL3DeviceTest()) {
                if (sizeW > l3MaxInputBitmapWidth) {
                    myToast(getTipValue(l3MaxInputBitmapWidth.toString()))
                    findViewById<EditText>(R.id.etSizeW).setText(l3MaxInputBitmapWidth.toString())
                }
            } else {
                if (sizeW > viewModel.vMaxValue) {
                    myToast(getTipValue(viewModel.vMaxValue.toString()))
                    findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
                }
            }
            // Values below 1 are raised to 1, again through setText, which re-enters this watcher.
            if (sizeW < 1) {
                findViewById<EditText>(R.id.etSizeW).setText("1")
                if (!GuideUtil.getGuideViewState()){
                    myToast(getString(R.string.size_input_min))
                }
            }
            // Reads the field rather than s so that any clamp just written is used. sizeHStr holds
            // the width field's current text.
            var sizeHStr = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ","")
            if (sizeHStr.isEmpty()) {
                return
            }
            // Height is width divided by the width-to-height ratio, truncated: with whCoefficient
            // 1.5 and width 150, sizeH is 100.
            var sizeH = (sizeHStr.toInt() / viewModel.whCoefficient).toInt()
            // When the image is wider than tall, width is the longer side. The width text goes to
            // setViewDataSize, and the height is only floored at vMinValue. Example: ratio 4 and
            // width 10 give height 2, which is raised to vMinValue when vMinValue is higher.
            if (viewModel.whCoefficient > 1) {
                if (sizeH < viewModel.vMinValue) {
                    findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMinValue.toString())
                } else {
                    findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                }
                viewModel.setViewDataSize(sizeHStr)
            } else {
                // Otherwise height is the longer side, and viewDataSize receives the height. With
                // blueModule 2 and zFlag 1, sizeH is taken without a ceiling. In the other cases
                // it is capped at vMaxValue, and width is pulled back to vMaxValue times the
                // ratio.
                if (BlueToothHelp.blueOperate.blueModule == 2) {
                    if (AppShareData.zFlag == 1) {
                        findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        viewModel.setViewDataSize(sizeH.toString())
                    } else {
                        // Example: with ratio 0.5 and width 60, sizeH is 120. Were vMaxValue 100,
                        // height becomes 100, width 50 and viewDataSize "100".
                        if (sizeH > viewModel.vMaxValue) {
                            findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMaxValue.toString())
                            sizeW = ((viewModel.vMaxValue * viewModel.whCoefficient).toInt())
                            findViewById<EditText>(R.id.etSizeW).setText(sizeW.toString())
                            viewModel.setViewDataSize(viewModel.vMaxValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                            viewModel.setViewDataSize(sizeH.toString())
                        }
                    }
                } else {
                    if (sizeH > viewModel.vMaxValue) {
                        findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMaxValue.toString())
                        sizeW = ((viewModel.vMaxValue * viewModel.whCoefficient).toInt())
                        findViewById<EditText>(R.id.etSizeW).setText(sizeW.toString())
                        viewModel.setViewDataSize(viewModel.vMaxValue.toString())
                    } else {
                        findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        viewModel.setViewDataSize(sizeH.toString())
                    }
                }
            }
            myLog("宽度设置 --viewModel.whCoefficient:${viewModel.whCoefficient}--sizeW:$sizeHStr --sizeH:$sizeH")
        }

    }

    /**
     * Height field watcher, the mirror of etSizeWWatcher. It acts only while operationW is false,
     * so the width values it writes are ignored by the width watcher. It resets the same shared
     * start points and flags. It then derives width as height times whCoefficient and gives
     * viewDataSize the longer side, with a separate branch for blueModule 2 with zFlag 1.
     */
    private val etSizeHWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

            if (viewModel.operationW) {
                return
            }
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            AppShareData.previewStartPoint.set(-1, -1)
            AppShareData.previewStartPoint2.set(-1, -1)
            AppShareData.initPrintData = true
            viewModel.printFromType = 6
            // An empty height clears the width, whose watcher is idle while operationW is false.
            if (s.toString() == "") {
                findViewById<EditText>(R.id.etSizeW).setText("")
                if (!GuideUtil.getGuideViewState()) {
                    myToast(getString(R.string.size_input_min))
                }
                return
            }

            val inputH = s.toString().toInt()

            // Below 1 is raised to 1. The setText runs this watcher again with "1" before the rest
            // of this call continues.
            if (inputH < 1) {
                findViewById<EditText>(R.id.etSizeH).setText("1")
                if (!GuideUtil.getGuideViewState()) {
                    myToast(getString(R.string.size_input_min))
                }
            }
            // Reads the field back so a raise to 1 is honoured. sizeWStr holds the height text,
            // and sizeW is that height times the ratio: height 60 with ratio 2 gives 120.
            var sizeWStr = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ","")
            if (sizeWStr.isEmpty()) {
                return
            }
            var sizeW = (sizeWStr.toInt() * viewModel.whCoefficient).toInt()


            if (BlueToothHelp.blueOperate.blueModule == 2) {

                // blueModule 2 with zFlag 1: height has no ceiling of its own. Width is capped at
                // vMaxValue, and height is rebuilt from it and floored at vMinValue.
                if (AppShareData.zFlag == 1) {

                    if (sizeW > viewModel.vMaxValue) {
                        findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
                        // Example: ratio 2 and height 60 give sizeW 120. Were vMaxValue 100, width
                        // shows 100 and height 50. Writing etSizeH runs this watcher again with
                        // 50, which yields width 100 and no further clamp.
                        var sizeH = (viewModel.vMaxValue / viewModel.whCoefficient).toInt()
                        if (sizeH < viewModel.vMinValue) {
                            findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMinValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        }

                        // viewDataSize takes the larger of the two values compared here.
                        viewModel.setViewDataSize(if (sizeW > sizeH) viewModel.vMaxValue.toString() else sizeH.toString())
                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(sizeW.toString())
                        viewModel.setViewDataSize(if (sizeW > sizeWStr.toInt()) sizeW.toString() else sizeWStr)
                    }
                } else {

                    // Other blueModule 2 cases clamp height first: to l3MaxInputBitmapHeight on
                    // isL3DeviceTest devices, otherwise to vMaxValue. Each clamp writes the field,
                    // which re-enters this watcher.
                    var sizeH = sizeWStr.toInt()

                    if (DeviceVersionUtil.isL3DeviceTest()) {
                        // Compares inputH, the typed value, with the ceiling. The field text
                        // differs from it only after the raise to 1.
                        if (inputH > l3MaxInputBitmapHeight) {
                            sizeH = l3MaxInputBitmapHeight
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        }
                    } else {
                        if (sizeH > viewModel.vMaxValue) {
                            sizeH = viewModel.vMaxValue
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        }
                    }
                    // Width follows the possibly clamped height, and toInt drops the fraction:
                    // ratio 0.75 and height 30 give 22.
                    val sizeWTemp = (sizeH * viewModel.whCoefficient).toInt()

                    // For taller-than-wide images, height is the longer side and goes to
                    // viewDataSize, while width is only floored at vMinValue. Otherwise width is
                    // the longer side: it is capped at vMaxValue, height is rebuilt as vMaxValue
                    // divided by the ratio, and width goes to viewDataSize.
                    if (viewModel.whCoefficient < 1) {
                        if (sizeWTemp < viewModel.vMinValue) {
                            findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMinValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeW).setText(sizeWTemp.toString())
                        }
                        viewModel.setViewDataSize(sizeH.toString())
                    } else {
                        if (sizeWTemp > viewModel.vMaxValue) {
                            findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
                            // Example: ratio 2.5 and height 50 give width 125. Were vMaxValue 100,
                            // height becomes 40.
                            sizeH = (viewModel.vMaxValue / viewModel.whCoefficient).toInt()
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                            viewModel.setViewDataSize(viewModel.vMaxValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeW).setText(sizeWTemp.toString())
                            viewModel.setViewDataSize(sizeWTemp.toString())
                        }
                    }
                }


            } else {
                // Any other blueModule repeats the same clamp-then-derive steps as the branch
                // above.
                var sizeH = sizeWStr.toInt()

                if (DeviceVersionUtil.isL3DeviceTest()) {
                    if (inputH > l3MaxInputBitmapHeight) {
                        sizeH = l3MaxInputBitmapHeight
                        findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                    }
                } else {
                    if (sizeH > viewModel.vMaxValue) {
                        sizeH = viewModel.vMaxValue
                        findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                    }
                }

                val sizeWTemp = (sizeH * viewModel.whCoefficient).toInt()

                if (viewModel.whCoefficient < 1) {
                    if (sizeWTemp < viewModel.vMinValue) {
                        findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMinValue.toString())
                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(sizeWTemp.toString())
                    }
                    viewModel.setViewDataSize(sizeH.toString())
                } else {
                    if (sizeWTemp > viewModel.vMaxValue) {
                        findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
                        // The rebuilt height is only shown. viewDataSize takes vMaxValue, the
                        // width, as the longer side.
                        val sizeHTemp = (viewModel.vMaxValue / viewModel.whCoefficient).toInt()
                        findViewById<EditText>(R.id.etSizeH).setText(sizeHTemp.toString())
                        viewModel.setViewDataSize(viewModel.vMaxValue.toString())
                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(sizeWTemp.toString())
                        viewModel.setViewDataSize(sizeWTemp.toString())
                    }
                }
            }
            myLog("高度设置 --viewModel.whCoefficient:${viewModel.whCoefficient}--sizeW:$sizeW --sizeH:$sizeWStr")
        }
    }

    /**
     * Caps the name at 20 characters after removing spaces: a 25-character name with 3 spaces
     * becomes the first 20 of its 22 non-space characters. The setText runs this watcher again,
     * which then finds 20 characters and stops. Names with 20 or fewer non-space characters are
     * left as typed, spaces included.
     */
    private val etNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            var str = s.toString().replace(" ","")
            if (str.length > 20) {
                findViewById<EditText>(R.id.et_name).setText(str.substring(0, 20))
            }

        }
    }


    /**
     * Activity-scoped view model that holds the bitmaps, ratio, size strings, grid position and
     * guide shared by every handler here. by viewModels() creates it lazily on first access.
     */
    val viewModel: SizeSettingActivityViewModel by viewModels()
    /**
     * Loads view-model defaults and the bitmap mode before initView, so the listeners it wires see
     * them. Then it subscribes to the bus, where the sticky job posted by actionStart is
     * delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_size_setting)
//初始化所需数据
        viewModel.initLocalData()
        AppShareData.bmpPrintDataMode = SpUserInfo.getBmpMode(this)
        initView()
        dataEventBus()
        // Toggling the edge-cut checkbox clears both size fields and sets dataSize to "0", so it
        // no longer matches the viewDataSize of an earlier sizing and the next size comparison
        // rescales. In bitmap mode "5" it works on the shared ditheringBitmap and cuttingEdgeBmp2;
        // in other modes it uses viewModel.bitmap and cuttingEdgeBmp.
        findViewById<CheckBox>(R.id.cbBmp).setOnClickListener {
            findViewById<EditText>(R.id.etSizeW).setText("")
            findViewById<EditText>(R.id.etSizeH).setText("")
            viewModel.dataSize = "0"
            if (AppShareData.bmpPrintDataMode == "5") {
                val ditheringBitmap = AppShareData.ditheringBitmap
                if (ditheringBitmap != null) {
                    if (findViewById<CheckBox>(R.id.cbBmp).isChecked) {
                        val timeStamp = TimeUtils.getTimeStamp()
                        // cuttingEdge runs on a plain background thread. The ratio and preview
                        // change only in runOnUiThread, once the cut bitmap exists; until then
                        // whCoefficient still holds the uncut ratio.
                        Thread {
                            viewModel.cuttingEdgeBmp2 = bitmapUtil.cuttingEdge(ditheringBitmap, 240)

                            runOnUiThread {
                                // Logs the time from timeStamp to the UI callback, so it includes the cutting work.
                                myLog("time2-time2:" + (TimeUtils.getTimeStamp() - timeStamp),"cuttingEdge2")
                                myLog("it:" + ditheringBitmap.width + "," + ditheringBitmap.height,"cuttingEdge2")
                                myLog("tmpBmp:" + viewModel.cuttingEdgeBmp2!!.width + "," + viewModel.cuttingEdgeBmp2!!.height,"cuttingEdge2")
                                // Ratio of the cut bitmap: 300x150 gives 2.0. The size watchers
                                // use it from here on.
                                viewModel.whCoefficient = viewModel.cuttingEdgeBmp2!!.width.toDouble() /
                                        viewModel.cuttingEdgeBmp2!!.height
                                findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.cuttingEdgeBmp2)
                            }
                        }.start()
                    } else {
                        // Unchecking restores the ratio and image from the uncut bitmap with no
                        // background work.
                        viewModel.whCoefficient =
                            ditheringBitmap.width.toDouble() / ditheringBitmap.height
                        findViewById<LimitFrameImageView>(R.id.mImageView)
                            .setImageBitmap(ditheringBitmap)
                    }
                }
            } else {
                val bitmap = viewModel.bitmap
                if (bitmap != null) {
                    if (findViewById<CheckBox>(R.id.cbBmp).isChecked) {
                        TimeUtils.getTimeStamp()
                        Thread {
                            viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(bitmap, 240)
                            runOnUiThread {
                                viewModel.whCoefficient = viewModel.cuttingEdgeBmp!!.width.toDouble() /
                                        viewModel.cuttingEdgeBmp!!.height
                                findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.cuttingEdgeBmp)
                                myLog("it:" + bitmap.width + "," + bitmap.height,"cuttingEdge")
                                myLog("tmpBmp:" + viewModel.cuttingEdgeBmp!!.width + "," + viewModel.cuttingEdgeBmp!!.height,"cuttingEdge")
                            }
                        }.start()
                    } else {
                        viewModel.whCoefficient =
                            bitmap.width.toDouble() / bitmap.height
                        findViewById<LimitFrameImageView>(R.id.mImageView)
                            .setImageBitmap(bitmap)
                    }
                }
            }
        }

    }

    /**
     * The order matters here. The guide branch writes "25" into both fields before the watchers
     * are attached, so those writes do not run them. The focus listeners set operationW, which the
     * watchers need before typing reaches them.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.v2_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.v2_title).setText(R.string.print_v2_package_size_setting)
        //分辨率设置监听
        findViewById<RadioGroup>(R.id.radiobutton).setOnCheckedChangeListener { p0, p1 ->
            val radioB = p0!!.findViewById<RadioButton>(p1)
            // Any resolution change marks the job as new (initPrintData) with printFromType 8. The
            // listener also fires when radiobuttonView checks a button in code. changSizeData runs
            // only when the chosen value differs from resolvingPower, and before the new value is
            // stored.
            AppShareData.initPrintData = true
            viewModel.printFromType = 8
            // Device types 48, 49 and 51 map the three buttons to 10, 20 and 40; all other types
            // map them to 10, 13.33 and 20. compressBitmapBySize matches these exact float
            // literals in its range check.
            when (DeviceVersionUtil.getDeviceType()) {
                48, 49, 51 -> {
                    when (radioB) {
                        findViewById<RadioButton>(R.id.rb1) -> {
                            if (AppShareData.resolvingPower != 10.0f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 10.0f
                        }
                        findViewById<RadioButton>(R.id.rb2) -> {
                            if (AppShareData.resolvingPower != 20.0f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 20.0f
                        }
                        findViewById<RadioButton>(R.id.rb3) -> {
                            if (AppShareData.resolvingPower != 40.0f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 40.0f
                        }
                    }
                }
                else -> {
                    when (radioB) {
                        findViewById<RadioButton>(R.id.rb1) -> {
                            if (AppShareData.resolvingPower != 10.0f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 10.0f
                        }
                        findViewById<RadioButton>(R.id.rb2) -> {
                            if (AppShareData.resolvingPower != 13.33f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 13.33f
                        }
                        findViewById<RadioButton>(R.id.rb3) -> {
                            if (AppShareData.resolvingPower != 20f) {
                                changSizeData()
                            }
                            AppShareData.resolvingPower = 20f
                        }
                    }
                }
            }
        }
        //布局加载
        val gridLayoutManager = GridLayoutManager(this, 2)
        // Two-column grid. A tap on item n runs recyOnClick(n); in handleData, position 0 leads to
        // preview and the other positions lead toward transfer or printing.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        viewModel.mAdapter = SizeSettingActAdapter { position, _ ->
            recyOnClick(position)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = viewModel.mAdapter
        sideSlipMenu()
        // In guide mode, passwordPop is reset to 0, the state before onPasswordEvent records a
        // match. Both sizes are fixed at 25 with TYPE_NULL, so the keyboard cannot change them.
        if (GuideUtil.getGuideViewState()) {
            BlueToothHelp.blueCacheData.passwordPop = 0
            //引导模式下，宽高默认都为25，且不可输入
            findViewById<EditText>(R.id.etSizeW).setText("25")
            findViewById<EditText>(R.id.etSizeW).inputType = InputType.TYPE_NULL
            findViewById<EditText>(R.id.etSizeH).setText("25")
            findViewById<EditText>(R.id.etSizeH).inputType = InputType.TYPE_NULL
            viewHandler()
        }
        // Focus changes on either field set operationW whatever hasFocus is, so the flag names the
        // field whose focus changed last. The watchers use it to decide which side drives the
        // other.
        findViewById<EditText>(R.id.etSizeW).setOnFocusChangeListener { v, hasFocus ->
            viewModel.operationW = true
            myLog("宽度调整 hasFocus:$hasFocus")
        }
        findViewById<EditText>(R.id.etSizeH).setOnFocusChangeListener { v, hasFocus ->
            viewModel.operationW = false
            myLog("高度调整 hasFocus:$hasFocus")
        }
        //添加监听，输入框
        findViewById<EditText>(R.id.etSizeW).addTextChangedListener(etSizeWWatcher)
        findViewById<EditText>(R.id.etSizeH).addTextChangedListener(etSizeHWatcher)
        findViewById<EditText>(R.id.et_name).addTextChangedListener(etNameWatcher)

        //旋转
        findViewById<ImageView>(R.id.ivRotate).setOnClickListener {
            // Rotation turns viewModel.bitmap, both shared dithering bitmaps and bitmap1 by 90
            // degrees, so all copies keep the same orientation. If the cut box is checked, the cut
            // preview is rebuilt off the UI thread and shown when ready.
            if (viewModel.bitmap != null) {
                viewModel.bitmap = BitmapHelper.bitmapToRotate(viewModel.bitmap!!, 90)
                findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.bitmap)
                if (findViewById<CheckBox>(R.id.cbBmp).isChecked)
                    Thread {
                        viewModel.bitmap?.let {
                            viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(it, 240)
                        }
                        runOnUiThread {
                            findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.cuttingEdgeBmp)
                        }
                    }.start()
            }
            if (AppShareData.ditheringBitmap != null) {
                AppShareData.ditheringBitmap =
                    BitmapHelper.bitmapToRotate(AppShareData.ditheringBitmap!!, 90)
            }
            if (AppShareData.ditheringBitmapDisplay != null) {
                AppShareData.ditheringBitmapDisplay =
                    BitmapHelper.bitmapToRotate(AppShareData.ditheringBitmapDisplay!!, 90)
            }
            // bitmap1 sets the new ratio: the cut version's ratio once it exists, else bitmap1's
            // own. A 300x200 image becomes 200x300, so the ratio goes from 1.5 to about 0.67.
            if (viewModel.bitmap1 != null) {
                viewModel.bitmap1 = BitmapHelper.bitmapToRotate(viewModel.bitmap1!!, 90)
                if (viewModel.bitmap1 != null) {
                    if (findViewById<CheckBox>(R.id.cbBmp).isChecked) {
                        Thread {
                            viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(viewModel.bitmap1!!, 240)

                            runOnUiThread {
                                viewModel.cuttingEdgeBmp?.let{
                                    viewModel.whCoefficient = it.width.toDouble() / it.height.toDouble()
                                }
                            }
                        }.start()
                    } else {
                        viewModel.whCoefficient = viewModel.bitmap1!!.width.toDouble() / viewModel.bitmap1!!.height
                    }
                }
                // Sizes are cleared because they were derived from the old orientation. Clearing
                // runs the empty-input path of whichever watcher operationW selects.
                findViewById<EditText>(R.id.etSizeW).setText("")
                findViewById<EditText>(R.id.etSizeH).setText("")
            }

        }

    }

    /**
     * Subscriptions are tied to this activity's lifecycle. SettingDataFormOther and
     * CommunicationSuccess are sticky, so the last value posted before this screen existed is
     * delivered too; the other keys deliver only events posted after subscribing.
     */
    private fun dataEventBus() {
        LiveEventBus.get("SettingDataFormOther", SettingDataFormOther::class.java)
            .observeSticky(this) {
                onSettingDataFormOther(it)
            }
        LiveEventBus.get("CheckSettingStateOrder", CheckSettingStateOrder::class.java)
            .observe(this) {
                onCheckSettingStateOrder(it)
            }
        LiveEventBus.get("CheckFileListOrder", CheckFileListOrder::class.java).observe(this) {
            onCheckFileListOrder(it)
        }
        LiveEventBus.get(ShowGuideView::class.java).observe(this) {
            onShowGuideView(it)
        }
        LiveEventBus.get("PasswordEvent2", PasswordEvent2::class.java).observe(this) {
            onPasswordEvent2(it)
        }
        LiveEventBus.get("PasswordEvent", PasswordEvent::class.java).observe(this) {
            onPasswordEvent(it)
        }
        //查询工作状态
        LiveEventBus.get("CheckWorkStateOrder", CheckWorkStateOrder::class.java).observe(this) {
            onCheckWorkStateOrder(it)
        }
        //收到通讯成功通知
        LiveEventBus.get("CommunicationSuccess", CommunicationSuccess::class.java)
            .observeSticky(this) {
                onCommunicationSuccess(it)
            }
    }



    // Receives the data passed on from the previous screen and sets up the preview for its type
    private fun onSettingDataFormOther(settingDataFormOther: SettingDataFormOther) {
        myLog("从上个页面传来的数据:$settingDataFormOther","mDithering")
        // Resets zDataIsPreView, which gotoTransferDataAct checks for blueModule 2 with zFlag 1
        // before it allows a bitmap transfer. Shows the size and name rows, which some types below
        // hide again.
        viewModel.zDataIsPreView = false
        viewModel.settingDataFormOther = settingDataFormOther
        findViewById<LinearLayout>(R.id.ll_size).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name2).visibility = View.GONE
        when(settingDataFormOther.dataType){
            // dataType 1 carries bmpData. The edge-cut checkbox is offered only when
            // bmpPrintDataMode is not "5".
            1->{
                //bitmap类型
                if (AppShareData.bmpPrintDataMode != "5"){
                    findViewById<CheckBox>(R.id.cbBmp).visibility = View.VISIBLE
                }else{
                    findViewById<CheckBox>(R.id.cbBmp).visibility = View.GONE
                }
                if (settingDataFormOther.bmpData!=null){
                    // Taken as a Double, the width-to-height ratio keeps its fraction. With a
                    // 300x200 bitmap it is 1.5.
                    viewModel.whCoefficient = settingDataFormOther.bmpData!!.bitmap.width.toDouble()/settingDataFormOther.bmpData!!.bitmap.height
                    // viewDataSize starts as the longer pixel side: "300" for a 300x200 bitmap.
                    viewModel.viewDataSize = if (settingDataFormOther.bmpData!!.bitmap.width > settingDataFormOther.bmpData!!.bitmap.height){
                        settingDataFormOther.bmpData!!.bitmap.width.toString()
                    }else{
                        settingDataFormOther.bmpData!!.bitmap.height.toString()
                    }
                    // bitmap and bitmap1 start as the same object. compressBitmapBySize later
                    // replaces bitmap with its scaled output while bitmap1 keeps the received
                    // image, and both travel together in BmpTransferData.
                    viewModel.bitmap = settingDataFormOther.bmpData?.bitmap
                    viewModel.bitmap1 = settingDataFormOther.bmpData?.bitmap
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
                    // The shown limits scale the longer side to 100. A 300x200 bitmap gives scale
                    // 1.5, tvWMaxValue 100 and tvHMaxValue 66; a 200x300 bitmap gives 66 and 100.
                    // A zero side toasts and finishes the screen.
                    if (mW!=0&&mH!=0){
                        //显示宽高值，
                        if (mW > mH){
                            val scale = mW.toFloat()/mH
                            viewModel.tvWMaxValue = 100
                            viewModel.tvHMaxValue = (viewModel.tvWMaxValue/scale).toInt()
                            myLog("viewModel.tvWMaxValue1:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue1:${viewModel.tvHMaxValue} --scale:$scale")
                        }else{
                            val scale = mW.toFloat()/mH
                            viewModel.tvHMaxValue = 100
                            viewModel.tvWMaxValue = (viewModel.tvHMaxValue*scale).toInt()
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
            // dataType 2 shows only the gCodeData file name and a fixed icon, which also becomes
            // viewModel.bitmap. INVISIBLE hides the size row but keeps its space in the layout,
            // unlike GONE.
            2->{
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
            // dataType 3 (drawHand) takes the ratio and viewDataSize from end minus start. A path
            // from (0,0) to (400,200) gives ratio 2.0, tvWMaxValue 100, tvHMaxValue 50 and
            // viewDataSize "400".
            3->{
                findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRotate).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name2).text = settingDataFormOther.fileName
                if (settingDataFormOther.drawHand!=null){
                    val spx = settingDataFormOther.drawHand!!.endX-settingDataFormOther.drawHand!!.startX
                    val spy = settingDataFormOther.drawHand!!.endY-settingDataFormOther.drawHand!!.startY
                    viewModel.whCoefficient = spx.toDouble()/spy
                    if (spx!=0&&spy!=0){
                        if (spx>spy){
                            val scale = spx.toFloat()/spy
                            viewModel.tvWMaxValue = 100
                            viewModel.tvHMaxValue = (viewModel.tvWMaxValue/scale).toInt()
                            myLog("viewModel.tvWMaxValue1:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue1:${viewModel.tvHMaxValue} --scale:$scale")
                        }else{
                            val scale = spx.toFloat()/spy
                            viewModel.tvHMaxValue = 100
                            viewModel.tvWMaxValue = (viewModel.tvHMaxValue*scale).toInt()
                            myLog("viewModel.tvWMaxValue2:${viewModel.tvWMaxValue} --scale:$scale")
                            myLog("viewModel.tvHMaxValue2:${viewModel.tvHMaxValue} --scale:$scale")
                        }
                    }else{
                        myToast(getString(R.string.data_error_and_reset))
                        finish()
                    }
                    viewModel.viewDataSize = if (spx>spy){spx.toString()}else{spy.toString()}
                    viewModel.bitmap = settingDataFormOther.drawHand?.bitmap
                    viewModel.bitmap1 = settingDataFormOther.drawHand?.bitmap
                    viewModel.bitmap?.let {
                        findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(it)
                    }
                    myLog("it.drawHand1:${settingDataFormOther.drawHand}","坐标测试")
                    // Seeds GCodeDataCache with the path. onCheckFileListOrder and
                    // dimensionModificationByDrawData later read and rescale this cache.
                    GCodeDataCache.initCoordinateData(settingDataFormOther.drawHand!!)
                }else{
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }
            }
            // dataType 4 reuses the history entry: its dataName becomes the shared printDataName,
            // and the image loads from filePath with Glide.
            4->{
                //打印历史记录
                findViewById<CheckBox>(R.id.cbBmp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_size).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_file_name).visibility = View.GONE
                findViewById<ImageView>(R.id.ivRotate).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name2).visibility = View.VISIBLE
                if (settingDataFormOther.historyData2!=null){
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
        // Only custom "0F" proceeds. Safe mode skips the agreement check. Otherwise, if the
        // free-mode agreement is not set, the settings prompt opens and the flow stops here; every
        // other case continues to gotoHandleData.
        if (order.custom == "0F"){
            val safeMode = SpUserInfo.getSafeMode(this@SizeSettingActivity)
            myLog("safeMode1:$safeMode")
            if (!safeMode){
                myLog("没有处于安全模式需要用户确认前协议")
                //不是安全模式需要用户确认前协议：
                if (!SpUserInfo.getFreeMode(this@SizeSettingActivity)){
                    myLog("用户还没有签协议")
                    gotoSettingAct()
                    return
                }
            }
            gotoHandleData()
        }
    }


    /**
     * 查询是否存在当前文件
     */
    private fun onCheckFileListOrder(event: CheckFileListOrder) {
        // Only custom "0F" is handled. dataType 2 never refreshes the name here. For the other
        // types, a viewDataSize that changed since the last run is copied into dataSize and gets a
        // fresh printDataName.
        val custom = event.custom
        if (custom == "0F") {

            // 更换了尺寸，上一个尺寸不等于现在的尺寸才刷新名称
            if (viewModel.settingDataFormOther!!.dataType != 2 && viewModel.dataSize != viewModel.viewDataSize) {
                myLog(
                    "更改了尺寸，上一个尺寸是：dataSize${viewModel.dataSize}" +
                        " --现在的尺寸是：viewModel.viewDataSize:${viewModel.viewDataSize}", "图片测试"
                )
                viewModel.dataSize = viewModel.viewDataSize
                AppShareData.printDataName = DataNameUtil().dataName
            }

            // transfer is true when no name in the device's list equals printDataName, so the data
            // must be sent again. A match lets the flow go straight to printing.
            var transfer: Boolean = event.nameList.isEmpty()
                    || event.nameList.all { it != AppShareData.printDataName }

            // 历史查询
            myLog("历史查询 AppShareData.printDataName:${AppShareData.printDataName}", "图片测试")

            when (viewModel.settingDataFormOther!!.dataType) {
                1 -> { // 图片数据

                    // A job marked new by the size watchers or resolution buttons always transfers
                    // under a new name with printFromType 7. The flag is cleared here, so a later
                    // reply can reuse the upload.
                    if (AppShareData.initPrintData) {
                        transfer = true // 新接收的图片需要重新传输数据
                        AppShareData.initPrintData = false
                        viewModel.printFromType = 7
                        AppShareData.printDataName = DataNameUtil().dataName
                    }
                    // With no transfer, print start gets the name field plus ".bmp", both bitmaps
                    // and dataSize. With a transfer, the bitmap is rescaled first, with
                    // printFromType as its tag.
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
                    // Grid position 0 previews the gCodeData and passes transfer along. Other
                    // positions print directly when the device already has the file, or open the
                    // transfer screen.
                    if (viewModel.recyPosition == 0) {
                        myLog("G_CODE跳转去预览，是否需要传输数据：transfer = $transfer")
                        val sendData = SettingToPreviewData(
                            viewModel.settingDataFormOther!!.dataType,
                            viewModel.settingDataFormOther!!.gCodeData!!.fileName,
                            AppShareData.printDataName,
                            gCodeData = viewModel.settingDataFormOther!!.gCodeData!!,
                            transfer = transfer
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
                                    dataSize = viewModel.dataSize
                                )
                            )
                        } else {
                            LogUtil.i(TAG, "G_CODE--需要传输数据后去打印")
                            gotoTransferDataAct(
                                SettingToTransferData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName!!,
                                    AppShareData.printDataName,
                                    gCodeData = viewModel.settingDataFormOther!!.gCodeData,
                                    dataSize = viewModel.dataSize
                                ), 1
                            )
                        }
                    }
                }

                3 -> { // 手绘
                    // Node data comes from GCodeDataCache, falling back to the raw handData when
                    // the cache is empty. The cache's start point becomes the shared coordinates.
                    var nodeDataList = GCodeDataCache.getCoordinateDataList()
                    if (nodeDataList.isEmpty()) {
                        viewModel.settingDataFormOther?.let {
                            nodeDataList = it.drawHand?.handData!!
                        }
                    }
                    AppShareData.xCoordinate = GCodeDataCache.startX.toFloat()
                    AppShareData.yCoordinate = GCodeDataCache.startY.toFloat()
                    if (viewModel.recyPosition == 0) {
                        // For preview, the bitmap is compressed natively to the cache's dWight by
                        // dHigh off the UI thread, then packed with the node list and bounds.
                        doAsync {
                            val mBitmap: Bitmap? = AppFileUtils.getImagePath(this@SizeSettingActivity).let {
                                NativeImpl.cppBmpToCompress(it, viewModel.bitmap!!, GCodeDataCache.dWight, GCodeDataCache.dHigh)
                            }
                            // The preview start is posted to the UI thread.
                            uiThread {
                                val data = DrawHandTransferData(
                                    mBitmap!!, nodeDataList,
                                    GCodeDataCache.dWight,
                                    GCodeDataCache.dHigh,
                                    GCodeDataCache.startX,
                                    GCodeDataCache.startY,
                                    GCodeDataCache.endX,
                                    GCodeDataCache.endY)
                                val sendData = SettingToPreviewData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName!!,
                                    AppShareData.printDataName,
                                    drawHand = data,
                                    transfer = transfer)
                                myLog("手绘跳转去预览的数据，sendData = $sendData","坐标数据")
                                gotoPreView(sendData, 1)
                            }
                        }
                    } else {
                        // For printing, the bitmap goes uncompressed. As for bitmaps,
                        // initPrintData forces a transfer under a new name.
                        val drawHandTransferData = DrawHandTransferData(
                            viewModel.bitmap!!, nodeDataList,
                            GCodeDataCache.dWight, GCodeDataCache.dHigh,
                            GCodeDataCache.startX, GCodeDataCache.startY,
                            GCodeDataCache.endX, GCodeDataCache.endY
                        )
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
                                    viewModel.settingDataFormOther!!.fileName!!,
                                    AppShareData.printDataName,
                                    drawHand = drawHandTransferData,
                                    dataSize = viewModel.dataSize
                                )
                            )
                        } else {
                            gotoTransferDataAct(
                                SettingToTransferData(
                                    viewModel.settingDataFormOther!!.dataType,
                                    viewModel.settingDataFormOther!!.fileName!!,
                                    AppShareData.printDataName,
                                    drawHand = drawHandTransferData,
                                    dataSize = viewModel.dataSize
                                ), 2
                            )
                        }
                    }
                }
                // dataType 4 does nothing in this reply beyond logging.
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
        // In guide mode, fixes both sizes at 25 and makes them read-only, then highlights grid
        // position 1 through showGuideView2.
        if (GuideUtil.getGuideViewState()) {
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
        // On dismissal during the guide, waits 50 ms on a worker thread, so the sleep does not
        // block the UI, then shows guide popup step 2.
        if (event.dismiss && GuideUtil.getGuideViewState())
            thread {
                Thread.sleep(50)
                runOnUiThread {
                    mPopWindow2(2, R.layout.tips_layout_three)
                }
            }
    }

    private fun onPasswordEvent(event: PasswordEvent) {
        myLog("PasswordEvent2:$event")
        when (event.viewTag) {
            0 -> {
                // A match for viewTag 0 with from 0 sets passwordPop to 1, so gotoHandleData skips
                // the password prompt from then on. Outside the guide it continues with
                // handleData(10); in the guide it shows the first highlight after 100 ms.
                if (event.matching && event.from == 0) {
                    BlueToothHelp.blueCacheData.passwordPop = 1
                    if (GuideUtil.getGuideViewState()) { // 开启了示范流程
                        thread {
                            Thread.sleep(100)
                            runOnUiThread {
                                showGuideView()
                            }
                        }
                    } else {
                        handleData(10)
                    }
                }
            }
            1 -> {
                // viewTag 1 only reopens the first guide highlight, and only in guide mode.
                if (GuideUtil.getGuideViewState()) thread {
                    Thread.sleep(100)
                    runOnUiThread {
                        showGuideView()
                    }
                }
            }
        }
    }

    private fun onCheckWorkStateOrder(event: CheckWorkStateOrder) {

        // Only custom "04" acts. safeStatus 1 asks for confirmation through safetyTips; any other
        // status goes on to gotoHandleData.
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
        // The key is sticky, so a failure posted before this screen opened still shows the reset
        // toast.
        if (!event.communicationSuccess) {
            myToast(getString(R.string.ui_blue_reset))
        }
    }

    /**
     * 示范流程中关闭引导，否则按需登录或输入密码后处理数据
     */
    private fun gotoHandleData() {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#gotoHandleData")

        // In the guide, dismissing with dismissNext lets the guide's onDismiss call handleData
        // itself, since only dismissBack and dismissQuit take other routes there.
        if (GuideUtil.getGuideViewState()) {
            viewModel.guide.dismiss(viewModel.dismissNext)
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#gotoHandleData#getGuideViewState")
            return
        }

        myLog("是否需要输入密码 passwordPop:${BlueToothHelp.blueCacheData.passwordPop}")

        // passwordPop 0 is the state before onPasswordEvent records a match. With
        // REGISTRATION_FREE the data is handled at once; without a username the login screen
        // opens; otherwise the password popup shows with the stored password. Any other
        // passwordPop value goes straight to handleData(12).
        if (BlueToothHelp.blueCacheData.passwordPop == 0) {
            val context: Context = this
            val sDateUsername = SpUserInfo.getUsername(context)
            val sDate = SpUserInfo.getPassword(context)

            if (REGISTRATION_FREE) {
                handleData(12)
            } else {
                if (sDateUsername.isEmpty()) {
                    //先去登录
                    UserInfoActImpl.startLoginAct(context)
                } else {
                    PasswordPop.mPasswordPopWindow(
                        context, findViewById<LinearLayout>(R.id.llSizeRoot), sDate,
                        0
                    )
                }
            }

        } else {
            handleData(12)
        }
    }



    private fun checkSettingData() {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#checkSettingData")
        // After a 100 ms pause off the UI thread, sends checkSettingStateOrder("0F") only if the
        // saved device address is connected; otherwise it only logs. A CheckSettingStateOrder
        // event with custom "0F" continues in onCheckSettingStateOrder.
        doAsync {
            Thread.sleep(100)
            uiThread {
                run {
                    //确认状态
                    val deviceAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this@SizeSettingActivity)
                    if(BlueToothHelp.blueOperate.blueIsConnect(deviceAddress)) {
                        myLog("蓝牙已连接")
                        BlueToothHelp.order.checkSettingStateOrder("0F")
                    }else{
                        myLog("蓝牙未连接")
                    }
                }
            }
        }
    }

    private fun gotoTransferDataAct(data: SettingToTransferData, tag: Int = 0) {
        // Blocks a bitmap transfer with blueModule 2 and zFlag 1 until gotoPreView has set
        // zDataIsPreView, and offers the preview instead.
        if (BlueToothHelp.blueOperate.blueModule == 2) {
            if (data.dataType == 1 && AppShareData.zFlag == 1 && !viewModel.zDataIsPreView) {
                zFlagDataToPreviewTip()
                myLog("请先预览")
                return
            }
        }
        myLog("开始去传输数据", "图片测试")
        when (data.dataType) {
            1 -> {
                myLog("data.bmpData?.bitmap?.width:${
                    data.bmpData?.bitmap?.width}", "BmpEditData")
                myLog("data.bmpData?.bitmap?.height:${
                    data.bmpData?.bitmap?.height}", "BmpEditData")
                when {
                    // Start points of (-1,-1), set by the size watchers, centre the image in a
                    // square of 100 times resolvingPower: width 600 at power 10 gives x = (1000 -
                    // 600) / 2 = 200. zFlag 1 then fixes y at 441.
                    AppShareData.previewStartPoint.x == -1
                            && AppShareData.previewStartPoint.y == -1 -> {
                        AppShareData.xCoordinate =
                            (100 * AppShareData.resolvingPower - (data.bmpData?.bitmap!!.width)) / 2f
                        AppShareData.yCoordinate =
                            (100 * AppShareData.resolvingPower - (data.bmpData?.bitmap!!.height)) / 2f
                        if (AppShareData.zFlag == 1) {
                            AppShareData.yCoordinate = 441f
                        }
                    }
                    else -> {
                        // A position picked in preview is scaled by resolvingPower / 10: (30, 40)
                        // at power 20 becomes (60, 80).
                        AppShareData.xCoordinate =
                            AppShareData.previewStartPoint.x * AppShareData.resolvingPower / 10f
                        AppShareData.yCoordinate =
                            AppShareData.previewStartPoint.y * AppShareData.resolvingPower / 10f
                    }
                }
            }
            3 -> {
                // drawHand jobs always transfer at power 10, with coordinates from
                // GCodeDataCache.moveToDragPoint. History keeps the values set in handleData.
                // Other types reset to power 10 at the origin.
                AppShareData.resolvingPower = 10f
                GCodeDataCache.moveToDragPoint()
                myLog("坐标数据 xCoordinate:${
                    AppShareData.xCoordinate} --yCoordinate:${
                    AppShareData.yCoordinate} ", "历史数据")
            }
            4 -> {
            }
            else -> {
                AppShareData.resolvingPower = 10f
                AppShareData.xCoordinate = 0f
                AppShareData.yCoordinate = 0f
            }
        }
        myLog("viewModel.viewDataSize:${
            viewModel.viewDataSize} --viewModel.dataSize:${viewModel.dataSize}")
        // Saves the sizes before starting TransferDataActivity.
        saveDataSize()
        TransferDataActivity.actionStart(this, data)
    }

    private fun zFlagDataToPreviewTip() {
        // Confirm selects grid position 0 and runs the click flow again toward preview. The other
        // button opens device settings.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.zflag_preview_tips_title))
        builder.setMessage(getString(R.string.zflag_preview_tips_content))
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            recyOnClick(0)
        }
        builder.setNegativeButton(getString(R.string.zflag_colose_tips)) { _, _ ->
            DeviceSettingImpl.startSettingAct(this)
        }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // The resolution buttons start hidden on each resume. Only radiobuttonView shows them, for
        // a connected device and a bitmap job.
        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
        myLog("changSizeData")
        // The laser item shows only for connection state 2 with device versions 1-149 or 200-249;
        // every other state hides it. These observers are added again on each onResume.
        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
            .observeSticky(this, Observer {
                myLog("BlueConnectStateBeen2,${it}")
                when (it.state) {
                    2 -> {
                        when (AppShareData.deviceVersion) {
                            in 1..149, in 200..249 -> {
                                findViewById<LinearLayout>(R.id.ll_laser).visibility = View.VISIBLE
                            }
                            else -> {
                                findViewById<LinearLayout>(R.id.ll_laser).visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.ll_laser).visibility = View.GONE
                    }
                }
            })
        // A version reply runs radiobuttonView again, because deviceVersion decides the labels.
        // The direct call below covers a version already known.
        LiveEventBus.get("CheckVersionOrder", CheckVersionOrder::class.java)
            .observeSticky(this, Observer {
                radiobuttonView(1)
            })
        radiobuttonView()
        // The guide hides the tips row and the buttons and makes the name field unfocusable.
        if (GuideUtil.getGuideViewState()) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
            findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
            findViewById<EditText>(R.id.et_name).isFocusable = false
        }
    }

    private fun radiobuttonView(tag: Int = 0) {
        // Without a connection nothing changes, so the group stays hidden. For dataType 1 it
        // labels and shows the buttons by device-version family. It checks a default only when
        // none is checked: rb1 at 10 for 250-299, 2500-2599, 300-399 and 3000-3099, and rb2 at 20
        // for 550-599 and 5500-5599. Checking in code also runs the listener from initView.
        val address = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
        if (!BlueToothHelp.blueOperate.blueIsConnect(address)) {
            return
        }
        when (AppShareData.deviceVersion) {
            in 250..299, in 2500..2599 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "1.3K"
                        findViewById<RadioButton>(R.id.rb3).text = "2K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            findViewById<RadioButton>(R.id.rb1).isChecked = true
                            AppShareData.resolvingPower = 10f
                        }
                    }
                    else -> {
                    }
                }
            }
            in 300..399, in 3000..3099 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "1.3K"
                        findViewById<RadioButton>(R.id.rb3).text = "2K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            findViewById<RadioButton>(R.id.rb1).isChecked = true
                            AppShareData.resolvingPower = 10f
                        }
                    }
                    else -> {
                    }
                }
            }
            in 550..599, in 5500..5599 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "2K"
                        findViewById<RadioButton>(R.id.rb3).text = "4K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            findViewById<RadioButton>(R.id.rb2).isChecked = true
                            AppShareData.resolvingPower = 20f
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // The guide hides the tips row and the group even if they were shown above.
        if (GuideUtil.getGuideViewState()) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
            findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
        }
    }

    private fun bmpTypeEventSizeTip(bitmap: Bitmap?) {
        // The tips show only with zFlag 1 and a bitmap with no zero side. Unless height exceeds
        // 500 times width, width is the base at 100 and height follows by integer division:
        // 400x300 gives 75. Otherwise height is the base at 3000: 1x1000 gives width 3.
        if (AppShareData.zFlag == 1) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.VISIBLE
            val width = bitmap?.width ?: 0
            val height = bitmap?.height ?: 0
            if (width == 0 || height == 0) {
                findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
                return
            }
            if (width * 500 > height) {
                viewModel.isWidthBase = true
                viewModel.tvWMaxValue = 100
                findViewById<TextView>(R.id.tvWMax).text = "${viewModel.tvWMaxValue}mm"
                viewModel.tvHMaxValue = 100 * height / width
                findViewById<TextView>(R.id.tvHMax).text = "${viewModel.tvHMaxValue}mm"
            } else {
                viewModel.isWidthBase = false
                viewModel.tvHMaxValue = 3000
                findViewById<TextView>(R.id.tvHMax).text = "${viewModel.tvHMaxValue}mm"
                viewModel.tvWMaxValue =
                    3000 * width / height
                findViewById<TextView>(R.id.tvWMax).text = "${viewModel.tvWMaxValue}mm"
            }
        } else {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
        }
    }

    /**
     * The selection and highlight change before the quick-click check, so even a rejected tap
     * moves the selection. Taps within 1000 ms of the last accepted tap are refused, except the
     * first.
     */
    private fun recyOnClick(position: Int) {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick($position")
        viewModel.recyPosition = position
        viewModel.mAdapter.setData(position)
        if (TimeUtils.getTimeStamp() - viewModel.onclickTime < 1000 && !viewModel.isFirstClick) {
            myToast(getString(R.string.no_quick_click))
            return
        }
        viewModel.isFirstClick = false
        viewModel.onclickTime = TimeUtils.getTimeStamp()
        // Requires a connection and a device that is not in the dormancy state. Position 1 on
        // blueModule 1 queries settings first, and other modules go to gotoHandleData. Every other
        // position shows the safety dialog, whose confirm takes the same two routes.
        if (!checkBlueConnection()) {
            myLog("蓝牙未连接")
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick#checkBlueConnection")
            return
        }
        if (BlueToothHelp.blueCacheData.dormancyStateBean) {
            myToast(getString(R.string.ui_device_power_off))
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick#dormancyStateBean")
            return
        }
        when (position) {
            1 -> {
                if (BlueToothHelp.blueOperate.blueModule == 1) {
                    checkSettingData()
                } else {
                    gotoHandleData()
                }
            }
            else -> {
                safetyTips()
            }
        }
    }



    /**
     * Moves dataSize to a different value, so a dataSize that matched viewDataSize no longer does
     * and later comparisons treat the size as changed. "0" and "" become "1", "100" becomes "99",
     * and "50" becomes "51".
     */
    private fun changSizeData() {
        when (viewModel.dataSize) {
            "0" -> viewModel.dataSize = "1"
            "100" -> viewModel.dataSize = "99"
            else -> {
                if (viewModel.dataSize.isEmpty()) {
                    viewModel.dataSize = "1"
                } else {
                    viewModel.dataSize = (viewModel.dataSize.toInt() + 1).toString()
                }
            }
        }
    }

    /**
     * Shared entry point after the login, password or guide steps; tag is only logged. A missing
     * settingDataFormOther toasts and closes the screen.
     */
    private fun handleData(tag: Int = 10) {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#handleData($tag)")
        myLog("handleData -- tag:$tag")
        if (viewModel.settingDataFormOther == null) {
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#handleData($tag) dataType:${viewModel.settingDataFormOther!!.dataType}")
        when (viewModel.settingDataFormOther!!.dataType) {
            4 -> {

                // History jobs take the start point and resolution from the record, with
                // resolution 0 treated as 10. Position 0 previews; any other position prints with
                // no rescale or transfer.
                viewModel.settingDataFormOther!!.historyData2?.let { history ->
                    AppShareData.xCoordinate = history.startX
                    AppShareData.yCoordinate = history.startY
                    AppShareData.resolvingPower = history.resolvingPower
                    if (AppShareData.resolvingPower == 0.0f) {
                        AppShareData.resolvingPower = 10f
                    }
                }
                when (viewModel.recyPosition) {
                    0 -> {
                        gotoPreView(
                            SettingToPreviewData(
                                dataType = viewModel.settingDataFormOther!!.dataType,
                                historyData2 = viewModel.settingDataFormOther!!.historyData2
                            ),
                            3
                        )
                    }

                    else -> {
                        LogUtil.i(TAG, "历史数据开始去打印")
                        myLog("(x,y)=(${AppShareData.xCoordinate},${AppShareData.yCoordinate})")
                        gotoTransferData(
                            DataGoToStartPrintData(
                                dataType = viewModel.settingDataFormOther!!.dataType,
                                historyData2 = viewModel.settingDataFormOther!!.historyData2
                            )
                        )
                    }
                }
            }

            3 -> {
                // drawHand jobs: an empty name becomes "bitmap", and both sizes and viewDataSize
                // are required. A zFlag 1 on blueModule 2 stops with the settings dialog before
                // coordinates are resized to viewDataSize.
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    findViewById<EditText>(R.id.et_name).setText("bitmap")
                }
                val etSizeW = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
                val etSizeH = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
                myLog("viewDataSize:${viewModel.viewDataSize} --etSizeW:$etSizeW --etSizeH:$etSizeH")
                if (viewModel.viewDataSize.isEmpty() || etSizeW.isEmpty() || etSizeH.isEmpty()) {
                    //提示您未输入宽度或者长度
                    myToast(getString(R.string.size_input))
                } else {
                    if (BlueToothHelp.blueOperate.blueModule == 2) {
                        if (zFlagIsOpen()) {
                            myLog("第三轴已打开，需要先关闭")
                            return
                        } else {
                            myLog("第三轴已关闭")
                        }
                    }
                    dimensionModificationByDrawData(etSize = viewModel.viewDataSize.toInt())
                }

            }

            // Bitmap jobs: an empty name becomes "bitmap", and missing sizes or a missing
            // viewDataSize stop with a toast.
            1 -> {
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    findViewById<EditText>(R.id.et_name).setText("bitmap")
                }
                val etSizeW = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
                val etSizeH = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
                myLog("viewDataSize:${viewModel.viewDataSize} --etSizeW:$etSizeW --etSizeH:$etSizeH")
                if (viewModel.viewDataSize.isEmpty() || etSizeW.isEmpty() || etSizeH.isEmpty()) {
                    myToast(getString(R.string.size_input))
                    return
                }
                // Position 0 previews. A changed size rescales under a new name. An unchanged size
                // goes straight to preview with the stored bitmaps, except on blueModule 2 with a
                // resolution other than 10, which also rescales under a new name. Other positions
                // ask the view model to check the device data.
                if (viewModel.recyPosition == 0) {
                    //判断尺寸是否有改变
                    myLog("viewModel.dataSize:${viewModel.dataSize} --viewModel.viewDataSize:${viewModel.viewDataSize} ")
                    if (BlueToothHelp.blueOperate.blueModule == 2) {
                        if (viewModel.dataSize != viewModel.viewDataSize) {
                            viewModel.dataSize = viewModel.viewDataSize
                            AppShareData.printDataName = DataNameUtil().getDataName()
                            myLog("图片--修改尺寸后去预览 ", "图片测试")
                            compressBitmapBySize(tag)
                        } else {
                            // An unchanged size on blueModule 2 still gets a new name and a
                            // rescale when resolvingPower is not 10.
                            if (AppShareData.resolvingPower != 10f) {

                                AppShareData.printDataName = DataNameUtil().getDataName()
                                compressBitmapBySize(tag)
                            } else {
                                //直接去编辑数据
                                gotoPreView(
                                    SettingToPreviewData(
                                        dataType = viewModel.settingDataFormOther!!.dataType,
                                        bmpData = BmpTransferData(
                                            viewModel.bitmap1!!,
                                            viewModel.bitmap
                                        )
                                    ), 2
                                )
                            }
                        }

                    } else {
                        //尺寸改变
                        if (viewModel.dataSize != viewModel.viewDataSize) {
                            viewModel.dataSize = viewModel.viewDataSize
                            AppShareData.printDataName = DataNameUtil().getDataName()
                            myLog("图片--修改尺寸后去预览 ")
                            compressBitmapBySize(tag)
                        } else {
                            myLog("图片--直接去预览 ")
                            //直接去编辑数据
                            gotoPreView(
                                SettingToPreviewData(
                                    dataType = viewModel.settingDataFormOther!!.dataType,
                                    bmpData = BmpTransferData(
                                        viewModel.bitmap1!!,
                                        viewModel.bitmap
                                    )
                                ), 2
                            )
                        }
                    }
                } else {
                    // 跳转去开始传输数据或者打印
                    LogUtil.i(TAG, "图片--跳转去传输数据或者打印")
                    viewModel.gotoCheckHistoryData()
                }
            }

            // gCodeData jobs skip sizing. A zFlag 1 on blueModule 2 stops with the settings
            // dialog.
            2 -> {
                //坐标数据
                if (BlueToothHelp.blueOperate.blueModule == 2) {
                    if (zFlagIsOpen()) {
                        myLog("第三轴已打开，需要先关闭")
                        return
                    }
                }
                myLog("第三轴已关闭")
                // Reuses the dataName recorded under "2_g_code_" plus the file name, so the name
                // compared in onCheckFileListOrder matches that earlier record.
                val dataName = DbHelper.printHistoryDataHelper.findByFileName(
                    "2_g_code_${viewModel.settingDataFormOther!!.gCodeData!!.fileName}"
                )
                if (dataName != null) {
                    AppShareData.printDataName = dataName.dataName
                }

                LogUtil.i(TAG, "坐标数据--去查询设备数据")
                viewModel.gotoCheckHistoryData()
            }

            else -> {
                LogUtil.e(TAG, "数据出错")
            }
        }
    }

    /**
     * 第三轴是否已打开
     */
    private fun zFlagIsOpen(): Boolean {
        // Returns true and shows a dialog that points to device settings when zFlag is 1; callers
        // stop on true. Otherwise returns false with no UI.
        if (AppShareData.zFlag == 1) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.zflag_open_tips_title))
            alertDialog.setMessage(getString(R.string.zflag_open_tips_content))
            alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                DeviceSettingImpl.startSettingAct(this)
            }
            alertDialog.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->
            }
            alertDialog.show()
            return true
        }

        return false
    }

    private fun gotoSettingAct() {
        // Safety prompt whose single confirm opens device settings. onCheckSettingStateOrder stops
        // after showing it.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.safety_tips))
        alertDialog.setMessage(getString(R.string.ex_tips_one))
        alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            DeviceSettingImpl.startSettingAct(this)
        }
        alertDialog.show()
    }

    private fun safetyTips() {
        // Confirming continues by module: blueModule 1 checks the settings state, and other
        // modules go to gotoHandleData. Closing the dialog otherwise ends the flow.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.safety_tips))
        alertDialog.setMessage(getString(R.string.safety_tips_1))
        alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            if (BlueToothHelp.blueOperate.blueModule == 1) {
                checkSettingData()
            } else {
                gotoHandleData()
            }
        }
        alertDialog.show()
    }

    fun gotoPreView(sendData: SettingToPreviewData, tag: Int = 0) {
        // Marks the job as previewed, which lets gotoTransferDataAct allow the blueModule 2, zFlag
        // 1 bitmap transfer. tag is not passed on.
        viewModel.zDataIsPreView = true
        PreviewActivity.actionStart(this, sendData)
    }


    private fun gotoTransferData(sendData: DataGoToStartPrintData) {
        // Opens print start directly, with no transfer screen.
        myLog("gotoTransferData--sendData:$sendData", "PreviewOrder")
        PrintStartActivity.actionStart(this, sendData)
    }



    //-------------------------------function start---------------------------------------------------
    /**
     * 重新计算数据
     * 先计算尺寸缩放
     * 再计算抖动处理
     * 结果放到 bitmap
     * tag 0 跳转预览页面预览或者去打印页面传输数据  建议弹窗后 的  1 跳转到预览界面   后续不弹窗了  4以及参数上滑出现弹窗非超出的情况
     */
    private fun compressBitmapBySize(tag: Int) {
        // The target for the longer side in pixels is dataSize times resolvingPower, or dataSize
        // times 10 when grid position 0 previews.
        myLog("修改尺寸","PreviewOrder")
        val scale1: Float
        // 没有图片或尺寸为空时不处理
        if (viewModel.bitmap == null || viewModel.dataSize.isEmpty()){
            return
        }
        // Example: dataSize 50 at power 20 gives 1000 for printing and 500 for preview.
        val sizeScale: Float = viewModel.dataSize.toInt()* AppShareData.resolvingPower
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
                val cutBmp = viewModel.cuttingEdgeBmp2 ?: return
                bmpWidth = cutBmp.width
                bmpHeight = cutBmp.height
            }
        }else{
            if (findViewById<CheckBox>(R.id.cbBmp).isChecked){
                val cutBmp = viewModel.cuttingEdgeBmp ?: return
                bmpWidth = cutBmp.width
                bmpHeight = cutBmp.height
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
        // Flags widths beyond 100 times the power: 1000 at 10, 1333 at 13.33, 2000 at 20, 4000 at
        // 40 and 500 at 5. A flagged result is still computed, but the user confirms before
        // continuing. Any other power caps width at 1000 without flagging and without changing
        // height.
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

        // Scaling runs off the UI thread. In mode "5", the dithering bitmap, or cuttingEdgeBmp2
        // when cut, is scaled natively and dithered again; if ditheringBitmap is missing or
        // scaling returns null, bitmapU stays viewModel.bitmap. In other modes the cut or original
        // bitmap is scaled.
        doAsync {
            var bitmapU: Bitmap? = viewModel.bitmap
            if (AppShareData.bmpPrintDataMode == "5"){
                val path = AppFileUtils.getImagePath(this@SizeSettingActivity)
                val tmpBmp = AppShareData.ditheringBitmap
                if (tmpBmp != null) {      // 计算使用上一次处理好的抖动图片
                    val viewDitheringBitmap = if (findViewById<CheckBox>(R.id.cbBmp).isChecked) viewModel.cuttingEdgeBmp2!! else tmpBmp // 是否启用裁切图片
                    var tmp = NativeImpl.cppBmpToCompress(path, viewDitheringBitmap, mWidth, mHeight)    // 图片缩放数据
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
                // The result replaces viewModel.bitmap while bitmap1 stays as received. Outside
                // mode "5", a later uncut rescale and the l3 limits start from this output. An
                // out-of-range result shows the confirm popup; otherwise the flow goes on through
                // cutSizeOver.
                viewModel.bitmap = bitmapU
                if (isOutOfRange) {
                    mPopWindow3()
                } else {
                    cutSizeOver(tag)
                }
            }
        }
    }
    /**
     * Works through files: it saves the input to the image path, runs native dithering with the
     * shared invert, contrast and brightness settings into a second file named from the time
     * stamp, reads that file back and deletes both files.
     */
    private fun mDithering(byData:Bitmap):Bitmap?{
        //进行抖动计算生成bitmap数据
        val filePath = AppFileUtils.getImagePath(this)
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
        // Position 0 previews with the received and scaled bitmaps. Other positions open the
        // transfer screen with the name plus ".bmp", printDataName and dataSize. mPopWindow3's
        // confirm uses the default tag 4.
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
        // Saves viewDataSize through SpUserInfo and stores the width and height field texts,
        // spaces removed, in viewDataSizeShort and viewDataSizeLong.
        myLog("saveDataSize-->viewModel.viewDataSize:${viewModel.viewDataSize}")
        SpUserInfo.setDataSize(this, viewModel.viewDataSize)
        AppShareData.viewDataSizeShort = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
        AppShareData.viewDataSizeLong = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
    }
    private fun dimensionModificationByDrawData(etSize: Int){
        myLog("etSize:${etSize}")
        // Both guards toast and close the screen. Coordinates are recomputed only when
        // viewDataSize differs from the last size used: re-initialised from drawHand, scaled to
        // etSize, then centred, in that order. A repeat tap at the same size goes straight to the
        // device check.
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
        // Square popup whose side is the screen width minus 400 px, centred over the grid. Cancel
        // closes it; confirm runs cutSizeOver with its default tag and goes on with the
        // out-of-range size.
        val view = LayoutInflater.from(this).inflate(R.layout.pop_out_of_range, null, false)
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
            // Sleeping on a background thread delays the scroll without blocking the UI.
            Thread.sleep(150)
            uiThread {
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(viewModel.recyPosition)
            }
        }
    }
    private fun backgroundAlpha(bgAlpha: Float) {
        // Dims or restores the whole window: 0.4 while a guide popup is up, 1 when it closes.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }



    /**
     * Shows guide steps 0, 1 and 2 as popups. Next and back close the current step and open its
     * neighbour, back on step 0 closes the screen, quit ends the guide, and next on step 2 opens
     * the password popup. Each popup is the screen size minus 200 by minus 100, takes no focus and
     * ignores outside touches.
     */
    fun mPopWindow2(tag: Int = 0, layout: Int = R.layout.tips_layout_eight) {
        myLog("mPopWindow2()--tag:" + tag)
        backgroundAlpha(0.4f)
        val mView = LayoutInflater.from(this).inflate(layout, null, false)
        val widthPixelsPop =
            ScreenUtil.getWindowSize(this).x - 200
        val heightPixelsPop =
            ScreenUtil.getWindowSize(this).y - 100
        val mPopWindow2 =
            PopupWindow(mView, widthPixelsPop, heightPixelsPop, true)
        mPopWindow2.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow2.isOutsideTouchable = false
        mPopWindow2.isTouchable = true
        mPopWindow2.isFocusable = false
        mPopWindow2.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopWindow2.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Shown only while the activity is alive, since a popup on a finishing or destroyed
        // activity has no valid window.
        if (!mPopWindow2.isShowing && !this.isFinishing && !this.isDestroyed) {
            mPopWindow2.showAtLocation(findViewById<RecyclerView>(R.id.recyclerView), Gravity.CENTER, 0, 0)
        }
        //消失时背景恢复正常
        mPopWindow2.setOnDismissListener { backgroundAlpha(1f) }

        when (tag) {
            0 -> {
                mView.findViewById<TextView>(R.id.tv_next8).setOnClickListener {
                    mPopWindow2.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                mView.findViewById<TextView>(R.id.tv_back8).setOnClickListener {
                    mPopWindow2.dismiss()
                    finish()
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            1 -> {
                // Step 1 fills tips_twenty_two with "200" by default, "110" for versions 300-399
                // and 3000-3099, and "115" for 550-599 and 5500-5599. Those families also get a
                // different picture.
                var text9 = getString(R.string.tips_twenty_two)
                var texts = String.format(text9, "200")
                when (AppShareData.deviceVersion) {
                    in 300 until 400 -> {
                        texts = String.format(text9, "110")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l2)
                    }
                    in 3000 until 3100 -> {
                        texts = String.format(text9, "110")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l2)
                    }
                    in 550 until 600 -> {
                        texts = String.format(text9, "115")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l3)
                    }
                    in 5500 until 5600 -> {
                        texts = String.format(text9, "115")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l3)
                    }
                }
                mView.findViewById<TextView>(R.id.tvDistance).text = texts
                mView.findViewById<TextView>(R.id.tv_next9).setOnClickListener {
                    mPopWindow2.dismiss()
                    mPopWindow2(2, R.layout.tips_layout_three)
                }
                mView.findViewById<TextView>(R.id.tv_back9).setOnClickListener {
                    mPopWindow2.dismiss()
                    // With no arguments this reopens step 0 with its own layout.
                    mPopWindow2()
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            2 -> {
                // Step 2 fills both texts with "5V2A", or with "12V5A" for the 300 and 550 version
                // families.
                var text3 = getString(R.string.tips_thirty_seven)
                var text6 = getString(R.string.tips_six)
                var texts = String.format(text3, "5V2A")
                var texts6 = String.format(text6, "5V2A")
                when (AppShareData.deviceVersion) {
                    in 300 until 400, in 3000 until 3100 -> {
                        texts = String.format(text3, "12V5A")
                        texts6 = String.format(text6, "12V5A")
                    }
                    in 550 until 600, in 5500 until 5600 -> {
                        texts = String.format(text3, "12V5A")
                        texts6 = String.format(text6, "12V5A")
                    }
                }
                mView.findViewById<TextView>(R.id.tvTipsThree).text = texts
                mView.findViewById<TextView>(R.id.tvTipsThree2).text = texts6
                mView.findViewById<TextView>(R.id.tv_next3).setOnClickListener {
                    mPopWindow2.dismiss()
                    val name = SpUserInfo.getUsername(this)
                    val pw = SpUserInfo.getPassword(this)
                    PasswordPop.mPasswordPopWindow(this, findViewById<LinearLayout>(R.id.llSizeRoot), pw, 0)
                }
                mView.findViewById<TextView>(R.id.tv_back3).setOnClickListener {
                    mPopWindow2.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
        }
    }

    fun showGuideView() {
        // Highlights grid position 0 and stores the guide in the view model, so gotoHandleData can
        // dismiss it. Returns quietly if the adapter has no view for that position.
        viewModel.recyPosition = 0
        val builder = GuideBuilder()
        var target: View = viewModel.mAdapter.getGuideView(viewModel.recyPosition) ?: return

        builder.setTargetView(target)
                .setAlpha(155)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOutsideTouchable(true)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {

                findViewById<EditText>(R.id.etSizeW).setText("25")
                findViewById<EditText>(R.id.etSizeH).setText("25")
            }

            // Back returns to popup step 2. Quit clears the sizes and ends the guide. Any other
            // tag resets the sizes to 25 and runs handleData(13).
            override fun onDismiss(tag: Int) {
                if (tag == viewModel.dismissBack){
                    mPopWindow2(2, R.layout.tips_layout_three)
                }else if (tag == viewModel.dismissQuit){
                    findViewById<EditText>(R.id.etSizeW).setText("")
                    findViewById<EditText>(R.id.etSizeH).setText("")
                    GuideUtil.guideViewFinish()
                }else{
                    findViewById<EditText>(R.id.etSizeW).setText("25")
                    findViewById<EditText>(R.id.etSizeH).setText("25")

                    handleData(13)
                }
            }
        })

        builder.addComponent(object : Component {
            // Tip card whose next button does nothing. The guide moves on through the head and
            // footer buttons or through a dismissal by gotoHandleData.
            override fun getView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.tips_layout_ten, null)
                view.findViewById<TextView>(R.id.tv_next10).setOnClickListener {

                }
                return view
            }

            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 48
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return -20
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.hl_head, null)
                view.findViewById<ImageView>(R.id.guide_view_back).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissBack)
                }
                return view
            }

            override fun getFooterView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.hl_footer, null)
                view.findViewById<TextView>(R.id.guide_view_quit).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissQuit)
                }
                return view
            }
        })
        viewModel.guide = builder.createGuide()
        viewModel.guide.show(this)
    }

    private fun showGuideView2() {
        // Second highlight, on grid position 1. Back returns to the first highlight, quit ends the
        // guide, and any other dismissal runs handleData(14).
        viewModel.recyPosition = 1
        val builder = GuideBuilder()
        val target = viewModel.mAdapter.getGuideView(viewModel.recyPosition)

        builder.setTargetView(target)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {

                findViewById<EditText>(R.id.etSizeW).setText("25")
                findViewById<EditText>(R.id.etSizeH).setText("25")
            }

            override fun onDismiss(tag: Int) {
                if (tag == viewModel.dismissBack){
                    showGuideView()
                }else if (tag == viewModel.dismissQuit){
                    GuideUtil.guideViewFinish()
                }else{
                    findViewById<EditText>(R.id.etSizeW).setText("25")
                    findViewById<EditText>(R.id.etSizeH).setText("25")

                    handleData(14)
                }
            }
        })

        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.tips_layout_twelve, null)
                view.findViewById<TextView>(R.id.tv_next12).setOnClickListener {

                }
                return view
            }

            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 48
            }

            override fun getXOffset(): Int {
                return -50
            }

            override fun getYOffset(): Int {
                return 0
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.hl_head, null)
                view.findViewById<ImageView>(R.id.guide_view_back).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissBack)
                }
                return view
            }

            override fun getFooterView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.hl_footer, null)
                view.findViewById<TextView>(R.id.guide_view_quit).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissQuit)
                }
                return view
            }
        })
        viewModel.guide = builder.createGuide()
        viewModel.guide.show(this)
    }



    private fun getTipValue(value: String): String{
        // Fills size_input_max with the ceiling shown when a width is clamped.
        val tipValue = String.format(getString(R.string.size_input_max), value)
        myLog("tipValue:$tipValue")
        return tipValue
    }

    /**
     * 获取L3打印最大宽度
     */
    val l3MaxInputBitmapWidth: Int get() {
        // Recomputed on each read from the current bitmap: the cut bitmap when the box is checked
        // and the cut exists, else viewModel.bitmap. A missing bitmap passes 0 by 0. Index 0 of
        // maxRectInOval's result is used as the width ceiling.
        val bitmap: Bitmap? = if (findViewById<CheckBox>(R.id.cbBmp).isChecked)viewModel.cuttingEdgeBmp ?: viewModel.bitmap else viewModel.bitmap
        return DragLimitFrame.maxRectInOval(
            DragLimitFrame.LIMIT_OVAL_WIDTH,
            DragLimitFrame.LIMIT_OVAL_HEIGHT,
            bitmap?.width?.toFloat() ?: 0f,
            bitmap?.height?.toFloat() ?: 0f,
        )[0]
    }


    /**
     * 获取L3打印最大高度
     */
    val l3MaxInputBitmapHeight: Int get() {
        // Same computation as the width ceiling, taking index 1.
        val bitmap: Bitmap? = if (findViewById<CheckBox>(R.id.cbBmp).isChecked)viewModel.cuttingEdgeBmp ?: viewModel.bitmap else viewModel.bitmap
        return DragLimitFrame.maxRectInOval(
            DragLimitFrame.LIMIT_OVAL_WIDTH,
            DragLimitFrame.LIMIT_OVAL_HEIGHT,
            bitmap?.width?.toFloat() ?: 0f,
            bitmap?.height?.toFloat() ?: 0f,
        )[1]
    }

    /**
     * 侧滑菜单
     */
    private fun sideSlipMenu() {
        // The menu button toggles the drawer but does nothing in guide mode. The items that talk
        // to the device require a connection, and all except login also require a device not in
        // dormancy.
        findViewById<ImageView>(R.id.v2_menu).setOnClickListener {
            if (GuideUtil.getGuideViewState())return@setOnClickListener
            if (findViewById<DrawerLayout>(R.id.dl_nav).isDrawerOpen(findViewById<NavigationView>(R.id.navigationView))) {
                findViewById<DrawerLayout>(R.id.dl_nav).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
            } else {
                findViewById<DrawerLayout>(R.id.dl_nav).openDrawer(findViewById<NavigationView>(R.id.navigationView))
            }
        }

        findViewById<LinearLayout>(R.id.ll_num).setOnClickListener {
            if (checkBlueConnection()){
                UserInfoActImpl.startLoginAct(this)
            }

        }

        findViewById<LinearLayout>(R.id.ll_model).setOnClickListener {
            if (checkBlueConnection()){
                if (isDormancyStateBean())return@setOnClickListener
                DeviceSettingImpl.startSettingAct(this)
            }

        }

        findViewById<LinearLayout>(R.id.ll_blue).setOnClickListener {
            BluetoothImpl.startBlueScanAct(this)
        }

        findViewById<LinearLayout>(R.id.ll_history).setOnClickListener {
            if (checkBlueConnection()){
                if (isDormancyStateBean())return@setOnClickListener
                findViewById<DrawerLayout>(R.id.dl_nav).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
                HistoryFileListDataActivity.actionStart(this)
            }
        }

        findViewById<LinearLayout>(R.id.ll_laser).setOnClickListener {
            if (checkBlueConnection()){
                if (isDormancyStateBean())return@setOnClickListener
                findViewById<DrawerLayout>(R.id.dl_nav).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
                FactoryFocusingImpl.startFactoryFocusingActFirst(this)
            }

        }

        findViewById<LinearLayout>(R.id.ll_help).setOnClickListener {
            HelpModeImpl.startHelpMainAct(this)
        }

        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener {
            if (checkBlueConnection()){
                if (isDormancyStateBean())return@setOnClickListener
                UpdateImpl.startUpdateDeviceAct(this)
            }
        }

        findViewById<LinearLayout>(R.id.ll_warning).setOnClickListener {
            PolicyImpl.startPolicyMainSlidActivity(this)
        }

        // Restarts the guide, closes the drawer and opens the home page.
        findViewById<LinearLayout>(R.id.ll_noviciate).setOnClickListener {
            GuideUtil.guideViewStart()
            findViewById<DrawerLayout>(R.id.dl_nav).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
            GuideUtil.openGuideView()
            HomePageImpl.startHomePageMainAct(this)
        }

        // The exit item stays hidden, though its listener is still set.
        findViewById<LinearLayout>(R.id.ll_exit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_exit).setOnClickListener {
            exitAPP()
        }

    }

    private fun isDormancyStateBean(): Boolean{
        // Toasts and returns true when the cached dormancy flag is set; callers return on true.
        if (BlueToothHelp.blueCacheData.dormancyStateBean){
            myToast(getString(R.string.ui_device_power_off))
            return true
        }
        return false
    }


}
