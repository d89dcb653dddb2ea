/*
 * Snapshot of one download: its url, a STATE_ constant, percent progress and the file if known.
 */
package com.galtenix.base.model

import java.io.File

data class DownloadState(
    val url: String,
    val state: Int,
    val progress: Int,
    val file: File?,
) {
    companion object {
        const val STATE_START = 1;     //开始下载
        const val STATE_ING = 2;       //正在下载
        const val STATE_ERROR = 3;      //下载出错
        const val STATE_FINISH = 10;    //下载完成
    }
}
