// Stand-in for com.binioter.guideview.GuideBuilder (GuideView fork, not served here): collects
// the target, the mask settings and the tips of one guide.
package com.binioter.guideview

import android.view.View

class GuideBuilder {

    internal var targetView: View? = null
    internal var alpha = 255
    internal var corner = 0
    internal var padding = 0
    internal var overlayTarget = false
    internal var outsideTouchable = false
    internal var visibilityListener: OnVisibilityChangedListener? = null
    internal var slideListener: OnSlideListener? = null
    internal val components = mutableListOf<Component>()

    enum class SlideState { UP, DOWN }

    interface OnVisibilityChangedListener {
        fun onShown(tag: Int)

        fun onDismiss(tag: Int)
    }

    fun interface OnSlideListener {
        fun onSlideListener(state: SlideState)
    }

    fun setTargetView(view: View?) = apply { targetView = view }

    /**Opacity of the mask, 0..255*/
    fun setAlpha(alpha: Int) = apply { this.alpha = alpha }

    fun setHighTargetCorner(corner: Int) = apply { this.corner = corner }

    fun setHighTargetPadding(padding: Int) = apply { this.padding = padding }

    /**Is the target dimmed too (not cut out of the mask)?*/
    fun setOverlayTarget(overlay: Boolean) = apply { overlayTarget = overlay }

    /**Do touches outside the target reach the views below the mask?*/
    fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

    /**Told when the user swipes up or down on the mask*/
    fun setOnSlideListener(listener: OnSlideListener) = apply { slideListener = listener }

    fun setOnVisibilityChangedListener(listener: OnVisibilityChangedListener) = apply { visibilityListener = listener }

    fun addComponent(component: Component) = apply { components.add(component) }

    fun createGuide(): Guide = Guide(this)
}
