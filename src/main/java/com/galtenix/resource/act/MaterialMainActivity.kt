/*
 * Shows a two-page material screen with a pair of tab labels, a side drawer of device actions, and
 * an import path for files opened from outside the app. onCreate binds the views, starts copying
 * bundled assets on a background thread, then calls initView (pager, tab clicks, drawer entries)
 * and viewAction (picks the first page from the launch intent). Both the tab clicks and the
 * page-change listener end in the same highlight styling, and page selection also stores an
 * operate data type in SpUserInfo: 3 for page 0, 2 for page 1. onResume subscribes to the sticky
 * connection state, which decides whether the laser entry is shown. While GuideUtil reports the
 * guide view as active, the second tab and the menu button ignore clicks.
 */
package com.galtenix.resource.act

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.help.impl.HelpModeImpl
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.component.update.impl.UpdateImpl
import com.galtenix.base.component.userinfo.impl.UserInfoActImpl
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.common.file.AssetsUtil
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.resource.R
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.net.URLDecoder
import java.nio.charset.Charset
import org.jetbrains.anko.doAsync

class MaterialMainActivity : BlueServerInitActivity() {

    /**
     * Laser drawer entry; its visibility is set only by the connection-state observer in
     * dataEventBus, from the connection state and device version.
     */
    private var llLaser: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var v2Menu: ImageView? = null
    private var v2Back: ImageView? = null
    private var dlNav: DrawerLayout? = null
    private var navigationView: NavigationView? = null

