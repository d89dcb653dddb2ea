/*
 * Shows the screen that follows a finished engraving job: a preview of the engraved content, the
 * elapsed time, the repeat count, a material/power/speed summary, and buttons to leave or to
 * publish the engrave parameters. onCreate binds the views, then calls initView to wire the
 * buttons and set a first preview, initData to fill the two guide adapters, and timeText to
 * compute and store the elapsed time. After that, a sticky LiveEventBus observer for
 * PrintStartToStateData replaces the preview according to its dataType. The preview bitmap lives
 * in a companion field, so it stays after an instance is destroyed and the next instance shows it
 * first. While the guide flow is active, a chain of two tip popups opens after a short delay.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.base.react.ReactHelper
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.core.busPost
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.core.bean.EngraveParamsBean
import com.galtenix.core.model.DeviceModel
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.getBitmapUtils
import com.galtenix.l1.hiprint.main.models.PrintOverActViewModel
import com.galtenix.l1.hiprint.main.ui.adapters.PrintOverActGvAdapter
import com.galtenix.l1.hiprint.utils.LogUtil
import com.galtenix.l1.hiprint.utils.PrintMode
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.concurrent.thread

class PrintOverActivity : FullscreenActivity() {

    /**
     * Scoped to this activity. It holds the launch flag, the last accepted click time, the
     * received event data and the guide material lists.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PrintOverActViewModel::class.java)
    }

    private var imageView: ImageView? = null
    private var v2Back: ImageView? = null //返回
    private var v2Title: TextView? = null //标题栏
    private var tvDeviceState: TextView? = null
    private var btnOne: TextView? = null
    private var btnShare: TextView? = null
    private var btnTwo: TextView? = null
    private var tvTimes: TextView? = null
    private var tvBmpName: TextView? = null
    private var tvTime: TextView? = null
    /**
     * Set once by timeText during onCreate and read by the share button. If it is still null, the
     * share button falls back to a fresh printTime() result.
     */
    private var printDuration: String? = null

    /**
     * Both adapters are built with empty item callbacks. initData fills them, and they are
     * attached only to the RecyclerViews of guide popup step 1.
     */
    private val mAdapter: PrintOverActGvAdapter =PrintOverActGvAdapter(){

    }
    private val mAdapter2: PrintOverActGvAdapter =PrintOverActGvAdapter(){

        }

    companion object{
        /**
         * A companion (static) field, shared by every instance and never cleared here. initView
         * shows whatever an earlier instance left in it before any new event arrives.
         */
        private var bitmap: Bitmap?= null
        /**
         * The flag travels as an Intent extra. onCreate copies it into the ViewModel, and it
         * defaults to false when absent.
         */
        fun actionStart(context: Context,fromMainActivity:Boolean = false){
            val intent = Intent(context,PrintOverActivity::class.java)
            intent.putExtra("fromMainActivity",fromMainActivity)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v4_print_act_over)

        viewModel.fromMainActivity = intent.getBooleanExtra("fromMainActivity",false)

        imageView = findViewById(R.id.imageView)
        v2Back = findViewById(R.id.v2_back)
        v2Title = findViewById(R.id.v2_title)
        tvDeviceState = findViewById(R.id.tv_device_state)
        btnOne = findViewById(R.id.btn_one)
        btnShare = findViewById(R.id.btn_share)
        btnTwo = findViewById(R.id.btn_two)
        tvTimes = findViewById(R.id.tvTimes)
        tvBmpName = findViewById(R.id.tv_bmp_name)
        tvTime = findViewById(R.id.tv_time)
        // Order matters. The views must be bound before initView uses them, and initView reads
        // viewModel.fromMainActivity, which is set just above. The observer is registered last, so
        // its preview overrides the fallback that initView sets.
        initView()
        initData()
        timeText()
        // A sticky observer also receives the latest value posted before this activity subscribed.
        // The sender can therefore post the job data and then start this screen.
        LiveEventBus.get("PrintStartToStateData", PrintStartToStateData::class.java).observeSticky(this){ it ->
            viewModel.printStartToStateData = it
            when(it.dataType){
                1->{
                    if (it.bmpData !=null){
                        bitmap = it.bmpData?.bitmap
                        // The preview becomes a square of window width minus 80 px, for example
                        // 1080 → 1000×1000. Only this case resizes it.
                        val with = ScreenUtil.getWindowSize(this).x
                        val layoutParams = imageView!!.layoutParams
                        layoutParams.height = with - 80
                        layoutParams.width = with - 80
                        // In mode "5" the dithered display bitmap is shown instead of nativeBmp,
                        // and a null one leaves the preview unchanged. The companion bitmap still
                        // receives bmpData.bitmap, not the bitmap on screen.
                        if (AppShareData.bmpPrintDataMode == "5") {
                            val bigBmp = AppShareData.ditheringBitmapDisplay2
                            if (bigBmp != null) {
                                imageView?.setImageBitmap(bigBmp)
                            }
                        }else{
                            imageView?.setImageBitmap(it.bmpData?.nativeBmp)
                        }
                    }

                }
                2->{

                    // The file path is read as G-code text and parsed into a drawable. A null
                    // result falls back to the generic G-code icon.
                    val gcodeDrawable = it.gCodeData?.filePath?.file()?.readText().parseGCodeDrawable()
                    if (gcodeDrawable == null) {
                        imageView?.setImageResource(R.drawable.v3_g_code_icon)
                    } else {
                        imageView?.setImageDrawable(gcodeDrawable)
                    }

                }
                // The hand-drawn bitmap is also stored in the companion field, so a later instance
                // can show it. Without drawHand data, the screen cannot preview anything and
                // closes.
                3->{
                    if (it.drawHand!=null){
                        bitmap = it.drawHand?.bitmap
                        imageView?.setImageBitmap(bitmap)
                    }else{
                        myToast(getString(R.string.data_error_and_reset))
                        finish()
                    }
                }
                4-> {
                    if (it.historyData2 != null) {
                        myLog("event.historyData2!!.filePath:${it.historyData2!!.filePath}", "GcodeData")
                        it.historyData2?.let { historyData ->
                            if (historyData.fileType.toInt() == 2) {
                                val gcodeDrawable = it.historyData2!!.gCodeFilePath
                                    .file()
                                    .readText()
                                    .parseGCodeDrawable()
                                if (gcodeDrawable == null) {
                                    imageView?.setImageResource(R.drawable.v3_g_code_icon)
                                } else {
                                    // The carving size comes from the G-code bounds divided by 10
                                    // and truncated, for example right 523.7 → 52. The share
                                    // button later reads it as width and height. Only this history
                                    // G-code branch updates it here.
                                    AppShareData.cavingSize.set(
                                        (gcodeDrawable.gCodeBound.right / 10).toInt(),
                                        (gcodeDrawable.gCodeBound.bottom / 10).toInt()
                                    )
                                    myLog("AppShareData.cavingSize:${AppShareData.cavingSize}", "雕刻数据")
                                    imageView?.setImageDrawable(gcodeDrawable)
                                }
                            } else {
                                val path = it.historyData2!!.filePath
                                GlideUtils.loadImage(path, imageView!!)
                            }
                        }
                    } else {
                        myToast(getString(R.string.ui_data_error))
                        finish()
                    }
                }
                else ->  LogUtil.e(TAG, "数据出错")

            }
        }

    }

    private fun initData() {
        // The guide material lists must be built before they are handed to the adapters on the
        // next lines.
        viewModel.intiGuideMaterial()

        mAdapter.setData(viewModel.mGuideMaterial)
        mAdapter2.setData(viewModel.mGuideMaterial2)
    }


    private fun initView() {
        v2Back?.setOnClickListener {
            if (GuideUtil.getGuideViewState()){
                return@setOnClickListener
            }
            finish()
        }
        v2Back?.setVisibility(View.INVISIBLE)
        v2Title?.setText(R.string.print_v2_package_print_title)
        val deviceVersionSoftware = SpUserInfo.getDeviceVersionSoftware(this@PrintOverActivity)
        // Firmware versions below 300 hide the state line. Otherwise the stored value must hold at
        // least three comma-separated fields, with spaces removed. For example, "Wood, 80, 60"
        // becomes the material label plus "Wood", then the power label plus "80%", then the speed
        // label plus "60%".
        if (deviceVersionSoftware < 300) {
            tvDeviceState?.setVisibility(View.INVISIBLE)
        } else {
            val printStateDisplay = SpUserInfo.getPrintStateDisplay(this@PrintOverActivity)
            if (printStateDisplay.isNotEmpty()) {
                val split = printStateDisplay.split(",")
                val engraveModelString = split[0].replace(" ", "")
                val engravePowerString = split[1].replace(" ", "")
                val engraveSpeedString = split[2].replace(" ", "")
                val stateDisPlay =
                    resources.getString(R.string.custom_material) + engraveModelString + " " + resources.getString(
                        R.string.custom_power
                    ) + engravePowerString + resources.getString(R.string.percentage) + resources.getString(R.string.custom_speed) + engraveSpeedString + resources.getString(
                        R.string.percentage
                    )
                tvDeviceState?.setText(stateDisPlay)

            }
        }

        btnOne?.setOnClickListener {
            // Clicks are ignored while the guide overlay is active.
            if (GuideUtil.getGuideViewState()){
                return@setOnClickListener
            }
            // A click within 1000 ms of the last accepted one is dropped; for example, a last
            // click at 5000 and a new one at 5600 give a gap of 600, which is ignored. btnOne and
            // btnTwo share one onclickTime, so the window covers both buttons.
            if (TimeUtils.getTimeStamp() - viewModel.onclickTime < 1000){
                LogUtil.e(TAG,getString(R.string.no_quick_click))
                return@setOnClickListener
            }
            viewModel.onclickTime =  TimeUtils.getTimeStamp()
            finish()
        }

        // The share button has no guide or debounce check. DeviceModel is fetched from the
        // application-level ViewModelStore, so both calls reach the same instance. The update runs
        // first so the posted bean carries the new values.
        btnShare?.setOnClickListener {
            myLog("AppShareData.cavingSize:${AppShareData.cavingSize}","cavingSize")
            myLog("printMaterialKey:${AppShareData.printMaterialKey}")
            ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
            ).get(DeviceModel::class.java).updateEngraveParams{
                val engraveMode = PrintMode.getPrintMode(this@PrintOverActivity)
                // The duration computed at onCreate is preferred. The fallback measures time up to
                // this click instead.
                val duration = printDuration ?: printTime()
                this.width = AppShareData.cavingSize.x
                this.height = AppShareData.cavingSize.y
                this.model = engraveMode
                this.duration = duration
                this.materials = AppShareData.printMaterialKey
                // Exact float comparison maps the resolution. A value other than these four leaves
                // resolutionRatio as it was.
                if (AppShareData.resolvingPower == 10f){
                    this.resolutionRatio = "1K"
                }else if (AppShareData.resolvingPower == 13.33f){
                    this.resolutionRatio = "1.3K"
                }else if (AppShareData.resolvingPower == 20f){
                    this.resolutionRatio = "2K"
                }else if (AppShareData.resolvingPower == 40f){
                    this.resolutionRatio = "4K"
                }
            }
            ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
            ).get(DeviceModel::class.java).engraveParamsBean?.let { engraveParamsBean ->
                busPost(EngraveParamsBean::class, engraveParamsBean)
            }
        }

        // This handler behaves like btnOne's, with the same guide check and shared debounce.
        // finish() does not end the lambda, so the log line after it still runs.
        btnTwo?.setOnClickListener {
            if (GuideUtil.getGuideViewState()){
                return@setOnClickListener
            }
            if (TimeUtils.getTimeStamp() - viewModel.onclickTime < 1000){
                myLogE(getString(R.string.no_quick_click))
                return@setOnClickListener
            }
            viewModel.onclickTime =  TimeUtils.getTimeStamp()
            finish()
            myLog("ReactHelper.isInReactApplication:${ReactHelper.isInReactApplication()}","RN")
        }

        myLog("bitmap:${bitmap} --viewModel.fromMainActivity:${viewModel.fromMainActivity}")
        // Fallback preview. The companion bitmap from an earlier display is used if present.
        // Otherwise, only when opened from the main activity, the image at the saved print path is
        // decoded. A later event may still replace either.
        if (bitmap == null){
            if (viewModel.fromMainActivity) {
                SpUserInfo.getPrintBmpPath(this)?.let {
                    getBitmapUtils().getBitmapFromFile(it)?.let {
                        imageView?.setImageBitmap(it)
                    }
                }
            }
        }else{
            imageView?.setImageBitmap(bitmap)
        }

        tvTimes?.text = BlueToothHelp.blueCacheData.printTimes

        // The print mode string doubles as the displayed file name. An empty one hides the label.
        val bmpName = PrintMode.getPrintMode(this)
        if (bmpName.isEmpty()){
            tvBmpName?.visibility = View.GONE
        }else{
            tvBmpName?.text = resources.getString(R.string.print_file_name) +"："+ bmpName
        }

        if (GuideUtil.getGuideViewState()) {
            viewHandler()
        }

    }

    /**
     * The background thread waits 150 ms, then builds the popup on the UI thread. mPopWindow2
     * shows nothing unless the activity has focus and is neither finishing nor destroyed, and that
     * check runs after the wait.
     */
    private fun viewHandler() {
        //引导
        thread {
            Thread.sleep(150)
            runOnUiThread{
                mPopWindow2()
            }
        }
    }


    /**
     * Changing the window alpha dims the whole activity. 0.4 is used while a guide popup shows,
     * and 1 restores it on dismiss.
     */
    private fun backgroundAlpha(bgAlpha: Float) {     //设置黑色背景
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.setAttributes(lp)
    }

    // 打印完成引导弹窗
    private fun mPopWindow2(index: Int = 0, layoutId: Int = R.layout.tips_layout_fourteen) {
        // Step 0, using tips_layout_fourteen, offers success, fail and quit. Success opens step 1
        // with tips_layout_twenty_one, fail ends the guide and opens the home page, and quit only
        // ends the guide. Each popup is the window size minus 200 px per side, for example
        // 1080×2340 → 880×2140.
        val inflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(layoutId, null, false)
        val with = ScreenUtil.getWindowSize(this).x //屏幕宽（像素，如：3200px）
        val height = ScreenUtil.getWindowSize(this).y
        val mPopWindow = PopupWindow(view, with - 200, height - 200, true)
        mPopWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow.isOutsideTouchable = false//设置为false之后，在PopWindow之外点击PopWindow才不会消失
        mPopWindow.isTouchable = true//让PopWindow具有touch事件
        mPopWindow.isFocusable = false
        mPopWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // If any condition fails, the popup is not shown and the window is not dimmed. The
        // listeners below are still attached to the unshown view.
        if (!mPopWindow.isShowing && !this@PrintOverActivity.isFinishing && !this@PrintOverActivity.isDestroyed && this@PrintOverActivity.actHasFocus) {
            backgroundAlpha(0.4f)
            mPopWindow.showAtLocation(tvBmpName, Gravity.CENTER, 0, 0)
        }
        // Dismissing step 0 before step 1 opens briefly restores full alpha, and step 1 then dims
        // the window again.
        mPopWindow.setOnDismissListener { backgroundAlpha(1f) }
        when(index){
            0-> {
                val tvSuccess = view.findViewById<TextView>(R.id.tv_success)
                val tvFail = view.findViewById<TextView>(R.id.tv_fail)
                val guideViewQuit = view.findViewById<TextView>(R.id.guide_view_quit2)
                tvSuccess.setOnClickListener {
                    mPopWindow.dismiss()
                    mPopWindow2(1,R.layout.tips_layout_twenty_one)
                }
                tvFail.setOnClickListener {
                    mPopWindow.dismiss()
                    GuideUtil.guideViewFinish()
                    HomePageImpl.startHomePageMainAct(this)
                }
                guideViewQuit.setOnClickListener {
                    mPopWindow.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            1-> {
                val rcv1 = view.findViewById<RecyclerView>(R.id.recyclerView1)
                val rcv2 = view.findViewById<RecyclerView>(R.id.recyclerView2)
                val guideQuit = view.findViewById<TextView>(R.id.guide_view_quit3)
                // The first list uses three columns and the second uses four, each backed by one
                // of the adapters filled in initData.
                rcv1.layoutManager = GridLayoutManager(this, 3)
                rcv1.adapter = mAdapter
                rcv2.layoutManager = GridLayoutManager(this, 4)
                rcv2.adapter = mAdapter2
                guideQuit.setOnClickListener {
                    mPopWindow.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
        }

    }

    /**
     * The elapsed time is the current timestamp minus the stored print start time, in
     * milliseconds. Minutes and seconds are each zero-padded to two digits when single-digit, and
     * minutes are not wrapped at 60. For example, 125000 ms → "02" minute "05" second, and 3723000
     * ms → "62" minute "03" second.
     */
    fun printTime():String{
        //计算本次打印使用时间
        val timeDifferent = TimeUtils.getTimeStamp() - SpUserInfo.getPrintStartTime(this)
        val miao = (timeDifferent/1000%60).toString()
        val fen = (timeDifferent / 1000 / 60).toString()
        val printTime = if (fen.length == 1 && miao.length ==1){
            "0$fen${getString(R.string.minute)}" + "0$miao${getString(R.string.second)}"
        }else if (miao.length == 1){
            "$fen${getString(R.string.minute)}" + "0$miao${getString(R.string.second)}"
        }else if (fen.length == 1){
            "0$fen${getString(R.string.minute)}" + "$miao${getString(R.string.second)}"
        }else{
            "$fen${getString(R.string.minute)}" + "$miao${getString(R.string.second)}"
        }

        return printTime
    }


    /**
     * The time is computed once per onCreate, cached for the share button, and shown. It is also
     * written to the print history record keyed by the stored print data name.
     */
    private fun timeText() {
        val time: String = printTime()
        printDuration = time
        tvTime?.text = getString(R.string.work_time) + time
        DbHelper.printHistoryDataHelper.changPrintTime(SpUserInfo.getPrintDataName(this), time)
    }

}
