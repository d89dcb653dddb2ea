/*
 * Renders groups of integer points as stroked polylines after scaling them by resolution/1000 and
 * recentring them on the middle of a square of side resolution. Either setCoordinateData overload
 * stores the resolution and passes the points to initData. initData derives the coefficient, has
 * getDataByCentre find the bounding box via setEdgeData and shift every point, keeps the float
 * results, and requests a redraw. onDraw and getBitmapByView paint those results, while
 * getCoordinateData scales them back to integers without removing the offset. The public bound
 * fields hold whatever setEdgeData computed last.
 */
package com.galtenix.commonui.coordinate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import com.galtenix.l1.common.log.LogUtil

/**
 * 坐标点数据转view
 *
 */
class DisplayCoordinateDataToView(context: Context, attr: AttributeSet) : View(context, attr) {

    private val path = Path()
    private var drawPaint = Paint() //画笔
    /**
     * Divisor for the scale coefficient and, with viewMaxH, the bitmap size used when the view has
     * not been measured.
     */
    private val viewMaxW = 1000
    private val viewMaxH = 1000
    /**
     * Inclusive bounding box of the last point set passed to setEdgeData; all four stay -1 when
     * that set had no points.
     */
    var mStartX = 0
    var mStartY = 0
    var mEndX = 0
    var mEndY = 0
    private val startCoordinate = Point()//边界起点
    private val endCoordinate = Point()//边界终点
    private val coordinateDataListResult = ArrayList<ArrayList<Point>>()//所有区域的坐标集合
    /**
     * Centred, scaled positions that onDraw and getCoordinateData both read; only initData
     * replaces them.
     */
    private val coordinateDataList = ArrayList<ArrayList<PointF>>()//所有区域的坐标集合 临时
    private var mResolution = 1000//分辨率
    /**
     * For example, resolution 2000 gives 2.0 and resolution 500 gives 0.5.
     */
    private var mResolutionCoefficient = 1.0f//分辨率系数 = 分辨率/1000

