/*
 * Reads the running app's own name, version, requested permissions and signature from
 * PackageManager. The init block captures the PackageManager and the package name once, and every
 * query looks up that same package, declaring NameNotFoundException for Java callers.
 */
package com.galtenix.l1.common.utils

import android.content.Context
import android.content.pm.PackageManager

class MyAppInfoUtils(context: Context) {

    private val pManager: PackageManager
    private val mPackgeName: String


    init {
        pManager = context.packageManager
        //获取当前上下文的包名
        mPackgeName = context.packageName
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppName() : String{
        //获取应用信息
        val info = pManager.getApplicationInfo(mPackgeName, 0)
        //获取应用的名字
        return pManager.getApplicationLabel(info).toString()
    }

    @get:Throws(PackageManager.NameNotFoundException::class)
    val appVersion: String get(){
        val packageInfo = pManager.getPackageInfo(mPackgeName, 0)
        return packageInfo.versionName
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppPermission(): Array<String>{
        val packageInfo = pManager.getPackageInfo(mPackgeName, PackageManager.GET_PERMISSIONS)
        return packageInfo.requestedPermissions
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppSignature(): String{
        // Uses only the first signature and returns it as the hex text from toCharsString().
        val packageInfo = pManager.getPackageInfo(mPackgeName, PackageManager.GET_SIGNATURES)
        return packageInfo.signatures[0].toCharsString()
    }



}
