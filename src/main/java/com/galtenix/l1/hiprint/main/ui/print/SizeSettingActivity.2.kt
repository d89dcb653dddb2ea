package com.galtenix.l1.hiprint.main.ui.print

import android.os.Bundle
import android.text.InputType
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.CommunicationSuccess
import com.galtenix.commonui.userinfo.PasswordEvent
import com.galtenix.commonui.userinfo.PasswordEvent2
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.models.SizeSettingActivityViewModel
import com.galtenix.l1.hiprint.main.ui.adapters.SizeSettingActAdapter
import com.galtenix.l1.hiprint.views.LimitFrameImageView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Screen for setting print size and resolution. The width, height and name fields are watched
 * through watcher objects held for the whole life of the activity, so one instance of each is
 * attached per field.
 */
class SizeSettingActivity : BlueServerInitActivity() {
    val viewModel: SizeSettingActivityViewModel by viewModels()
    private val etSizeWWatcher = EtSizeWWatcher(this)
    private val etSizeHWatcher = EtSizeHWatcher(this)
    private val etNameWatcher = EtNameWatcher(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_size_setting)
//初始化所需数据
        viewModel.initLocalData()
        // Loaded before the checkbox listener runs, because that listener branches on this mode:
        // "5" works on the dithering bitmap, any other value on the view model bitmap.
        AppShareData.bmpPrintDataMode = SpUserInfo.getBmpMode(this)
        initView()
        dataEventBus()
        findViewById<CheckBox>(R.id.cbBmp).setOnClickListener {
            findViewById<EditText>(R.id.etSizeW).setText("")
            findViewById<EditText>(R.id.etSizeH).setText("")
            // Toggling the checkbox clears both size fields and resets the stored size to "0", so
            // an old size is never kept against a newly processed image.
            viewModel.dataSize = "0"
            if (AppShareData.bmpPrintDataMode == "5") {
                val ditheringBitmap = AppShareData.ditheringBitmap
                if (ditheringBitmap != null) {
                    if (findViewById<CheckBox>(R.id.cbBmp).isChecked) {
                        val timeStamp = TimeUtils.getTimeStamp()
                        // Processing runs off the main thread. The time stamp taken here is handed
                        // to the task along with the bitmap.
                        Thread(DitherBitmapTask(this, ditheringBitmap, timeStamp)).start()
                    } else {
                        // When unchecked, the aspect ratio comes back from the unprocessed bitmap.
                        // For a 300x200 bitmap this gives 1.5.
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
                        Thread(BitmapTask(this, bitmap)).start()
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

    private fun initView() {
        findViewById<ImageView>(R.id.v2_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.v2_title).setText(R.string.print_v2_package_size_setting)
        //分辨率设置监听
        findViewById<RadioGroup>(R.id.radiobutton).setOnCheckedChangeListener { p0, p1 ->
            val radioB = p0!!.findViewById<RadioButton>(p1)
            // Any resolution change marks the print data for rebuilding and sets the source type
            // to 8, even when the same button is chosen again.
            AppShareData.initPrintData = true
            viewModel.printFromType = 8
            when (DeviceVersionUtil.getDeviceType()) {
                // Device types 48, 49 and 51 offer 10, 20 and 40 as the three resolutions. Every
                // other device type offers 10, 13.33 and 20.
                48, 49, 51 -> {
                    when (radioB) {
                        findViewById<RadioButton>(R.id.rb1) -> {
                            // Sizes are recalculated only when the value really changes, and this
                            // runs before the new value is stored, so changSizeData still sees the
                            // old resolution.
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
                            // The float literal must match the one stored below exactly. Otherwise
                            // the inequality always holds and sizes get recalculated on every tap.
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
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        viewModel.mAdapter = SizeSettingActAdapter { position, _ ->
            recyOnClick(position)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = viewModel.mAdapter
        sideSlipMenu()
        // In guide mode the password popup flag is reset and both sizes are fixed at 25. The
        // fields are made non-editable with TYPE_NULL, so the guide follows a known state.
        if (GuideUtil.getGuideViewState()) {
            BlueToothHelp.blueCacheData.passwordPop = 0
            //引导模式下，宽高默认都为25，且不可输入
            findViewById<EditText>(R.id.etSizeW).setText("25")
            findViewById<EditText>(R.id.etSizeW).inputType = InputType.TYPE_NULL
            findViewById<EditText>(R.id.etSizeH).setText("25")
            findViewById<EditText>(R.id.etSizeH).inputType = InputType.TYPE_NULL
            viewHandler()
        }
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
            if (viewModel.bitmap != null) {
                // Rotation turns every held image copy by 90 degrees so they stay the same
                // orientation. That covers the view model bitmap, both dithering bitmaps and
                // bitmap1.
                viewModel.bitmap = BitmapHelper.bitmapToRotate(viewModel.bitmap!!, 90)
                findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(viewModel.bitmap)
                if (findViewById<CheckBox>(R.id.cbBmp).isChecked)
                    // When processing is on, the rotated image is processed again in the
                    // background. Otherwise the raw rotated bitmap on screen is enough.
                    Thread(RotateTask(this)).start()
            }
            if (AppShareData.ditheringBitmap != null) {
                AppShareData.ditheringBitmap =
                    BitmapHelper.bitmapToRotate(AppShareData.ditheringBitmap!!, 90)
            }
            if (AppShareData.ditheringBitmapDisplay != null) {
                AppShareData.ditheringBitmapDisplay =
                    BitmapHelper.bitmapToRotate(AppShareData.ditheringBitmapDisplay!!, 90)
            }
            if (viewModel.bitmap1 != null) {
                viewModel.bitmap1 = BitmapHelper.bitmapToRotate(viewModel.bitmap1!!, 90)
                if (viewModel.bitmap1 != null) {
                    if (findViewById<CheckBox>(R.id.cbBmp).isChecked) {
                        Thread(RotateBitmapTask(this, viewModel.bitmap1!!)).start()
                    } else {
                        // After a 90 degree turn, width and height swap, so the ratio flips. For
                        // example, 1.5 becomes about 0.667.
                        viewModel.whCoefficient = viewModel.bitmap1!!.width.toDouble() / viewModel.bitmap1!!.height
                    }
                }
                // The size fields are cleared because sizes entered for the old orientation no
                // longer fit the rotated image.
                findViewById<EditText>(R.id.etSizeW).setText("")
                findViewById<EditText>(R.id.etSizeH).setText("")
            }

        }

    }

    private fun dataEventBus() {
        // Sticky observation delivers the last setting data even if it was posted before this
        // screen started observing.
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

}
