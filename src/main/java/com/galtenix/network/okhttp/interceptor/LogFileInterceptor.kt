/*
 * Writes the request and response log text to a daily file in the app's external "http" directory,
 * and prints it to the console only when printLog is set. The companion also sends HttpLogBean
 * events from the event bus into the same file once init() is called, and can share today's file.
 * Writing and sharing build the file name from the current date the same way, so sharing picks up
 * the file written that day.
 */
package com.galtenix.network.okhttp.interceptor

import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 网络请求描述日志可以输出到控制台, 也可输出到文件
 */
open class LogFileInterceptor : LogInterceptor() {

    init {
        setEnable(true)
    }

    //控制台打印网络请求log
    var printLog: Boolean = false

    /**
     * The file write runs whatever printLog is; printLog only controls the console output from the
     * parent.
     */
    override fun printRequestLog(builder: StringBuilder) {
        if (printLog) {
            super.printRequestLog(builder)
        }
        //写入http log文件
        writeHttpLog(builder.toString())
    }

    override fun printResponseLog(builder: StringBuilder) {
        if (printLog) {
            super.printResponseLog(builder)
        }
        //写入http log文件
        writeHttpLog(builder.toString())
    }

    companion object {

        /**
         * Shared by all callers; each entry is stamped with this millisecond-precision time.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.CHINA)

        //保存http log
        fun writeHttpLog(data: String) {
            // The "yyyy-MM-dd" pattern gives one file per day, so calls on the same day append to
            // the same file.
            val fileName = fileName("yyyy-MM-dd", ".log")
            //log 目录
            currentApplication()?.let { app ->
                val logFile = File(app.getExternalFilesDir("http"), fileName)
                // Each entry is a blank line, the timestamp line, then the data.
                logFile.appendText(buildString {
                    appendLine()
                    append(dateFormat.format(Date()))
                    appendLine()
                    append(data)
                })
            }
        }

        //分享今日 http log
        fun shareHttpLog() {
            val fileName = fileName("yyyy-MM-dd", ".log")
            //log 目录
            currentApplication()?.let { app ->
                File(app.getExternalFilesDir("http"), fileName).shareFile(app)
            }
        }

        fun init() {
            // observeForever has no lifecycle owner, so each call adds another permanent observer;
            // call it once or every event is written more than once.
            LiveEventBus.get(HttpLogBean.KEY, HttpLogBean::class.java).observeForever {
                writeHttpLog("${it.log}\n")
            }
        }

    }
}
