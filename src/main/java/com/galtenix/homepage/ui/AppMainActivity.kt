/*
 * Runs the home screen, which has three parts: a two-column grid of entries, a drawer menu, and a
 * banner whose height follows the screen width. Grid taps go through ryOnClick, which screens them
 * through a click interval, the guide state, runtime permissions and the Bluetooth connection
 * check before it opens album, camera, creation or material screens. The view model holds the
 * shared state: click timestamp, permission lists, the current guide and the Back/Quit/Next
 * dismiss tags. The guide builders and their dismiss handlers all go through that state.
 * mGuideView caches GuideUtil's state and is refreshed before each decision. Views must be bound
 * in onCreate before initView and sideSlipMenu attach listeners, because those listeners
 * dereference them with `!!`.
 */
package com.galtenix.homepage.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.core.component.ComplianceCheck
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.google.android.material.navigation.NavigationView
import com.galtenix.api.banner.RequestBannerSource
import com.galtenix.base.base.AlbumActivity
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.creation.impl.CreationImpl
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideViewSlide
import com.galtenix.base.component.help.impl.HelpModeImpl
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.component.resource.impl.ResourceImpl
import com.galtenix.base.component.update.impl.UpdateImpl
import com.galtenix.base.component.userinfo.impl.UserInfoActImpl
import com.galtenix.base.react.ReactHelper
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueNotEnable
import com.galtenix.bluetooth.datas.CommunicationSuccess
import com.galtenix.commonui.permisson.PermissionDialogFragment
import com.galtenix.homepage.R
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.network.okhttp.interceptor.postHttpLog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.PermissionX

import java.io.File
import java.util.Locale

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/** 首页*/
class AppMainActivity : AlbumActivity() {

    /**
     * Public and nullable, but every drawer open or close below uses `!!` on both this and
     * navigationView, so both must be bound before any listener or guide callback runs.
     */
    var dl_nav: DrawerLayout? = null
    var navigationView: NavigationView? = null
    private var v2_back: ImageView? = null
    private var v2_title: TextView? = null

    /**
     * Gets a GridLayoutManager with two spans in initView, and mAdapter's click keys come from its
     * items.
     */
    private var recy: RecyclerView? = null
    /**
     * Container for BannerFragment; onCreate resizes its layout params before the fragment is
     * added.
     */
    private var mFrag: FrameLayout? = null
    /**
     * Drawer entry that starts the guide; showGuideView2 also uses it with `!!` as its highlight
     * target.
     */
    var ll_noviciate: LinearLayout? = null

    private var v2_menu: ImageView? = null//await 我的
    private var ll_num: LinearLayout? = null//await 我的资料
    private var ll_model: LinearLayout? = null//await 机器型号
    private var ll_blue: LinearLayout? = null//await 蓝牙
    private var ll_history: LinearLayout? = null//await 历史记录
    private var ll_laser: LinearLayout? = null//await 激光
    private var ll_help: LinearLayout? = null//await 帮助
    private var ll_version: LinearLayout? = null//await 版本升级
    private var ll_warning: LinearLayout? = null//await 使用声明
    private var ll_exit: LinearLayout? = null//bv Exit Current Account

    /**
     * Lazy, so the provider is first touched in onCreate (initHistoryData) and not at
     * construction, when the activity is not yet attached. The same instance outlives
     * configuration changes, so click time and guide state held there survive rotation.
     */
    private val viewModel: AppMainActViewModel by lazy {
        ViewModelProvider(this).get(AppMainActViewModel::class.java)
    }

    /**
     * Built at construction and attached in initView; each item click hands an Int key to
     * ryOnClick, where 0 and 1 open album or camera, 2 and 3 open creation or the material center,
     * and any other key does nothing.
     */
    private val mAdapter = MainActivityAdapter {
        ryOnClick(it)
    }

    /**
     * Cached copy of GuideUtil.getGuideViewState(). It is refreshed in onCreate, on accepted grid
     * clicks and on the menu button. gotoMaterialAct reads it without refreshing, so it can lag
     * the stored state between those points.
     */
    private var mGuideView = false//默认 false


