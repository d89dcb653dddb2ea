package com.galtenix.commonui.userinfo

// 监听密码输入事件
data class PasswordEvent(
    val operateView: Int, // 0 密码框 ，1 确认按钮，2 关闭按钮
    val matching: Boolean,
    val userInput: String,
    val localPassword: String,
    val from: Int = 0,
    val viewTag: Int = 0
)
