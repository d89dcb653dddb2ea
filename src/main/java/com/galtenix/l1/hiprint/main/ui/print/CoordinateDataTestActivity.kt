/*
 * Shows a CoordinateToBitmap view sized to 1000 by 1000 pixels, fed by a SettingToPreviewData
 * value on the event bus. actionStart posts that value before launching, and the sticky observer
 * in onCreate picks it up once the activity exists.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.CoordinateToBitmap
import com.jeremyliao.liveeventbus.LiveEventBus

class CoordinateDataTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coordinate_data_test)

        val coordinateToBitmap: CoordinateToBitmap = findViewById(R.id.coordinateToBitmap)

        // The size is changed on the existing params object before the view's first layout pass.
        val layoutParams = coordinateToBitmap.layoutParams
        layoutParams.width = 1000
        layoutParams.height = 1000


        // A sticky observer receives the last value posted on this key, even one posted before the
        // activity was created.
        LiveEventBus
            .get("SettingToPreviewData", SettingToPreviewData::class.java)
            .observeSticky(this) {
            }

    }

    companion object {
        fun actionStart(context: Context, data: SettingToPreviewData) {
            // The post must come before startActivity, because the new activity only reads the
            // value through its sticky observer.
            LiveEventBus.get<SettingToPreviewData>("SettingToPreviewData").post(data)
            val mIntent = Intent(context, CoordinateDataTestActivity::class.java)
            context.startActivity(mIntent)
        }
    }

}
