/*
 * Runs a runtime permission flow for storage, camera and coarse and fine location, but only after
 * the device's location service is on. onCreate starts openLocationService when isNeedPermission
 * is true. If neither the GPS nor the network provider is enabled, the user is sent to the
 * location settings screen, and onResume repeats the check on return. Otherwise
 * mRequestPermissions either reports success at once or leads the user through two confirm dialogs
 * to the system request. A denial can lead to the app settings screen, and onActivityResult
 * restarts the check on return. Success is posted on the LiveEventBus "PermissionResult" channel
 * with a code telling which path granted it, and every cancel button finishes the activity.
 */
package com.galtenix.base.base

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.galtenix.base.R
import com.galtenix.base.datas.PermissionResult
import com.galtenix.l1.common.log.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class PermissionsActivity : BlueServerInitActivity() {
    /**
     * onCreate reads this flag once, and when it is false the activity asks for nothing and posts
     * no PermissionResult.
     */
    var isNeedPermission = true
    /**
     * Order matters because mRequestPermissions and onRequestPermissionsResult index these entries
     * 0 to 3 by position, so adding or reordering entries means updating those checks.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,//存储权限
        Manifest.permission.CAMERA,//相机权限
        Manifest.permission.ACCESS_COARSE_LOCATION,//位置权限
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("onCreate", TAG)
        if (isNeedPermission) {
            LogUtil.i("需要权限")
            openLocationService()
        } else {
            LogUtil.i("不需要权限")
        }
    }

    /**
     * Set just before the location settings screen opens, so that the next onResume repeats
     * openLocationService once; it is cleared first so later resumes do not repeat it.
     */
    private var isWaitingLocationSetting = false

    override fun onResume() {
        super.onResume()
        if (isWaitingLocationSetting) {
            isWaitingLocationSetting = false
            openLocationService()
        }
    }

    /**
     * 判断是否开启定位服务，而不是判断是否已经给了定位权限
     */
    fun openLocationService() {
        val locationManager: LocationManager =
            BaseHelper.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位，到米级
        val isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 通过WLAN或移动网络(3G/2G)确定的位置，也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的林荫）密集的地方定位。
        val isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough, so a device with only network location switched on still
        // moves on to the permission step.
        if (!isGpsProvider && !isNetWorkProvider) {
            //第一步 判断是否开启定位服务
            showDialogTipGpsSetting()
        } else {
            // 第二步 跳转权限
            mRequestPermissions()
        }

    }

    /**
     * Checks all four permissions, posts result code 2 only when every one is granted, and
     * otherwise starts the two-dialog path toward the system request.
     */
    private fun mRequestPermissions() {
        // Below M no check is made and result code 1 is posted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkSelfPermission: Int = ContextCompat.checkSelfPermission(this, permissions[0])
            val checkSelfPermission1: Int = ContextCompat.checkSelfPermission(this, permissions[1])
            val checkSelfPermission2: Int = ContextCompat.checkSelfPermission(this, permissions[2])
            val checkSelfPermission3: Int = ContextCompat.checkSelfPermission(this, permissions[3])
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED && checkSelfPermission1 == PackageManager.PERMISSION_GRANTED && checkSelfPermission2 == PackageManager.PERMISSION_GRANTED && checkSelfPermission3 == PackageManager.PERMISSION_GRANTED) {
                //有权使用 存储功能
                mPermissionResult(2)
            } else {
                //去请求权限
                showDialogTipLocationPermission()
            }
        } else {
            mPermissionResult(1)
        }
    }

    /**
     * 传递权限已经允许的标志
     */
    private fun mPermissionResult(from: Int) {
        (this as MainBaseActivity).myLog("已获取所需要的权限1--from:" + from)
        // The from code tells subscribers which path succeeded: 1 below M, 2 already granted, 3
        // for the callback below M, and 4 for a grant after the system request.
        LiveEventBus.get<PermissionResult>("PermissionResult").post(PermissionResult(true, from))
    }

    /**
     * First of two confirm dialogs shown before the system prompt; it cannot be dismissed by back
     * or an outside touch, so the user must continue or cancel, and cancel finishes the activity.
     */
    private fun showDialogTipLocationPermission() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_location_title)
            .setMessage(R.string.ui_permissions_location_content)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                showDialogTipUserRequestPermission()
            }
            .setNegativeButton(R.string.ui_cancel) { _: DialogInterface, _: Int -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showDialogTipUserRequestPermission() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_tip_dialog_title)
            .setMessage(R.string.ui_permissions_tip_dialog_message)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                startRequestPermission()
            }
            .setNegativeButton(R.string.ui_cancel) { _: DialogInterface, _: Int -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun startRequestPermission() {
        // The same request code is reused for the app settings round trip in goToAppSetting, so
        // both onRequestPermissionsResult and onActivityResult filter on it.
        ActivityCompat.requestPermissions(this, permissions, STORAGE_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the code used by startRequestPermission is handled, and other request codes reach
        // super untouched.
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An interrupted request can deliver an empty result array, and then this returns
                // without posting or finishing, leaving the activity as it is.
                if (grantResults.size < 4) return
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    val toast = Toast.makeText(
                        this,
                        R.string.ui_permissions_tip_toast_success,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    mPermissionResult(4)
                } else {
                    //对一些敏感的权限申请增加了权限申请禁止的"不再提示"的提示框
                    val rationaleStorage = shouldShowRequestPermissionRationale(permissions[0])
                    val rationaleCamera = shouldShowRequestPermissionRationale(permissions[1])
                    val rationaleCoarse = shouldShowRequestPermissionRationale(permissions[2])
                    val rationaleFine = shouldShowRequestPermissionRationale(permissions[3])
                    LogUtil.i("a:$rationaleStorage --b:$rationaleCamera --c:$rationaleCoarse --d:$rationaleFine", TAG)
                    // Rationale is false both for a permanently denied permission and for a
                    // granted one. So only when all four are true does the activity just finish,
                    // while a partial grant, such as storage allowed but camera denied, also leads
                    // to the settings dialog. The names checked here come from the callback's
                    // permissions parameter, not the field.
                    if (rationaleStorage && rationaleCamera && rationaleCoarse && rationaleFine) {
                        finish()
                    } else {
                        //表示已经有权限被用户永久拒绝,应当提示用户需要授予权限使用某些功能
                        showDialogTipUserGoToAppSetting()
                    }
                }
            } else {
                // Below M, success is reported with code 3 without reading grantResults.
                mPermissionResult(3)
            }
        }
    }

    private fun showDialogTipUserGoToAppSetting() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_setting_dialog_title)
            .setMessage(R.string.ui_permissions_setting_dialog_message)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                goToAppSetting()
            }
            .setNegativeButton(R.string.ui_cancel) { _: DialogInterface, _: Int -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun showDialogTipGpsSetting() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_setting_dialog_title_gps)
            .setMessage(R.string.ui_permissions_setting_dialog_message_gps)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This opens system settings. On return, onResume repeats the location check.
                isWaitingLocationSetting = true
                startActivity(intent)
            }
            .setNegativeButton(R.string.ui_cancel) { _: DialogInterface, _: Int -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun goToAppSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI of this app makes the settings screen open on this app's own details
        // page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // The settings screen returns no useful data, so returning from it is what triggers a
        // fresh check.
        startActivityForResult(intent, STORAGE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == STORAGE_REQUEST_CODE) {
            // Re-runs only the grant check, not the location service check; granted permissions
            // post code 2, and otherwise the dialog sequence starts again.
            mRequestPermissions()
        }
    }

    companion object {
        private const val TAG = "PermissionsActivity"
        private const val STORAGE_REQUEST_CODE = 1
    }
}
