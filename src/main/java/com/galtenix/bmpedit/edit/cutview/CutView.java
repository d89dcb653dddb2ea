package com.galtenix.bmpedit.edit.cutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular cut: the image is shown fitted in the view, with a circle of cutRadius (view pixels) in
 * the middle; the result is the part of the image inside the circle, transparent outside it.
 */
public class CutView extends View {
    private Bitmap bitmap;
    private int cutRadius;
    private final Matrix showMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    public void setCutRadius(int radius) {
        cutRadius = radius;
        invalidate();
    }

    public int getCutRadius() {
        return cutRadius;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Scale of the fitted image; the matrix maps image to view. */
    private float fit() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        showMatrix.setScale(scale, scale);
        showMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        fit();
        canvas.drawBitmap(bitmap, showMatrix, null);
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addCircle(getWidth() / 2f, getHeight() / 2f, cutRadius, Path.Direction.CW);
        mask.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mask, maskPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, cutRadius, linePaint);
    }

    /** The image under the circle, or null before there is an image and a size. */
    public Bitmap getResultBitmap() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0 || cutRadius <= 0) return null;
        float scale = fit();
        Matrix toImage = new Matrix();
        showMatrix.invert(toImage);
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        toImage.mapPoints(center);
        float r = cutRadius / scale;
        int size = Math.max(1, (int) (2 * r));
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, size / 2f - center[0], size / 2f - center[1], paint);
        return result;
    }
}
