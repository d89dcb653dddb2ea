/*
 * Keeps a list of sticker bitmaps, each with its own Matrix. It draws each one with a frame,
 * corner circles and four corner icons, and turns touches into drag, rotate, scale, straighten and
 * delete actions. ACTION_DOWN hit-tests the touch against every sticker's corners and bounds,
 * records a sticker index per action and copies that sticker's matrix into downMatrix. ACTION_MOVE
 * rebuilds moveMatrix from downMatrix plus the gesture and writes it back into the sticker, and
 * ACTION_UP carries out a pending delete. All geometry comes from the eight values of
 * getBitmapPoints, read as corners x1,y1 to x4,y4, with corners 1 and 4 opposite each other, as
 * are 2 and 3.
 */
package com.galtenix.creation.ui.textView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import com.galtenix.creation.R
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.ViewUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.ArrayList

/**
 * 支持贴纸类功能
 * 1.添加/修改Bitmap
 * 2.贴纸的移动，缩放，水平校正，旋转
 */
class DecalView : BaseView {
    /**
     * Icon type codes passed to iconCheck and circleCheck; each selects one corner: delete corner
     * 1, rotate corner 2, level corner 3, zoom corner 4.
     */
    companion object {
        const val ICON_TYPE_DELETE = 1  //删除
        const val ICON_TYPE_ROTATE = 2  //旋转
        const val ICON_TYPE_LEVEL = 3   //水平校正
        const val ICON_TYPE_ZOOM = 4    //缩放
    }
    /**
     * Used both as the drawn radius of each corner circle and as the hit radius in circleCheck, so
     * changing it also resizes the touch target.
     */
    private val helpCircleR = 40.0f                  //帮助圆的半径
    private val mPaintForLineAndCircle = Paint()     //辅助线与辅助圆画笔

