/*
 * Opens the React Native component named "AddWeibo" in the shared RN activity.
 */
package com.galtenix.l1.hiprint.react

/**
 * 加载[AddWeibo]组件的窗口
 * [RN组件]->[AddWeibo]
 */
class RNPublishActivity : RNComponentActivity() {

    override fun getMainComponentName(): String = "AddWeibo"
}