    /** ########################  方法相关 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls that follow, or they would all
        // return null.
        setContentView(R.layout.homepage_main_act_layout)
        mFrag = findViewById(R.id.mFrag)
        dl_nav = findViewById(R.id.dl_nav)
        navigationView = findViewById(R.id.navigationView)
        v2_back = findViewById(R.id.v2_back)
        v2_title = findViewById(R.id.v2_title)
        recy = findViewById(R.id.recy)
        ll_noviciate = findViewById(R.id.ll_noviciate)
        //await  我的
        v2_menu = findViewById(R.id.v2_menu)
        ll_num = findViewById(R.id.ll_num)
        ll_model = findViewById(R.id.ll_model)
        ll_blue = findViewById(R.id.ll_blue)
        ll_history = findViewById(R.id.ll_history)
        ll_laser = findViewById(R.id.ll_laser)
        ll_help = findViewById(R.id.ll_help)
        ll_version = findViewById(R.id.ll_version)
        ll_warning = findViewById(R.id.ll_warning)
        ll_exit = findViewById(R.id.ll_exit)

        // Must follow the bindings above: initView and the sideSlipMenu it calls attach listeners
        // to these fields.
        initView()
        // The connected device's address keys the history data the view model loads.
        val currentDeviceSns = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
        viewModel.initHistoryData(currentDeviceSns)
        dataEventBus()

        // If a guide is already in progress at launch, the first guide step is shown with tag 1.
        mGuideView = GuideUtil.getGuideViewState()
        if (mGuideView) showGuideView(1)

        //await  banner 容器宽为屏幕宽, 高按宽 / 2.3
        mFrag!!.layoutParams!!.let {
            // Worked example: a 1080-pixel-wide window gives width 1080 and height (1080 /
            // 2.3).toInt() = 469.
            val point = ScreenUtil.getWindowSize(this)
            val width = point.x
            it.width = width
            it.height = (width / 2.3).toInt()
        }

        //await  banner
        supportFragmentManager.beginTransaction()
            .add(R.id.mFrag, BannerFragment())
            .commit()

        // commit() only schedules the fragment transaction. The banner request therefore runs from
        // a background thread that sleeps 100 ms and then posts back to the main thread, so it
        // happens after onCreate has returned.
        thread {
            Thread.sleep(100)
            runOnUiThread {
                val param = hashMapOf<String, String>()
                // Both filters are sent as the string "0" in the request map.
                param["deviceType"] = "0"
                param["effective"] = "0"
                RequestBannerSource.requestFindByDeviceType(param)
            }
        }
        ComplianceCheck.check {
            ComplianceCheck.agree()
        }

        // Copies the stored BLE-support flag into the shared AppShareData field on every creation,
        // so readers of AppShareData see the persisted value.
        AppShareData.bleSupport = SpUserInfo.getBleSupport(this)
    }

    /**
     * All three observers are bound to this activity's lifecycle, so they stop delivering once it
     * is destroyed and are registered again on each creation.
     */
    private fun dataEventBus() {
        //await 蓝牙未开启时请求开启
        LiveEventBus.get("BlueNotEnable", BlueNotEnable::class.java).observe(this,) {
            // Only a true notEnable triggers the enable request; the result arrives in
            // onActivityResult under enableBtRequestId.
            if (it.notEnable) {
                // This action string is the platform's request-enable Bluetooth action. On Android
                // 12 and later, without BLUETOOTH_CONNECT granted, nothing is requested.
                val btAdapterIntent = Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                        this, Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) return@observe
                // The request id comes from the view model so onActivityResult can match it; a
                // cancelled request finishes this screen there.
                this.startActivityForResult(btAdapterIntent, this.viewModel.enableBtRequestId)
            }
        }

        // Routes guide step events by their from value. 1 continues into the drawer step, 0
        // redisplays the grid step, and any other value is ignored.
        LiveEventBus.get(ShowGuideViewSlide::class.java).observe(this,) {
            myLog("ShowGuideViewSlide:$it")
            when (it.from) {
                // Both branches wait 100 ms on a worker thread and then act on the main thread, so
                // the UI is updated on the thread that owns it.
                1 -> thread {
                    Thread.sleep(100)
                    runOnUiThread {
                        val guidePageFirst = SpUtils.getGuidePageFirst(this)
                        myLog("guidePageFirst:$guidePageFirst")
                        if (guidePageFirst) {
                            // The drawer is opened first so ll_noviciate is on screen when
                            // showGuideView2, after its own 200 ms delay, measures it as the
                            // target. If guidePageFirst is false, the guide is ended instead.
                            if (!dl_nav!!.isDrawerOpen(navigationView!!))dl_nav?.openDrawer(navigationView!!)
                            showGuideView2()
                        } else GuideUtil.guideViewQuit()
                    }
                }
                0 -> thread {
                    Thread.sleep(100)
                    runOnUiThread { showGuideView(2) }
                }
            }
        }

