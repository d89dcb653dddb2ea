/*
 * The activity takes a SettingDataFormOther payload from a sticky LiveEventBus channel, records
 * its data kind and a carving type in AppShareData, and shows the matching size-setting fragment
 * in mFrameLayoutFrag. actionStart posts the payload before it starts the activity, so the sticky
 * observer registered in onCreate still receives it. For image and GCODE payloads it also calls
 * readyEngrave on a DeviceModel from the application's ViewModelStore, so that model outlives this
 * activity. The menu button opens device settings only when no guide view is showing and the
 * Bluetooth check passes.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.core.model.DeviceModel
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.common.views.CoordinateDataUtil
import com.galtenix.l1.hiprint.R
import com.jeremyliao.liveeventbus.LiveEventBus

class SizeSettingMainActivity : BlueServerInitActivity() {

    companion object {
        /**
         * This is read once when the class loads and read again in every onCreate; the menu click
         * listener uses the value from onCreate.
         */
        private var mGuideView: Boolean = GuideUtil.getGuideViewState()

        /**
         * This holds what getSizeSettingFragBmp returns and is reassigned in each onCreate.
         */
        var mSizeSettingFragBmp = SizeSettingFragBmp.getSizeSettingFragBmp()

        //自定义分辨率
        var userSelectDPI = 0
        /**
         * from defaults to 0, which resets userSelectDPI; any other value keeps the DPI chosen
         * earlier. Posting before startActivity works only because the receiver uses
         * observeSticky, which hands the last posted value to an observer that registers later.
         */
        fun actionStart(context: Context, data: SettingDataFormOther, from: Int = 0) {
            if (from == 0) {
                //强制重置
                userSelectDPI = 0
            }

            // The channel key must match the one observed in dataEventBus, or the activity opens
            // with no fragment.
            LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(data)
            val intent = Intent(context, SizeSettingMainActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * These views are found in onCreate; the safe calls below skip any view the layout does not
     * contain.
     */
    private var v2Back: ImageView? = null
    private var v2Menu: ImageView? = null
    private var v2Title: TextView? = null
    private var dlNav: DrawerLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_size_setting_layout)

        v2Back = findViewById(R.id.v2_back)
        v2Menu = findViewById(R.id.v2_menu)
        v2Title = findViewById(R.id.v2_title)
        dlNav = findViewById(R.id.dl_nav)

        mSizeSettingFragBmp = SizeSettingFragBmp.getSizeSettingFragBmp()

        // The print data name is refreshed and the diameter is cleared on each creation, so values
        // from an earlier job are not reused.
        AppShareData.printDataName = DataNameUtil().getDataName()
        AppShareData.oBjDiameter = ""

        dataEventBus()
        handleView()

        AppShareData.mFLAVOR = "laserpecker"

        mGuideView = GuideUtil.getGuideViewState()
        // This removes the drawer's last child; with three children, index 2 is removed. If dlNav
        // is null, the whole safe call is skipped.
        dlNav?.removeViewAt(dlNav?.childCount?.minus(1) ?: 0)
        v2Menu?.setImageResource(R.drawable.ui_slid_model)
        v2Menu?.setOnClickListener {
            // The guide view check comes first, so a click during the guide does not run the
            // Bluetooth check.
            if (mGuideView) return@setOnClickListener
            if (!checkBlueConnection()) return@setOnClickListener

            DeviceSettingImpl.startSettingAct(this)
        }
        var unitType = SpUserInfo.getUnitsType(this)
        // On the first run the unit defaults to "mm" and is saved, so later reads return a
        // non-empty value.
        if (unitType.isEmpty()) {
            AppShareData.unitConversion = "mm"
            SpUserInfo.setUnitsType(this, AppShareData.unitConversion)
        } else {
            AppShareData.unitConversion = unitType
        }
    }


    private fun handleView() {
        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.setText(R.string.print_v2_package_size_setting)
    }

    /**
     * The observer is tied to this activity's lifecycle. It always stores mDataType; a dataType
     * other than 1 to 4 changes nothing else.
     */
    private fun dataEventBus() {
        LiveEventBus.get("SettingDataFormOther", SettingDataFormOther::class.java)
                .observeSticky(this) { data ->
                    //处理从上个页面传入的数据
                    myLog("从上个页面传来的数据:${GsonUtil.anyToJson(data)}", "SettingDataFormOther")
                    AppShareData.mDataType = data.dataType
                    // The preference is read on each delivery, so a mode changed elsewhere takes
                    // effect on the next payload.
                    val bmpMode = SpUserInfo.getBmpMode(this)

                    when (data.dataType) {
                        //数据类型
                        //  * 1：图片
                        //  * 2：GCODE
                        //  * 3：coordinate
                        //  * 4：历史记录
                        1 -> {
                            //图片
                            data.bmpData?.let { bmpData ->
                                AppShareData.carvingType = 1
                                // carvingType starts at 1; mode "2" keeps it at 1, "4" sets it to
                                // 5 and "5" sets it to 2. For example, mode "4" gives 5, and any
                                // other mode leaves 1.
                                if (bmpMode == "2") {
                                    //点阵
                                    AppShareData.carvingType = 1
                                }
                                if (bmpMode == "4") {
                                    //镂空
                                    AppShareData.carvingType = 5
                                }
                                if (bmpMode == "5") {
                                    //轮廓
                                    AppShareData.carvingType = 2
                                }
                                // The bitmap is placed in a companion field before the fragment is
                                // shown, because the fragment reads it from there.
                                SizeSettingFragBase.mBitmap = bmpData.bitmap
                                displayFrag(SizeSettingFragBmp.getSizeSettingFragBmp())
                                // Using coreApp() as the store owner means every caller gets the
                                // same DeviceModel instance at application scope.
                                ViewModelProvider(
                                    coreApp() as ViewModelStoreOwner,
                                    ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                                )[DeviceModel::class.java].readyEngrave(bmpData.bitmap)
                            }
                        }
                        // As with images, a null gCodeData only records mDataType; no fragment is
                        // shown and the activity stays open.
                        2 -> {
                            //GCODE 文件
                            data.gCodeData?.let { gCodeData ->
                                AppShareData.carvingType = 3
                                SizeSettingFragGcode.mGCodeTransferData = gCodeData
                                displayFrag(SizeSettingFragGcode.getFragment())
                                ViewModelProvider(
                                    coreApp() as ViewModelStoreOwner,
                                    ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                                )[DeviceModel::class.java].readyEngrave(gCodeData.filePath)
                            }
                        }
                        3 -> {
                            //coordinate
                            AppShareData.carvingType = 4
                            data.drawHand?.let { drawHand ->
                                val dataAll = CoordinateDataUtil.getCoordinateDataAll(drawHand.handData)
                                // The same object returned by getCoordinateDataAll is assigned to
                                // both fields.
                                SizeSettingFragCoordinate.mDataAll = dataAll
                                SizeSettingFragCoordinate.mOriginalDataAll = dataAll
                                // fileName must be non-null for coordinate payloads, or this line
                                // throws.
                                SizeSettingFragCoordinate.mFileName = data.fileName!!
                                displayFrag(SizeSettingFragCoordinate.getFragment())
                            } ?: let {
                                //如果手绘数据为空，则认为数据错误
                                myToast(getString(R.string.data_error_and_reset))
                                // Missing hand-drawn data is treated as bad input, so the user is
                                // told and the activity closes.
                                finish()
                            }
                        }
                        4 -> {
                            //历史记录
                            data.historyData2?.let {
                                // History types map to carving types: 2 to 3, 1/3/5/6 to 1, 7/8 to
                                // 4, 9 to 2 and 4 to 5. For example, 7 gives 4. Any other value
                                // leaves carvingType as it was set by an earlier job.
                                when (it.dataType) {
                                    2 -> {
                                        //gcode
                                        AppShareData.carvingType = 3
                                    }
                                    1, 3, 5, 6 -> {
                                        //图片
                                        AppShareData.carvingType = 1
                                    }
                                    7, 8 -> {
                                        //coordinat
                                        AppShareData.carvingType = 4
                                    }
                                    9 -> {
                                        AppShareData.carvingType = 2
                                    }
                                    4 -> {
                                        AppShareData.carvingType = 5
                                    }
                                }

                                SizeSettingFragHistory.mPrintHistoryData2 = data.historyData2!!
                                displayFrag(SizeSettingFragHistory.getFragment())
                            } ?: let {
                                //如果历史记录为空，则认为数据错误
                                myToast(getString(R.string.data_error_and_reset))
                                finish()
                            }
                        }
                    }
                }
    }


    /**
     * replace keeps only one size-setting fragment in the container. commitAllowingStateLoss
     * commits even after the state has been saved, but then the change may be lost if the activity
     * is restored.
     */
    private fun displayFrag(frag: SizeSettingFragBase) {
        supportFragmentManager.beginTransaction().replace(R.id.mFrameLayoutFrag, frag).commitAllowingStateLoss()
    }


    /**
     * 设备停机相关
     */
    private fun isDormancyStateBean(): Boolean {
        // When the cached dormancy flag is set, the user sees a power-off toast and true is
        // returned.
        if (BlueToothHelp.getBlueCacheData().dormancyStateBean) {
            myToast(getString(R.string.ui_device_power_off))
            return true
        }
        return false
    }

}
