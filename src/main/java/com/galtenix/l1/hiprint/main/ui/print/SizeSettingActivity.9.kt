package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.help.impl.HelpModeImpl
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.component.update.impl.UpdateImpl
import com.galtenix.base.component.userinfo.impl.UserInfoActImpl
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.jeremyliao.liveeventbus.LiveEventBus

class SizeSettingActivity : BlueServerInitActivity() {

    private fun getTipValue(value: String): String{
        val tipValue = String.format(getString(R.string.size_input_max), value)
        myLog("tipValue:$tipValue")
        return tipValue
    }

    /**
     * 获取L3打印最大宽度
     */
    fun getL3MaxInputBitmapWidth(): Int {
        // When cbBmp is checked the cutting-edge bitmap is preferred, falling back to the plain
        // bitmap if there is none; this must match the choice in getL3MaxInputBitmapHeight so
        // width and height come from the same image.
        val bitmap: Bitmap? = if (findViewById<CheckBox>(R.id.cbBmp).isChecked)viewModel.getCuttingEdgeBmp() ?: viewModel.getBitmap() else viewModel.getBitmap()
        // The largest rectangle that keeps the bitmap's aspect ratio inside the limit oval; index
        // 0 is its width. With no bitmap both sides are passed as 0f.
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
    fun getL3MaxInputBitmapHeight(): Int {
        // Same bitmap choice as getL3MaxInputBitmapWidth, so the pair of limits describes one
        // rectangle.
        val bitmap: Bitmap? = if (findViewById<CheckBox>(R.id.cbBmp).isChecked)viewModel.getCuttingEdgeBmp() ?: viewModel.getBitmap() else viewModel.getBitmap()
        // Index 1 of the same maxRectInOval result is the height.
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
        findViewById<ImageView>(R.id.v2_menu).setOnClickListener {
            // Menu taps are ignored while the guide view is showing.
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
                // Device actions need both a Bluetooth connection and a device that is not
                // dormant.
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
                // The drawer is closed before the next screen opens.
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

        findViewById<LinearLayout>(R.id.ll_noviciate).setOnClickListener {
            // The guide state is set before the home page starts, so the home page can show the
            // guide.
            GuideUtil.guideViewStart()
            findViewById<DrawerLayout>(R.id.dl_nav).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
            GuideUtil.openGuideView()
            HomePageImpl.startHomePageMainAct(this)
        }

        // The exit entry is hidden, so its click listener never fires.
        findViewById<LinearLayout>(R.id.ll_exit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_exit).setOnClickListener {
            exitAPP()
        }

    }

    /**
     * Returns true and shows a power-off toast when the cached device state says it is dormant;
     * callers then abort the action.
     */
    private fun isDormancyStateBean(): Boolean{
        if (BlueToothHelp.blueCacheData.dormancyStateBean){
            myToast(getString(R.string.ui_device_power_off))
            return true
        }
        return false
    }

    companion object {
        fun actionStart(context: Context, data: SettingDataFormOther) {
            // The data is posted on the "SettingDataFormOther" event before the activity starts,
            // so the activity only receives it if that key is observed in a way that delivers an
            // event posted earlier.
            LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(data)
            context.startActivity(Intent(context, SizeSettingActivity::class.java))
        }
    }

}
