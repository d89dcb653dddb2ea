/*
 * Handles uncaught exceptions process-wide: it joins the stack traces of the exception and its
 * causes, appends them to a crash log on a background thread, waits three seconds and kills the
 * process. The handler that was default before installation is kept as a fallback.
 */
package com.galtenix.l1.hiprint.base

import android.util.Log
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.utils.AppendFile
import com.galtenix.l1.hiprint.MyApp
import org.jetbrains.anko.doAsync
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import kotlin.system.exitProcess

/**
 * @ClassName MyCatchException
 * @Description 全局异常捕获
 */
object MyCatchException : Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private val mDefaultException: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    /**
     * First access to the object here captures the previous default handler in mDefaultException
     * before this call replaces it.
     */
    fun initMyCatchException() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * Returns false only for a null throwable; otherwise it reports the crash as handled once the
     * log write is queued.
     */
    private fun handlerException(ex: Throwable?): Boolean {
        ex ?: return false

        val info: Writer = StringWriter()
        val printWriter = PrintWriter(info)
        ex.printStackTrace(printWriter)
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = info.toString()

        // The write runs asynchronously, so it depends on the sleep in uncaughtException to finish
        // before the process dies.
        doAsync {
            // 崩溃信息写入崩溃日志文件
            val crashPath = AppFileUtils.getCrashLogPath(MyApp.mContext)
            LogUtil.i("crashPath:$crashPath \n", "AppMainActivity")
            AppendFile.appendByRandomAccessFile(crashPath, result)
        }
        return true
    }


    /**
     * UncaughtExceptionHandler:
     * 当有未捕获的异常发生时，就会走到这里
     * ex就是未捕获的异常，有了这个ex，你想怎么处理都行
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (!handlerException(ex) && mDefaultException != null) {
            LogUtil.i("如果用户没有处理则让系统默认的异常处理器来处理")
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultException!!.uncaughtException(thread, ex)
            return
        }
        try {//这里的数字表示延迟的时间（毫秒）
            // Gives the background log write up to three seconds before the process is terminated.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            LogUtil.i("uncaughtException:" + e.message, "全局异常")
        } catch (e: Exception) {
            LogUtil.i("e.getMessage():" + e.message, "全局异常")
            Log.d("2635", "Exception: " + e.message)
        }
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前.
        android.os.Process.killProcess(android.os.Process.myPid())   //获取PID
        exitProcess(10)   //常规java、c#的标准退出法，返回值为0代表正常退出
    }
}
