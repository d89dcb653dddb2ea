/*
 * Gives access to the running RNApp and toggles edge-to-edge layout on a Window. From API 21 it
 * swaps translucent bars for drawn bar backgrounds and rewrites system UI flags; from API 28 it
 * also sets the cutout mode.
 */
package com.galtenix.l1.hiprint

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Falls back to a new, unregistered RNApp before onCreate has stored one.
 */
fun rnApp(): RNApp = RNApp.rnApp ?: RNApp()

/**
 * 启用全屏布局
 */
fun Window.enableLayoutFullScreen(enable: Boolean = true) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        decorView.apply {
            val flag = systemUiVisibility
            // Enabling overwrites all existing flags; disabling clears only LAYOUT_FULLSCREEN, so
            // LAYOUT_FULLSCREEN|LAYOUT_STABLE becomes LAYOUT_STABLE.
            systemUiVisibility = if (enable) {
                View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                flag.remove(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            attributes = attributes.apply {
                if (enable) {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                } else {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }
            }
        }
    }
}

/** 清除指定的标志位 */
private fun Int.remove(value: Int): Int = this and value.inv()
