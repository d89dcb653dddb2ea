/*
 * Reports failure to loadEnd with no result and an IllegalStateException.
 */
package com.galtenix.l1.hiprint.react

/** 加载失败, 回调 */
class OpenPageBitmapPathError(
    private val loadEnd: (Any?, Throwable?) -> Unit
) : () -> Unit {
    override fun invoke() {
        loadEnd(null, IllegalStateException("Path Error!"))
    }
}
