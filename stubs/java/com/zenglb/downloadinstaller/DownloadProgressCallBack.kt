// Stand-in for com.zenglb.downloadinstaller.DownloadProgressCallBack (DownloadInstaller, not served
// here): progress of an apk download and install.
package com.zenglb.downloadinstaller

interface DownloadProgressCallBack {
    fun downloadProgress(progress: Int)

    fun downloadException(e: Exception)

    fun onInstallStart()
}
