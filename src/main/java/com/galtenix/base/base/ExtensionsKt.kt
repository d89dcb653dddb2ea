/*
 * Shared constants for debug flags, print types and a Bluetooth value, plus small View and
 * TextView accessors.
 */
@file:JvmName("ExtensionsKt")

package com.galtenix.base.base

import android.content.Context
import android.view.View
import android.widget.TextView

const val IS_DEBUG = false
const val SHOW_TEMP = true
const val PRINT_TYPE_ONE = 1
const val PRINT_TYPE_TWO = 2
const val PRINT_TYPE_THREE = 3
const val PRINT_TYPE_FOUR = 4
/**
 * Uses 9 rather than the next number after PRINT_TYPE_FOUR because 5 to 8 are already taken.
 */
const val PRINT_TYPE_FOUR_2 = 9
const val PRINT_TYPE_FIVE = 5
const val PRINT_TYPE_SIX = 6
const val PRINT_TYPE_SEVEN = 7
const val PRINT_TYPE_EIGHT = 8

const val BLUE_SPEED = 11

fun View.getCtx(): Context {
    return context
}

val View.ctx: Context
    /**
     * Without this JvmName the getter would compile to getCtx and clash with the getCtx function
     * above.
     */
    @JvmName("ctx") get() = context

fun TextView.getTextColor(): Int {
    return currentTextColor
}

/**
 * Member functions win over extensions, so this call resolves to TextView's own setTextColor, not
 * to itself.
 */
fun TextView.setTextColor(v: Int) {
    setTextColor(v)
}
