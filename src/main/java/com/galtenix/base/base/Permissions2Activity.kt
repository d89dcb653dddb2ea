/*
 * Asks the user for one runtime permission and reports the outcome as a PermissionRequestResult
 * posted on LiveEventBus under the key "PermissionRequestResult". Callers start it with
 * setPermission, which stores the permission in mPermission and runs openLocationService. If
 * neither the GPS nor the network provider is on, a dialog sends the user to location settings;
 * otherwise the permission is checked and, if missing, explained in a dialog and then requested.
 * Every branch that ends the flow posts a result whose from code names that branch, and any trip
 * to a settings screen sets resumeCheckPending so onResume reruns the whole check.
 */
package com.galtenix.base.base

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galtenix.base.R
import com.galtenix.base.datas.PermissionRequestResult
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.startActivity

open class Permissions2Activity : BlueServerInitActivity() {
    /**
     * 授权页面码
     */
    private var actionType = 1

    /**
     * Set when a settings screen is opened, so the check restarts once this screen resumes.
     */
    private var resumeCheckPending = false

    override fun onResume() {
        super.onResume()
        // The flag is cleared before rerunning, so later resumes, such as returning from an
        // unrelated screen, do not restart the check; it is set again only if the user taps
        // through to a settings screen once more.
        if (resumeCheckPending) {
            resumeCheckPending = false
            openLocationService()
        }
    }

    companion object {
        const val CAMERA_PERMISSION = Manifest.permission.CAMERA
        const val STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
        const val LOCATION2_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION

        /**
         * Used as the request code both for the permission request and for opening the app
         * settings screen; onRequestPermissionsResult acts only on this value.
         */
        const val STORAGE_REQUEST_CODE: Int = 1

        fun startAction(context: Context) {
            // Uses Anko's startActivity extension, which builds the explicit intent for this class
            // from the given context.
            context.startActivity<Permissions2Activity>()
        }
    }

    //所需要申请的权限数组
    private var mPermission = arrayOf(STORAGE_PERMISSION)

    /**
     * Overwrites the single slot of mPermission, so only the last permission set is requested,
     * then starts the flow. Whichever permission is given, the location provider check runs first,
     * so even a camera request waits for location to be on.
     */
    fun setPermission(permissions: String) {
        mPermission[0] = permissions
        openLocationService()
    }

    /**
     * 权限集合
     */
    private val permissions =
        arrayOf(STORAGE_PERMISSION, CAMERA_PERMISSION, LOCATION2_PERMISSION, LOCATION_PERMISSION)

    /**
     * 检查GPS是否开启
     */
    private fun openLocationService() {
        val lm = this.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Either provider being on is enough to skip the GPS dialog.
        if (!gpsEnabled && !networkEnabled) {
            showDialogTipGpsSetting()
        } else {
            mRequestPermissions()
        }
    }

