/*
 * Shared constants for the data format: a header string, a data length and count, and the start
 * and end markers used in line data.
 */
package com.galtenix.coredata

const val DATA_HEAD = "AABBDE"
const val bytesLen = "D8"               // 数据长度
const val bytesCount = 216           // 数据总数量
const val LINE_START = 0x7ffe        // 开始状态用户判定抬笔
const val LINE_END = 0x7ffa          // 结束状态用户判定抬笔
