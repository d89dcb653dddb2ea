/*
 * Exposes a set of file, path and bitmap operations whose bodies are all external, so each call is
 * bound through JNI to a loaded native library and the Kotlin side supplies only signatures and
 * default arguments. The object's initializer must load that library before any external function
 * is invoked. Most bitmap functions take a source bitmap plus a result bitmap and return a Bitmap.
 * When no result is passed, the default creates a blank bitmap with the source's width, height and
 * config on every call. The outline and tracer functions return a String instead.
 */
package com.angcyo.rust.handle

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Path

/**
 * Kotlin evaluates the default arguments at the call site, before the native call. For example,
 * bitmapBlackAndWhite(b) sends threshold 128, alphaThreshold 8, invert false, whiteReplaceColor
 * Color.TRANSPARENT and a new result bitmap sized like b. bitmapTrimEdgeColor takes no result
 * bitmap, because its KDoc says the output shrinks to the content, so its size is not known
 * beforehand.
 */
object RustBitmapHandle {

    /**
     * Runs once, on first access to the object, so the library is loaded before any external
     * function is dispatched. If loading throws, the object fails to initialize and later accesses
     * to it fail as well.
     */
    init {
        // Takes the bare library name. On Android this resolves to lib plus the name plus .so,
        // packaged with the app for the device's ABI.
        System.loadLibrary("rustBitmapHandle")
    }

    /**
     * 测试
     */
    external fun test(): String

    /**
     * 读取文件内容
     */
    external fun readFile(path: String): String

    /**
     * 写入文件内容, [append] 是否追加
     */
    external fun writeFile(content: String, append: Boolean, path: String): Boolean

    /**
     *
     * 测试文件请求权限
     * @return 错误消息
     */
    external fun testFile(path: String): String

    /**
     * 测试[android.graphics.Path]对象转换
     */
    external fun testPath(path: Path): Path

    /**
     * 将[Bitmap]生成[Path]信息, Contour追踪轮廓化
     *
     * 路径规划
     *
     * @param outlineSpan 轮廓密度
     * @param keepHole 是否保持轮廓洞
     * @return 发生错误时的信息
     */
    external fun bitmapOutline(bitmap: Bitmap, outlineSpan: Int, keepHole: Boolean): String

    /**
     * 追踪轮廓化
     *
     * 路径规划
     *
     * @param filterSpeckleArea 最小移除面积, 去除碎片fragment尺寸,越小越细
     * @param cornerThreshold 回归角度阈值, 角度小于此值保留
     * @param lengthThreshold <2.0 尖角越多
     * @param spliceThreshold  <45° 独立的notch越多, 生硬的边界容易断开
     * @return 发生错误时的信息
     */
    external fun bitmapTracer(
        bitmap: Bitmap,
        filterSpeckleArea: Int,
        cornerThreshold: Float,
        lengthThreshold: Float,
        spliceThreshold: Float
    ): String

    /**
     * 黑白位图处理
     * [threshold] 黑白阈值[0,255]
     * [alphaThreshold] 透明阈值, 小于此阈值, 则认为透明
     * [whiteReplaceColor] 当需要修改白色像素时, 需要替换的颜色, 否则因为误差, 将填充上[threshold]黑色线条
     *
     * 位图处理
     */
    external fun bitmapBlackAndWhite(
        bitmap: Bitmap,
        threshold: Int = 128,
        alphaThreshold: Int = 8,
        invert: Boolean = false,
        whiteReplaceColor: Int = Color.TRANSPARENT,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 去除颜色, 并且重新填充颜色
     *
     * 位图处理
     */
    external fun bitmapTrimColor(
        bitmap: Bitmap,
        trimColors: IntArray = intArrayOf(Color.WHITE, Color.BLACK),
        colorChannel: Int = 0xFFFFFFFF.toInt(),
        newColor: Int = Color.TRANSPARENT,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 去除边缘的颜色, 缩小到内容的大小, 不填充颜色
     *
     * 位图处理
     */
    external fun bitmapTrimEdgeColor(
        bitmap: Bitmap,
        trimColors: IntArray = intArrayOf(Color.WHITE, Color.BLACK, Color.TRANSPARENT),
        colorChannel: Int = 0xFFFFFFFF.toInt(),
        margin: Int = 0
    ): Bitmap

    /**
     * 浮雕位图
     *
     * 位图处理
     *
     * [strength] 取值范围[0, 1.0],当strength太小时,会出现边界黑圈
     */
    external fun bitmapRelief(
        bitmap: Bitmap,
        strength: Float,
        inverse: Boolean,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 加印位图处理
     *
     * 位图处理
     *
     * [sigma] 锐化程度
     */
    external fun bitmapPrint(
        bitmap: Bitmap,
        threshold: Int = 128,
        alphaThreshold: Int = 8,
        invert: Boolean = false,
        whiteReplaceColor: Int = Color.TRANSPARENT,
        sigma: Float = 5.0f,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 魔术棒选择边界
     *
     * 位图处理
     *
     * [point] 需要选择的点坐标
     * [fuzziness] 模糊阀值, 如果颜色距离大于此模糊距离, 则排除在外
     */
    external fun bitmapMagicWand(
        bitmap: Bitmap,
        point: IntArray,
        fuzziness: Int,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 图片黑白色的最佳阀值, 大津算法
     *
     * 位图处理
     */
    external fun bitmapThreshold(bitmap: Bitmap): Int

    /**
     * floydSteinberg抖动
     *
     * 位图处理
     */
    external fun bitmapDither(
        bitmap: Bitmap,
        contrast: Float = 0f,
        brightness: Float = 0f,
        invert: Boolean = false,
        alphaThreshold: Int = 8,
        gamma: Double = 1.5,
        ditherMode: Int = 0, //0 floydSteinberg抖动, 1静态抖动

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 位图灰度数字化处理, 颜色渐变
     *
     * 位图处理
     */
    external fun bitmapGray(
        bitmap: Bitmap,
        contrast: Float = 0f,
        brightness: Float = 0f,
        invert: Boolean = false,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap

    /**
     * 位图印章处理
     *
     * 位图处理
     */
    external fun bitmapSeal(
        bitmap: Bitmap,
        threshold: Int = 128,
        alphaThreshold: Int = 8,
        invert: Boolean = false,
        whiteReplaceColor: Int = Color.TRANSPARENT,

        result: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
    ): Bitmap
}
