// Stand-in for com.binioter.guideview.Guide (GuideView fork, not served here): a mask over the
// activity that leaves the target view lit, with the tips placed around it and the head and
// footer views at the top and bottom.
package com.binioter.guideview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

class Guide internal constructor(private val builder: GuideBuilder) {

    private var mask: MaskView? = null
    private var checkLocInWindow = false

    /**Place the target by its place in the window (true) or on the screen (false)*/
    fun setShouldCheckLocInWindow(check: Boolean) {
        checkLocInWindow = check
    }

    fun show(activity: Activity?) {
        if (activity == null || mask != null) return
        val content = activity.window.decorView as ViewGroup
        // One mask an activity: the callers keep only their newest guide, which takes the place
        // of a mask still shown
        (0 until content.childCount).map(content::getChildAt).filterIsInstance<MaskView>().forEach(content::removeView)
        val view = MaskView(activity)
        val inflater = LayoutInflater.from(activity)
        builder.components.forEach { component ->
            component.getView(inflater)?.let { view.addTip(it, component) }
            component.getHeadView(inflater)?.let {
                view.addView(it, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
            }
            component.getFooterView(inflater)?.let {
                view.addView(it, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
            }
        }
        content.addView(view, ViewGroup.LayoutParams(-1, -1))
        mask = view
        builder.visibilityListener?.onShown(0)
    }

    private companion object {
        /**A tap on the lit target takes the mask away with the tag that the app's guides use for
         * "next" (their listeners carry the guide on); the tap does not reach the target itself*/
        const val TARGET_TAP = 3
    }

    /**Takes the mask away; the listener gets [tag] in onDismiss*/
    fun dismiss(tag: Int = 0) {
        val view = mask ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        mask = null
        builder.visibilityListener?.onDismiss(tag)
    }

    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context) : FrameLayout(context) {

        private val tips = mutableListOf<Pair<View, Component>>()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private var downY = 0f

        init {
            setWillNotDraw(false)
        }

        fun addTip(view: View, component: Component) {
            tips.add(view to component)
            addView(view, LayoutParams(-2, -2))
        }

        /**The target's bounds (with padding) in this view*/
        fun targetRect(): RectF {
            val target = builder.targetView ?: return RectF()
            val t = IntArray(2)
            val me = IntArray(2)
            if (checkLocInWindow) {
                target.getLocationInWindow(t)
                getLocationInWindow(me)
            } else {
                target.getLocationOnScreen(t)
                getLocationOnScreen(me)
            }
            val p = builder.padding.toFloat()
            val left = (t[0] - me[0]).toFloat()
            val top = (t[1] - me[1]).toFloat()
            return RectF(left - p, top - p, left + target.width + p, top + target.height + p)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            val r = targetRect()
            tips.forEach { (view, c) ->
                val w = view.measuredWidth
                val h = view.measuredHeight
                var x = when (c.getFitPosition()) {
                    16 -> r.left
                    32 -> r.right - w
                    else -> r.centerX() - w / 2f
                }
                var y = when (c.getFitPosition()) {
                    16 -> r.top
                    32 -> r.bottom - h
                    else -> r.centerY() - h / 2f
                }
                when (c.getAnchor()) {
                    1 -> x = r.left - w
                    2 -> y = r.top - h
                    3 -> x = r.right
                    4 -> y = r.bottom
                    else -> {
                        x = r.centerX() - w / 2f
                        y = r.centerY() - h / 2f
                    }
                }
                val vx = x.toInt() + c.getXOffset()
                val vy = y.toInt() + c.getYOffset()
                view.layout(vx, vy, vx + w, vy + h)
            }
        }

        override fun dispatchDraw(canvas: Canvas) {
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            paint.color = builder.alpha.coerceIn(0, 255) shl 24
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            val corner = builder.corner.toFloat()
            if (!builder.overlayTarget) canvas.drawRoundRect(targetRect(), corner, corner, clear)
            canvas.restoreToCount(layer)
            super.dispatchDraw(canvas)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            val inTarget = targetRect().contains(event.x, event.y)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downY = event.y
                MotionEvent.ACTION_UP -> {
                    val dy = event.y - downY
                    if (abs(dy) > 30 * resources.displayMetrics.density) {
                        builder.slideListener?.onSlideListener(
                            if (dy < 0) GuideBuilder.SlideState.UP else GuideBuilder.SlideState.DOWN
                        )
                    } else if (inTarget) {
                        dismiss(TARGET_TAP)
                    }
                }
            }
            return inTarget || !builder.outsideTouchable
        }
    }
}
