/*
 * An image view that centres its drawable about 100 ms after construction and then lets one finger
 * drag the picture by translating its own copy of the image matrix. Handler messages change the
 * drag limits and share them with the touch code: what 0 recentres and resets the limits, what 1
 * narrows Y to the third-axis band, and any other value restores the full limits. After each
 * message the maximum limits are clamped to the view size last recorded by centring. Touch moves
 * shift the matrix by the change since the previous event, and onDraw copies the resulting
 * translation into offset.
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
 * Keeps its own Matrix and hands it to the ImageView with setImageMatrix, so the view's matrix is
 * replaced rather than edited in place.
 */
public class DragImageView3 extends AppCompatImageView {
    /** Touch声明 START */
    private static final String TAG = "DragImageView";
    /** 图片当前的Matrix */
    private Matrix matrix = new Matrix();
    /** 图片移动之前的Matrix */
    private Matrix savedMatrix = new Matrix();
    /** 不做任何处理 */
    private static final int NONE = 0;
    /** 图片点击拖动 */
    private static final int DRAG = 1;
    /** 图片放大缩小 */
    private static final int ZOOM = 2;
    /** 当前模式 */
    private int mode = NONE;
    /** 起点坐标 */
    private PointF startPoint = new PointF();
    /** 图片左上角起点坐标 */
    private Point bmpStartPoint = new Point();
    /** 图片第三轴 */
    private boolean thirdAxis = false;

    /**
     * 图片右下角坐标
     */
    private Point bmpLowerRightCorner = new Point();
    /**图片当前坐标的左上角*/
    private Point bmpEndPoint = new Point();
    /** Touch声明 END */

    /** 控制区域声明 START */
    /** 第三轴 Y轴开始坐标 */
    private int rangStartY = 250;
    /** 第三轴 Y轴结束坐标 */
    private int rangEndY = 750;
    /** 移动坐标 x轴最小值*/
    private int rangMinX = 0;
    /** 移动坐标 Y轴最小值*/
    private int rangMinY = 0;

    /** 移动坐标 x轴最大值*/
    private int rangMaxX = 1000;
    /** 移动坐标 Y轴轴最大值*/
    private int rangMaxY = 1000;
    /** 控制区域声明 END */

    /** 控制图片显示尺寸声明 START */
    /**加载的图片宽度*/
    private int mDrawableWidth = 0;
    /**加载的图片高度*/
    private int mDrawableHeight = 0;
    /**当前View宽度*/
    private int mViewWidth = 0;
    /**当前View高度*/
    private int mViewHeight = 0;
    /** 控制图片显示尺寸声明 END */

    /** 第三轴绘画 START */
    private Paint mPaint = new Paint();
    /** 第三轴绘画 END */

    /** 初始化View与点击时的业务逻辑 START */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Every case writes all four limits before the shared clamp below, so no limit from an
            // earlier message survives.
            switch (msg.what) {
                case 0:
                    rangMinX = 0;
                    rangMinY = 0;
                    rangMaxX = 1000;
                    rangMaxY = 1000;


                    mLog("初始化View");
                    // Starts from the matrix the image view already uses, keeping any scaling, and
                    // replaces its translation with the centring shift.
                    matrix.set(getImageMatrix());
                    // The values array is shared with onDraw; both run on the main thread, so they
                    // never overlap.
                    matrix.getValues(values);
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    mLog("location--x:" + location[0] + "--y:" + location[1]);
                    getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];

                    // If no drawable is set by the time this message runs, centring is skipped.
                    Drawable d = getDrawable();
                    // Leaving the switch here still runs the clamp below, using view sizes from
                    // any earlier successful centring, or 0.
                    if (d == null) {
                        break;
                    }
                    mDrawableWidth = d.getIntrinsicWidth();
                    mDrawableHeight = d.getIntrinsicHeight();
                    mViewWidth = getWidth();
                    mViewHeight = getHeight();

