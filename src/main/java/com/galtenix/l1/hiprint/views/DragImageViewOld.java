/*
 * Lets the user drag the view's image with one finger and keeps its edges inside a rectangular
 * range. A handler message with what 0 is sent 100 ms after construction and again by center(). It
 * clears the matrix, centres the drawable and records its top-left and bottom-right corners.
 * Messages 1 and 2 from setThirdAxis only reset the range. During a drag, onTouchEvent translates
 * a copy of the matrix taken at touch-down by the finger's total offset. On release it snaps edges
 * that are out of range back inside, and that position becomes the start of the next drag.
 */
package com.galtenix.l1.hiprint.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *
 * 创建一个原始的可以拖动图片的控件
 *
 */
public class DragImageViewOld extends AppCompatImageView {

    // 用于日志要
    private final static String TAG = "DragImageView";

    // 三个状态的标志位
    private final static int NONE = 0;
    private final static int DRAG = 1;  // 拖动
    private final static int ZOOM = 2;  // 缩放

    // 用于图片处理的矩阵操作，新旧矩阵
    private Matrix matrix = new Matrix();
    /**
     * Holds the matrix as it was at ACTION_DOWN; each move rebuilds from it, so offsets are never
     * added on top of earlier moves.
     */
    private Matrix savedMatrix = new Matrix();

    // 手指的状态标志位
    private int mode = NONE;

    // 第一手指触摸的坐标位置
    private PointF startPoint = new PointF();

    // 拖动的坐标范围
    // 图片最左边的点
    private Point bmpStartPoint = new Point();
    /**
     * When true, the what-0 centring also limits the vertical range to rangStartY..rangEndY
     * instead of 0..1000.
     */
    private boolean thirdAxis = false;

    //图片最右边的点
    private Point bmpLowerRightCorner=new Point();
    // 图片当前所点的点
    private Point bmpEndPoint=new Point();


    // 控件可以拖动范围
    private int rangStartY = 250;
    /**
     * Vertical band used by message 1 and, when thirdAxis is set, by message 0.
     */
    private int rangEndY = 750;
    // 长方形的左上和右下坐标点
    private int rangMinX=0;
    /**
     * Rectangle the image edges are held within; it stays 0..1000 until the first handler message
     * runs.
     */
    private int rangMinY=0;
    private int rangMaxX=1000;
    private int rangMaxY=1000;

    // 图片的原始比例 整体宽高
    private int mDrawableWidth=0;
    /**
     * Stay 0 until a centring runs with a drawable set; a drawable with no intrinsic size gives
     * -1.
     */
    private int mDrawableHeight=0;
    // 控件的宽度
    private int mViewWidth=0;
    /**
     * Captured only in the what-0 branch; until then both are 0, so the clamp after the switch
     * reduces any range maxima to 0.
     */
    private int mViewHeight=0;


    // 画笔相关
    private Paint mPaint = new Paint();