    /**
     * Drawer menu entries; sideSlipMenu gives each its click action.
     */
    private var llNum: LinearLayout? = null
    private var llModel: LinearLayout? = null
    private var llBlue: LinearLayout? = null
    private var llHistory: LinearLayout? = null
    private var llHelp: LinearLayout? = null
    private var llVersion: LinearLayout? = null
    private var llWarning: LinearLayout? = null
    private var llNoviciate: LinearLayout? = null
    private var llExit: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.resource_material_act_menu)
        llLaser = findViewById(R.id.ll_laser)
        viewPager = findViewById(R.id.viewPager)
        tvOne = findViewById(R.id.tv_one)
        tvTwo = findViewById(R.id.tv_two)
        v2Menu = findViewById(R.id.v2_menu)
        v2Back = findViewById(R.id.v2_back)
        dlNav = findViewById(R.id.dl_nav)
        navigationView = findViewById(R.id.navigationView)
        llNum = findViewById(R.id.ll_num)
        llModel = findViewById(R.id.ll_model)
        llBlue = findViewById(R.id.ll_blue)
        llHistory = findViewById(R.id.ll_history)
        llHelp = findViewById(R.id.ll_help)
        llVersion = findViewById(R.id.ll_version)
        llWarning = findViewById(R.id.ll_warning)
        llNoviciate = findViewById(R.id.ll_noviciate)
        llExit = findViewById(R.id.ll_exit)
        // copy the bundled gcode assets into the app's gcode directory
        doAsync {
            AssetsUtil().copyAssets(this@MaterialMainActivity, "gcode", AppFileUtils.getDir(this@MaterialMainActivity, "gcode").toString())
        }
        // initView must run first so the adapter exists and its page listener is registered when
        // viewAction moves the pager to page 1, which makes that listener store operate data type
        // 2.
        initView()
        viewAction()
    }

    override fun onResume() {
        super.onResume()
        // Subscribed on every resume; a sticky observer gets the last posted state at once, so the
        // laser entry is correct even if the state was posted while the screen was away.
        dataEventBus()
    }

    /**
     * Shows the laser entry only when the state equals 2 and the device version falls in one of
     * two ranges; every other case hides it.
     */
    private fun dataEventBus() {
        //连接状态
        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java).observeSticky(this) {
            myLog("BlueConnectStateBeen 2," + it)
            val state = it.state
            BlueToothHelp.getBlueConnectState()
            if (state == 2) {
                val deviceVersion: Int = AppShareData.deviceVersion
                // Half-open ranges: a version of 100 or 249 shows the entry, while 150, 199 or 250
                // hide it.
                if (100 <= deviceVersion && deviceVersion < 150 || 200 <= deviceVersion && deviceVersion < 250) {
                    llLaser?.visibility = View.VISIBLE
                } else {
                    llLaser?.visibility = View.GONE
                }
            } else {
                llLaser?.visibility = View.GONE
            }
        }

    }


    /**
     * An ACTION_VIEW launch opens page 1 and imports the opened file; any other launch styles page
     * 0 as selected.
     */
    private fun viewAction() {
        if (Intent.ACTION_VIEW == intent.action) {
            viewPager?.currentItem = 1
            tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
            tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_right_select)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.white))


            // The import reads the content URI and writes to storage, so it runs in the background
            // while the page switch above has already happened.
            doAsync {
                val dataString = intent.dataString
                myLog("str:$dataString")
                dataString?.let { str ->
                    try {
                        val uri: Uri = Uri.parse(str)
                        // File(...).name keeps only the last path segment of the decoded name, so
                        // the copy always lands directly in the gcode directory.
                        val fileWholeName = FileUtils.getFileNameWithExt(str)
                        val fileName: String = File(URLDecoder.decode(fileWholeName, "utf-8")).name//名字拼接、解码，方便读写
                        val ext = FileUtils.getExtName(fileWholeName ?: "")
                        // The check is a case-sensitive comparison against these two values; a
                        // file with any other extension is ignored without a message.
                        if (ext == ".GCODE" || ext == ".TXT") {
                            // Same gcode directory that onCreate fills from the assets, so
                            // imported files sit beside the bundled ones; an existing file with
                            // that name is the target of the write.
                            val filePath = AppFileUtils.getDir(this@MaterialMainActivity, "gcode").absolutePath + "/" + fileName
                            myLog(TAG + " --filePath:" + filePath)
                            // If the resolver returns no stream, nothing is written.
                            contentResolver.openInputStream(uri)?.let {
                                // The whole file is read into memory and decoded with the platform
                                // default charset before it is written back out as text.
                                val data = String(it.readBytes(), Charset.defaultCharset())//输出文本内容
                                myLog(TAG + " --data.length:" + data.length)
                                FileUtils.writerByBuffered(filePath, data)//写到文件里面
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

        } else {
            viewPager?.currentItem = 0
            tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_select)
            tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.white))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.black))

        }

    }

    private fun initView() {
        // A limit of 2 keeps the fragments beside the current page alive, so switching between the
        // two pages does not recreate them.
        viewPager?.offscreenPageLimit = 2
        val adapter = MaterialMainPagerAdapter(supportFragmentManager)
        viewPager?.adapter = adapter
        tvOne?.setOnClickListener {
            viewPager?.currentItem = 0
            tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_select)
            tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.white))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.black))

        }
        tvTwo?.setOnClickListener {
            // While the guide view is running, the second tab is locked; the first tab has no such
            // check.
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            viewPager?.currentItem = 1
            tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
            tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_right_select)
            tvOne?.setTextColor(ColorUtil.getColor(this, R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(this, R.color.white))

        }

        // Matches page 0, which the pager shows first; onPageSelected replaces it with 3 or 2
        // whenever the page changes.
        SpUserInfo.setOperateDataType(this, 3)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Reached from tab clicks, swipes and viewAction alike, so the stored operate data
            // type always follows the visible page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        SpUserInfo.setOperateDataType(this@MaterialMainActivity, 3)
                        tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_select)
                        tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
                        tvOne?.setTextColor(ColorUtil.getColor(this@MaterialMainActivity, R.color.white))
                        tvTwo?.setTextColor(ColorUtil.getColor(this@MaterialMainActivity, R.color.black))
                    }
                    1 -> {
                        SpUserInfo.setOperateDataType(this@MaterialMainActivity, 2)
                        tvOne?.setBackgroundResource(R.drawable.resource_mat_bg_left_unselect)
                        tvTwo?.setBackgroundResource(R.drawable.resource_mat_bg_right_select)
                        tvOne?.setTextColor(ColorUtil.getColor(this@MaterialMainActivity, R.color.black))
                        tvTwo?.setTextColor(ColorUtil.getColor(this@MaterialMainActivity, R.color.white))
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The back icon only closes this screen; the key handler below also handles the guide
        // state.
        v2Back?.setOnClickListener { finish() }

        sideSlipMenu()
    }

    /***
     * 侧滑菜单
     */
    private fun sideSlipMenu() {

        //菜单开关 点击事件
        v2Menu?.setOnClickListener {
            // While the guide view is running, the menu button does nothing, so the drawer cannot
            // be opened over the guide.
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            navigationView?.let {
                // Non-null assertion: if the layout had no dl_nav view this would throw on the
                // first menu click.
                if (dlNav!!.isDrawerOpen(it)) {
                    dlNav?.closeDrawer(it)
                } else {
                    dlNav?.openDrawer(it)
                }
            }
        }


        /**
         * 点击事件
         */
        llNum?.setOnClickListener {
            if (checkBlueConnection()) { //判断连接状态
                UserInfoActImpl.startLoginAct(this)
            }
        }
        llModel?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {//判断蓝牙连接状态和设备的状态
                DeviceSettingImpl.startSettingAct(this)
            }
        }
        llBlue?.setOnClickListener {
            BluetoothImpl.startBlueScanAct(this)
        }
        llHistory?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {//判断蓝牙连接状态和设备的状态
                // The drawer is closed before the next screen starts, so it is already shut on
                // return; the laser entry below does the same.
                dlNav?.closeDrawer(navigationView!!)
                PrintActImpl.startHistoryAct(this)
            }
        }
        llLaser?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {//判断蓝牙连接状态和设备的状态
                dlNav?.closeDrawer(navigationView!!)
                FactoryFocusingImpl.startFactoryFocusingActFirst(this)
            }
        }
        llHelp?.setOnClickListener {
            HelpModeImpl.startHelpMainAct(this)
        }
        llVersion?.setOnClickListener {
            if (checkBlueConnection() && !isDormancyStateBean()) {//判断蓝牙连接状态和设备的状态
                UpdateImpl.startUpdateDeviceAct(this)
            }
        }
        llWarning?.setOnClickListener {
            PolicyImpl.startPolicyMainSlidActivity(this)
        }


        // Marks the guide as started and opens the guide view before launching the home page, so
        // the screens that follow see the guide as active.
        llNoviciate?.setOnClickListener {
            GuideUtil.guideViewStart()
            dlNav?.closeDrawer(navigationView!!)
            GuideUtil.openGuideView()
            HomePageImpl.startHomePageMainAct(this)
        }

        // Hidden from the start; its click listener only fires if something makes the entry
        // visible again.
        llExit?.visibility = View.GONE
        llExit?.setOnClickListener {
            exitAPP()
        }

    }

    /**
     * Returns true and shows a power-off toast when the cached device data reports the dormant
     * state; callers check it after checkBlueConnection, and because && short-circuits, it is
     * never checked while disconnected.
     */
    private fun isDormancyStateBean(): Boolean {
        if (BlueToothHelp.getBlueCacheData().dormancyStateBean) {
            val string = getString(R.string.ui_device_power_off)
            myToast(string)
            return true
        } else {
            return false
        }

    }

    /**
     * The back key always finishes the screen and is consumed; if the guide was active when the
     * key arrived, the guide view is reopened for the screen underneath.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Read before finish() so the guide state from before the key press decides whether the
        // guide is reopened.
        val mTmp = GuideUtil.getGuideViewState()
        myLog("onKeyDown keyCode:$keyCode --mTmp:$mTmp --event:$event", "GuideView")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            if (mTmp) {
                GuideUtil.openGuideView()
            }
            return true
        }
        myLog("结束2")
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The intent carries no ACTION_VIEW, so viewAction selects page 0 and nothing is imported.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MaterialMainActivity::class.java))
        }
    }
}
