/*
 * Drives a device settings screen over Bluetooth: it shows toggles and rows for the connected
 * model, loads their values from the device, and sends a full parameter set back whenever the user
 * changes one. Opening starts a handshake. A work-state query is sent 200 ms after onCreate. Any
 * mode other than 6 gets an exit order, and a matching exit reply repeats the query. Mode 6
 * triggers a settings query tagged "0D". Values are cached in SettingActViewModel and
 * AppShareData, each switch's checked-change listener copies its state into them, and
 * mSettingOrder packs them all into one order.
 */
package com.galtenix.devicesetting.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.datas.DeviceSysParamEvent
import com.galtenix.base.datas.UnitsSwitchViewEvent
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.SettingSystemDataOrder
import com.galtenix.commonui.agreement.AgreementAgreeToChoose
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.devicesetting.R
import com.galtenix.devicesetting.data.SwitchViewBean
import com.galtenix.devicesetting.data.SwitchViewBean2
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask

/**
 * Every view field is nullable and filled in onCreate; all later access uses safe calls, so a row
 * missing from a layout is skipped rather than crashing.
 */
class SettingActivity : FullscreenActivity() {
    /**
     * Created lazily through ViewModelProvider, so the cached flags and click counters survive
     * configuration changes while the activity is kept.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SettingActViewModel::class.java) }
    /**
     * The switches map to device parameters by number: 1 free, 3 sound, 4 preview, 5 gCode
     * (inverted), 6 zFlag, 8 and 11 keyView, 10 irDist, 12 keyPrint, 15 rFlag, 16 sFlag, 17
     * dirFlag, 18 gPwr, 19 printDir, 20 sRepDir, 21 carFlagDir; 9 and 13 are stored only on the
     * phone.
     */
    private var mySwitch1: SwitchCompat? = null
    private var mySwitch3: SwitchCompat? = null
    private var mySwitch4: SwitchCompat? = null
    private var mySwitch5: SwitchCompat? = null
    private var mySwitch6: SwitchCompat? = null
    private var mySwitch8: SwitchCompat? = null
    private var mySwitch9: SwitchCompat? = null
    private var mySwitch10: SwitchCompat? = null
    private var mySwitch11: SwitchCompat? = null
    private var mySwitch12: SwitchCompat? = null
    private var mySwitch13: SwitchCompat? = null
    private var mySwitch15: SwitchCompat? = null
    private var mySwitch16: SwitchCompat? = null
    private var mySwitch17: SwitchCompat? = null
    private var mySwitch18: SwitchCompat? = null
    private var mySwitch19: SwitchCompat? = null
    private var mySwitch20: SwitchCompat? = null
    private var mySwitch21: SwitchCompat? = null
    /**
     * Shows the open or close label from the safe value of the last settings reply.
     */
    private var tvModel: TextView? = null
    private var llSafe: LinearLayout? = null
    private var llFree: LinearLayout? = null
    private var linearLayout6: LinearLayout? = null
    private var linearLayout8: LinearLayout? = null
    private var linearLayout10: LinearLayout? = null
    private var linearLayout11: LinearLayout? = null
    private var linearLayout12: LinearLayout? = null
    private var linearLayout15: LinearLayout? = null
    private var linearLayout16: LinearLayout? = null
    private var linearLayout17: LinearLayout? = null
    private var linearLayout18: LinearLayout? = null
    private var linearLayout19: LinearLayout? = null
    private var linearLayout20: LinearLayout? = null
    private var linearLayout21: LinearLayout? = null
    private var linearLayout5: LinearLayout? = null
    private var linearLayout7: LinearLayout? = null
    private var llSafeStatus: LinearLayout? = null
    private var barViewTwo: BarViewTwo? = null
    private var btnLaser: TextView? = null
    /**
     * The order below matters: views must be bound before initView installs listeners, and
     * observers are registered in the same call chain as the delayed query, so the reply arrives
     * after they are active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_setting_act)

        // VIEW
        mySwitch1 = findViewById<SwitchCompat?>(R.id.my_switch1)
        mySwitch3 = findViewById<SwitchCompat?>(R.id.my_switch3)
        mySwitch4 = findViewById<SwitchCompat?>(R.id.my_switch4)
        mySwitch5 = findViewById<SwitchCompat?>(R.id.my_switch5)
        mySwitch6 = findViewById<SwitchCompat?>(R.id.my_switch6)
        mySwitch8 = findViewById<SwitchCompat?>(R.id.my_switch8)
        mySwitch9 = findViewById<SwitchCompat?>(R.id.my_switch9)
        mySwitch10 = findViewById<SwitchCompat?>(R.id.my_switch10)
        mySwitch11 = findViewById<SwitchCompat?>(R.id.my_switch11)
        mySwitch12 = findViewById<SwitchCompat?>(R.id.my_switch12)
        mySwitch13 = findViewById<SwitchCompat?>(R.id.my_switch13)
        mySwitch15 = findViewById<SwitchCompat?>(R.id.my_switch15)
        mySwitch16 = findViewById<SwitchCompat?>(R.id.my_switch16)
        mySwitch17 = findViewById<SwitchCompat?>(R.id.my_switch17)
        mySwitch18 = findViewById<SwitchCompat?>(R.id.my_switch18)
        mySwitch19 = findViewById<SwitchCompat?>(R.id.my_switch19)
        mySwitch20 = findViewById<SwitchCompat?>(R.id.my_switch20)
        mySwitch21 = findViewById<SwitchCompat?>(R.id.my_switch21)
        tvModel = findViewById<TextView?>(R.id.tv_model)
        llSafe = findViewById<LinearLayout?>(R.id.llSafe)
        llFree = findViewById<LinearLayout?>(R.id.llFree)
        linearLayout5 = findViewById<LinearLayout?>(R.id.linearLayout5)
        linearLayout6 = findViewById<LinearLayout?>(R.id.linearLayout6)
        linearLayout7 = findViewById<LinearLayout?>(R.id.linearLayout7)
        linearLayout8 = findViewById<LinearLayout?>(R.id.linearLayout8)
        linearLayout10 = findViewById<LinearLayout?>(R.id.linearLayout10)
        linearLayout11 = findViewById<LinearLayout?>(R.id.linearLayout11)
        linearLayout12 = findViewById<LinearLayout?>(R.id.linearLayout12)
        linearLayout15 = findViewById<LinearLayout?>(R.id.linearLayout15)
        linearLayout16 = findViewById<LinearLayout?>(R.id.linearLayout16)
        linearLayout17 = findViewById<LinearLayout?>(R.id.linearLayout17)
        linearLayout18 = findViewById<LinearLayout?>(R.id.linearLayout18)
        linearLayout19 = findViewById<LinearLayout?>(R.id.linearLayout19)
        linearLayout20 = findViewById<LinearLayout?>(R.id.linearLayout20)
        linearLayout21 = findViewById<LinearLayout?>(R.id.linearLayout21)
        llSafeStatus = findViewById<LinearLayout?>(R.id.ll_safe_status)
        barViewTwo = findViewById<BarViewTwo?>(R.id.barViewTwo)
        btnLaser = findViewById<TextView?>(R.id.btnLaser)

        //INIT
        initView()
        // Does not query at once; it schedules the work-state query 200 ms later on the UI thread.
        checkSettingData()
        dataLiveEventBus()
        // The laser button is visible only for device versions 100..149 and 200..249, as set in
        // viewDisplay.
        btnLaser?.setOnClickListener {
            FactoryFocusingImpl.startFactoryFocusingActFirst(this)
        }
    }

    companion object {
        private var startSettingActFrom: Int = 0
        /**
         * from is written to a companion field shared by all instances, so the value from the most
         * recent actionStart stays until the next call.
         */
        fun actionStart(context: Context, from: Int = 0) {
            startSettingActFrom = from;
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    /**
     * All observers are bound to this activity's lifecycle, so replies are delivered only while it
     * is at least started and stop when it is destroyed.
     */
    private fun dataLiveEventBus() {
        //查询工作状态响应回调
        LiveEventBus.get<CheckWorkStateOrder>("CheckWorkStateOrder").observe(this) {
            // Mode decides the next step of the handshake: 1 and 2 ask the user before exiting, 6
            // means the device is ready for a settings query, and any other mode is answered with
            // an exit order straight away.
            myLog("查询工作状态回调:$it")
            when (it.mode) {
                1 -> workTip()
                2 -> workTip()
                // zConnect is saved before viewDisplay runs again, so the rows reflect the current
                // connection before the "0D" settings query is issued.
                6 -> {
                    viewModel.zConnect = it.zConnect
                    viewDisplay()
                    BlueToothHelp.order.checkSettingStateOrder("0D")
                }
                else -> {
                    // The exit reply with the same custom value is caught by the ExitDataOrder
                    // observer below, which queries the work state again; this repeats until mode
                    // 1, 2 or 6 is reported.
                    BlueToothHelp.order.exitOrder(viewModel.customQuitState)
                }
            }
        }
        //查询系统参数响应回调
        LiveEventBus.get<CheckSettingStateOrder>("CheckSettingStateOrder").observe(this) {
            myLog("查询系统参数回调:$it", "开关状态")
            // Only replies tagged "0D", the tag used by the mode 6 branch above, are applied;
            // other settings replies are ignored.
            if (it.custom == "0D") {
                viewModel.free = it.free
                viewModel.sound = it.buzzer
                viewModel.preview = it.view
                viewModel.gCode = it.gCode
                viewModel.zDir = it.zDir
                viewModel.keyView = it.keyView
                viewModel.irDist = it.irDist
                viewModel.keyPrint = it.keyPrint
                viewModel.rFlag = it.rFlag
                viewModel.sFlag = it.sFlag
                viewModel.dirFlag = it.dirFlag
                viewModel.gPwr = it.gPwr
                viewModel.printDir = it.printDir
                viewModel.sRepDir = it.sRepDir
                viewModel.carFlagDir = it.carFlagDir

                // Setting isChecked in code fires any checked-change listener installed in
                // initView when the state actually changes, so these lines also write the same
                // values back into the view model.
                mySwitch1?.isChecked = it.free == 1

                mySwitch3?.isChecked = it.buzzer == 1
                mySwitch4?.isChecked = it.view == 1
                // Inverted mapping: gCode 0 shows as checked, gCode 1 as unchecked, matching the
                // listener that writes 0 when checked.
                mySwitch5?.isChecked = it.gCode == 0
                // zFlag is not copied into the view model; a state change here runs mySwitch6's
                // listener, which sets AppShareData.zFlag and zFlagChange and may show flagTip or
                // send a settings order.
                mySwitch6?.isChecked = it.zFlag == 1
                mySwitch8?.isChecked = it.keyView == 1
                // Switches 8 and 11 both reflect keyView; only one of their rows is shown for a
                // given device version.
                mySwitch11?.isChecked = it.keyView == 1
                mySwitch12?.isChecked = it.keyPrint == 1
                mySwitch10?.isChecked = it.irDist == 1
                mySwitch15?.isChecked = it.rFlag == 1
                mySwitch16?.isChecked = it.sFlag == 1
                mySwitch17?.isChecked = it.dirFlag == 1
                mySwitch18?.isChecked = it.gPwr == 1
                mySwitch19?.isChecked = it.printDir == 1
                mySwitch20?.isChecked = it.sRepDir == 1
                mySwitch21?.isChecked = it.carFlagDir == 1

                // Any safe value other than 1, including 0 or an unknown code, shows the closed
                // label.
                if (it.safe == 1) {
                    tvModel?.text = getString(R.string.device_setting_open)
                } else {
                    tvModel?.text = getString(R.string.device_setting_close)
                }

                // Non-C1 devices forward the device's zDir to other screens; C1 devices skip this.
                if(!DeviceVersionUtil.isC1Device()){
                    LiveEventBus.get<SwitchViewBean2>("SwitchViewBean2")
                        .post(SwitchViewBean2(it.zDir))
                }
            }
        }
        //重新获取系统参数
        LiveEventBus.get<SettingSystemDataOrder>("SettingSystemDataOrder")
            .observe(this) {
                // Restarts the full handshake from a work-state query, so the switches are
                // reloaded from the device.
                checkSettingData(1)
            }

        LiveEventBus.get<SwitchViewBean>("SwitchViewBean")
            .observe(this) {
                myLog("SwitchViewBean:$it")
                // Only the else branch exists, so every device type takes the same path: type 3
                // maps to zDir 1 and any other type to zDir 0.
                when (DeviceVersionUtil.getDeviceType(AppShareData.deviceVersion)) {
                    else -> {
                        if (it.type == 3) {
                            viewModel.zDir = 1
                        } else {
                            viewModel.zDir = 0
                        }
                    }
                }
                // Sends the full parameter set at once with the new zDir.
                mSettingOrder()
            }

        //退出工作模式
        LiveEventBus.get<ExitDataOrder>("ExitDataOrder").observe(this) {
            // Replies to exit orders with a different custom value are ignored, so only this
            // screen's exit restarts the query.
            if (it.custom == viewModel.customQuitState) {
                checkWorkState("03")
            }
        }
    }

    /**
     * Rebuilds row visibility from scratch: it hides every optional row, turns some back on by
     * deviceVersion range, then adds rows for supported features. linearLayout5 and linearLayout7
     * are not reset here.
     */
    private fun viewDisplay() {

        //默认不展示
        llSafe?.visibility = View.GONE
        llFree?.visibility = View.GONE
        linearLayout6?.visibility = View.GONE
        linearLayout8?.visibility = View.GONE
        linearLayout10?.visibility = View.GONE
        linearLayout11?.visibility = View.GONE
        linearLayout12?.visibility = View.GONE
        linearLayout15?.visibility = View.GONE
        linearLayout16?.visibility = View.GONE
        linearLayout17?.visibility = View.GONE
        linearLayout18?.visibility = View.GONE
        linearLayout19?.visibility = View.GONE
        linearLayout20?.visibility = View.GONE
        linearLayout21?.visibility = View.GONE

        btnLaser?.visibility = View.GONE

        myLog("AppShareData.deviceVersion:${AppShareData.deviceVersion}", "参数")
        // Kotlin takes the first matching branch, so overlapping bounds go to the earlier range.
        // For example, 253 matches 253..299 and shows linearLayout8, never reaching 250..253, and
        // 2503 matches 2503..2599 before 2500..2503.
        when (AppShareData.deviceVersion) {
            in 100..149 -> {
                llSafe?.visibility = View.VISIBLE
                llFree?.visibility = View.VISIBLE
                btnLaser?.visibility = View.VISIBLE
            }
            in 200..249 -> {
                llSafe?.visibility = View.VISIBLE
                llFree?.visibility = View.VISIBLE
                btnLaser?.visibility = View.VISIBLE
            }
            in 253..299 -> {
                // 253 is also listed in the empty 250..253 branch below, but this branch wins.
                linearLayout8?.visibility = View.VISIBLE
            }
            in 2503..2599 -> {
                linearLayout8?.visibility = View.VISIBLE
            }
            in 150..199, in 250..253 -> {
            }
            in 1500..1502 -> {
            }
            in 2500..2503 -> {
            }
            in 300..310, in 350..354 -> {
                // For example, version 352 matches 350..354 and shows the rows for switches 8 and
                // 6.
                linearLayout8?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
            }
            in 311..349, in 355..399, in 3011..3049, in 3500..3599 -> {
                linearLayout11?.visibility = View.VISIBLE
                linearLayout12?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
            }
            in 550..599 -> {
                linearLayout8?.visibility = View.VISIBLE
                linearLayout10?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
                linearLayout12?.visibility = View.VISIBLE
            }
            in 5500..5599 -> {
                linearLayout8?.visibility = View.VISIBLE
                linearLayout10?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
                linearLayout12?.visibility = View.VISIBLE
            }
            in 650..699 -> {
                linearLayout10?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
                linearLayout15?.visibility = View.VISIBLE
                linearLayout16?.visibility = View.VISIBLE
                linearLayout18?.visibility = View.VISIBLE
                linearLayout12?.visibility = View.VISIBLE
            }
            in 6500..6599 -> {
                linearLayout10?.visibility = View.VISIBLE
                linearLayout6?.visibility = View.VISIBLE
                linearLayout15?.visibility = View.VISIBLE
                linearLayout16?.visibility = View.VISIBLE
                linearLayout18?.visibility = View.VISIBLE
                linearLayout12?.visibility = View.VISIBLE
            }
            in 700..749 -> {
                // For these versions linearLayout5 is hidden and stays hidden, because the reset
                // above does not touch it.
                linearLayout5?.visibility = View.GONE
                linearLayout6?.visibility = View.VISIBLE
            }
            in 7000..7099 -> {
                linearLayout5?.visibility = View.GONE
                linearLayout6?.visibility = View.VISIBLE
            }
            else -> {
                // Everything here was already hidden by the reset, so unknown versions show only
                // the rows added by the feature checks below.
                llSafe?.visibility = View.GONE
                llFree?.visibility = View.GONE
                linearLayout8?.visibility = View.GONE
                linearLayout10?.visibility = View.GONE
                linearLayout11?.visibility = View.GONE
                linearLayout12?.visibility = View.GONE
                linearLayout6?.visibility = View.GONE
            }
        }

        //支持新华泰版本
        if (DeviceVersionUtil.isSupportHuaTai()) {
            linearLayout20?.visibility = View.VISIBLE
        }
        //支持带中继的版本
        if (DeviceVersionUtil.isSupportCarFlag()) {
            linearLayout21?.visibility = View.VISIBLE
        }
        //支持切割出纸方向
        if (DeviceVersionUtil.isSupportPrintDir() && AppShareData.zFlag == 0) {
            // The print direction row appears only while the remote flag is off; mySwitch6's
            // listener hides and shows the same row as zFlag changes.
            linearLayout19?.visibility = View.VISIBLE
        }
        //支持安全模式
        if (DeviceVersionUtil.isSupportSafeMode()) {
            // This can show the free-mode row for versions whose range branch left it hidden.
            llFree?.visibility = View.VISIBLE
        }
    }

     /**
      * Shown when the remote switch is turned on with no remote connected (zConnectInt 0); the
      * dialog cannot be dismissed without a choice.
      */
     private fun flagTip() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.device_setting_tips_5))
        // Confirm keeps the switch checked, which changes nothing and fires no listener, so the
        // order is sent here.
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            AppShareData.zFlag = 1
            mSettingOrder()
            mySwitch6?.isChecked = true
        }
        // Unchecking a checked switch fires mySwitch6's listener again, which also hides the
        // remote row and sends a settings order with zFlag 0.
        builder.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->
            AppShareData.zFlag = 0
            mySwitch6?.isChecked = false
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Shown for work modes 1 and 2; confirming issues the exit order and the handshake goes on
     * through the ExitDataOrder observer, while cancelling closes the screen.
     */
    private fun workTip() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.device_state_tips))
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            BlueToothHelp.order.exitOrder(viewModel.customQuitState)
        }
        builder.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->
            finish()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Order of steps matters: click listeners run after a CompoundButton has toggled and its
     * checked-change listener has updated the view model, so each mSettingOrder call below already
     * sees the new value.
     */
    private fun initView() {
        barViewTwo?.uiBarTitle2?.setText(R.string.ui_slip_menu_model)
        viewDisplay()

        // Hidden entry to factory settings: the counter is reset in onResume, so the required taps
        // must come within one resumed session.
        llSafeStatus?.setOnClickListener {
            viewModel.clickCount++
            if (viewModel.clickCount >= viewModel.clickCountMost) {
                FactoryFocusingImpl.startFactorySettingAct(this)
            }
        }

        // Turning free mode on is undone at once and left to the agreement popup; turning it off
        // sends free 0 right away.
        mySwitch1?.setOnClickListener {
            if (mySwitch1?.isChecked == true) {
                mySwitch1?.isChecked = false
                mPopWindow(1)
            } else {
                viewModel.free = 0
                mSettingOrder()
            }
        }

        // sound, preview and gCode are written by the checked-change listeners further down before
        // this click handler sends the order.
        mySwitch3?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch4?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch5?.setOnClickListener {
            mSettingOrder()
        }
        // Clicks on the remote switch do nothing here; all of its work is done in its
        // checked-change listener.
        mySwitch6?.setOnClickListener {
        }
        mySwitch8?.setOnClickListener {
            if (mySwitch8?.isChecked == true) {
                mySwitch8?.isChecked = false
                mPopWindow(2)
            } else {
                mSettingOrder()
            }
        }
        // Same agreement flow as switch 8, using popup type 3 so the popup updates mySwitch11
        // instead.
        mySwitch11?.setOnClickListener {
            if (mySwitch11?.isChecked == true) {
                mySwitch11?.isChecked = false
                mPopWindow(3)
            } else {
                viewModel.keyView = 0
                mSettingOrder()
            }
        }
        // Both branches set keyPrint here as well as in its checked-change listener, so the value
        // is correct whichever runs first.
        mySwitch12?.setOnClickListener {
            if (mySwitch12?.isChecked == true) {
                viewModel.keyPrint = 1
                mSettingOrder()
            } else {
                viewModel.keyPrint = 0
                mSettingOrder()
            }
        }
        mySwitch10?.setOnClickListener {
            mSettingOrder()
        }
        // rFlag and sFlag exclude each other. For example, rFlag 0 and sFlag 1: a click flips
        // rFlag to 1, then mSettingOrder(15) clears sFlag and zFlag, so the order carries rFlag 1,
        // sFlag 0, zFlag 0.
        mySwitch15?.setOnClickListener {
            // Flips the cached value rather than reading the switch, so the sent value follows the
            // view model even if the switch shows something else.
            viewModel.rFlag = if (viewModel.rFlag == 0) 1 else 0
            mSettingOrder(15)//触发一次更新zflag
        }
        // Mirror of switch 15: the flipped sFlag is kept, and mSettingOrder(16) clears rFlag and
        // zFlag.
        mySwitch16?.setOnClickListener {
            viewModel.sFlag = if (viewModel.sFlag == 0) 1 else 0
            mSettingOrder(16)//触发一次更新zflag
        }
        mySwitch17?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch18?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch19?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch20?.setOnClickListener {
            mSettingOrder()
        }
        mySwitch21?.setOnClickListener {
            mSettingOrder()
        }

        // These listeners only copy switch state into the view model; they run for user toggles
        // and for the isChecked writes in the settings observer alike.
        mySwitch17?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.dirFlag = if (isChecked) 1 else 0
        }
        mySwitch18?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.gPwr = if (isChecked) 1 else 0
        }
        mySwitch20?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.sRepDir = if (isChecked) 1 else 0
        }

        mySwitch21?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.carFlagDir = if (isChecked) 1 else 0
        }
        mySwitch19?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.printDir = if (isChecked) 1 else 0
        }
        mySwitch10?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.irDist = if (isChecked) 1 else 0
        }
        mySwitch3?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.sound = if (isChecked) 1 else 0
        }
        mySwitch4?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.preview = if (isChecked) 1 else 0
        }
        // Inverted on purpose to match the settings reply: checked gives gCode 0, unchecked gives
        // 1.
        mySwitch5?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.gCode = if (isChecked) 0 else 1
        }

        //遥控
        myLog(" AppShareData.zFlag :${AppShareData.zFlag}", "开关状态")
        // The initial state is set before the listener below is attached, so this first write does
        // not mark zFlagChange or send an order.
        if (AppShareData.zFlag == 1) {
            mySwitch6?.isChecked = true
            linearLayout7?.visibility = View.VISIBLE

        } else {
            mySwitch6?.isChecked = false
            linearLayout7?.visibility = View.GONE
        }

        // Runs for user toggles and for code that sets isChecked, including the settings reply and
        // flagTip's cancel button; each run marks zFlagChange.
        mySwitch6?.setOnCheckedChangeListener { _, isChecked ->
            AppShareData.zFlagChange=true
            if (isChecked) {
                linearLayout7?.visibility = View.VISIBLE
                linearLayout19?.visibility = View.GONE//遥控收起切割出纸
                AppShareData.zFlag = 1

                //没有遥控连接时弹框提示
                if (BlueToothHelp.blueCacheData.zConnectInt == 0)
                    // With no remote connected, the order is held until the user confirms in
                    // flagTip; cancelling there resets the flag through this listener.
                    flagTip()
                else {
                    mSettingOrder()
                }
            } else {
                // Turning the remote off always shows the print direction row, without the support
                // check that viewDisplay applies.
                linearLayout19?.visibility = View.VISIBLE//遥控展开切割出纸
                linearLayout7?.visibility = View.GONE
                AppShareData.zFlag = 0
                mSettingOrder()
            }
        }

        mySwitch8?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.keyView = if (isChecked) 1 else 0
        }

        mySwitch11?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.keyView = if (isChecked) 1 else 0
        }

        mySwitch12?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.keyPrint = if (isChecked) 1 else 0
        }

        // Auto-connect is a phone-side preference saved through SpUserInfo; it is never sent to
        // the device.
        mySwitch9?.isChecked = SpUserInfo.getBlueConnectAuto(this)
        mySwitch9?.setOnCheckedChangeListener { _, isChecked ->
            SpUserInfo.setBlueConnectAuto(this, isChecked)
        }

        // An empty saved unit falls back to the phone language: Chinese gives mm, anything else
        // inch. The choice is saved, so the fallback runs only once.
        var unitsType = SpUserInfo.getUnitsType(this)
        if (unitsType.isEmpty()) {
            if (LangUtil().isZh(this)) {
                unitsType = "mm"
                AppShareData.unitConversion = unitsType
            } else {
                unitsType = "inch"
                AppShareData.unitConversion = unitsType
            }
            SpUserInfo.setUnitsType(this, unitsType)
        } else {
            AppShareData.unitConversion = unitsType
        }

        // Checked means inch, so this is set before the listener is attached and does not post an
        // event at startup.
        mySwitch13?.isChecked = AppShareData.unitConversion == "inch"
        // Posts code 1 for inch and 2 for mm so other screens can switch units, then saves the new
        // unit.
        mySwitch13?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AppShareData.unitConversion = "inch"
                LiveEventBus.get<UnitsSwitchViewEvent>("UnitsSwitchViewEvent")
                    .post(UnitsSwitchViewEvent(1))
            } else {
                AppShareData.unitConversion = "mm"
                LiveEventBus.get<UnitsSwitchViewEvent>("UnitsSwitchViewEvent")
                    .post(UnitsSwitchViewEvent(2))
            }
            SpUserInfo.setUnitsType(this, AppShareData.unitConversion)
        }
    }


    /**
     * Resets both tap counters each time the screen returns, including after the factory settings
     * screen opened by the hidden tap closes.
     */
    override fun onResume() {
        super.onResume()
        viewModel.clickCount = 0
        viewModel.clickCount2 = 0
    }

    //定时器
    private fun checkSettingData(tag:Int = 0) {
        // Each call creates a new Timer for one task; the query runs on the UI thread because the
        // timer callback runs on the timer's own thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // 查询机器工作状态
                    checkWorkState("03")
                }
            }
        }, 200)
    }

    /**
     * 查询机器工作状态
     */
    private fun checkWorkState(custom: String) {
        // The custom value is echoed in the reply; this screen always uses "03".
        BlueToothHelp.order.checkWorkStateOrder(custom)
    }

    //type 1:安全模式，2：护眼模式  3:学习机键盘模式
    private fun mPopWindow(type: Int) {
        // Shows a full-window agreement popup for free mode (1), keyView through switch 8 (2) or
        // keyView through switch 11 (3). The switch was already unchecked by its click handler, so
        // only Agree with the checkbox ticked turns it on and sends an order.
        val contentView = LayoutInflater.from(this).inflate(R.layout.device_pop_setting_mode, null, false)
        val screenWidthPixels = ScreenUtil.getWindowSize(this).x
        val screenHeightPixels = ScreenUtil.getWindowSize(this).y
        // The popup is sized to the whole window and focusable, so touches go to it until it is
        // dismissed.
        val popupWindow = PopupWindow(contentView, screenWidthPixels, screenHeightPixels, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹窗外可点击
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        // mySwitch1 serves only as the anchor whose window token is used; with CENTER gravity the
        // popup is centred in that window whatever switch opened it.
        popupWindow.showAtLocation(mySwitch1, Gravity.CENTER, 0, 0)

        val tvCancel: TextView = contentView.findViewById(R.id.tv_cancel)
        val tvAgree: TextView = contentView.findViewById(R.id.tv_agree)
        val mCheckBox: AgreementAgreeToChoose = contentView.findViewById(R.id.mCheckBox)

        // Cancel clears the cached value and leaves the switch off without sending anything, so
        // the device keeps its previous state.
        tvCancel.setOnClickListener {
            if (type == 1) {
                viewModel.free = 0
                mySwitch1?.isChecked = false
            } else {
                viewModel.keyView = 0
                (if (type == 2) mySwitch8 else mySwitch11)?.isChecked = false
            }
            popupWindow.dismiss()
        }

        // Only recolours the Agree text as a hint; the real check happens in Agree's click
        // handler.
        mCheckBox.mUiCheckBox.setOnClickListener {
            if (mCheckBox.mUiCheckBox.isChecked) {
                tvAgree.setTextColor(ColorUtil.getColor(this, R.color.black))
            } else {
                tvAgree.setTextColor(ColorUtil.getColor(this, R.color.gray))

            }
        }

        // For types 2 and 3, setting the switch to checked also fires its checked-change listener,
        // which sets keyView to 1 again.
        tvAgree.setOnClickListener {
            // The order is sent after the popup is dismissed and only when the box is ticked.
            if (mCheckBox.mUiCheckBox.isChecked) {
                if (type == 1) {
                    viewModel.free = 1
                    mySwitch1?.isChecked = true
                } else {
                    viewModel.keyView = 1
                    (if (type == 2) mySwitch8 else mySwitch11)?.isChecked = true
                }
                popupWindow.dismiss()
                mSettingOrder()
            } else {
                // Without the tick the popup stays open, the value is reset to 0 and a toast asks
                // the user to agree first; nothing is sent.
                if (type == 1) {
                    viewModel.free = 0
                    mySwitch1?.isChecked = false
                } else {
                    viewModel.keyView = 0
                    (if (type == 2) mySwitch8 else mySwitch11)?.isChecked = false
                }
                myToast(getString(R.string.device_setting_operate_agree))
            }
        }
    }

    //系统参数设置
    private fun mSettingOrder(tag: Int = 0) {
        // Tags 15 and 16 keep the flag just chosen, clear its partner and turn the remote flag
        // off; tag 6 clears both flags. Tag 0, the default, changes nothing before building the
        // order.
        when (tag) {
            15 -> {
                viewModel.sFlag = 0
                AppShareData.zFlag = 0//上行失能
            }
            16 -> {
                viewModel.rFlag = 0
                AppShareData.zFlag = 0//下行失能
            }
            6 -> {
                viewModel.rFlag = 0
                viewModel.sFlag = 0
            }
        }


        /**
         * 更改系统参数
         */
        if (tag == 6 || tag == 15 || tag == 16)
            // The Class object itself is posted as the payload, under the key
            // "DeviceSysParamEvent", only for the tags that change rFlag, sFlag or zFlag.
            LiveEventBus.get<Any>("DeviceSysParamEvent")
                .post(DeviceSysParamEvent::class.java)

        // Builds the full parameter order on every change, not just the changed field, so each
        // cached value must already be current. The argument order must match
        // settingParameterOrder, and printDir comes after carFlagDir here.
        val order = BlueToothHelp.order.settingParameterOrder(
            viewModel.free,
            viewModel.sound,
            viewModel.preview,
            viewModel.gCode,
            AppShareData.zFlag,
            viewModel.zDir,
            viewModel.keyView,
            viewModel.irDist,
            viewModel.keyPrint,
            viewModel.rFlag,
            viewModel.sFlag,
            viewModel.dirFlag,
            viewModel.gPwr,
            viewModel.sRepDir,
            viewModel.carFlagDir,
            viewModel.printDir,
            "2A"
        )
        // The returned order is only logged here, together with the zFlag it used.
        myLog(" AppShareData.zFlag :${AppShareData.zFlag}--order:$order", "开关状态")
    }
}
