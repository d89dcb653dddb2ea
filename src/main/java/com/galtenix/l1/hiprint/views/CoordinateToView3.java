/*
 * Draws lists of points as one black path, like CoordinateToView, but keeps the point lists and
 * rebuilds the path inside onDraw. The path uses the size measured at draw time, so the centring
 * follows later size changes. setData stores the caller's list and the size of the data box, then
 * requests a redraw. onDraw shifts every point so that a myWidth by myHeight box sits centred and
 * strokes the result. getDrawBitmap and getViewBitmap read the drawn result back as a bitmap.
 */
package com.galtenix.l1.hiprint.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * 描述：根据坐标值  重新绘制图块
 */
public class CoordinateToView3 extends View {
    private static final float TOUCH_TOLERANCE = 4;
    private ArrayList<Bitmap> bitmapList = new ArrayList<>(); //用于保存每次改变画布的Bitmap
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private int Pen = 1;
    private int Eraser = 2;
    private int mMode = 1;
    private int SCREEN_W;//屏幕的宽
    private int SCREEN_H;//屏幕的高


    private Paint mEraserPaint;
    private Paint mPaint;
    private int mEraserPaintSize = 20;
    private static final String TAG = "CoordinateToView";

    private float mX, mY;
    private Path mPath;

    public CoordinateToView3(Context context) {
        super(context);
        init();
    }

    public CoordinateToView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoordinateToView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoordinateToView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        setFocusable(true);

        setScreenWH();
        // The single Paint is created here and set up again on each draw, so onDraw allocates no
        // paint.
        mPaint = new Paint();
    }

    private void setScreenWH() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHigh = dm.heightPixels;
        SCREEN_W = screenWidth;
        SCREEN_H = screenHigh;
    }


    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * Size of the box the point data lives in, set by setData and read by onDraw to centre that
     * box.
     */
    int myWidth = 0;
    int myHeight = 0;

    private ArrayList<ArrayList<Point>> pathPointDatas = new ArrayList<>();

    public void setData(ArrayList<ArrayList<Point>> pathPointDatas, int wight, int high) {
        // The list is stored by reference, not copied, so changes the caller makes to it show up
        // on the next draw.
        this.pathPointDatas = pathPointDatas;
        this.myWidth = wight;
        this.myHeight = high;
        Log.i("BmpEditModeActivity", "--wight:" + wight + "--high:" + high);
        invalidate();
    }

    /**
     * Reused across draws; onDraw resets it before rebuilding, but only when there is point data.
     */
    Path path = new Path();

    @Override
    protected void onDraw(Canvas canvas) {

        int vWidth = getMeasuredWidth();
        int vHeight = getMeasuredHeight();
        // Example: measured height 1200 and myHeight 1000 give offsetY 100. Data taller than the
        // view gives a negative offset, which is clamped to 0.
        int offsetX = (vWidth - myWidth) / 2;
        int offsetY = (vHeight - myHeight) / 2;
        if (offsetX <= 0) {
            offsetX = 0;
        }
        if (offsetY <= 0) {
            offsetY = 0;
        }
        Log.i("BmpEditModeActivity", "控件的宽高 vWidth:" + vWidth + "--vHeight:" + vHeight);
        Log.i("BmpEditModeActivity", "数据的宽高 myWidth:" + myWidth + "--myHeight:" + myHeight);

        // With an empty list the path is not reset, so the path built last keeps being drawn.
        if (!pathPointDatas.isEmpty()) {
            path.reset();
            for (int index = 0; index < pathPointDatas.size(); index++) {
                ArrayList<Point> points = pathPointDatas.get(index);
                // Lists with fewer than two points are skipped; each other list starts a separate
                // subpath with moveTo.
                if (points.size() > 1) {
                    for (int i = 0; i < points.size(); i++) {
                        Point point = points.get(i);
                        if (i == 0) {
                            path.moveTo(point.x + offsetX, point.y + offsetY);
                        } else {
                            path.lineTo(point.x + offsetX, point.y + offsetY);
                        }
                    }
                }
            }
        }

        // The stroke is set to 3 px black, anti-aliased, with round caps and joins, before the
        // path is drawn.
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(0xFF000000);
        // 画笔宽度
        mPaint.setStrokeWidth(3);
        canvas.drawPath(path, mPaint);

        super.onDraw(canvas);
    }

    /**
     * 得到画布的bitmap
     */
    public Bitmap getDrawBitmap() {
        // Returns null before the first measure pass, since the bitmap needs a positive width and
        // height.
        int vWidth = getMeasuredWidth();
        int vHeight = getMeasuredHeight();
        if (vWidth <= 0 || vHeight <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(vWidth, vHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // draw runs onDraw, which rebuilds the path at the current measured size, so the bitmap
        // matches what the screen shows.
        draw(canvas);
        canvas.save();
        return bmp;
    }

    /**
     * 退回步骤
     */
    public void getBack() {
        if (!bitmapList.isEmpty()) {
            if (bitmapList.size() > 0) {
                mCanvas.drawBitmap(bitmapList.get(bitmapList.size() - 1), 0, 0, null);
                bitmapList.remove(bitmapList.size() - 1);
                postInvalidate();
            }
        }
    }

    /**
     * Returns the latest saved bitmap if bitmapList holds any, otherwise a fresh render that can
     * be null.
     */
    public Bitmap getViewBitmap() {
        if (!bitmapList.isEmpty()) {
            return bitmapList.get(bitmapList.size() - 1);
        } else {
            Bitmap bitmap = getDrawBitmap();
            return bitmap;
        }
    }


}
