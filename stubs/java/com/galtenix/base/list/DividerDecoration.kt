// Stand-in for the outside DividerDecoration that base/list/ListActivity uses without an import
// (its library is not named in the tree): a line of one colour under each row of a vertical list.
package com.galtenix.base.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration private constructor(color: Int, private val height: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight).toFloat(), (top + height).toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        private var color = 0xFFDDDDDD.toInt()

        fun setColorResource(resId: Int) = apply { color = ContextCompat.getColor(context, resId) }

        fun build() = DividerDecoration(color, Math.max(1, context.resources.displayMetrics.density.toInt()))
    }
}
