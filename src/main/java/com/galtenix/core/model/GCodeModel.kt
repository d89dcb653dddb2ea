/*
 * Turns a G-code source string into a file under the gcode directory and caches the result by that
 * string. An http URL is downloaded asynchronously, a file URI is copied, and any other text is
 * treated as G-code content and saved directly. The callback receives either the bean or an error.
 */
package com.galtenix.core.model

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.angcyo.http.get2Body
import com.angcyo.http.rx.observe
import com.angcyo.library.ex.copyFileTo
import com.angcyo.library.ex.elseNull
import com.angcyo.library.ex.getFileAttachmentName
import com.angcyo.library.ex.isFileScheme
import com.angcyo.library.ex.isHttpScheme
import com.angcyo.library.utils.fileNameTime
import com.galtenix.core.getFileBy
import com.galtenix.core.bean.GCodeDataBean
import java.io.File

/**
 * GCode内存缓存[ViewModel]
 *
 */
class GCodeModel : ViewModel() {

    //<editor-fold desc="内存缓存">

    /**GCODE内存缓存*/
    val fetchCacheMap = hashMapOf<String, GCodeDataBean>()

    /**获取gcode数据*/
    fun fetchGCode(url: String?, action: (GCodeDataBean?, Throwable?) -> Unit) {
        if (url.isNullOrEmpty()) {
            // The error is passed to the callback rather than thrown.
            action(null, NullPointerException("Empty Data"))
        } else {
            //优先从缓存中获取
            fetchCacheMap[url]?.let {
                // A cache hit answers synchronously with the same bean instance.
                action(it, null)
                return
            }

            val gcodeDataBean = GCodeDataBean()
            //1:保存文件
            //2:回调
            val uri = Uri.parse(url)

            // The scheme decides the path: only the http branch completes later, and the others
            // call back before returning.
            if (uri.isHttpScheme()) {
                //http url
                get2Body {
                    this.url = url
                }.observe { response, error ->
                    error?.let {
                        // Failed or empty downloads are not cached, so a later call with the same
                        // URL tries again.
                        action(null, it)
                    }.elseNull {
                        val gcodeText = response?.body()?.string()
                        if (gcodeText.isNullOrEmpty()) {
                            action(null, NullPointerException("Empty Data"))
                        } else {
                            // The file name comes from the URL when one can be taken from it, and
                            // saveGCodeFile falls back to a timestamp name otherwise.
                            val gcodeFile = saveGCodeFile(url.getFileAttachmentName(), gcodeText)
                            gcodeDataBean.filePath = gcodeFile.absolutePath
                            fetchCacheMap[url] = gcodeDataBean
                            // error is null in this branch.
                            action(gcodeDataBean, error)
                        }
                    }
                }
            } else {
                if (uri.isFileScheme()) {
                    //file scheme
                    val gcodeFile =
                        getFileBy(
                            "gcode",
                            uri.path.getFileAttachmentName()
                                ?: fileNameTime("yyyy-MM-dd_HH-mm-ss-SSS", ".gcode")
                        )
                    val file = uri.path.copyFileTo(gcodeFile)
                    file?.let {
                        gcodeDataBean.filePath = it.absolutePath
                    }
                } else {
                    //直接是gcode内容
                    val gcodeFile =
                        saveGCodeFile(fileNameTime("yyyy-MM-dd_HH-mm-ss-SSS", ".gcode"), url)
                    gcodeDataBean.filePath = gcodeFile.absolutePath
                }
                // For raw content the whole G-code text becomes the cache key.
                fetchCacheMap[url] = gcodeDataBean
                action(gcodeDataBean, null)
            }
        }
    }

    /**保存gcode文件*/
    fun saveGCodeFile(fileName: String?, data: String): File {
        val gcodeFile =
            getFileBy("gcode", fileName ?: fileNameTime("yyyy-MM-dd_HH-mm-ss-SSS", ".gcode")).apply {
                // writeText replaces any existing content of a file with the same name.
                writeText(data)
            }
        return gcodeFile
    }

    //</editor-fold desc="内存缓存">

}
