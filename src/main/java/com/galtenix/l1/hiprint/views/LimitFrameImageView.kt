/*
 * A non-draggable image view that, on devices where DeviceVersionUtil.isL3Device() is true, draws
 * the same DragLimitFrame oval behind its image. The oval is the frame's limit size times 10,
 * centred again whenever the view's size changes. On other devices dragLimitFrame stays null, and
 * the view draws like a plain AppCompatImageView.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galtenix.base.util.DeviceVersionUtil

class LimitFrameImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    AppCompatImageView(context, attributeSet) {
    var dragLimitFrame: DragLimitFrame? = null

    init {
        if (DeviceVersionUtil.isL3Device()) {
            dragLimitFrame = DragLimitFrame()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dragLimitFrame?.updatePath {
            reset()
            val cWidth = DragLimitFrame.LIMIT_OVAL_WIDTH * 10
            val cHeight = DragLimitFrame.LIMIT_OVAL_HEIGHT * 10 //在Android中，在x轴上的坐标越往右越大，在y轴上的坐标越往下越大
            val left = (w - cWidth) / 2.0f
            val top = (h - cHeight) / 2.0f
            addOval(left, top, left + cWidth, top + cHeight, Path.Direction.CW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The frame is drawn before super.onDraw so that it sits under the image.
        dragLimitFrame?.draw(canvas)
        super.onDraw(canvas)
    }
}
