/*
 * An Android Path that also carries the style to draw it with.
 */
package com.angcyo.svg;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * <pre>
 *     Desc:  带有样式信息的Path
 * </pre>
 */
public class StylePath extends Path {
    public Paint.Style style;
    public Paint paint;

    /**
     * 获取填充样式
     */
    public Paint.Style getPathStyle() {
        // An explicit style wins over the paint's style; with neither set, STROKE is used.
        if (style != null) {
            return style;
        } else if (paint != null) {
            return paint.getStyle();
        }
        return Paint.Style.STROKE;
    }
}
