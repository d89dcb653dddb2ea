/*
 * Checks whether the server has a firmware version newer than the one stored for the device, shows
 * the result, and opens UpdateByHandActivity when the user taps to update. onCreate sends the
 * version request through checkBinUpDate, then registers a LiveEventBus observer for
 * ApplyUpdateBean responses. A response with code 10 caches the file path and version, converts
 * the server version with versionToInt, and compares it with the stored device version only when
 * both fall in the same numeric band. The result is kept in the shared update flag, which decides
 * what a tap on llUpdate does. A FinishACt event with finishACt true closes the screen.
 */
package com.galtenix.update.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.galtenix.api.update.RequestUpdate
import com.galtenix.api.update.data.ApplyUpdateBean
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.AppStatus
import com.galtenix.update.R
import com.galtenix.update.cache.DataBinUpdateInfoCache
import com.galtenix.update.help.UpdateHelp
import com.jeremyliao.liveeventbus.LiveEventBus

class UpdateActivity : FullscreenActivity() {
    private var tvTips: TextView? = null
    /**
     * True only after a code-10 response showed a newer server version, or the device version is
     * 3102; the llUpdate click reads it.
     */
    private var update = false
    private var barViewTwo: BarViewTwo? = null
    private var llUpdate: LinearLayout? = null

