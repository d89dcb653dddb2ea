package com.galtenix.l1.common.share

/**
 * App 全局配置参数
 */
object AppConstants {

    /**
     * App 默认文件存储基路径
     */
    const val DIR_BASE = "laserpecker"

    /**
     * 默认 App 图片存储路径
     */
    const val DIR_IMG = "image"

    /**
     * 默认 App 字体存储路径
     */
    const val DIR_FONT = "font"

    /**
     * 默认 App 坐标文件存储路径
     */
    const val DIR_COORDINATE = "coordinate"

    /**
     * 默认 App GCode 文件存储路径
     */
    const val DIR_G_CODE = "gcode"

    /**
     * 默认 App 崩溃日志文件存储路径
     */
    const val DIR_CRASH_LOG = "crash"

    /**
     * 默认 App 测试日志存储路径
     */
    const val DIR_TEST_LOG = "test"

    /**
     * PNG 图片文件后缀
     */
    const val SUFFIX_IMAGE_PNG = ".PNG"

    /**
     * JPG 图片文件后缀
     */
    const val SUFFIX_IMAGE_JPG = ".JPG"

    /**
     * JPEG 图片文件后缀
     */
    const val SUFFIX_IMAGE_JPEG = ".JPEG"

    /**
     * BMP 图片文件后缀
     */
    const val SUFFIX_IMAGE_BMP = ".BMP"

    /**
     * TTF 字体文件后缀
     */
    const val SUFFIX_FONT_FILE_TTF = ".TTF"

    /**
     * TTC 字体文件后缀
     */
    const val SUFFIX_FONT_FILE_TTC = ".TTC"

    /**
     * CTE 坐标文件后缀
     */
    const val SUFFIX_G_CODE_FILE_COORDINATE = ".cte"

    /**
     * CTE(大写) 坐标文件后缀
     */
    const val SUFFIX_G_CODE_FILE_COORDINATE_UP = ".CTE"

    /**
     * TXT 文件后缀
     */
    const val SUFFIX_G_CODE_FILE_TXT = ".TXT"

    /**
     * GCODE 文件扩展名后缀
     */
    const val SUFFIX_G_CODE_FILE_G_CODE = ".GCODE"

    /**
     * 默认 App 崩溃日志文件名
     */
    const val FILE_NAME_CRASH = "crash.java"

}