    init {
        initPaint()
        //硬件加速兼容性处理
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun initPaint() {
        //设置画笔颜色
        drawPaint.color = Color.BLACK
        //设置画笔风格为描边
        drawPaint.style = Paint.Style.STROKE
        //设置画笔的宽度
        drawPaint.strokeWidth = 3f
        //设置抗锯齿
        drawPaint.isAntiAlias = true
    }

    /**
     * 设置数据 显示数据
     */
    fun setCoordinateData(coordinateData: DisplayCoordinateData,resolution:Int = 1000) {
        log("初始化坐标数据:coordinateData.data.size:${coordinateData.data.size}  --resolution:$resolution")
        // Must be stored before initData, which derives both the coefficient and the canvas centre
        // from it.
        mResolution = resolution
        initData(coordinateData.data)
    }

    /**
     * 设置数据 显示数据
     */
    fun setCoordinateData(pointList:ArrayList<ArrayList<Point>>,resolution:Int = 1000) {
        log("初始化坐标数据:pointList:${pointList.size} --resolution:${resolution} ")
        mResolution = resolution
        initData(pointList)
    }

    private fun initData(data: ArrayList<ArrayList<Point>>){
        coordinateDataList.clear()
        // The coefficient has to be set before getDataByCentre, which reads it; invalidate then
        // schedules onDraw with the new list.
        mResolutionCoefficient = (mResolution/viewMaxW.toFloat())
        log("mResolutionCoefficient:${mResolutionCoefficient}")
        //1,获得以画布中心为准的数据
        val dataByCentre = getDataByCentre(data)
        coordinateDataList.addAll(dataByCentre)
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        log("onLayout")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        log("onMeasure")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        log("onDraw")
        // Cleared on each pass so subpaths from earlier draws or earlier data do not pile up.
        path.reset()
        //绘制路径
        coordinateDataList.forEach { udList ->
            udList.forEachIndexed { u1, _ ->
                when(u1){
                    // Each inner list becomes its own open subpath: index 0 starts it and every
                    // later point adds a straight segment, so groups are never joined and an empty
                    // group draws nothing.
                    0 -> {
                        path.moveTo(udList[u1].x,udList[u1].y)
                    }
                    else -> {
                        path.lineTo(udList[u1].x,udList[u1].y)
                    }
                }
            }
        }
        // A single call strokes every group with the black, 3-wide, anti-aliased paint; no subpath
        // is closed.
        canvas.drawPath(path, drawPaint)
    }

    /**
     * 获取坐标数据
     */
    fun getCoordinateData() : ArrayList<ArrayList<Point>> {
        // The same field is rebuilt on every call, so a list returned earlier is emptied and
        // refilled by the next call.
        coordinateDataListResult.clear()
        log("获取坐标数据 getCoordinateData()")
        coordinateDataList.forEachIndexed { uIndex, udList ->
            val u = ArrayList<Point>()
            udList.forEachIndexed { u1, _ ->
                val x: Float
                val y: Float
                // Dividing by the coefficient returns to input scale but keeps the centring
                // offset; with coefficient 2.0 a drawn x of 800 comes back as 400, and toInt
                // truncates any fraction toward zero.
                if (mResolutionCoefficient != 1.0f){
                    x = udList[u1].x / mResolutionCoefficient
                    y = udList[u1].y / mResolutionCoefficient
                }else{
                    x = udList[u1].x
                    y = udList[u1].y
                }
                u.add(Point(x.toInt(),y.toInt()))
            }
            coordinateDataListResult.add(u)
        }
        // Moves the public bound fields to the box of the returned points rather than that of the
        // original input.
        setEdgeData(coordinateDataListResult)
        return coordinateDataListResult
    }

    /**
     * 把当前的视图绘制生成图片
     */
    fun getBitmapByView(): Bitmap {
        val mWidth = getMeasuredWidth()
        val mHeight = getMeasuredHeight()
        log("getBitmapByView() mWidth:$mWidth --mHeight:$mHeight")
        // A side measured as 0 falls back to 1000; draw then paints the background and onDraw's
        // path onto the new bitmap.
        val bitmap = Bitmap.createBitmap(if (mWidth == 0) viewMaxW else mWidth,
            if (mHeight == 0) viewMaxH else mHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        draw(canvas)
        canvas.save()
        return bitmap
    }

    /**
     * 获取中心数据
     */
    private fun getDataByCentre(coordinateDataList: ArrayList<ArrayList<Point>>): ArrayList<ArrayList<PointF>> {
        //1,获得地图中心点
        val mapCentrePoint = Point(mResolution/2, mResolution/2)
        log("getDataByCentre()-->mWidth:$mResolution --mHeight:$mResolution")
        //2,获取数据的中心点 X=(X0+X1)/2  Y=(Y0+Y1)/2
        setEdgeData(coordinateDataList)
        // Midpoint of the raw bounding box, truncated by integer division, then scaled so it lines
        // up with the scaled points.
        var dataCenterX = (mStartX + mEndX)/2
        var dataCenterY = (mStartY + mEndY)/2
        if (mResolutionCoefficient != 1.0f){
            dataCenterX = (dataCenterX * mResolutionCoefficient).toInt()
            dataCenterY = (dataCenterY * mResolutionCoefficient).toInt()
        }
        //3,计算数据的需要偏移的量
        val mOffsetX = mapCentrePoint.x  - dataCenterX
        val mOffsetY = mapCentrePoint.y  - dataCenterY
        log("数据的中点 (dataCenterX,dataCenterY)=($dataCenterX,$dataCenterY) --偏移量 (mOffsetX,mOffsetY)=($mOffsetX,$mOffsetY)")
        val trCoordinateDataList = ArrayList<ArrayList<PointF>>()
        coordinateDataList.forEachIndexed { uIndex, udList ->
            val u = ArrayList<PointF>()
            // Both branches give point*coefficient+offset; the 1.0 branch adds in integers before
            // converting, while the others multiply in floats.
            udList.forEachIndexed { u1, _ ->
                val x = when(mResolutionCoefficient){
                    1.0f -> {
                        (udList[u1].x + mOffsetX).toFloat()
                    }
                    else -> {
                        udList[u1].x * mResolutionCoefficient + mOffsetX
                    }
                }
                val y = when(mResolutionCoefficient){
                    1.0f -> {
                        (udList[u1].y + mOffsetY).toFloat()
                    }
                    else -> {
                        udList[u1].y * mResolutionCoefficient + mOffsetY
                    }
                }
                u.add(PointF(x,y))
            }
            trCoordinateDataList.add(u)
        }
        log("coordinateDataList.size:${coordinateDataList.size} --mCoordinateDataList.size:${trCoordinateDataList.size}")
        return trCoordinateDataList
    }

    /**
     * 设置最大最小坐标
     */
    private fun setEdgeData(coordinateDataList: ArrayList<ArrayList<Point>>) {
        // -1 marks a bound not yet set, so the first point fills all four bounds.
        mStartX = -1
        mEndX = -1
        mStartY = -1
        mEndY = -1

        coordinateDataList.forEach { udList ->
            udList.forEachIndexed { index, _ ->
                val x = udList[index].x
                val y = udList[index].y
                if (mStartX == -1 || x < mStartX) {
                    mStartX = x
                }
                if (mEndX == -1 || x > mEndX) {
                    mEndX = x
                }

                if (mStartY == -1 || y < mStartY) {
                    mStartY = y
                }
                if (mEndY == -1 || y > mEndY) {
                    mEndY = y
                }
            }
        }
        log("最大最小坐标 setEdgeData mStartX,mEndX:$mStartX,$mEndX --mStartY,mEndY:$mStartY,$mEndY")
    }

    companion object{
        private const val TAG = "DisplayCoordinateDataToView"
    }
    /**
     * 日志输出
     */
    fun log(msg : String,tag : String = TAG){
        // Sends the message to LogUtil.i under this class's tag unless the caller passes another.
        LogUtil.i(msg,tag)
    }
}
