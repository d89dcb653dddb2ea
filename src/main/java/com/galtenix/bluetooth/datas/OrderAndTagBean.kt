/*
 * Pairs a returned command with its source and optional debug text.
 */
package com.galtenix.bluetooth.datas

data class OrderAndTagBean(
    val order: String,/**返回的命令*/
    val from :String,/**命令来源*/
    val log :String = "",/**调试信息*/
) {
    /**
     * Wraps each value in single quotes.
     */
    override fun toString(): String {
        return "OrderAndTagBean(order='$order', from='$from', log='$log')"
    }
}
