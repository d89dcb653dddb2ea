/*
 * Reports an invalid file path to the loader by ending the load with an IllegalStateException.
 */
package com.galtenix.l1.hiprint.react

internal class OpenPagePathErrorAction(
    private val loadEnd: (Any?, Throwable?) -> Unit,
) : () -> Unit {

    override fun invoke() {
        //path文件路径异常
        loadEnd(null, IllegalStateException("Path Error!"))
    }
}
