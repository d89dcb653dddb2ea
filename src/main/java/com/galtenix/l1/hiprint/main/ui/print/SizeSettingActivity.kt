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

// Screen for setting the print width, height and name. The text watchers keep width
// and height in the view model's aspect ratio and within its size limits.
class SizeSettingActivity : BlueServerInitActivity() {
    companion object {
        /**
         * The settings are posted on the "SettingDataFormOther" bus key before the activity
         * starts. The screen is expected to observe that key and pick the value up.
         */
        fun actionStart(context: Context, data: SettingDataFormOther) {
            LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(data)
            context.startActivity(Intent(context, SizeSettingActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(SizeSettingActivityViewModel::class.java)
    }

    private val etSizeWWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

            // Only the watcher matching operationW does any work. When this watcher writes
            // etSizeH, the height watcher returns at once, so the two fields never feed each other
            // in a loop.
            if (!viewModel.operationW) {
                return
            }
            // Any size edit resets the stored coordinates and both preview start points to -1,-1,
            // and flags the print data for re-initialisation.
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            AppShareData.previewStartPoint.set(-1, -1)
            AppShareData.previewStartPoint2.set(-1, -1)
            AppShareData.initPrintData = true
            viewModel.printFromType = 6
            // A blank width clears the height too, so the pair never shows a size with one side
            // missing. The toast is held back while a guide view is showing.
            if (s.toString().replace(" ","") == "") {
                findViewById<EditText>(R.id.etSizeH).setText("")
                if (!GuideUtil.getGuideViewState()){
                    myToast(getString(R.string.size_input_min))
                }
                return
            }
            // This assumes the field accepts only digits. Any other non-blank text, or a number
            // too large for an Int, makes toInt throw.
            var sizeW = s.toString().toInt()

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
            if (sizeW < 1) {
                findViewById<EditText>(R.id.etSizeW).setText("1")
                if (!GuideUtil.getGuideViewState()){
                    myToast(getString(R.string.size_input_min))
                }
            }
            // Despite its name, this holds the width text as it now stands in etSizeW, after any
            // clamping to the maximum or to 1.
            var sizeHStr = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ","")
            if (sizeHStr.isEmpty()) {
                return
            }
            // Height is derived from the width as width / whCoefficient, truncated. For example, a
            // width of 300 with a coefficient of 1.5 gives a height of 200. When the width was
            // clamped above, this reads the clamped value back from the field, not the typed one.
            var sizeH = (sizeHStr.toInt() / viewModel.whCoefficient).toInt()
            // With a coefficient above 1 the height is the smaller side, so only the lower bound
            // can be crossed. It is raised to vMinValue.
            if (viewModel.whCoefficient > 1) {
                if (sizeH < viewModel.vMinValue) {
                    findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMinValue.toString())
                } else {
                    findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                }
                viewModel.setViewDataSize(sizeHStr)
            } else {
                if (BlueToothHelp.blueOperate.blueModule == 2) {
                    if (AppShareData.zFlag == 1) {
                        findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        viewModel.setViewDataSize(sizeH.toString())
                    } else {
                        if (sizeH > viewModel.vMaxValue) {
                            findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMaxValue.toString())
                            // The height went over the maximum, so it is pinned to vMaxValue and
                            // the width is recomputed from it. For example, a maximum of 200 with
                            // a coefficient of 0.5 gives a width of 100.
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

    private val etSizeHWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

            // This is the mirror of the width watcher's guard. It runs only while operationW is
            // false, so it can write etSizeW without waking the width watcher.
            if (viewModel.operationW) {
                return
            }
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            AppShareData.previewStartPoint.set(-1, -1)
            AppShareData.previewStartPoint2.set(-1, -1)
            AppShareData.initPrintData = true
            viewModel.printFromType = 6
            if (s.toString() == "") {
                findViewById<EditText>(R.id.etSizeW).setText("")
                if (!GuideUtil.getGuideViewState()) {
                    myToast(getString(R.string.size_input_min))
                }
                return
            }

            val inputH = s.toString().toInt()

            if (inputH < 1) {
                findViewById<EditText>(R.id.etSizeH).setText("1")
                if (!GuideUtil.getGuideViewState()) {
                    myToast(getString(R.string.size_input_min))
                }
            }
            // Despite its name, this holds the height text as it now stands in etSizeH, after any
            // reset to 1.
            var sizeWStr = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ","")
            if (sizeWStr.isEmpty()) {
                return
            }
            // The width is derived as height * whCoefficient, truncated. For example, a height of
            // 200 with a coefficient of 1.5 gives a width of 300.
            var sizeW = (sizeWStr.toInt() * viewModel.whCoefficient).toInt()


            if (BlueToothHelp.blueOperate.blueModule == 2) {

                if (AppShareData.zFlag == 1) {

                    if (sizeW > viewModel.vMaxValue) {
                        findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
                        // The width is pinned to vMaxValue and the height is derived from it. For
                        // example, a maximum of 300 with a coefficient of 1.5 gives a height of
                        // 200, then raised to vMinValue if needed.
                        var sizeH = (viewModel.vMaxValue / viewModel.whCoefficient).toInt()
                        if (sizeH < viewModel.vMinValue) {
                            findViewById<EditText>(R.id.etSizeH).setText(viewModel.vMinValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeH).setText(sizeH.toString())
                        }

                        // This passes on the larger side, as the other branches do. The width was
                        // pinned, so vMaxValue is passed when it exceeds the derived height.
                        viewModel.setViewDataSize(if (sizeW > sizeH) viewModel.vMaxValue.toString() else sizeH.toString())
                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(sizeW.toString())
                        viewModel.setViewDataSize(if (sizeW > sizeWStr.toInt()) sizeW.toString() else sizeWStr)
                    }
                } else {

                    var sizeH = sizeWStr.toInt()

                    if (DeviceVersionUtil.isL3DeviceTest()) {
                        // The L3 limit is checked against the raw input, while the other path
                        // checks the re-read field value.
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

                    // With a coefficient below 1 the width is the smaller side, so it is only
                    // raised to vMinValue, and the height is passed on as the larger side.
                    if (viewModel.whCoefficient < 1) {
                        if (sizeWTemp < viewModel.vMinValue) {
                            findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMinValue.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeW).setText(sizeWTemp.toString())
                        }
                        viewModel.setViewDataSize(sizeH.toString())
                    } else {
                        // The derived width went over the maximum, so the width is pinned and the
                        // height is shrunk to keep the ratio.
                        if (sizeWTemp > viewModel.vMaxValue) {
                            findViewById<EditText>(R.id.etSizeW).setText(viewModel.vMaxValue.toString())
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

    private val etNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Spaces are removed before the length check, so a trimmed name of more than 20
            // characters is cut back to 20. The watcher fires again on that setText; the second
            // time the name is 20 or shorter, so it stops.
            var str = s.toString().replace(" ","")
            if (str.length > 20) {
                findViewById<EditText>(R.id.et_name).setText(str.substring(0, 20))
            }

        }
    }

}
