/*
 * Holds the string keys and page names that native code and React Native pages share, plus a size
 * constant. The value under KEY_PAGE selects one of the PAGE_ names.
 */
package com.galtenix.l1.hiprint.react

object React {

    /**
     * Bundle key for the data payload passed to a page.
     */
    const val KEY_DATA = "data"
    const val KEY_PAGE = "page" //页面类型

    /**
     * 页面(component)的名称, 要与rn中对应页面名称一致
     */
    const val PAGE_VERSION = "version" // 版本信息页面
    const val PAGE_BLE_SCAN = "bleScan" // 搜索打印机页面
    const val PAGE_GCODE = "Gcode"
    const val PAGE_NEW_HAND = "newHand" // 新手指导页面
    const val PAGE_SETTING = "setting" // 设置页面
    const val PAGE_CREATION = "creation" // 创作页面
    const val PAGE_HISTORY = "history" // 历史记录页面
    const val PAGE_BMP_EDIT = "bmpEdit" // 图片编辑页面
    const val PAGE_BMP_SIZE = "bmpSize" // 画布选择页面

    /**
     * 最小缩放尺寸
     */
    const val BITMAP_KEEP_MIN_SIZE = 200
}
