/*
 * Passes a CoordinateDataZoom to a test screen over a sticky LiveEventBus channel. actionStart
 * posts the data first and only then launches the activity. The subscription in onCreate still
 * receives that earlier post, and the received value is kept in a companion field that every
 * instance shares.
 */
package com.galtenix.l1.hiprint.main.ui

import android.content.Context
import android.os.Bundle
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.l1.common.views.CoordinateDataZoom
import com.galtenix.l1.hiprint.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.startActivity

class TestMainActivity: MainBaseActivity() {


    companion object {
        var mCoordinateDataTest:CoordinateDataZoom?=null
        fun actionStart(context: Context, data: CoordinateDataZoom){
            LiveEventBus.get<CoordinateDataZoom>("CoordinateDataZoom").post(data)
            context.startActivity<TestMainActivity>()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_main)

        mEventBus()
    }

    private fun mEventBus() {
        // observeSticky replays the last value posted on "CoordinateDataZoom", so data posted
        // before this subscription still arrives.
        LiveEventBus.get("CoordinateDataZoom", CoordinateDataZoom::class.java).observeSticky(this){
            mCoordinateDataTest = it
            myLog("CoordinateDataTest.size:${it.coordinateData.size}",tag = "CoordinateDataUtil")
            myLog("宽高:${it.w},${it.h}",tag = "CoordinateDataUtil")
        }
    }

}
