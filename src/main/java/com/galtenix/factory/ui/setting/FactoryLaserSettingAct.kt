/*
 * Factory laser setting screen that turns laser controller events and confirm taps into Bluetooth
 * setting orders. State, direction and step live in an activity-scoped ViewModel, and sendOrder
 * reads them from there. An incoming event either sends those values directly or goes through
 * sureAction, which debounces by timestamp, forces state 4, sends, and dims the confirm button.
 * After a background delay a BtnDelayBean event is posted, and its observer restores the button's
 * look.
 */
package com.galtenix.factory.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.order.BlueOrderAndTagData
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.commonui.laser.LaserControllerBean
import com.galtenix.factory.R
import com.galtenix.factory.ui.setting.model.FactoryLaserSettingActViewModel
import com.galtenix.l1.common.utils.TimeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent
import android.widget.TextView

import org.jetbrains.anko.doAsync

/**
 * Function:工厂激光设置界面
 */
class FactoryLaserSettingAct : MainBaseActivity() {
    private val viewModel by lazy {
        ViewModelProvider(this).get(
            FactoryLaserSettingActViewModel::class.java
        )
    }
    private val tv_laser_commit get() = findViewById<TextView>(R.id.tv_laser_commit)
    private val bar_back_two get() = findViewById<View>(R.id.bar_back_two)
    private val bar_title_two get() = findViewById<TextView>(R.id.bar_title_two)

    @ExperimentalStdlibApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BlueToothHelp.blueDeviceInfo().setSettingFactory(this, true)
        setContentView(R.layout.factory_act_laser_setting)
        initView()
        liveEventBus()
    }

    @ExperimentalStdlibApi
    private fun liveEventBus() {
        LiveEventBus.get("LaserControllerBean", LaserControllerBean::class.java)
            .observe(this, Observer {
                myLog("LaserControllerBean:" + it)
                it.let {
                    // The event's values overwrite the ViewModel fields before anything is sent,
                    // so later orders, including those from the confirm button, reuse the last
                    // received direction and step.
                    viewModel.state = it.state
                    viewModel.direction = it.direction
                    viewModel.step = it.step
                    // A viewDir of 5 runs the debounced confirm, which sends its own order.
                    if (it.viewDir == 5) sureAction() else sendOrder()
                }
            })
        // Receives the event that setBtnState posts after the delay, and switches the confirm
        // button back to its active white-on-solid look.
        LiveEventBus.get(BtnDelayBean::class.java).observe(this, Observer {
            tv_laser_commit.setTextColor(
                ColorUtil.getColor(
                    this,
                    R.color.white
                )
            )
            tv_laser_commit.setBackgroundResource(R.drawable.factory_btn_bg_solid_corner)
        })
    }

    @ExperimentalStdlibApi
    private fun initView() {
        bar_back_two.setOnClickListener {
            finish()
        }
        bar_title_two.setText(R.string.factory_laser_act_title_two)
        tv_laser_commit.setOnClickListener {
            sureAction()
        }
    }

    @ExperimentalStdlibApi
    private fun sureAction() {
        viewModel.time2 = TimeUtils.getTimeStamp()
        // A confirm is accepted only on the very first try or when strictly more than delayTime
        // has passed since the last accepted one. For example, with delayTime 1000 and time1 5000,
        // a tap at 5600 gives 600 and is dropped, while a tap at 6200 passes.
        if (viewModel.time2 - viewModel.time1 > viewModel.delayTime || viewModel.firstTime) {
            viewModel.time1 = TimeUtils.getTimeStamp()
            viewModel.firstTime = false
        } else {
            return
        }
        // State 4 is forced here, whatever state the last event carried.
        viewModel.state = 4
        sendOrder()
        tv_laser_commit.setTextColor(
            ColorUtil.getColor(
                this,
                R.color.black
            )
        )
        tv_laser_commit.setBackgroundResource(R.drawable.factory_btn_bg_around_corner)
        setBtnState()
    }

    @ExperimentalStdlibApi
    private fun setBtnState() {
        // The sleep runs off the main thread, so the UI stays responsive while the button is
        // dimmed.
        doAsync {
            Thread.sleep(viewModel.delayTime)
            LiveEventBus.get(BtnDelayBean::class.java).post(BtnDelayBean(true)) //就是BtnDelayBean.class
        }
    }

    @ExperimentalStdlibApi
    private fun sendOrder() {
        // Every send hides the back arrow; INVISIBLE keeps its space in the title bar layout.
        bar_back_two.visibility = View.INVISIBLE
        myLog("state:" + viewModel.state + "--direction:" + viewModel.direction + " --step:" + viewModel.step)
        BlueToothHelp.getOrder()
            .settingFactoryOrder(
                viewModel.state,
                viewModel.direction,
                viewModel.step
            )


    }


    // 静态方法
    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, FactoryLaserSettingAct::class.java))
        }

        /**
         * This event type is also its own LiveEventBus key, and the observer does not read
         * clickBle.
         */
        data class BtnDelayBean(
            val clickBle: Boolean
        ) : LiveEvent
    }


}