    private fun mRequestPermissions() {
        myLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT)
        // Below API 23 permissions are granted at install time, so the result is posted as granted
        // with from 1 without asking; from 2 means the permission was already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasStoragePermissionGranted =
                ContextCompat.checkSelfPermission(this, mPermission[0]) == PackageManager.PERMISSION_GRANTED
            if (!hasStoragePermissionGranted) {//权限未打开
                showDialogTipUserRequestPermission()
            } else {
                mPermissionResult(true, 2)
            }
        } else {
            mPermissionResult(true, 1)
        }
    }

    /**
     * The from codes mark where the flow ended: 1 and 3 are pre-M grants, 2 is already granted, 4
     * is granted in the callback, and 5 is a denied or cancelled request. 6, 7 and 9 are the user
     * cancelling the app settings, GPS or explanation dialog.
     */
    private fun mPermissionResult(result: Boolean = true, from: Int) {
        myLog("已获取所需要的权限1--from:" + from)
        LiveEventBus.get<PermissionRequestResult>("PermissionRequestResult").post(
            PermissionRequestResult(result, mPermission[0], from)
        )
    }

    private fun showDialogTipLocationPermission() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_location_title)
            .setMessage(R.string.ui_permissions_location_content)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                //用户同意后开始申请授权
                showDialogTipUserRequestPermission()
            }
            .setNegativeButton(R.string.ui_cancel) { _, _ -> mPermissionResult(false, 8) }
            .setCancelable(false)
            .show()
    }

    /**
     * 开启申请权限弹框
     */
    private fun showDialogTipUserRequestPermission() {

        var title: String = getString(R.string.ui_permissions_tip_dialog_title)
        var msg: String = getString(R.string.ui_permissions_tip_dialog_message)

        // Any permission other than the three listed keeps the generic title and message;
        // LOCATION2_PERMISSION, for one, falls through to them.
        when (mPermission[0]) {
            LOCATION_PERMISSION -> {
                title = getString(R.string.ui_pm_tips_title_location)
                msg = getString(R.string.ui_pm_tips_content_location)
            }
            CAMERA_PERMISSION -> {
                title = getString(R.string.ui_pm_tips_title_camera)
                msg = getString(R.string.ui_pm_tips_content_camera)
            }
            STORAGE_PERMISSION -> {
                title = getString(R.string.ui_pm_tips_title_storage)
                msg = getString(R.string.ui_pm_tips_content_storage)
            }
        }

        // setCancelable(false) means the dialog can only close through a button, so each close
        // either requests the permission or posts a denial with from 9.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ -> startRequestPermission() }
            .setNegativeButton(R.string.ui_cancel) { _, _ -> mPermissionResult(false, 9) }
            .setCancelable(false)
            .show()
    }

    private fun startRequestPermission() {
        // The answer arrives in onRequestPermissionsResult with STORAGE_REQUEST_CODE. For example,
        // with mPermission set to CAMERA_PERMISSION and the user granting it, a success toast
        // shows and (true, CAMERA_PERMISSION, 4) is posted.
        ActivityCompat.requestPermissions(this, mPermission, STORAGE_REQUEST_CODE)
    }

    /**
     * 授权回调处理
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            STORAGE_REQUEST_CODE -> {
                // From M on, as the request itself, the result is read.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Assumes the request had one permission; empty arrays mean the request was
                    // cancelled and count as a denial.
                    if (grantResults.isEmpty()) {
                        mPermissionResult(false, 5)
                        return
                    }
                    val permissionResult = grantResults[0]
                    val granted = permissionResult == PackageManager.PERMISSION_GRANTED
                    if (!granted) {//未通过
                        // After a denial, shouldShowRequestPermissionRationale returning false
                        // means the system will not show the prompt again, so the only way left is
                        // the app settings screen.
                        val isForver = !shouldShowRequestPermissionRationale(permissions[0])
                        if (isForver) {
                            //用户选择了"永不提示"
                            showDialogTipUserGoToAppSetting()
                        } else {
                            mPermissionResult(false, 5)
                        }
                    } else {
                        val toast = Toast.makeText(this, R.string.ui_permissions_tip_toast_success, Toast.LENGTH_SHORT)
                        toast.show()
                        //授权成功之后，回调
                        mPermissionResult(true, 4)
                    }
                } else {
                    //直接同意权限授权
                    mPermissionResult(true, 3)
                }
            }
        }
    }

    /**
     * 用户点击了拒绝并选择了"永不提示",引导用户至设置页手动授权
     */
    private fun showDialogTipUserGoToAppSetting() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_setting_dialog_title)
            .setMessage(R.string.ui_permissions_setting_dialog_message)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ -> goToAppSetting() }
            .setNegativeButton(R.string.ui_cancel) { _, _ -> mPermissionResult(false, 6) }
            .setCancelable(false)
            .show()
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private fun goToAppSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI selects this app's own details page rather than the general application
        // list.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Returning from settings restarts the check in onResume, which posts the result event.
        resumeCheckPending = true
        startActivityForResult(intent, STORAGE_REQUEST_CODE)
    }

    /**
     * 开启GPS提示
     */
    private fun showDialogTipGpsSetting() {
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permissions_setting_dialog_title_gps)
            .setMessage(R.string.ui_permissions_setting_dialog_message_gps)
            .setPositiveButton(R.string.ui_permissions_tip_dialog_sure) { _, _ ->
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                // NEW_TASK opens location settings in its own task. The check restarts in onResume
                // when the user comes back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Set before startActivity so the flag is already in place when this activity
                // pauses and later resumes.
                resumeCheckPending = true
                startActivity(intent)
            }
            .setNegativeButton(R.string.ui_cancel) { _, _ ->
                mPermissionResult(false, 7)
            }
            .setCancelable(false)
            .show()
    }
}
