/*
 * Shows a drawable that the user drags with one finger; the drawable moves through the image
 * matrix and its tracked bounds are kept inside a limit rectangle. A Handler does the setup.
 * Message 0 is posted 100 ms after construction and again by center; it centres the drawable and
 * records the drawable and view sizes. Messages sent by setThirdAxis switch the vertical limits
 * between the full height and a band from rangStartY to rangEndY. A gesture runs in this order:
 * finger down snapshots the matrix, each allowed move rebuilds the matrix from that snapshot plus
 * the total finger offset, and finger up shifts any edge past a limit back and commits the
 * top-left corner.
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

public class DragImageView2 extends AppCompatImageView {

    /**
     * This is the matrix applied by setImageMatrix after each touch event. savedMatrix holds the
     * snapshot taken at finger down, and each allowed move rebuilds from it.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Moves translate the image only in DRAG, which is set on finger down. A second finger lifting
     * sets NONE, which stops the drag until the next down.
     */
    private int mode = NONE;
    // 拖动的起始触点
    private PointF startPoint = new PointF();
    // 图片左上角坐标
    private Point bmpStartPoint = new Point();
    /**
     * When true, the vertical limits and the masks use the band from rangStartY to rangEndY; it is
     * changed through setThirdAxis.
     */
    private boolean thirdAxis = false;
    /**
     * These are tracked bounds in view pixels. bmpEndPoint is the current top-left during a drag,
     * and bmpLowerRightCorner is that point plus the drawable size. bmpStartPoint is the top-left
     * when the gesture began.
     */
    private Point bmpLowerRightCorner = new Point();
    private Point bmpEndPoint = new Point();

    /**
     * These are the band rows in view pixels. onDraw reads them directly for the masks, but the
     * limits only take them up when message 0 or 1 next runs.
     */
    private int rangStartY = 250;
    private int rangEndY = 750;
    /**
     * This is the limit rectangle checked on move and on up. The handler sets the max values to
     * 1000 or to the band end, then clamps them to the view size.
     */
    private int rangMinX = 0;
    private int rangMinY = 0;
    private int rangMaxX = 1000;
    private int rangMaxY = 1000;

    /**
     * These sizes are read only when message 0 runs and stay 0 until then, so a message 1 or 2
     * handled first clamps rangMaxX and rangMaxY to 0.
     */
    private int mDrawableWidth = 0;
    private int mDrawableHeight = 0;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * The fill paint for the band masks; its colour is set in initData.
     */
    private Paint mPaint = new Paint();

    /**
     * Message 0 centres the drawable and resets the limits, to the band while thirdAxis is on, 1
     * sets the thirdAxis band limits, and any other value resets to full. Each case then clamps the
     * max limits to the view size.
     */
    private Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case 0:
                rangMinX = 0;
                rangMinY = thirdAxis ? rangStartY : 0;
                rangMaxX = 1000;
                rangMaxY = thirdAxis ? rangEndY : 1000;
                mLog("初始化View");
                // Centring replaces the current image matrix, so sending message 0 twice leaves
                // the image in the same place.
                matrix.reset();
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                mLog("location--x:" + location[0] + "--y:" + location[1]);
                this.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];

                mLog("Screenx--->" + x + "  Screeny--->" + y);
                mLog("Window--->" + x + "  Window--->" + y);
                mLog("left:" + getLeft());
                mLog("right:" + getRight());
                mLog("Top:" + getTop());
                mLog("Bottom:" + getBottom());
                mLog("Width:" + getWidth());
                mLog("Height:" + getHeight());
                Drawable drawable = getDrawable();
                // If no drawable is set when the message runs, centring is skipped.
                if (drawable == null) {
                    break;
                }
                mDrawableWidth = drawable.getIntrinsicWidth();
                mDrawableHeight = drawable.getIntrinsicHeight();
                mViewWidth = getWidth();
                mViewHeight = getHeight();
                // Example: view 1000 wide and drawable 600 wide gives dx 200. The start corner,
                // end point and lower right corner are all set here.
                int dx = (getWidth() - mDrawableWidth) / 2;
                int dy = (getHeight() - mDrawableHeight) / 2;
                bmpStartPoint.set(dx, dy);
                bmpEndPoint.set(dx, dy);
                bmpLowerRightCorner.set(dx + mDrawableWidth, dy + mDrawableHeight);
                mLog("mDrawableWidth:" + mDrawableWidth + "--mDrawableHeight:" + mDrawableHeight);
                mLog("dx:" + dx + "--dy:" + dy);
                // dx or dy is negative when the drawable is larger than the view, which places its
                // top-left off screen. After the reset, the matrix holds only this translation.
                matrix.postTranslate(dx, dy);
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
        // Example: rangMaxY 1000 in a view 800 high becomes 800, so the bottom limit is the bottom
        // edge of the view.
        if (rangMaxX > mViewWidth) {
            rangMaxX = mViewWidth;
        }
        if (rangMaxY > mViewHeight) {
            rangMaxY = mViewHeight;
        }
        invalidate();
        // Returning false lets the Handler's own handleMessage run as well, which does nothing
        // extra for this Handler.
        return false;
    });

    public DragImageView2(Context context) {
        this(context, null);
    }

    public DragImageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs, defStyleAttr);
    }

    private void initData(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint.setColor(Color.parseColor("#f2f0ec"));
        mPaint.setStrokeWidth(1);
        // 0 为居中模式
        Message message = Message.obtain();
        message.what = 0;
        // The message is delayed rather than handled now, because message 0 reads getWidth and
        // getDrawable, which are still 0 and possibly null during construction.
        mHandler.sendMessageDelayed(message, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制上下遮罩区域
        if (thirdAxis) {
            canvas.drawRect(0, 0, mViewWidth, rangStartY, mPaint);
            canvas.drawRect(0, rangEndY, mViewWidth, mViewHeight, mPaint);
        } else {
            canvas.drawRect(0, 0, mViewWidth, 0, mPaint);
            canvas.drawRect(0, mViewHeight, mViewWidth, mViewHeight, mPaint);
        }
        mLog("onDraw");
    }

    private static final String TAG = "DragImageView";

    private float eventX = 0;
    private float eventY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Kept in fields because the move helpers read these values instead of the event.
        eventX = event.getX();
        eventY = event.getY();
        // Masking drops the pointer index bits, so ACTION_POINTER_UP matches whichever finger
        // lifts.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before mode becomes DRAG, so every move that follows has a
                // base matrix to rebuild from.
                modeOneActionDown();
                startPoint.set(event.getX(), event.getY());
                mode = DRAG;
                mLog("手指按下--bmpLowerRightCorner:" + bmpLowerRightCorner);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                modeOneActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // dx and dy are totals since finger down, because startPoint stays fixed
                    // during the drag. Example: a down at x 100 followed by moves to 130 and 150
                    // gives dx 30 and then 50.
                    dx = eventX - startPoint.x;
                    dy = eventY - startPoint.y;
                    modeOneActionMove();
                }
                break;
        }
        // The snap that modeOneActionUp makes on finger up only takes effect on screen through
        // this call.
        setImageMatrix(matrix);
        return true;
    }

    private void modeTwoActionMove() {
        matrix.postTranslate(dx, dy);
        startPoint.set(eventX, eventY);
    }

    private void modeOneActionDown() {
        // Copies the matrix in use now, so a drag continues from where centring or the last
        // gesture left the image.
        matrix.set(getImageMatrix());
        savedMatrix.set(matrix);
    }

    /**
     * Each edge outside the limits is shifted back. The left edge snaps to 0, the top edge to
     * rangMinY, and the right and bottom edges snap to rangMax. Checks run in
     * order, so a drawable larger than the range ends up aligned to the bottom right.
     */
    private void modeOneActionUp() {
        if (bmpEndPoint.x < rangMinX) {
            mLog("抬起手指1--越界了--bmpEndPoint:" + bmpEndPoint);
            // rangMinX is 0 in every case the handler sets, so shifting the left edge to 0 puts it
            // on the limit.
            matrix.postTranslate(-bmpEndPoint.x, 0);
            bmpEndPoint.x = 0;
        }
        if (bmpEndPoint.y < rangMinY) {
            mLog("抬起手指2--越界了--bmpEndPoint:" + bmpEndPoint);
            matrix.postTranslate(0, rangMinY - bmpEndPoint.y);
            bmpEndPoint.y = rangMinY;
        }
        // Example: rangMaxX 800, a right edge at 900 and a drawable 300 wide give a shift of -100,
        // a right edge at 800 and a top-left x of 500.
        if (bmpLowerRightCorner.x > rangMaxX) {
            mLog("抬起手指3--越界了--bmpLowerRightCorner:" + bmpLowerRightCorner);
            matrix.postTranslate(rangMaxX - bmpLowerRightCorner.x, 0);
            bmpLowerRightCorner.x = rangMaxX;
            bmpEndPoint.x = rangMaxX - mDrawableWidth;
        }
        if (bmpLowerRightCorner.y > rangMaxY) {
            mLog("抬起手指4--越界了--bmpLowerRightCorner:" + bmpLowerRightCorner);
            matrix.postTranslate(0, rangMaxY - bmpLowerRightCorner.y);
            bmpLowerRightCorner.y = rangMaxY;
            bmpEndPoint.y = rangMaxY - mDrawableHeight;
        }
        // The snapped corner becomes the base that the next gesture adds its offsets to.
        bmpStartPoint.set(bmpEndPoint.x, bmpEndPoint.y);
        mLog("抬起手指5--bmpEndPoint:" + bmpEndPoint);
        mLog("抬起手指6--bmpLowerRightCorner:" + bmpLowerRightCorner);
    }

    /**
     * The total finger offset since finger down; onTouchEvent writes it before modeOneActionMove
     * reads it.
     */
    private float dx = 0;
    private float dy = 0;

    /**
     * Uses the bounds left by the previous move to decide whether this move goes ahead. The checks
     * run in order, and a later check whose edge is past its limit overrides the result, allowing
     * only motion back toward the range. Example: a left edge at -10 with dx 5 gives true, but if
     * the right edge is also past rangMaxX, that same dx 5 turns the result false.
     */
    private void modeOneActionMove() {
        boolean dragEnable = false;
        if (bmpEndPoint.x < rangMinX) {
            mLog("越界了--bmpEndPoint:" + bmpEndPoint);
            if (dx > 0) {
                dragEnable = true;
                mLog("向右滑动 dx:" + dx);
            }
        } else {
            dragEnable = true;
        }
        if (bmpEndPoint.y < rangMinY) {
            mLog("越界了--bmpEndPoint:" + bmpEndPoint);
            if (dy > 0) {
                dragEnable = true;
                mLog("向下滑动 dy:" + dy);
            } else {
                dragEnable = false;
            }
        }
        if (bmpLowerRightCorner.x > rangMaxX) {
            mLog("越界了2--bmpLowerRightCorner:" + bmpLowerRightCorner);
            if (dx < 0) {
                dragEnable = true;
                mLog("向左滑动 dx:" + dx);
            } else {
                dragEnable = false;
            }
        }
        if (bmpLowerRightCorner.y > rangMaxY) {
            mLog("越界了3--bmpLowerRightCorner:" + bmpLowerRightCorner);
            if (dy < 0) {
                dragEnable = true;
                mLog("向上滑动 dy:" + dy);
            } else {
                dragEnable = false;
            }
        }
        mLog("dragEnable:" + dragEnable + "--(dx,dy)=(" + dx + "," + dy + ")");
        if (dragEnable) {
            // The casts drop the fraction, so with dx 12.7 the tracked corner moves 12 while the
            // matrix moves 12.7.
            bmpEndPoint.set(bmpStartPoint.x + (int) dx, bmpStartPoint.y + (int) dy);
            bmpLowerRightCorner.set(bmpEndPoint.x + mDrawableWidth, bmpEndPoint.y + mDrawableHeight);
            mLog("滑动的数据 bmpLowerRightCorner:" + bmpLowerRightCorner);
            mLog("bmpStartPoint:" + bmpStartPoint + "--(dx,dy)=(" + dx + "," + dy + ")--bmpEndPoint:" + bmpEndPoint);
            // Rebuilding from the down snapshot keeps moves from adding up; a refused move leaves
            // the image where the last allowed move put it.
            matrix.set(savedMatrix);
            matrix.postTranslate(dx, dy);
            mLog("发送数据");
        }
    }

    public Bitmap getDrawable(Resources resources, int resId){
        // Decodes the raw resource resId into a new Bitmap; the drawable this view shows is left
        // unchanged.
        return  BitmapFactory.decodeStream(resources.openRawResource(resId));
    }

    private static void mLog(String logContent) {
        Log.i(TAG, "logContent:" + logContent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the default measure; the rest of the method only logs the spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**宽高的测量模式*/
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        /**获取父布局给我们的标准大小*/
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mLog("宽的模式:" + wMode);
        mLog("高的模式:" + hMode);
        mLog("宽的尺寸:" + widthSize);
        mLog("高的尺寸:" + heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only logs the new bounds; the sizes used by the drag logic are recorded in message 0.
        super.onLayout(changed, left, top, right, bottom);
        mLog("left:" + left + "--top:" + top + "--right:" + right + "--bottom:" + bottom);
        int mHeight = bottom - top;
        int mWidth = right - left;
        mLog("mHeight:" + mHeight + "--mWidth:" + mWidth);
    }

    public Point getBmpStartPoint(){
        // Returns the field itself, so the caller sees later drags, and any change the caller
        // makes moves the tracked corner.
        return bmpStartPoint;
    }

    /**
     * DRAG lets move events translate the image; NONE stops them.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    public void center() {
        // Sent without delay, so it runs on the Handler's next turn, re-centring the image and
        // resetting the limits for the current thirdAxis.
        Message message = Message.obtain();
        message.what = 0;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending centring or limit message so that none runs after the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Float.parseFloat(String.valueOf(Math.sqrt(x * x + y * y)));
    }

    private PointF middle(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    public boolean getThirdAxis() {
        return thirdAxis;
    }

    public void setThirdAxis(boolean thirdAxis) {
        // The field changes now, while the limits change when the message runs 30 ms later and the
        // masks follow that message's invalidate. Message 2 falls into the handler's default
        // full-range case.
        this.thirdAxis = thirdAxis;
        if (thirdAxis) {
            Message message = Message.obtain();
            message.what = 1;
            mHandler.sendMessageDelayed(message, 30);
        } else {
            Message message = Message.obtain();
            message.what = 2;
            mHandler.sendMessageDelayed(message, 30);
        }
    }

    public int getRangStartY() {
        return rangStartY;
    }

    public void setRangStartY(int rangStartY) {
        // Only stores the value; nothing here triggers a redraw or a limit update.
        this.rangStartY = rangStartY;
    }

    public int getRangEndY() {
        return rangEndY;
    }

    public void setRangEndY(int rangEndY) {
        this.rangEndY = rangEndY;
    }
}