    /**
     * Each icon is decoded once per view instance at construction and drawn centered on its corner
     * in onDraw.
     */
    private val deleteIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.custom_view_close)  // 删除图标
    private val zoomIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.custom_view_zoom)     // 缩放图标
    private val levelIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.custom_view_level)   // 水平校正图标
    private val rotateIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.custom_view_rotate) // 旋转图标

    /**
     * Stickers in draw order; the hit tests return the first matching index, and every tag below
     * is an index into this list or -1.
     */
    private val mDecalImageGroupList: MutableList<ImageGroup> = ArrayList()    //存储贴纸操作
    /**
     * Midpoint of corners 1 and 4 at touch-down; it is the pivot for rotate, zoom and level and
     * the origin for the angle and distance measured in ACTION_MOVE.
     */
    private val bmpCenterPointF = PointF()  //水平校正，旋转与缩放操作时对应贴纸中心点
    private val eventPointF = PointF()      //触点位置
    /**
     * Each tag holds the list index found on the last ACTION_DOWN, or -1 when that hit test found
     * nothing; ACTION_MOVE and ACTION_UP act on these indices.
     */
    private var moveTag = 0                 //移动操作编号
    private var deleteTag = 0               //删除操作编号
    private var rotateTag = 0               //旋转操作编号
    private var levelTag = 0                //水平校正操作编号
    private var zoomTag = 0                 //缩放操作编号
    private var transformTag = 0
    /**
     * Set by a touch-down on a rotate icon and cleared by the next touch-down on a level icon, so
     * a level press only straightens if a rotate press came after the previous level press.
     */
    private var levelOperate = false        //旋转后是否需要水平校正

    /**
     * Touch-to-center distance at zoom touch-down; the zoom scale is the current distance divided
     * by this.
     */
    private var startDistance = 0f       //起始圆心连线距离
    /**
     * Touch angle in whole degrees around the center at rotate touch-down; it is subtracted from
     * the live angle so the sticker turns by the change, not by the absolute angle.
     */
    private var mDifferenceValue = 0     //当前角度值与贴纸角度差
    private var degrees = 0              //角度值

    /**
     * Scratch array filled by Matrix.getValues in textBitmap.
     */
    private var mMatrixValues = FloatArray(9) //用于获取matrix中value值而定义的数组
    private var mScale = 1f

    /**
     * The guide paint is anti-aliased black with alpha 100 of 255, so the frame and circles are
     * semi-transparent; the view then switches to a software layer.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        myLog("DecalView init")
        this.mPaintForLineAndCircle.isAntiAlias = true
        this.mPaintForLineAndCircle.color = Color.BLACK
        this.mPaintForLineAndCircle.alpha = 100

        //禁用硬件加速
        this.setLayerType(LAYER_TYPE_SOFTWARE,null)
    }

    //获取贴纸的bitmap
    val textBitmap: Bitmap? get() {
        // Renders only the last sticker, with its current matrix, into a new ARGB_8888 bitmap
        // cropped to the sticker's axis-aligned bounds. It returns null when the list is empty or
        // that sticker has no bitmap, and it allocates a new bitmap on every read.
        var bmp:Bitmap? = null
        if (mDecalImageGroupList.size>0){
            val imageGroup = mDecalImageGroupList[mDecalImageGroupList.size-1]
            bmp = imageGroup.bitmap
            if (bmp ==null)
                return null
            // Works on a copy, so the translations below leave the sticker's own matrix unchanged.
            val srcMatrix = Matrix()
            srcMatrix.set(imageGroup.matrix!!)
            srcMatrix.getValues(mMatrixValues)
            val hScale: Float = mMatrixValues[Matrix.MSCALE_X]   //水平缩放
            //获取四个关键点坐标
            val pReData = getBitmapPoints(imageGroup)
            val x1: Float = pReData[0]
            val y1: Float = pReData[1]
            val x2: Float = pReData[2]
            val y2: Float = pReData[3]
            val x3: Float = pReData[4]
            val y3: Float = pReData[5]
            val x4: Float = pReData[6]
            val y4: Float = pReData[7]
            //计算出两个坐标轴长度
            val xEdge = if (Math.abs(x1 - x4) > Math.abs(x3 - x2)) Math.abs(x1 - x4) else Math.abs(x3 - x2)
            // For a rectangle under rotation and scale, the box width equals the larger horizontal
            // span of the two diagonals (1-4 and 3-2), and the height likewise. Example: corners 1
            // (100,50), 2 (200,100), 3 (50,150) and 4 (150,200) give spans 50 and 150, so xEdge is
            // 150, matching xMin 50 to xMax 200.
            val yEdge = if (Math.abs(y2 - y3) > Math.abs(y4 - y1)) Math.abs(y2 - y3) else Math.abs(y4 - y1)

            //获取四个关键点中左上角坐标点，这个点需要映射到图像的(0,0)
            var xMin = x1
            var yMin = y1
            if (x2 < xMin) xMin = x2
            if (x3 < xMin) xMin = x3
            if (x4 < xMin) xMin = x4
            if (y2 < yMin) yMin = y2
            if (y3 < yMin) yMin = y3
            if (y4 < yMin) yMin = y4

            //将图像平移xMin，yMin
            srcMatrix.postTranslate(0 - xMin, 0 - yMin)

            //创建输出的bitmap对象
            val outBitmap = Bitmap.createBitmap((1 + xEdge).toInt(), (1 + yEdge).toInt(),
                    Bitmap.Config.ARGB_8888)
            // The copy is shifted by (-xMin,-yMin), so the box's top-left lands at (0,0) of the
            // output. The output size is 1 plus the edge, truncated to Int, so an edge of 150.6
            // gives 151.
            val canvas = Canvas(outBitmap)
            canvas.drawBitmap(bmp, srcMatrix, mPaintForBitmap)
            canvas.save()
            // Undoes the shift on the local copy only; the sticker's matrix was never modified.
            srcMatrix.postTranslate(xMin, yMin)
            return outBitmap
        }
        return null
    }

    //用输入bitmap替换贴纸bitmap
    fun addTextBitmap(bitmap: Bitmap) {
        //清空imageGroup
        val count = mDecalImageGroupList.size
        // count is read before the loop because the list shrinks as it runs; removing index 0
        // count times empties the list and calls release on each removed group.
        for (i in 0 until count) {
            mDecalImageGroupList.removeAt(0).release()
        }
        //添加新的bitmap
        addDecal(bitmap)
    }

    //用输入bitmap替换贴纸bitmap，但保留原贴纸的矩阵matrix
    fun addTextBitmapByMatrix(bitmap: Bitmap) {
        //存储原贴纸的矩阵matrix，供新bitmap使用
        val srcMatrix = Matrix()
        myLog("addTextBitmapByMatrix1:$srcMatrix")
        // srcMatrix starts as identity. With no existing sticker it stays identity, so the new
        // bitmap is drawn at the view's origin rather than centered as in addDecal(Bitmap).
        if (mDecalImageGroupList.size > 0) {
            myLog("addTextBitmapByMatrix2:" + mDecalImageGroupList[mDecalImageGroupList.size - 1].matrix)
            // The old matrix values are copied before the groups are removed and released below,
            // so the new bitmap keeps the old position, rotation and scale.
            srcMatrix.set(mDecalImageGroupList[mDecalImageGroupList.size - 1].matrix)
        }
        //清空imageGroup
        val count = mDecalImageGroupList.size
        for (i in 0 until count) {
            mDecalImageGroupList.removeAt(0).release()
        }
        //添加新的bitmap与矩阵matrix
        myLog("addTextBitmapByMatrix3:$srcMatrix")
        // Uses the private overload, which stores srcMatrix as given and does no centering.
        addDecal(bitmap, srcMatrix)
    }

    /**
     * Draws stickers in list order, so later ones appear above earlier ones. For each sticker the
     * frame, circles and icons are drawn first and the bitmap last, so the bitmap covers any part
     * of them inside it. Both bitmap and matrix are dereferenced with !!, so each must be set
     * before a draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制所有贴纸
        for (imageGroup in mDecalImageGroupList) {
            //获取四个关键点坐标
            val pReData = getBitmapPoints(imageGroup)
            val x1: Float = pReData[0]
            val y1: Float = pReData[1]
            val x2: Float = pReData[2]
            val y2: Float = pReData[3]
            val x3: Float = pReData[4]
            val y3: Float = pReData[5]
            val x4: Float = pReData[6]
            val y4: Float = pReData[7]

            //绘制四个顶点形成的矩形
            canvas.drawLine(x1, y1, x2, y2, mPaintForLineAndCircle)
            // The edges run 1-2, 2-4, 4-3 and 3-1, so corners 1 and 4 are diagonal, as are 2 and
            // 3; the center used elsewhere is the midpoint of 1 and 4.
            canvas.drawLine(x2, y2, x4, y4, mPaintForLineAndCircle)
            canvas.drawLine(x4, y4, x3, y3, mPaintForLineAndCircle)
            canvas.drawLine(x3, y3, x1, y1, mPaintForLineAndCircle)

            //绘制四个顶点的圆心
            canvas.drawCircle(x1, y1, helpCircleR, mPaintForLineAndCircle)
            canvas.drawCircle(x2, y2, helpCircleR, mPaintForLineAndCircle)
            canvas.drawCircle(x3, y3, helpCircleR, mPaintForLineAndCircle)
            canvas.drawCircle(x4, y4, helpCircleR, mPaintForLineAndCircle)

            //绘制删除 旋转 水平校正 缩放四个图标 drawBitmap第3 4个参数是left和top
            canvas.drawBitmap(deleteIcon, x1 - deleteIcon.width/2,
                    y1 - deleteIcon.height/2, mPaintForBitmap)
            // Like the delete icon above, each icon is centered on its corner by subtracting half
            // its size. width/2 is integer division, so a 48 px icon at corner (100,100) gets left
            // and top of 76.
            canvas.drawBitmap(rotateIcon, x2 - rotateIcon.width/2,
                    y2 - rotateIcon.height/2, mPaintForBitmap)
            canvas.drawBitmap(levelIcon, x3 - levelIcon.width/2,
                    y3 - levelIcon.height/2, mPaintForBitmap)
            canvas.drawBitmap(zoomIcon, x4 - zoomIcon.width/2,
                    y4 - zoomIcon.height/2, mPaintForBitmap)

            //绘制bitmap
            canvas.drawBitmap(imageGroup.bitmap!!, imageGroup.matrix!!, mPaintForBitmap)
        }
    }

    /**
     * Returns true for every event, so the view receives the whole gesture. eventPointF holds the
     * first pointer's position for the current event, and the rotate and zoom branches measure
     * from it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        //获取触摸位置信息
        eventPointF[event.x] = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                anchorX = event.x
                anchorY = event.y
                //检验触摸点位置，找到操作编号
                moveTag = decalCheck(anchorX, anchorY)
                // Together with moveTag above, all five hit tests run on every touch-down; each
                // returns the first matching index or -1.
                deleteTag = iconCheck(anchorX, anchorY, ICON_TYPE_DELETE)
                rotateTag = iconCheck(anchorX, anchorY, ICON_TYPE_ROTATE)
                levelTag = iconCheck(anchorX, anchorY, ICON_TYPE_LEVEL)
                zoomTag = iconCheck(anchorX, anchorY, ICON_TYPE_ZOOM)
                myLog("moveTag:" + moveTag + " --deleteTag:" + deleteTag + " --rotateTag:" + rotateTag + " --levelTag:" + levelTag + " --zoomTag:" + zoomTag + " --")
                if (moveTag != -1) {
                    // A touch inside a sticker's bounds starts a drag only if it hit no corner
                    // circle, so icons take priority over dragging.
                    if (deleteTag == -1 && rotateTag == -1 && levelTag == -1 && zoomTag == -1) {
                        downMatrix.set(mDecalImageGroupList[moveTag].matrix) //按下时刻贴纸的Matrix
                        mode = 1                                             //拖动操作
                    }
                }
                // The branches below run in order and each sets mode, so when circles of several
                // stickers sit under the touch, the later branch wins: level over zoom over
                // rotate.
                if (rotateTag != -1) {
                    levelOperate = true
                    mode = 3                                                 //旋转操作
                    downMatrix.set(mDecalImageGroupList[rotateTag].matrix)   //按下时刻贴纸的Matrix
                    val data = getBitmapPoints(mDecalImageGroupList[rotateTag]) //获取按下时贴纸四个顶点点坐标
                    bmpCenterPointF[(data[0] + data[6]) / 2] = (data[1] + data[7]) / 2
                    // atan2 gives -180 to 180 degrees, with y growing downward, so positive angles
                    // are clockwise on screen, the same direction as postRotate. The result is
                    // truncated to Int.
                    mDifferenceValue = (Math.atan2(
                            (eventPointF.y - bmpCenterPointF.y).toDouble(),
                            (eventPointF.x - bmpCenterPointF.x).toDouble()) * 180 / Math.PI).toInt()
                }
                if (zoomTag != -1) {
                    mode = 4                                                 //缩放操作
                    downMatrix.set(mDecalImageGroupList[zoomTag].matrix)     //按下时刻贴纸的matrix
                    val bitmapPoints = getBitmapPoints(mDecalImageGroupList[zoomTag])   //获取按下时贴纸四个顶点点坐标
                    bmpCenterPointF[(bitmapPoints[0] + bitmapPoints[6]) / 2] = (bitmapPoints[1] + bitmapPoints[7]) / 2
                    // This is the denominator of the zoom ratio used in ACTION_MOVE.
                    startDistance = ViewUtils.getDistance(eventPointF, bmpCenterPointF)
                }
                // Straightening happens entirely here, because ACTION_MOVE has no branch for mode
                // 5.
                if (levelTag != -1) {
                    mode = 5                                                 //水平校正操作
                    downMatrix.set(mDecalImageGroupList[levelTag].matrix)    //按下时刻贴纸的matrix
                    moveMatrix.set(downMatrix)
                    val bitmapPoints = getBitmapPoints(mDecalImageGroupList[levelTag])   //获取按下时贴纸四个顶点点坐标
                    // The angle below is that of the midpoint of corners 2 and 4 around the
                    // center; rotating by its negative brings that midpoint level with the center.
                    // Example: a sticker turned to 30 degrees gets postRotate(-30) and returns to
                    // 0.
                    bmpCenterPointF[(bitmapPoints[0] + bitmapPoints[6]) / 2] = (bitmapPoints[1] + bitmapPoints[7]) / 2
                    //贴纸右边中点相对中心点的角度
                    val mDegrees = (Math.atan2(
                            ((bitmapPoints[3] + bitmapPoints[7]) / 2 - bmpCenterPointF.y).toDouble(),
                            ((bitmapPoints[2] + bitmapPoints[6]) / 2 - bmpCenterPointF.x).toDouble()
                    ) * 180 / Math.PI).toFloat()
                    myLog("levelOperate:$levelOperate --degrees:$degrees --mDifferenceValue:$mDifferenceValue --mDegrees:$mDegrees")
                    // The rotation is applied only when a rotate touch-down has armed
                    // levelOperate; otherwise the press leaves the sticker unchanged. The flag is
                    // cleared either way.
                    if (levelOperate) {
                        moveMatrix.postRotate(0 - mDegrees, bmpCenterPointF.x, bmpCenterPointF.y)
                        if (levelTag != -1 ) {
                            mDecalImageGroupList[levelTag].matrix!!.set(moveMatrix)
                        }
                    }
                    levelOperate = false
                }
                myLog("ACTION_DOWN mode:$mode")
            }
            // Each branch rebuilds moveMatrix from the touch-down matrix plus the whole gesture so
            // far rather than adding per-event deltas, so errors do not build up across events.
            MotionEvent.ACTION_MOVE -> {
                when (mode) {
                    1 -> {
                        //拖动
                        moveMatrix.set(downMatrix)
                        // Example: a touch-down at (100,100) and a pointer now at (130,90) add a
                        // translation of (30,-10) to the down matrix.
                        moveMatrix.postTranslate(event.x - anchorX, event.y - anchorY)
                        if (moveTag != -1)
                            mDecalImageGroupList[moveTag].matrix!!.set(moveMatrix)
                    }
                    3 -> {
                        //旋转
                        moveMatrix.set(downMatrix)  //按下时贴纸matrix
                        // Example: a down angle of 10 and a current angle of 40 turn the sticker
                        // 30 degrees about the center. Crossing the -180/180 boundary yields
                        // values such as -358, which is the same turn as +2.
                        degrees = (Math.atan2(
                                (eventPointF.y - bmpCenterPointF.y).toDouble(),
                                (eventPointF.x - bmpCenterPointF.x).toDouble()
                        ) * 180 / Math.PI).toInt()
                        val mDegrees = (degrees - mDifferenceValue).toFloat()
                        myLog("degrees:$degrees" + " --mDifferenceValue:" + mDifferenceValue + " --mDegrees:" + mDegrees,"mDegrees")
                        //对moveMatrix矩阵后乘旋转，并保存到贴纸matrix中
                        moveMatrix.postRotate(mDegrees, bmpCenterPointF.x, bmpCenterPointF.y)
                        if (rotateTag != -1)
                            mDecalImageGroupList[rotateTag].matrix!!.set(moveMatrix)
                    }
                    4 -> {
                        //缩放
                        if (zoomTag != -1) {
                            val imageGroup = mDecalImageGroupList[zoomTag]
                            val bitmap = imageGroup.bitmap!!
                            val matrix = imageGroup.matrix!!
                            val bitmapPoints = getBitmapPoints(imageGroup)
                            moveMatrix.set(downMatrix)  //按下时贴纸matrix
                            val newDistance = ViewUtils.getDistance(eventPointF,bmpCenterPointF)
                            // Example: 100 at touch-down and 150 now give a scale of 1.5, applied
                            // about the center to the down matrix.
                            mScale = newDistance / startDistance
                            myLog("newDistance:" + newDistance + " --startDistance:" + startDistance)
                            //对moveMatrix矩阵后乘缩放，并保存到贴纸matrix中
                            moveMatrix.postScale(mScale, mScale, bmpCenterPointF.x, bmpCenterPointF.y)
                            mDecalImageGroupList[zoomTag].matrix!!.set(moveMatrix)
                        }
                    }
                    // Scale is the current pointer spread over oldDistance, and rotation is the
                    // change from oldRotation, both about midPoint on top of downMatrix. The
                    // result is written only to the sticker at zoomTag, so it has an effect only
                    // when a zoom circle was hit at touch-down.
                    2 -> {
                        //双指缩放与旋转
                        moveMatrix.set(downMatrix)
                        val rotation = ViewUtils.getRotation(event) - oldRotation
                        val scale: Float = ViewUtils.getDistance(event) / oldDistance
                        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y) //缩放
                        moveMatrix.postRotate(rotation, midPoint.x, midPoint.y)   //旋转
                        if (zoomTag != -1)
                            mDecalImageGroupList[zoomTag].matrix!!.set(moveMatrix)
                    }
                }
                // Redraws on every move, including when no mode is active.
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting an extra pointer ends the current gesture; further moves change nothing
                // until the next ACTION_DOWN.
                mode = 0                        //无模式
            }
            MotionEvent.ACTION_UP -> {
                // Deletion happens on lift, wherever the finger is released, for the sticker whose
                // delete circle was hit at touch-down. A DeleteDecalData(true) event is then
                // posted on the DeleteDecalData channel of LiveEventBus.
                if (deleteTag != -1) {
                    mDecalImageGroupList.removeAt(deleteTag).release()
                    LiveEventBus.get<DeleteDecalData>("DeleteDecalData").post(DeleteDecalData(true))
                    invalidate()
                }
                mode = 0                        //无模式
                // Called on every lift, so click listeners and accessibility see the tap.
                performClick();
            }
        }
        return true
    }

    /**
     * 贴纸按键检查
     * @param x  x坐标
     * @param y  y坐标
     * @param iCheckType  检测类型（1：删除，2：旋转；3水平校正图标；4，缩放图标）
     */
    private fun iconCheck(x: Float, y: Float, iCheckType: Int): Int {
        val tag_min = -1
        // Checks stickers in list order and returns the first whose selected corner circle
        // contains the point; returns -1 when none does or the list is empty.
        for (i in mDecalImageGroupList.indices) {
            if (circleCheck(mDecalImageGroupList[i], x, y, iCheckType)) {
                return i
            }
        }
        return tag_min
    }


    /**
     * 检测触摸点是否在贴纸对应顶点的辅助圆内
     * @param iGroup  图片
     * @param x       x坐标
     * @param y       y坐标
     * @param iCheckType  检测类型（1：删除，2：旋转；3水平校正图标；4，缩放图标）
     */
    private fun circleCheck(iGroup: ImageGroup, x: Float, y: Float, iCheckType: Int): Boolean {
        val data = getBitmapPoints(iGroup)
        var pointX = data[0]
        var pointY = data[0]
        // The corner depends on the type: delete 1, rotate 2, level 3, zoom 4, matching where
        // onDraw places the icons.
        when (iCheckType) {
            ICON_TYPE_DELETE -> {
                pointX = data[0]
                pointY = data[1]
            }
            ICON_TYPE_ROTATE -> {
                pointX = data[2]
                pointY = data[3]
            }
            ICON_TYPE_LEVEL -> {
                pointX = data[4]
                pointY = data[5]
            }
            ICON_TYPE_ZOOM -> {
                pointX = data[6]
                pointY = data[7]
            }
        }
        // A hit needs a Euclidean distance strictly below helpCircleR. Corner (100,100) with touch
        // (120,130) gives about 36.1, a hit; touch (130,130) gives about 42.4, a miss.
        val distance = Math.sqrt(Math.pow((x - pointX).toDouble(), 2.0) + Math.pow((y - pointY).toDouble(), 2.0))
        return distance < helpCircleR
    }

    /**
     * 检测触摸点在哪个贴纸范围内
     * @param x       x坐标
     * @param y       y坐标
     */
    private fun decalCheck(x: Float, y: Float): Int {
        // Returns the index of the first sticker whose bounding box contains the point, or -1.
        for (i in mDecalImageGroupList.indices) {
            if (pointCheck2(mDecalImageGroupList[i], x, y)) {
                return i
            }
        }
        return -1
    }

    /**
     *检测触摸点是否在Bitmap范围内  方案一（比较触摸点到四个顶点的距离之和与边长）
     * @param iGroup  图片
     * @param x       x坐标
     * @param y       y坐标
     */
    private fun pointCheck(iGroup: ImageGroup, x: Float, y: Float): Boolean {
        var isFind = false
        val pReData = getBitmapPoints(iGroup)
        val x1: Float = pReData[0]
        val y1: Float = pReData[1]
        val x2: Float = pReData[2]
        val y2: Float = pReData[3]
        val x3: Float = pReData[4]
        val y3: Float = pReData[5]
        val x4: Float = pReData[6]
        val y4: Float = pReData[7]
        val edge1 = Math.sqrt(Math.pow((x1 - x2).toDouble(), 2.0) + Math.pow((y1 - y2).toDouble(), 2.0)).toFloat() //边长1
        myLog("(x,y)=(" + x + "," + y + ") --(x1,y1)=(" + x1 + "," + y1 + ") --(x2,y2)=(" + x2 + "," + y2 + ") --(x3,y3)=(" + x3 + "," + y3 + ") --(x4,y4)=(" + x4 + "," + y4 + ") --edge=" + edge1 + " --")
        // Compares the sum of distances from the point to the four corners with (2+√2) times edge
        // 1-2. For a square of side s this limit equals the sum measured at a corner (s+s+s√2),
        // while the center sums to 2√2·s. With s=100 the limit is about 341.4 and the center gives
        // about 282.8, so the center counts as inside.
        if (((2 + Math.sqrt(2.0))) * edge1 >=
                (Math.sqrt(Math.pow((x - x1).toDouble(), 2.0) + Math.pow((y - y1).toDouble(), 2.0))
                        + Math.sqrt(Math.pow((x - x2).toDouble(), 2.0) + Math.pow((y - y2).toDouble(), 2.0))
                        + Math.sqrt(Math.pow((x - x3).toDouble(), 2.0) + Math.pow((y - y3).toDouble(), 2.0))
                        + Math.sqrt(Math.pow((x - x4).toDouble(), 2.0) + Math.pow((y - y4).toDouble(), 2.0)))) {
            isFind = true
        }
        return isFind
    }

    /**
     *检测触摸点是否在Bitmap范围内  方案二（先找到外接矩形，再判断点是否在矩形内）
     * @param iGroup  图片
     * @param x       x坐标
     * @param y       y坐标
     */
    private fun pointCheck2(iGroup: ImageGroup, x: Float, y: Float): Boolean {
        val pReData = getBitmapPoints(iGroup)
        val x1: Float = pReData[0]
        val y1: Float = pReData[1]
        val x2: Float = pReData[2]
        val y2: Float = pReData[3]
        val x3: Float = pReData[4]
        val y3: Float = pReData[5]
        val x4: Float = pReData[6]
        val y4: Float = pReData[7]

        //寻找顶点中最小的x轴坐标，最大的x轴坐标和最小的y轴坐标，最大的y轴坐标
        var xMin = x1
        // Tests against the axis-aligned box around the four corners, so on a rotated sticker,
        // points outside its edges but inside that box also count as hits.
        if (x2 < xMin) {
            xMin = x2
        }
        if (x3 < xMin) {
            xMin = x3
        }
        if (x4 < xMin) {
            xMin = x4
        }
        var xMax = 0.0f
        if (x1 > xMax) {
            xMax = x1
        }
        if (x2 > xMax) {
            xMax = x2
        }
        if (x3 > xMax) {
            xMax = x3
        }
        if (x4 > xMax) {
            xMax = x4
        }

        var yMin = y1
        if (y2 < yMin) {
            yMin = y2
        }
        if (y3 < yMin) {
            yMin = y3
        }
        if (y4 < yMin) {
            yMin = y4
        }
        var yMax = 0.0f
        if (y1 > yMax) {
            yMax = y1
        }
        if (y2 > yMax) {
            yMax = y2
        }
        if (y3 > yMax) {
            yMax = y3
        }
        if (y4 > yMax) {
            yMax = y4
        }

        // The strict comparisons exclude points on the box edges. Example: a box from x 50 to 200
        // and y 50 to 200 accepts (120,120) but not (50,120).
        val result = x > xMin && x < xMax && y > yMin && y < yMax

        myLog("result:" + result + " --xMin:" + xMin + " --yMin:" + yMin + " --xMax:" + xMax + " --yMax:" + yMax + " --")

        // edge1 here feeds only the log line below.
        val edge1 = Math.sqrt(Math.pow((x1 - x2).toDouble(), 2.0) + Math.pow((y1 - y2).toDouble(), 2.0)).toFloat() //边长1

        myLog("(x,y)=(" + x + "," + y + ") --(x1,y1)=(" + x1 + "," + y1 + ") --(x2,y2)=(" + x2 + "," + y2 + ") --(x3,y3)=(" + x3 + "," + y3 + ") --(x4,y4)=(" + x4 + "," + y4 + ") --edge=" + edge1 + " --")

        return result
    }

    //添加贴纸，并平移至画面中心
    fun addDecal(bitmap: Bitmap) {
        val newImageGroup = ImageGroup()
        newImageGroup.bitmap = bitmap
        if (newImageGroup.matrix == null) newImageGroup.matrix = Matrix()
        // Centers the bitmap using the view's current size and integer division: a 1080-wide view
        // and a 400-wide bitmap give x = 340. Before layout, width and height are 0, which places
        // the bitmap up and to the left of the origin.
        val x = ((width - newImageGroup.bitmap!!.width) / 2).toFloat()
        val y = ((height - newImageGroup.bitmap!!.height) / 2).toFloat()
        newImageGroup.matrix!!.postTranslate(x, y) //将图片平移至画面中心
        // Appended last, so it draws above existing stickers.
        mDecalImageGroupList.add(newImageGroup)
        invalidate()
    }

    //添加贴纸
    private fun addDecal(bitmap: Bitmap?, matrix: Matrix?) {
        val newImageGroup = ImageGroup()
        newImageGroup.bitmap = bitmap
        // No centering here; the sticker is drawn wherever the given matrix places it.
        newImageGroup.matrix = matrix
        mDecalImageGroupList.add(newImageGroup)
        invalidate()
    }

    private fun myLog(iValue: String,tag:String="DecalView") {
        // Logs at info level; the tag defaults to DecalView, and the rotate branch passes mDegrees
        // instead.
        LogUtil.i(tag, iValue)
    }
}
