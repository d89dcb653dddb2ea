/*
 * Draws lists of points as one black path centred in the view, and can render the view into a
 * bitmap. setData turns each list of two or more points into a moveTo followed by lineTo segments.
 * Every point is shifted by the offset that centres a wight by high box in the measured view, and
 * then a redraw is requested. onDraw strokes that path, and getDrawBitmap and getViewBitmap read
 * the drawn result back.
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

public class CoordinateToView extends View {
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

    public CoordinateToView(Context context) {
        super(context);
        init();
    }

    public CoordinateToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoordinateToView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoordinateToView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        setFocusable(true);

        setScreenWH();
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

    int myWidth = 0;
    int myHeight = 0;

    /**
     * Built by setData and drawn by onDraw; setData replaces it with a new Path, so strokes from
     * an earlier call are not kept.
     */
    private Path path = new Path();

    public void setData(ArrayList<ArrayList<Point>> pathPointDatas, int wight, int high) {
        path = new Path();
        // The measured size is read at call time. A call before the first measure pass gets 0
        // here, and both offsets then clamp to 0.
        int vWidth = getMeasuredWidth();
        int vHeight = getMeasuredHeight();
        Log.i("BmpEditModeActivity", "vWidth:" + vWidth + "--vHeight:" + vHeight + "--wight:" + wight + "--high:" + high);
        // Example: a view 1080 wide and data 800 wide give offsetX 140. Data wider than the view
        // gives a negative value, which is clamped to 0 so the strokes start at the left edge.
        int offsetX = (vWidth - wight) / 2;
        int offsetY = (vHeight - high) / 2;
        if (offsetX <= 0) {
            offsetX = 0;
        }
        if (offsetY <= 0) {
            offsetY = 0;
        }
        // With an empty outer list the path has already been replaced by an empty one, but no
        // redraw is requested.
        if (!pathPointDatas.isEmpty()) {

            for (int index = 0; index < pathPointDatas.size(); index++) {
                ArrayList<Point> points = pathPointDatas.get(index);
                // A single point would be a bare moveTo with no visible segment, so it is skipped;
                // each list that is kept starts its own subpath.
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
            invalidate();

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is built again on every draw: a 3 px black anti-aliased stroke with round caps
        // and joins.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(0xFF000000);
        // 画笔宽度
        mPaint.setStrokeWidth(3);
        //画path
        canvas.drawPath(path, mPaint);

        super.onDraw(canvas);
    }

    /**
     * 得到画布的bitmap
     */
    public Bitmap getDrawBitmap() {
        // Returns null before the view has been measured, since the bitmap needs a positive width
        // and height.
        int vWidth = getMeasuredWidth();
        int vHeight = getMeasuredHeight();
        if (vWidth <= 0 || vHeight <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(vWidth, vHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // draw runs onDraw into the bitmap's canvas, so the result holds the path at the offsets
        // last computed by setData.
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
     * Returns the latest saved bitmap when bitmapList holds one, otherwise a fresh render from
     * getDrawBitmap, which can be null.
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
