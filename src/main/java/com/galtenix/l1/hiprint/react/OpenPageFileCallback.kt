/*
 * Receives the file the app layer loaded and hands it to OpenPageLoadAction inside doBack. A null
 * file skips the let, so the chain hands null to elseNull with OpenPagePathErrorAction.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.angcyo.http.rx.doBack
import com.angcyo.library.ex.elseNull
import java.io.File

/** app层加载完成页面上的文件后, 回调 */
class OpenPageFileCallback(
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        file?.let {
            doBack {
                OpenPageLoadAction(file, act, loadEnd)()
            }
        }.elseNull(OpenPagePathErrorAction(loadEnd))
    }

}