    /**
     * Handler(Callback) binds to the looper of the thread that builds the view, so every range and
     * matrix update runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by setThirdAxis(true): the vertical range becomes the 250..750 band.
                case 1:
                    rangMinX=0;
                    rangMinY=rangStartY;
                    rangMaxX=1000;
                    rangMaxY=rangEndY;
                    break;

                // Sent by initData and center(): resets the range, then recentres the image.
                case 0:
                    rangMinX=0;
                    rangMinY=thirdAxis ? rangStartY : 0;
                    rangMaxX=1000;
                    rangMaxY=thirdAxis ? rangEndY : 1000;

                    mLog("初始化View");
                    // Starting from an identity matrix drops any earlier transform, so
                    // calling center() again does not add the offset a second time.
                    matrix.reset();

                    // The screen and window positions are only logged and take no part in the
                    // layout.
                    int[] location = new int[2];
                    DragImageViewOld.this.getLocationOnScreen(location);
                    mLog("location--x:"+location[0]+"--y:"+location[1]);
                    DragImageViewOld.this.getLocationInWindow(location);
                    int Screenx=location[0];
                    int Screeny=location[1];
                    mLog("Screenx--->"+Screenx+"  Screeny--->"+Screeny);
                    mLog("Window--->"+Screenx+"  Window--->"+Screeny);
                    mLog("left:" + getLeft());
                    mLog("right:"+getRight());
                    mLog("Top:"+getTop());
                    mLog("Bottom:"+getBottom());
                    mLog("Width:"+getWidth());
                    mLog("Height:"+getHeight());
                    // 获取图片的原始宽高 (不是计算出来的)
                    Drawable drawable = getDrawable();
                    // getDrawable() is null when no image has been set, and centring is then
                    // skipped; a drawable with no intrinsic size reports -1 for both values.
                    if (drawable == null) {
                        break;
                    }
                    // Intrinsic size, not the displayed size; the drag bounds treat the image as
                    // drawn at 1:1 scale.
                    mDrawableWidth=drawable.getIntrinsicWidth();
                    mDrawableHeight=drawable.getIntrinsicHeight();
                    mViewWidth = getWidth();
                    mViewHeight = getHeight();

                    // 控件的宽度减去图片和宽度的余量，就是x的偏移值 （只是坐标的偏移大小，两张图的区别不大，只是像素范围的放大和缩小）
                    // 【偏移值】图片坐标和控件实际点击坐标的差值
                    int dx = (getWidth() - mDrawableWidth) / 2;
                    int dy = (getHeight() - mDrawableHeight) / 2;

                    // All three corner points are reset together so the next drag's bounds checks
                    // start from the centred position.
                    bmpStartPoint.set(dx,dy);
                    bmpEndPoint.set(dx,dy);
                    bmpLowerRightCorner.set(dx+mDrawableWidth,dy+mDrawableHeight);

                    mLog("mDrawableWidth:"+mDrawableWidth+"--mDrawableHeight:"+mDrawableHeight);
                    mLog("dx:"+dx+"--dy:"+dy);
                    // 将图片平移到控件中央
                    matrix.postTranslate(dx, dy);
                    setImageMatrix(matrix);
                    break;
                // Reached by message 2 from setThirdAxis(false): the full 0..1000 square.
                default:
                    rangMinX=0;
                    rangMinY=0;
                    rangMaxX=1000;
                    rangMaxY=1000;
                    break;
            }
            // Example: on a view 720 wide, rangMaxX drops from 1000 to 720.
            if(rangMaxX>mViewWidth){
               rangMaxX= mViewWidth;
            }
            if(rangMaxY>mViewHeight){
                rangMaxY=mViewHeight;
            }
            invalidate();
            // Returning false lets Handler.handleMessage run as well; it is not overridden here.
            return false;
        }
    });

    public DragImageViewOld(Context context) {
        this(context, null);
    }

    public DragImageViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs, defStyleAttr);
    }

    private void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint.setColor(Color.parseColor("#f2f0ec"));
        mPaint.setStrokeWidth(1);
        // The centring runs 100 ms later on the handler; if the view is still unlaid-out then,
        // getWidth and getHeight read 0.
        Message message = Message.obtain();
        message.what = 0;
        mHandler.sendMessageDelayed(message, 100);
    }


    /**
     * 触摸事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取当前x y位置
        float x = event.getX();
        float y = event.getY();
        // Masking strips the pointer-index bits so ACTION_POINTER_UP from any finger matches its
        // case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 获取ImageView上的Imgae的移动信息
                matrix.set(getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(x, y);
                mode = DRAG;
                mLog("手指按下--bmpLowerRightCorner:"+bmpLowerRightCorner);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = x - startPoint.x;
                    float dy = y - startPoint.y;
                    // Each of the four checks overwrites the flag, so when several edges are out
                    // of range the last check decides; for example, the left edge out with dx > 0
                    // but the bottom edge out with dy >= 0 leaves the drag blocked.
                    boolean dragEnable = true;
                    if (bmpEndPoint.x <rangMinX) {
                        mLog("越界了--bmpEndPoint:"+bmpEndPoint);
                        if (dx > 0) {
                            mLog("向右滑动 dx:" + dx);
                            dragEnable = true;
                        } else {
                            dragEnable = false;
                        }
                    }

                    if (bmpEndPoint.y <rangMinY) {
                        mLog("越界了--bmpEndPoint:"+bmpEndPoint);
                        if (dy > 0) {
                            mLog("向下滑动 dy:" + dy);
                            dragEnable = true;
                        } else {
                            dragEnable = false;
                        }
                    }

                    if (bmpLowerRightCorner.x > rangMaxX) {
                        mLog("越界了2--bmpLowerRightCorner:"+bmpLowerRightCorner);
                        if (dx < 0) {
                            mLog("向左滑动 dx:" + dx);
                            dragEnable = true;
                        } else {
                            dragEnable = false;
                        }
                    }
                    if ( bmpLowerRightCorner.y> rangMaxY) {
                        mLog("越界了3--bmpLowerRightCorner:"+bmpLowerRightCorner);
                        if (dy< 0) {
                            mLog("向上滑动 dy:" + dy);
                            dragEnable = true;
                        } else {
                            dragEnable = false;
                        }
                    }

                    mLog("dragEnable:"+dragEnable+"--(dx,dy)=("+dx+","+dy+")");
                    if (dragEnable) {
                        // The offset is the total since touch-down, added to the saved start, and
                        // the int cast truncates, so dx = 12.7 moves the tracked corner by 12.
                        bmpEndPoint.set(bmpStartPoint.x+(int) dx ,bmpStartPoint.y+(int) dy);
                        bmpLowerRightCorner.set(bmpEndPoint.x+mDrawableWidth,bmpEndPoint.y+mDrawableHeight);

                        mLog("滑动的数据 bmpLowerRightCorner:"+bmpLowerRightCorner);
                        mLog("bmpStartPoint:"+bmpStartPoint+"--(dx,dy)=("+dx+","+dy+")--bmpEndPoint:"+bmpEndPoint);
                        matrix.set(savedMatrix);
                        matrix.postTranslate(dx, dy);
                    }
                }
                break;
            // Lifting any finger while others stay down ends the drag; later moves are ignored
            // until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                // On release, any edge outside the range is moved back: left and right go to 0
                // and the view width, top and bottom go to the vertical range limits.
                if (bmpEndPoint.x <rangMinX) {
                    mLog("抬起手指1--越界了--bmpEndPoint:"+bmpEndPoint);
                    // Example: bmpEndPoint.x = -40 gives a translate of +40 and x = 0; the left
                    // edge snaps to 0 rather than to rangMinX, which every branch sets to 0.
                    matrix.postTranslate(-bmpEndPoint.x, 0);
                    bmpEndPoint.x=0;
                }
                if (bmpEndPoint.y <rangMinY) {
                    mLog("抬起手指2--越界了--bmpEndPoint:"+bmpEndPoint);
                    matrix.postTranslate(0, rangMinY-bmpEndPoint.y);
                    bmpEndPoint.y=rangMinY;
                }
                if ( bmpLowerRightCorner.x > rangMaxX) {
                    mLog("抬起手指3--越界了--bmpLowerRightCorner:"+bmpLowerRightCorner);
                    // Example: view width 720, image 600 and corner x 800 give a translate of -80;
                    // the left edge x becomes 720 - 600 = 120.
                    matrix.postTranslate(mViewWidth-bmpLowerRightCorner.x, 0);
                    bmpLowerRightCorner.x= mViewWidth;
                    bmpEndPoint.x=mViewWidth-mDrawableWidth;
                }
                if ( bmpLowerRightCorner.y > rangMaxY) {
                    mLog("抬起手指4--越界了--bmpLowerRightCorner:"+bmpLowerRightCorner);
                    matrix.postTranslate(0,rangMaxY-bmpLowerRightCorner.y);
                    bmpLowerRightCorner.y= rangMaxY;
                    bmpEndPoint.y=rangMaxY-mDrawableHeight;
                }

                // 每次抬起后，更新初始坐标值
                bmpStartPoint.set(bmpEndPoint.x,bmpEndPoint.y);

                mLog("抬起手指5--bmpEndPoint:"+bmpEndPoint);
                mLog("抬起手指6--bmpLowerRightCorner:"+bmpLowerRightCorner);
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        // Applied after every event, including down and cancel, where the matrix is unchanged.
        setImageMatrix(matrix);
        // Consuming ACTION_DOWN is what makes the view receive the move and up events that follow.
        return true;
    }

    public Bitmap getDrawable(Resources res, int resId) {
        // BitmapFactory.decodeStream returns null when the resource data cannot be decoded.
        Bitmap sourceBmp = BitmapFactory.decodeStream(res.openRawResource(resId));
        return sourceBmp;
    }
    /**
     * 绘制控件
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 宽高的测量
     * MeasureSpec 具体的大小，和模式
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to the superclass; the mode and size values below are only logged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 模式（精准模式，最大值模式，自适应）
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 尺寸 值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mLog("宽的模式:" + widthMode);
        mLog("高的模式:" + heightMode);
        mLog("宽的尺寸:" + width);
        mLog("高的尺寸:" + height);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mLog("left:" + left + "--top:" + top + "--right:" + right + "--bottom:" + bottom);
        mLog("mHeight:" + (bottom - top) + "--mWidth:" + (right - left));
    }

    /**
     * Returns the live field, so a caller that changes it also moves the start of the next drag.
     */
    public Point getBmpStartPoint(){
        return bmpStartPoint;
    }
    public void center(){
        Message message = Message.obtain();
        message.what = 0;
        // Sent without delay, so it runs after messages already queued and rebuilds the matrix
        // from identity.
        mHandler.sendMessage(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending centring and range messages so none of them run after the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 两个触摸点之间的距离
     *
     * @param event
     * @return
     */
    private float distance(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // The string round trip yields the same value as casting the double to float; for offsets
        // 3 and 4 it returns 5.0.
        return Float.valueOf(String.valueOf(Math.sqrt(x * x + y * y)));
    }

    /**
     * 获取两根手指触摸中间的点
     *
     * @param event
     * @return
     */
    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Example: fingers at (100, 200) and (300, 400) give (200, 300).
        return new PointF(x / 2, y / 2);
    }

    public boolean getThirdAxis() {
        return thirdAxis;
    }

    public void setThirdAxis(boolean thirdAxis) {
        this.thirdAxis=thirdAxis;
        if(this.thirdAxis){
            Message message = Message.obtain();
            message.what = 1;
            // After 30 ms the handler applies the band range; false sends message 2, the full
            // square. Neither recentres the image.
            mHandler.sendMessageDelayed(message, 30);
        }else{
            Message message = Message.obtain();
            message.what = 2;
            mHandler.sendMessageDelayed(message, 30);
        }
    }

    private static void mLog(String logContent) {
        // Every message goes to Log.i under one tag with a fixed prefix.
        Log.i(TAG, "logContent:" + logContent);
    }
}
