package com.galtenix.creation.ui.textView

import com.jeremyliao.liveeventbus.core.LiveEvent

/** 贴纸被删除的通知 */
data class DeleteDecalData(val delete: Boolean) : LiveEvent