        // observeSticky also delivers the last value posted before this observer registered, so a
        // failed communication reported during startup still shows the reset toast.
        LiveEventBus.get("CommunicationSuccess", CommunicationSuccess::class.java)
            .observeSticky(this,) {
                myLog("CommunicationSuccess:$it")
                if (!it.communicationSuccess) {
                    myToast(getString(R.string.ui_blue_reset))
                }
            }

    }

    private fun initView() {

        // The back arrow stays in the layout as INVISIBLE, keeping its space, rather than GONE.
        v2_back?.visibility = View.INVISIBLE
        v2_back?.setOnClickListener {
            finish()
        }

        v2_title?.setText(R.string.homepage_act_title)

        // Despite its name this is a grid with two spans, so keys 0 to 3 lay out as two rows of
        // two if the adapter has four items.
        val linearLayout = GridLayoutManager(this, 2)
        recy?.layoutManager = linearLayout
        recy?.adapter = mAdapter

        //await  我的
        sideSlipMenu()

        // Preference defaults are written before the storage check so they are set whether or not
        // the copy below runs.
        initLocalData()

        //await 已授权存储权限且本地图片目录为空时复制用户数据
        if ((ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Either missing storage permission skips the copy; nothing is requested here.
            myLogE("还未授权")
        } else {
            // The copy only runs below API 30 (R). On newer versions the branch is skipped
            // entirely.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//await android 11 api:30
                val filList = AppFileUtils.getDir(this, "image").listFiles()

                myLog("filList:${filList?.size} ")
                // A null listing, meaning a missing or unreadable directory, does not trigger the
                // copy; only an existing empty image directory does.
                if (filList != null && filList.isEmpty()) initUserData()
            }
        }
    }

    /**
     * Copies files from a fixed folder under the external storage root into app folders picked by
     * file type. It returns early when listFiles() gives null.
     */
    private fun initUserData() {
        val filList =
            File(Environment.getExternalStorageDirectory(), "laserpecker").listFiles() ?: return
        myLog("files:${filList.size}")
        // doAsync keeps the loop off the main thread, and each file then gets its own thread. With
        // N files, N copies run at once in no fixed order, and a failure in one does not stop the
        // others.
        doAsync {
            for (i in filList.indices) {
                thread {
                    try {
                        val fileName = filList[i].name
                        // Locale.ROOT keeps upper-casing independent of the device language. A
                        // null extension becomes "" and falls to the else branch. For example, if
                        // getExtName gives ".jpg" it becomes ".JPG" and the file goes to
                        // getImagePath.
                        val extName = FileUtils.getExtName(fileName)?.uppercase(Locale.ROOT)
                            ?: ""
                        val filePath = filList[i].absolutePath
                        myLog("fileName:$fileName  --extNameUpper:$extName")
                        myLog("filePath:$filePath")
                        when (extName) {
                            ".TTC", ".TTF" -> {
                                // A null stream skips the file silently; a non-null one is copied
                                // to the font path built from the original file name.
                                val fontInput = FileUtils.getFileInputStreamByPath(filePath)
                                if (fontInput != null) {
                                    val outPath = AppFileUtils.getFontPath(this@AppMainActivity, fileName)
                                    FileUtils.copyInputStreamToExternalFilesDir(fontInput, outPath)
                                }
                            }
                            ".TXT", ".GCODE" -> {
                                // Text and gcode files share one destination folder from
                                // getGCodePath, keyed by the original file name.
                                val fontInput = FileUtils.getFileInputStreamByPath(filePath)
                                if (fontInput != null) {
                                    val outPath = AppFileUtils.getGCodePath(this@AppMainActivity, fileName)
                                    myLog("g_code文件:fileName:$fileName --filePath:$filePath --outPath:$outPath ")
                                    FileUtils.copyInputStreamToExternalFilesDir(fontInput, outPath)
                                }
                            }
                            ".BMP", ".JPG", ".PNG", ".JPEG" -> {
                                val fontInput = FileUtils.getFileInputStreamByPath(filePath)
                                if (fontInput != null) {
                                    val outPath = AppFileUtils.getImagePath(this@AppMainActivity, fileName)
                                    FileUtils.copyInputStreamToExternalFilesDir(fontInput, outPath)
                                }
                            }
                            else -> myLogE("未知文件 filePath:$filePath")
                        }
                        myLog("操作完成")
                    } catch (e: Exception) {
                        // Any exception for this one file is only logged, and its thread ends
                        // there.
                        myLogE("数据读写出错 " + e.message)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //await 新手指导已退出时关闭页面
        val mTmp = GuideUtil.getGuideViewState()
        myLog("mTmp:$mTmp ", "GuideView")
        if (!mTmp) finish()
    }

    override fun onStop() {
        super.onStop()
        // Clears the view model's click counter each time the screen leaves the foreground.
        viewModel.setClickCount(0)//重置为0
    }

    private fun ryOnClick(keyCode: Int) {

        // The gap is measured from the last accepted click, because the stored time only changes
        // in the else branch. Example: stored 10000, now 10600 gives 600, under 1000, so the tap
        // is dropped; at 11200 the gap is 1200, so it proceeds and 11200 is stored.
        val intervalTime = TimeUtils.getTimeStamp() - viewModel.getOnclickTime()

        // The isFirstClick flag from the view model lets a click through regardless of the gap.
        if (intervalTime < 1000 && !viewModel.isFirstClick) {
            LogUtil.e(TAG, getString(R.string.ui_no_quick_click))
            viewModel.isFirstClick = false
            return
        } else {
            viewModel.setOnclickTime(TimeUtils.getTimeStamp())
            mGuideView = GuideUtil.getGuideViewState()
        }
        myLog("mGuideView:$mGuideView --position:$keyCode", "AppMainActivity")
        myLog("viewModel.cameraPermissionList:${viewModel.cameraPermissionList} ", "AppMainActivity")
        // During the guide, album, camera and creation are blocked, and only key 3 (material
        // center) passes so the guide can move on.
        if (mGuideView && (keyCode in 0..2)) return

        // Every accepted key is sent to the HTTP log before dispatch, including keys that match no
        // branch.
        postHttpLog("AppMainActivity.ryOnClick#$keyCode")
        when (keyCode) {
            // Camera permissions go through PermissionX. Denials that allow an explanation show
            // the rationale dialog; permanently denied ones show PermissionDialogFragment to send
            // the user to settings.
            0, 1 -> {//相册、拍摄
                PermissionX.init(this)
                    .permissions(viewModel.cameraPermissionList)
                    .setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"))
                    .onExplainRequestReason { scope, deniedList, _ ->
                        val message = getString(R.string.ui_permissions_tip_dialog_message)
                        val positiveText = getString(R.string.ui_confirm)
                        val negativeText = getString(R.string.ui_cancel)
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(PermissionDialogFragment(getString(R.string.ui_permissions_setting_dialog_message), deniedList))
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            // Even with every permission granted, nothing opens unless
                            // checkBlueConnection() returns true.
                            val checkBlueConnection = checkBlueConnection()
                            if (checkBlueConnection) {
                                if (keyCode == 0) openAlbum()
                                else photograph()
                            }
                        } else {
                            // Shown whenever any requested permission stays denied, including
                            // after the settings dialog.
                            myToast(getString(R.string.ui_permissions_setting_dialog_title))
                        }
                    }
            }
            // Both branches below carry the same routing. With an empty storage list it runs at
            // once; otherwise it runs only after all storage permissions are granted.
            2, 3 -> {//创作、材料中心
                //这里写动态权限申请的dialog即可 onForwardToSettings是权限弹窗此时是永久禁止的状态
                if (viewModel.storagePermissionList.isEmpty()) {
                    if (2 == keyCode) {
                        CreationImpl.startCreationMainAct(this)
                    } else {
                        if (mGuideView) {
                            // With no guide object stored, it goes straight to the material
                            // screen. Otherwise dismissing with the Next tag reaches
                            // showGuideView's onDismiss, which calls gotoMaterialAct(3), so both
                            // paths end there.
                            if (viewModel.guide == null) {
                                gotoMaterialAct(1)
                            } else {
                                viewModel.getGuide()?.dismiss(viewModel.getDismissNext())
                            }
                        } else gotoMaterialAct(2)
                    }
                } else {
                    PermissionX.init(this).permissions(viewModel.storagePermissionList)
                        .setDialogTintColor(Color.parseColor("#1972e8"), Color.parseColor("#8ab6f5"))
                        .onExplainRequestReason { scope, deniedList, _ ->
                            val message = getString(R.string.ui_pm_tips_content_storage)
                            val positiveText = getString(R.string.ui_confirm)
                            val negativeText = getString(R.string.ui_cancel)
                            scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText)
                        }
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(PermissionDialogFragment(getString(R.string.ui_permissions_setting_dialog_message), deniedList))
                        }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                if (2 == keyCode) {
                                    CreationImpl.startCreationMainAct(this)
                                } else {
                                    if (mGuideView) {
                                        if (viewModel.guide == null) {
                                            gotoMaterialAct(1)
                                        } else {
                                            viewModel.getGuide()?.dismiss(viewModel.getDismissNext())
                                        }
                                    } else gotoMaterialAct(2)
                                }
                            } else {
                                myToast(getString(R.string.ui_permissions_setting_dialog_title))
                            }
                        }
                }
            }

            else -> {}
        }
    }

    /**
     * Runs on every creation and overwrites whatever bitmap mode, print depth and factory-setting
     * flag were stored before.
     */
    private fun initLocalData() {
        SpUserInfo.setBmpMode(this, "2")
        SpUserInfo.setBmpPrintDepth(this, 120)
        BlueToothHelp.blueDeviceInfo().setSettingFactory(this, false)
    }

    /**
     *  延时在首页列表的引导项上显示新手指导, tag 标记调用来源
     */
    fun showGuideView(tag: Int) {
        thread {
            Thread.sleep(300)
            runOnUiThread {
                val builder = GuideBuilder()
                // Ends without showing anything if the adapter has no guide view yet, for example
                // before its items are bound.
                val target = mAdapter.getGuideView() ?: return@runOnUiThread

                builder.setTargetView(target)
                    .setAlpha(155)//整体背景透明度
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(0) //透明区域不补充
                    .setOutsideTouchable(true)//显示视图之外的区域是否可触摸
                builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown(tag: Int) {
                        myLog("onShownTag:tag:$tag")
                    }

                    // Compares the dismiss tag with the view model's tags. Back ends the guide and
                    // finishes only inside a React host. Quit finishes inside a React host and
                    // otherwise reopens the guide at step 1. Next opens the material center. Other
                    // tags do nothing.
                    override fun onDismiss(tag: Int) {
                        if (tag == viewModel.getDismissBack()) {//返回键<<
                            GuideUtil.guideViewQuit()
                            if (ReactHelper.isInReactApplication()) {
                                finish()
                            }
                        } else if (tag == viewModel.getDismissQuit()) {
                            if (ReactHelper.isInReactApplication()) {
                                GuideUtil.guideViewQuit()
                                finish()
                            } else
                                GuideUtil.openGuideView(1)
                        } else if (tag == viewModel.getDismissNext()) {
                            gotoMaterialAct(3)
                        }
                    }
                })


                builder.addComponent(object : Component {//-40 -20  偏移量
                    override fun getView(inflater: LayoutInflater): View {
                        val view: View =
                            inflater.inflate(R.layout.homepage_tips_layout_six, null)
                        // The empty listener makes the tip view clickable, so taps on it are
                        // consumed and do not fall through.
                        view.setOnClickListener {
                        }
                        return view
                    }

                    override fun getAnchor(): Int {
                        return 2
                    }

                    override fun getFitPosition(): Int {
                        return 48
                    }

                    //负数左移
                    override fun getXOffset(): Int {
                        return -40
                    }

                    //负数上移
                    override fun getYOffset(): Int {
                        return -20
                    }

                    override fun getHeadView(inflater: LayoutInflater): View? {
                        val view = inflater.inflate(R.layout.homepage_hl_head, null)
                        val guide_view_back = view.findViewById<ImageView>(R.id.guide_view_back)

                        guide_view_back.setOnClickListener {
                            // Dismisses with the Back tag, which is handled by the onDismiss
                            // branch above.
                            viewModel.getGuide()?.dismiss(viewModel.getDismissBack())
                        }
                        return view
                    }

                    override fun getFooterView(inflater: LayoutInflater): View? {
                        val view = inflater.inflate(R.layout.homepage_hl_footer, null)
                        val guide_view_quit = view.findViewById<TextView>(R.id.guide_view_quit)
                        guide_view_quit.setOnClickListener {
                            myLog("退出新手指导")
                            // Dismisses with the Quit tag; outside a React host this reopens the
                            // guide rather than ending it.
                            viewModel.getGuide()?.dismiss(viewModel.getDismissQuit())
                        }
                        return view
                    }
                })

                // The guide is stored before show() because the header, footer and grid clicks
                // dismiss whatever getGuide() returns. This replaces any earlier guide reference.
                viewModel.setGuide(builder.createGuide())
                viewModel.getGuide()?.setShouldCheckLocInWindow(true)
                viewModel.getGuide()?.show(this@AppMainActivity)
            }
        }
    }

    /**
     * 在侧滑菜单的新手指导项上显示引导
     */
    fun showGuideView2() {
        // Drawer step of the guide. It waits 200 ms off the main thread and then builds the guide
        // on the UI thread.
        doAsync {
            Thread.sleep(200)
            uiThread {
                val builder = GuideBuilder()

                builder.setTargetView(ll_noviciate!!)
                    .setAlpha(155)//整体背景透明度
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(0) //透明区域不补充
                builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown(tag: Int) {
                        myLog("onShownTag:tag:$tag")
                    }

                    // Unlike the grid step, every dismissal here ends the guide and closes the
                    // drawer if it is open, whatever the tag.
                    override fun onDismiss(tag: Int) {
                        myLog("onDismissTag:tag:$tag")
                        GuideUtil.guideViewQuit()

                        if (dl_nav!!.isDrawerOpen(navigationView!!)) dl_nav?.closeDrawer(navigationView!!)
                    }
                })


                builder.addComponent(object : Component {//-60 0  偏移量
                    override fun getView(inflater: LayoutInflater): View {
                        val view: View =
                            inflater.inflate(R.layout.homepage_tips_layout_last, null)
                        view.setOnClickListener {
                            // Tapping the tip dismisses with the Next tag, which this step treats
                            // the same as any other dismissal.
                            viewModel.getGuide()?.dismiss(viewModel.getDismissNext())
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
                        return -60
                    }

                    override fun getYOffset(): Int {
                        return 0
                    }

                    override fun getHeadView(inflater: LayoutInflater): View? {
                        val view = inflater.inflate(R.layout.homepage_hl_head2, null)
                        val guide_view_back = view.findViewById<ImageView>(R.id.guide_view_back)

                        guide_view_back.setOnClickListener {
                            viewModel.getGuide()?.dismiss(viewModel.getDismissBack())
                        }
                        return view
                    }

                    override fun getFooterView(inflater: LayoutInflater): View? {
                        val view = inflater.inflate(R.layout.homepage_hl_footer2, null)
                        val guide_view_back = view.findViewById<TextView>(R.id.guide_view_back)

                        guide_view_back.setOnClickListener {
                            // The footer's guide_view_back view dismisses with the Quit tag, while
                            // the header's view with the same id uses Back; both end the guide
                            // here.
                            viewModel.getGuide()?.dismiss(viewModel.getDismissQuit())
                        }
                        return view
                    }
                })

                viewModel.setGuide(builder.createGuide())
                viewModel.getGuide()?.setShouldCheckLocInWindow(true)
                viewModel.getGuide()?.show(this@AppMainActivity)
            }

        }
    }


    /**
     *  进入内容中心, 新手指导中需先确认蓝牙已连接; tag 仅用于日志
     */
    fun gotoMaterialAct(tag: Int = 0) {
        myLog("gotoMaterialAct --tag:$tag")
        // Reads the cached mGuideView without refreshing it. During the guide, the material center
        // opens only with a live Bluetooth connection; outside it, it opens unconditionally.
        if (mGuideView) {
            if (checkBlueConnection()) {
                ResourceImpl.startResourceMainAct(this)
            }
        } else {
            ResourceImpl.startResourceMainAct(this)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Bluetooth-enable request is handled. Accepting does nothing further, and
        // declining finishes this screen.
        if (requestCode == viewModel.enableBtRequestId) {
            when (resultCode) {
                Activity.RESULT_OK -> {}
                Activity.RESULT_CANCELED -> finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The Bluetooth server is stopped only outside a React host; inside one it keeps running
        // after this screen is destroyed.
        if (!ReactHelper.isInReactApplication()) {
            BlueToothHelp.stopServer()
        }
    }

    override fun onBackPressed() {
        // Outside a React host, back moves the task to the background instead of finishing. The
        // activity therefore survives and onDestroy's server stop does not run.
        if (ReactHelper.isInReactApplication()) {
            super.onBackPressed()
        } else {
            /** 将应用降到后台 */
            moveTaskToBack(true)
        }
    }

    /**   ########################  我的 相关  */
    private fun sideSlipMenu() {

        v2_menu?.setOnClickListener {//menu
            // The state is re-read here so a guide started elsewhere blocks the menu button
            // immediately.
            mGuideView = GuideUtil.getGuideViewState()//新手指导中 按钮直接拦截
            if (mGuideView) return@setOnClickListener
            if (dl_nav!!.isDrawerOpen(navigationView!!)) dl_nav?.closeDrawer(navigationView!!)
            else dl_nav?.openDrawer(navigationView!!)
        }

        //await 我的资料
        ll_num?.setOnClickListener {
            // Opening user info requires a Bluetooth connection; checkBlueConnection() decides
            // this and returns false otherwise.
            val checkBlueConnection = checkBlueConnection()
            if (checkBlueConnection) {
                UserInfoActImpl.startLoginAct(this)
            }
        }

        //await 机器型号
        ll_model?.setOnClickListener {
            val checkBlueConnection = checkBlueConnection()
            // `&&` short-circuits, so the dormancy check, and its toast, runs only when connected.
            // A dormant device blocks the entry.
            if (checkBlueConnection && !isDormancyStateBean()) {
                DeviceSettingImpl.startSettingAct(this)
            }
        }

        //await 蓝牙
        ll_blue?.setOnClickListener {
            // The scan screen opens with no connection check, since it is how a connection is
            // made.
            BluetoothImpl.startBlueScanAct(this)
        }

        //await 历史记录
        ll_history?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {
                // The drawer is closed before launching, so it is already shut when the user
                // returns.
                dl_nav?.closeDrawer(navigationView!!)
                PrintActImpl.startHistoryAct(this)
            }
        }

        //await 激光对焦
        ll_laser?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {
                dl_nav?.closeDrawer(navigationView!!)
                FactoryFocusingImpl.startFactoryFocusingActFirst(this)
            }
        }

        //await 帮助
        ll_help?.setOnClickListener {
            //不论有无蓝牙 都允许进入帮助界面
            HelpModeImpl.startHelpMainAct(this)
        }

        //await 版本升级
        ll_version?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {
                UpdateImpl.startUpdateDeviceAct(this)
            }
        }

        //await 使用声明
        ll_warning?.setOnClickListener {
            // The policy screen needs neither a connection nor an awake device.
            PolicyImpl.startPolicyMainSlidActivity(this)
        }

        //await 新手指导
        ll_noviciate?.setOnClickListener {
            // Marks the guide as started before showing it, so ryOnClick and the menu button see
            // the guide state as soon as they re-read it.
            GuideUtil.guideViewStart()

            dl_nav?.closeDrawer(navigationView!!)
            // Closes the drawer and then shows the grid step with tag 3; the 300 ms delay inside
            // showGuideView runs after this call.
            showGuideView(3)
        }

        // The exit entry is hidden, but its listener stays wired and calls exitAPP() if the entry
        // is ever made visible.
        ll_exit?.visibility = View.GONE
        //bv Exit Current Account
        ll_exit?.setOnClickListener {
            exitAPP()
        }
    }

    /**
     * Returns true and shows the power-off toast when the cached Bluetooth data marks the device
     * dormant; returns false silently otherwise.
     */
    private fun isDormancyStateBean(): Boolean {
        val dormancyStateBean = BlueToothHelp.getBlueCacheData().dormancyStateBean
        return if (dormancyStateBean) {
            myToast(resources.getString(R.string.ui_device_power_off))
            true
        } else false
    }

    companion object {
        private const val PRIVATE_CODE = 1315

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity Context, such as the
         * application context, start this screen.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, AppMainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }
}
