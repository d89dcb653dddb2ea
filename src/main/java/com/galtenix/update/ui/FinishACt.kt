package com.galtenix.update.ui

/**
 *
 *description: 用来结束关于界面的activity。
 *
 */
data class FinishACt(val finishACt: Boolean = true)
