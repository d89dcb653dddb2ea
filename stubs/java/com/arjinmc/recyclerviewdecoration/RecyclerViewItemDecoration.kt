// Stand-in for com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration (not served here):
// the grid lines between the cells of a GridLayoutManager list, optionally dashed, with the left,
// right and bottom edges drawn on request.
package com.arjinmc.recyclerviewdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemDecoration private constructor(private val b: Builder) : RecyclerView.ItemDecoration() {

    /**
     * Lines are always 1 px thick in this stub, unlike the library, whose Builder lets the caller
     * set the thickness.
     */
    private val thickness = 1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = b.color
        style = Paint.Style.STROKE
        strokeWidth = thickness.toFloat()
        // The gap between dashes always equals the dash length in this stub, while the library
        // sets the gap on its own through dashGap.
        if (b.dashWidth > 0) pathEffect = DashPathEffect(floatArrayOf(b.dashWidth.toFloat(), b.dashWidth.toFloat()), 0f)
    }

    private fun spanCount(parent: RecyclerView) = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val span = spanCount(parent)
        val count = parent.adapter?.itemCount ?: 0
        val column = position % span
        val lastRow = position / span == (count - 1) / span
        outRect.set(
            if (column == 0 && b.gridLeftVisible) thickness else 0,
            0,
            if (column < span - 1 || b.gridRightVisible) thickness else 0,
            if (!lastRow || b.gridBottomVisible) thickness else 0
        )
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val span = spanCount(parent)
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) continue
            val column = position % span
            val lastRow = position / span == (count - 1) / span
            val l = child.left.toFloat()
            val t = child.top.toFloat()
            val r = child.right.toFloat() + thickness / 2f
            val bottom = child.bottom.toFloat() + thickness / 2f
            if (column == 0 && b.gridLeftVisible) line(c, l - thickness / 2f, t, l - thickness / 2f, bottom)
            if (column < span - 1 || b.gridRightVisible) line(c, r, t, r, bottom)
            if (!lastRow || b.gridBottomVisible) line(c, l, bottom, r, bottom)
        }
    }

    private fun line(c: Canvas, x1: Float, y1: Float, x2: Float, y2: Float) {
        c.drawPath(Path().apply { moveTo(x1, y1); lineTo(x2, y2) }, paint)
    }

    class Builder(context: Context) {
        internal var color = 0xFFCCCCCC.toInt()
        internal var dashWidth = 0
        internal var gridLeftVisible = false
        internal var gridRightVisible = false
        internal var gridBottomVisible = false

        fun color(color: Int) = apply { this.color = color }

        /**Length of the dashes (and of the gaps between them); 0 draws whole lines*/
        fun dashWidth(width: Int) = apply { dashWidth = width }

        fun gridLeftVisible(visible: Boolean) = apply { gridLeftVisible = visible }

        fun gridRightVisible(visible: Boolean) = apply { gridRightVisible = visible }

        fun gridBottomVisible(visible: Boolean) = apply { gridBottomVisible = visible }

        fun create() = RecyclerViewItemDecoration(this)
    }
}
