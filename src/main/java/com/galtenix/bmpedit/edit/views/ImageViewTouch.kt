package com.galtenix.bmpedit.edit.views

import android.content.Context
import android.util.AttributeSet

/** 显示待编辑图片的视图 */
class ImageViewTouch(context: Context, attrs: AttributeSet?) : ImageViewTouchBase(context, attrs)
