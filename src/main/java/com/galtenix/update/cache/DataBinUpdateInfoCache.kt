/*
 * Holds a firmware file path and version in process memory; both start empty and are lost when the
 * process ends.
 */
package com.galtenix.update.cache

/**
 * 服务器上最新固件的路径与版本号, 由升级检查写入, 手动升级页读取
 */
object DataBinUpdateInfoCache {
    private var binFilePath = ""
    private var binNewVersion = ""

    fun setBinFilePath(path: String) {
        binFilePath = path
    }

    fun getBinFilePath(): String = binFilePath

    fun setBinNewVersion(version: String) {
        binNewVersion = version
    }

    fun getBinNewVersion(): String = binNewVersion
}