    /**  此为是否返厂检测版本  */
    var rollbackUpdate = false
    var clickTime = System.currentTimeMillis()
    var clickCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity_update)
        tvTips = findViewById(R.id.tv_tips)
        barViewTwo = findViewById(R.id.barViewTwo)
        llUpdate = findViewById(R.id.ll_update)
        // Reset before the request so that, until a matching response arrives, a tap only shows
        // the "already newest" toast.
        update = false
        checkBinUpDate()
        initView()
        liveEventBus()
        // Lets other screens close this one by posting FinishACt with finishACt set to true; a
        // false value is ignored.
        LiveEventBus.get("FinishACt", FinishACt::class.java)
            .observe(this) { finishACt: FinishACt ->
                if (finishACt.finishACt) {
                    finish()
                }
            }
    }

    private fun liveEventBus() {
        LiveEventBus.get("ApplyUpdateBean", ApplyUpdateBean::class.java)
            .observe(this, Observer { applyUpdateBean: ApplyUpdateBean ->
                this.myLog("版本更新:" + applyUpdateBean.toString())
                val code = applyUpdateBean.code
                val dataBean = applyUpdateBean.data
                // Only code 10 is handled; any other code leaves update and the tip text
                // unchanged.
                if (code == 10) {
                    // In rollback mode the response skips the caching and band checks below and
                    // goes to the confirmation dialog instead.
                    if (rollbackUpdate) {
                        handleRollbackUpdate(applyUpdateBean)
                        return@Observer
                    }
                    // Path and version are cached before the comparison, so they are stored even
                    // when the server version turns out not to be newer.
                    DataBinUpdateInfoCache.setBinFilePath(dataBean.path)
                    DataBinUpdateInfoCache.setBinNewVersion(dataBean.version)
                    val deviceVersion = SpUserInfo.getDeviceVersionSoftware(this)
                    val serviceVersion = versionToInt(dataBean.version)
                    this.myLog("服务器上的版本号:serviceVersion:$serviceVersion --设备版本 deviceVersion:$deviceVersion")
                    // The branches are tried in order and the first match wins. For example,
                    // device 320 with server 345 share the 300–349 band, so versionCompare sets
                    // update to true. Device 345 with server 355 fall in different bands, reach
                    // the final else and leave update false.
                    if (300 <= deviceVersion && deviceVersion < 350 && 300 <= serviceVersion && serviceVersion < 350) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (350 <= deviceVersion && deviceVersion < 370 && 350 <= serviceVersion && serviceVersion < 370) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (370 <= deviceVersion && deviceVersion < 400 && 370 <= serviceVersion && serviceVersion < 400) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (3000 <= deviceVersion && deviceVersion < 3200 && 3000 <= serviceVersion && serviceVersion < 3200) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (3200 <= deviceVersion && deviceVersion < 3300 && 3200 <= serviceVersion && serviceVersion < 3300) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (3300 <= deviceVersion && deviceVersion < 3400 && 3300 <= serviceVersion && serviceVersion < 3400) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (4000 <= deviceVersion && deviceVersion < 5000 && 4000 <= serviceVersion && serviceVersion < 5000) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (5500 <= deviceVersion && deviceVersion < 5511 && 5500 <= serviceVersion && serviceVersion < 5511) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (5510 <= deviceVersion && deviceVersion < 5600 && 5510 <= serviceVersion && serviceVersion < 5600) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (550 <= deviceVersion && deviceVersion < 600 && 500 <= serviceVersion && serviceVersion < 600) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (150 <= deviceVersion && deviceVersion < 200 && 150 <= serviceVersion && serviceVersion < 200) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (1500 <= deviceVersion && deviceVersion < 1600 && 1500 <= serviceVersion && serviceVersion < 1600) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (250 <= deviceVersion && deviceVersion < 270 && 250 <= serviceVersion && serviceVersion < 270) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (270 <= deviceVersion && deviceVersion < 300 && 270 <= serviceVersion && serviceVersion < 300) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (650 <= deviceVersion && deviceVersion < 700 && 650 <= serviceVersion && serviceVersion < 700) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (6500 <= deviceVersion && deviceVersion < 6600 && 6500 <= serviceVersion && serviceVersion < 6600) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (700 <= deviceVersion && deviceVersion < 750 && 700 <= serviceVersion && serviceVersion < 750) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (7000 <= deviceVersion && deviceVersion < 7050 && 7000 <= serviceVersion && serviceVersion < 7050) {
                        versionCompare(serviceVersion, deviceVersion)
                    } else if (deviceVersion == 3102) {
                        update = true
                        tvTips?.text = getString(R.string.update_version_old)
                    } else {
                        // Mismatched bands change neither update nor the tip text.
                        this.myLog("版本号不匹配")
                    }
                }
            })
    }

    /**
     * Offers the rollback only when the server version is lower than the device version. Otherwise
     * nothing is shown and the screen stays as it is.
     */
    private fun handleRollbackUpdate(applyUpdateBean: ApplyUpdateBean) {
        val dataBean = applyUpdateBean.data
        val deviceVersion = SpUserInfo.getDeviceVersionSoftware(this)
        val versionCode = versionToInt(dataBean.version)
        if (versionCode < deviceVersion) {
            val dialog = AlertDialog.Builder(this)
            dialog.setMessage(getString(R.string.rollback_message))
            dialog.setCancelable(false)
            // On confirm, the path and version are cached before opening UpdateByHandActivity, and
            // then this screen is finished.
            dialog.setPositiveButton(getString(R.string.ui_confirm)) { dialog1: DialogInterface?, which: Int ->
                DataBinUpdateInfoCache.setBinFilePath(dataBean.path)
                DataBinUpdateInfoCache.setBinNewVersion(dataBean.version)
                UpdateByHandActivity.actionStart(this)
                finish()
            }
            dialog.setNegativeButton(
                getString(R.string.ui_cancel)
            ) { dialog12: DialogInterface, which: Int -> dialog12.cancel() }
            dialog.show()
        }
    }

    /**
     * The comparison is strict, so equal versions count as up to date and clear update.
     */
    private fun versionCompare(serviceVersion: Int, deviceVersion: Int) {
        if (serviceVersion > deviceVersion) {
            update = true
            if (tvTips != null) tvTips!!.text = getString(R.string.update_version_old)
        } else {
            update = false
            if (tvTips != null) tvTips!!.text = getString(R.string.update_version_new)
        }
    }

    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener {
            finish()
        }
        barViewTwo?.uiBarTitle2?.text = getString(R.string.update_software_update)

        llUpdate?.setOnClickListener {
            this.myLog("update:$update")
            // Taps open the manual update screen only after a newer version was found; otherwise
            // they just repeat the "newest" message.
            if (update) {
                UpdateByHandActivity.actionStart(this)
                finish()
            } else {
                myToast(getString(R.string.update_version_new))
            }
        }
    }

    /**
     * The scale comes from the string length minus the digit and the dot. For example, "2.65" has
     * versionSize 2 and scale 100, giving 265. "2.5" has versionSize 1 and scale 10, giving 25.
     * Any other length keeps scale 10.
     */
    private fun versionToInt(version: String): Int {
        var scale = 10
        val versionSize = version.length - 2
        when (versionSize) {
            1 -> scale = 10
            2 -> scale = 100
            3 -> scale = 1000
        }
        // toFloat throws NumberFormatException for text that is not a number. toInt truncates
        // toward zero.
        val versionFloat = version.toFloat() * scale
        val versionInt = versionFloat.toInt()
        this.myLog("version.toFloat():" + version.toFloat() + " --scale:" + scale + " --versionFloat:" + versionFloat + " --versionInt:" + versionInt)
        this.myLog("version:" + version + " --version.length:" + version.length)
        this.myLog("num:" + versionSize + " --scale:" + scale + " --versionFloat:" + versionFloat + " --versionInt:" + versionInt + " ")
        return versionInt
    }

    /**
     * @param isRollbackUpdate 此为是否返厂检测版本
     */
    private fun checkBinUpDate(isRollbackUpdate: Boolean = false) {
        // When offline, the method returns before setting rollbackUpdate or sending a request, so
        // update stays false.
        if (!AppStatus.getInstance(this).isOnline) {
            myToast(getString(R.string.ui_no_net_work))
            return
        }
        rollbackUpdate = isRollbackUpdate
        val map = HashMap<String, String>()
        // Module 1 always asks for a fixed file name. Module 2 takes the name from UpdateHelp,
        // which also receives the rollback flag. Any other module sends an empty map.
        when (BlueToothHelp.getBlueOperate().blueModule) {
            1 -> map["name"] = "ota_l1.bin"
            2 -> {
                val versionNamePrefixPro =
                    UpdateHelp.selectVersionNameByVersionNum(this, isRollbackUpdate)
                this.myLog("升级固件名称-->versionName:$versionNamePrefixPro", "version")
                map["name"] = versionNamePrefixPro
            }
            else -> {}
        }
        // Nothing is returned here; this screen reacts only to the ApplyUpdateBean events observed
        // in liveEventBus.
        RequestUpdate.requestDeviceVersion(map)
    }

    companion object {
        /**
         * The plain Intent has no extras, so every launch starts a fresh, non-rollback check.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, UpdateActivity::class.java))
        }
    }
}
