/*
 * Deletes a single file by path, reports success as a boolean and logs each outcome.
 */
package com.galtenix.l1.common.utils

import com.galtenix.l1.common.log.LogUtil
import java.io.File

object DeleteFileUtil {

    private const val TAG = "DeleteFileUtil"


     /**
      * Returns true only when the path names an existing regular file and delete() succeeds. A
      * missing path or a directory returns false without being touched, and a failed delete logs
      * an error and returns false.
      */
     fun deleteHistoryFile(fileName: String) :Boolean{
         val file = File(fileName);
         // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
         if (file.exists() && file.isFile) {
             if (file.delete()) {
                 LogUtil.i(TAG,"删除单个文件" + fileName + "成功！")
                 return true
             } else {
                 LogUtil.e(TAG,"删除单个文件失败" + fileName + "失败！")
             }
         } else {
             LogUtil.e(TAG,"删除单个文件失败" + fileName + "不存在！")
         }
         return false
     }


}
