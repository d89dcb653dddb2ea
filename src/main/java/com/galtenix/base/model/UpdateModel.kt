/*
 * Checks the server for a newer app build, then downloads and installs it, publishing each step
 * through LiveData. checkUpdate posts the response to updateVersionData only when it reports a
 * newer version, and posts null otherwise or on failure. By default downloadApk takes its path
 * from that value, so it returns without downloading until checkUpdate has posted a result. While
 * the installer library runs, it posts start, progress, error and finish states to
 * downloadStateData. installApk separately opens the system package installer for an APK file that
 * already exists.
 */
package com.galtenix.base.model

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dylanc.activityresult.launcher.StartActivityLauncher
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.update.RequestUpdate
import com.galtenix.api.update.data.ApplyUpdateBean
import com.galtenix.base.base.BaseApplication
import com.galtenix.base.base.appVersionCode
import com.galtenix.base.base.fileUri
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.zenglb.downloadinstaller.DownloadInstaller
import com.zenglb.downloadinstaller.DownloadProgressCallBack
import java.io.File

class UpdateModel : ViewModel() {
    val updateVersionData = MutableLiveData<ApplyUpdateBean?>(null)

    val downloadStateData = MutableLiveData<DownloadState?>(null)

    companion object {
        // Returns silently when the file is null or unreadable. FLAG_ACTIVITY_NEW_TASK is added
        // because the default context is the application, not an activity.
        fun installApk(file: File?, context: Context = BaseApplication.baseApplication!!) {
            if (file == null || !file.canRead()) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            val data = fileUri(context, file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //临时权限
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun checkUpdate() {
        val params = HashMap<String, String>()
        val name = "LaserPecker.apk"
        params["name"] = name
        RequestUpdate.requestDeviceVersion(params, object : DisposeDataListener {
            override fun onSuccess(responseObj: Any?) {
                responseObj as ApplyUpdateBean
                // A new version is offered only for code 10. If version parses as an Int it is
                // compared, otherwise versionCode is. For example, version "215" beats
                // appVersionCode 214, while "2.1.5" falls back to versionCode.
                if (responseObj.code == 10 && (responseObj.data.version.toIntOrNull()
                        ?: responseObj.data.versionCode) > appVersionCode
                ) {
                    updateVersionData.postValue(responseObj)
                } else {
                    updateVersionData.postValue(null)
                }
            }

            override fun onFailure(reasonObj: Any?) {
                updateVersionData.postValue(null)
                LogUtil.w(reasonObj.toString(), "请求失败");
            }
        });
    }

    fun downloadApk(
        activity: Activity,
        startActivityLauncher: StartActivityLauncher,
        url: String? = updateVersionData.value?.data?.path
    ) {
        if (url.isNullOrEmpty()) {
            return
        }
        // 检查存储权限
        val permission = ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Without the permission it requests it with request code 1 and returns. The caller must
        // call downloadApk again after the grant, since nothing here retries.
        if (permission != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            return
        }
        // Posts STATE_START with progress 0 before the installer is created, so observers see the
        // start before any progress.
        downloadStateData.postValue(DownloadState(url, DownloadState.STATE_START, 0, null))
        // The relative path is appended to the server root, so path apk/a.apk becomes
        // rootUlr/apk/a.apk.
        val downloadInstaller =
            DownloadInstaller(
                activity,
                "${HttpConstants.rootUlr}/${url}",
                startActivityLauncher,
                object : DownloadProgressCallBack {
                    override fun downloadProgress(progress: Int) {
                        LogUtil.w("downloadProgress:${progress}")
                        // postValue keeps only the latest pending value, so rapid progress updates
                        // may reach observers merged.
                        downloadStateData.postValue(
                            DownloadState(
                                url, DownloadState.STATE_ING, progress, null
                            )
                        )
                    }

                    override fun downloadException(e: java.lang.Exception) {
                        e.printStackTrace()
                        LogUtil.w("downloadException")
                        // Reuses the last applied progress so the error shows how far the download
                        // got. The value read may lag posts not yet delivered.
                        downloadStateData.postValue(
                            DownloadState(
                                url,
                                DownloadState.STATE_ERROR,
                                downloadStateData.value?.progress ?: 0,
                                null
                            )
                        )
                    }

                    override fun onInstallStart() {
                        LogUtil.w("onInstallStart")
                        // Finish is reported when installation starts, forcing progress to 100.
                        // The file stays null, so observers cannot get the APK from this state.
                        downloadStateData.postValue(
                            DownloadState(
                                url, DownloadState.STATE_FINISH, 100, null
                            )
                        )
                    }
                })
        downloadInstaller.start()
    }
}