                    // Integer division rounds toward zero. For a 1080 px wide view and a 600 px
                    // drawable, dx = 240 and the right edge lands at 840. A drawable wider than
                    // the view gives a negative dx, so its left part sits off-screen.
                    int dx = (getWidth() - mDrawableWidth) / 2;
                    int dy = (getHeight() - mDrawableHeight) / 2;

                    bmpStartPoint.set(dx, dy);
                    bmpLowerRightCorner.set(mDrawableWidth + dx, mDrawableHeight + dy);
                    mLog("mDrawableWidth:" + mDrawableWidth + "--mDrawableHeight:" + mDrawableHeight);
                    mLog("dx:" + dx + "--dy:" + dy);
                    // Subtracting the current translation makes the final translation exactly (dx,
                    // dy) whatever it was before. For example, with a current x translation of 100
                    // and dx of 240, the matrix moves by 140 and ends at 240.
                    matrix.postTranslate(dx - values[Matrix.MTRANS_X], dy - values[Matrix.MTRANS_Y]);
                    setImageMatrix(matrix);
                    break;
                case 1:
                    rangMinX = 0;
                    rangMinY = rangStartY;
                    rangMaxX = 1000;
                    rangMaxY = rangEndY;
                    break;
                default:
                    rangMinX = 0;
                    rangMinY = 0;
                    rangMaxX = 1000;
                    rangMaxY = 1000;
                    break;
            }

            // mViewWidth and mViewHeight stay 0 until a what 0 message finds a drawable, so a
            // message handled before that clamps both maximum limits to 0.
            if (rangMaxX > mViewWidth) {
                rangMaxX = mViewWidth;
            }
            if (rangMaxY > mViewHeight) {
                rangMaxY = mViewHeight;
            }
            invalidate();
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    });
    /** 初始化View与点击时的业务逻辑 END */

    /** 图片位置参数 START */
    int[] offset = new int[2];

    /**
     * Holds the nine entries of the 3x3 matrix in row order; indices 2 and 5 are the x and y
     * translation.
     */
    float[] values = new float[9];
    /** 图片位置参数 END */
    private float eventX = 0;
    private float eventY = 0;
    /**
     * These fields hold the change since the previous touch event; the handler's local int dx and
     * dy hide them inside its centring case.
     */
    private float dx = 0;
    private float dy = 0;

    private PointF movePointF = new PointF();

    public DragImageView3(Context context) {
        this(context, null);
    }

    public DragImageView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs, defStyleAttr);
    }

    private void initData(Context context, AttributeSet attrs, int defStyleAttr) {

        mPaint.setColor(Color.parseColor("#f2f0ec"));
        mPaint.setStrokeWidth(1);

        /**延时初始化View**/
        Message msg = Message.obtain();
        msg.what = 0;
        // During construction getWidth and getHeight are still 0, so the centring message is
        // posted with a delay instead of being handled here.
        mHandler.sendMessageDelayed(msg, 100);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**记录图片当前值**/
        matrix.getValues(values);
        // Truncates the float translation to whole pixels, so 240.7 becomes 240.
        offset[0] = (int) values[2];
        offset[1] = (int) values[5];
        mLog("offset:" + offset);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        eventX = event.getX();
        eventY = event.getY();

        // ACTION_MASK strips the pointer index, so ACTION_POINTER_UP matches whichever extra
        // finger lifts.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                startPoint.set(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The difference is taken from the last event, not the first touch. For example, a
                // touch down at 100 followed by moves to 110 and then 115 applies 10 and then 5, a
                // total of 15.
                dx = eventX - startPoint.x;
                dy = eventY - startPoint.y;
                movePointF.set(dx, dy);
                modeTwoActionMove();
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN; without it the view would not receive the following
        // move events.
        return true;
    }

    //手指按住屏幕拖动
    private void modeTwoActionMove() {
        // No limit check happens on this path, so the picture can be dragged past the range fields
        // and past the view edges.
        matrix.postTranslate(dx, dy);
        // Resetting the start point makes the next move measure only the new movement.
        startPoint.set(eventX, eventY);
    }

    //手指触碰屏幕
    private void modeOneActionDown() {
        // Snapshots the current image matrix so a later move can rebuild from it rather than add
        // onto earlier moves.
        matrix.set(getImageMatrix());
        savedMatrix.set(matrix);
    }

    //手指抬起一瞬间
    private void modeOneActionUp() {
        // Each out-of-range edge is pushed back with one translation. For example, a left edge at
        // -30 moves by +30 to 0, and a right edge at 1130 in a 1080 px view moves by -50.
        if (bmpEndPoint.x < rangMinX) {
            mLog("抬起手指1--越界了--bmpEndPoint:" + bmpEndPoint);
            matrix.postTranslate(-bmpEndPoint.x, 0);
            bmpEndPoint.x = 0;
        }
        if (bmpEndPoint.y < rangMinY) {
            mLog("抬起手指2--越界了--bmpEndPoint:" + bmpEndPoint);
            matrix.postTranslate(0, -bmpEndPoint.y);
            bmpEndPoint.y = 0;
        }
        if (bmpLowerRightCorner.x > rangMaxX) {
            mLog("抬起手指3--越界了--bmpLowerRightCorner:" + bmpLowerRightCorner);
            matrix.postTranslate(mViewWidth - bmpLowerRightCorner.x, 0);
            bmpLowerRightCorner.x = mViewWidth;
            bmpEndPoint.x = mViewWidth - mDrawableWidth;
        }
        if (bmpLowerRightCorner.y > rangMaxY) {
            mLog("抬起手指4--越界了--bmpLowerRightCorner:" + bmpLowerRightCorner);
            matrix.postTranslate(0, mViewHeight - bmpLowerRightCorner.y);
            bmpLowerRightCorner.y = mViewHeight;
            bmpEndPoint.y = mViewHeight - mDrawableHeight;
        }
        // The settled corner becomes the base that the next drag adds its offsets to.
        bmpStartPoint.set(bmpEndPoint.x, bmpEndPoint.y);
        mLog("抬起手指5--bmpEndPoint:" + bmpEndPoint);
        mLog("抬起手指6--bmpLowerRightCorner:" + bmpLowerRightCorner);
    }

    //手指拖动
    private void modeOneActionMove() {
        // Each out-of-range check overwrites the flag, so the last failing check decides. For
        // example, a left edge past the minimum while dragging right gives true, but if the bottom
        // is also past its limit while dragging down, the result is false.
        boolean dragEnable = true;
        if (bmpEndPoint.x < rangMinX) {
            mLog("越界了--bmpEndPoint:" + bmpEndPoint);
            if (dx > 0) {
                mLog("向右滑动 dx:" + dx);
                dragEnable = true;
            } else {
                dragEnable = false;
            }
        }
        if (bmpEndPoint.y < rangMinY) {
            mLog("越界了--bmpEndPoint:" + bmpEndPoint);
            if (dy > 0) {
                mLog("向下滑动 dy:" + dy);
                dragEnable = true;
            } else {
                dragEnable = false;
            }
        }
        if (bmpLowerRightCorner.x > rangMaxX) {
            mLog("越界了2--bmpLowerRightCorner:" + bmpLowerRightCorner);
            if (dx < 0) {
                mLog("向左滑动 dx:" + dx);
                dragEnable = true;
            } else {
                dragEnable = false;
            }
        }
        if (bmpLowerRightCorner.y > rangMaxY) {
            mLog("越界了3--bmpLowerRightCorner:" + bmpLowerRightCorner);
            if (dy < 0) {
                mLog("向上滑动 dy:" + dy);
                dragEnable = true;
            } else {
                dragEnable = false;
            }
        }
        mLog("dragEnable:" + dragEnable + "--(dx,dy)=(" + dx + "," + dy + ")");
        if (dragEnable) {
            /*bmpStartPoint->bmpEndPoint*/
            bmpEndPoint.set(bmpStartPoint.x + (int) dx, bmpStartPoint.y + (int) dy);
            bmpLowerRightCorner.set(bmpEndPoint.x + mDrawableWidth, bmpEndPoint.y + mDrawableHeight);
            mLog("滑动的数据 bmpLowerRightCorner:" + bmpLowerRightCorner);
            mLog("bmpStartPoint:" + bmpStartPoint + "--(dx,dy)=(" + dx + "," + dy + ")" + "--bmpEndPoint:" + bmpEndPoint);
            matrix.set(savedMatrix);
            matrix.postTranslate(dx, dy);
            mLog("发送数据");
        }


    }


    /**
     * 从资源中读取Bitmap
     *
     * @param resources 资源
     * @param id        Id
     * @return Bitmap
     */
    public Bitmap getDrawable(Resources resources, int id) {
        java.io.InputStream is = resources.openRawResource(id);
        // BitmapFactory returns null when the resource's bytes cannot be decoded.
        return BitmapFactory.decodeStream(is);
    }

    /**
     * 测量View的尺寸与模式
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to the superclass; the mode and size values below are only logged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mLog("宽的模式:" + widthModel);
        mLog("高的模式:" + heightModel);
        mLog("宽的尺寸:" + width);
        mLog("高的尺寸:" + height);
    }

    /**
     * 获取View的宽与高
     *
     * @param changed 是否更改
     * @param left    左侧
     * @param top     顶部
     * @param right   右侧
     * @param bottom  底部
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mLog("left:" + left + "--top:" + top + "--right:" + right + "--bottom:" + bottom);
        // The sizes here are only logged; the handler reads getWidth and getHeight itself.
        int mHeight = bottom - top;
        int mWidth = right - left;
        mLog("mHeight:" + mHeight + "--mWidth:" + mWidth);

    }

    public Point getBmpStartPoint() {
        // Returns the field itself, so a caller that changes the Point changes the base corner
        // that drags start from.
        return bmpStartPoint;
    }

    //自动居中(重新初始化View)
    public void center() {
        Message msg = Message.obtain();
        msg.what = 0;
        // Posted without delay, so it runs on the next pass of the main looper. It assumes the
        // view already has its size, unlike the delayed call from the constructor.
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /**移除所有的回调与message**/
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 两点的距离
     */
    private float distance(MotionEvent event) {
        // The event must carry at least two pointers, or reading index 1 fails. The String round
        // trip turns the double into a float: points 3 apart in x and 4 in y give 5.0.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Float.valueOf(String.valueOf(Math.sqrt(x * x + y * y)));
    }

    /**
     * 两点的中点
     */
    private PointF middle(MotionEvent event) {
        // Averages the first two pointers; touches at (0,0) and (200,100) give (100,50).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    public boolean getThirdAxis() {
        return thirdAxis;
    }

    public void setThirdAxis(boolean thirdAxis) {
        this.thirdAxis = thirdAxis;
        // what 1 limits Y to rangStartY..rangEndY, 250..750 by default. What 2 falls to the
        // default case and restores 0..1000; both are then clamped to the view size. The 30 ms
        // delay means the new limits apply on a later looper pass, not on return.
        if (thirdAxis) {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessageDelayed(msg, 30);
        } else {
            Message msg2 = Message.obtain();
            msg2.what = 2;
            mHandler.sendMessageDelayed(msg2, 30);
        }
    }

    public int getRangStartY() {
        return rangStartY;
    }

    public void setRangStartY(int rangStartY) {
        // Only stores the value; it takes effect at the next setThirdAxis(true), when what 1
        // copies it into rangMinY.
        this.rangStartY = rangStartY;
    }

    public int getRangEndY() {
        return rangEndY;
    }

    public void setRangEndY(int rangEndY) {
        this.rangEndY = rangEndY;
    }

    private static void mLog(String content) {
        // Logs at info level on every call, including each onDraw and each drag check.
        Log.i(TAG, "logContent:" + content);
    }
}
