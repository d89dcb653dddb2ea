/*
 * ViewPager that neither intercepts nor handles touches, so a swipe never turns the page and child
 * views still get their events; pages change only from code.
 */
package com.galtenix.creation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** 不能用手势滑动翻页的 ViewPager, 只由代码切换页面 */
class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false
}
