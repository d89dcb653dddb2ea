package com.galtenix.nativelib.ndk;

import android.util.Log;

/**
 * ************  专门集合C++方法，并且通过Jni 调用起来  *******************
 */
public class CppImageHandle {

    static {
        // Catching Throwable keeps class loading from failing when the library is missing, but
        // every native call below will then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("native-lib");
        } catch (Throwable e) {
            Log.d("CppImageHandle", "加载native-lib库异常 ：" + e.toString());
        }
    }

    /**
     * 检测图片是否是彩色
     * @param visualPath
     * @return
     */
    public static native int cppImageColorOrBackAndWhite(String visualPath);

    /**
     * 压缩图片尺寸
     * @param w
     * @param h
     * @param needWater
     * @param strPath
     */
    public static native void cppImageCompress(int w, int h, int needWater, String strPath);

    /**
     * 图纸边框裁剪
     * @param w
     * @param h
     * @param type
     * @param visualPath
     * @return
     */
    public static native int cppImageEdge(int w, int h, int type, String visualPath);

    /**
     * 彩色图改为灰度图
     */
    public static native int cppImageGray(int w, int h, int type, String visual_path);

    /**
     * 灰度图转二值化图
     * @param w
     * @param h
     * @param type  根据图片类型
     * @param visual_path 图片地址
     * @return
     */
    public static native int cppImageBackAndWhite(int w, int h,int type, String visual_path);

    /**
     * 图片处理
     * @param w
     * @param h
     * @param pic_source
     * @param pathPicDoc
     */
    public static native void cppImageProcessCore(int w, int h,int[] pic_source, String pathPicDoc);

    /**
     * 印章处理
     * @param noise
     * @param strPath
     * @return
     */
    public static native int cppImageSeal(int noise, String strPath);

    /**
     * 处理坐标，转为 机器正向
     * @param strPath
     * @param strPathOriginal
     * @param posx
     * @param posy
     * @return
     */
    public static native int cppBmpToCoordinate(String strPath, String strPathOriginal, float posx, float posy);

    /**
     * 处理坐标，转为 机器正向
     * @param strPath
     * @param strPathCoordBuffer
     * @param angle
     * @return
     */
    public static native int cppBmpToCoordinate2(String strPath, String strPathCoordBuffer, float angle);

    /**
     * 抖动算法
     * @param ditherMode
     * @param ditherKey
     * @param bright
     * @param pv
     * @param dv
     * @param colorNum
     * @param dimension
     * @param transparentColor
     * @return
     */
    public static native int ditheringAlgorithm(String ditherMode,String ditherKey,int bright,double pv,double dv, int colorNum,int dimension,int transparentColor);

    /**
     *
     * 数据处理
     *
     * @param isFirtPackage
     * @param strPath 传入的地址
     * @return
     */
    public static native int cppDataProcessing(int isFirtPackage, String strPath);
}
