/*
 * Hosts React Native pages in an Android activity, with a companion object that launches such an
 * activity with a given Bundle of extras. When the page loads, the delegate passes the intent
 * extras to JavaScript as launch options. First it runs them through trimBundle, which keeps only
 * values that can become JSON. Subclasses choose the page by overriding getMainComponentName.
 */
package com.galtenix.l1.hiprint.react

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.MainThread
import com.angcyo.library.ex.baseConfig
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.galtenix.l1.hiprint.enableLayoutFullScreen

/**
 * 用来打开 RN 页面的窗口
 */
open class RNComponentActivity : ReactActivity() {

    companion object {

        @MainThread
        fun start(context: Context, componentCls: Class<*>, bundle: Bundle) {
            val intent = Intent(context, componentCls)
            intent.baseConfig(context)
            // replaceExtras drops any extras already on the intent, including any set by
            // baseConfig, so the given bundle becomes the full set of extras.
            intent.replaceExtras(bundle)
            context.startActivity(intent)
        }

        @MainThread
        fun start(context: Context, componentCls: Class<*>, block: Bundle.() -> Unit) {
            // The block fills a new empty Bundle, for example putString(React.KEY_PAGE,
            // React.PAGE_SETTING), and then the other start overload launches it.
            val bundle = Bundle().apply { block.invoke(this) }
            start(context, componentCls, bundle)
        }

        /**
         * 清理[bundle]中无法序列化成JSON的字段
         */
        fun trimBundle(bundle: Bundle): Bundle {
            // 遍历副本, 避免边遍历边删除
            for (key in bundle.keySet().toList()) {
                // Keys that map to null are kept as they are.
                val value = bundle[key] ?: continue
                // Arrays of any element type are kept without checking their elements.
                if (value.javaClass.isArray) continue
                when (value) {
                    is String,
                    is Number,
                    is Boolean,
                    -> Unit

                    is Bundle -> trimBundle(value)
                    is List<*> -> Unit
                    else -> bundle.remove(key)
                }
            }
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.enableLayoutFullScreen()
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return object : ReactActivityDelegate(this, mainComponentName) {
            override fun getLaunchOptions(): Bundle? {
                // Trimming works on a new Bundle built from the extras, so keys are removed from
                // that bundle and not from the intent's top-level extras. If there are no extras,
                // the launch options are null.
                return intent.extras?.let { trimBundle(Bundle(it)) }
            }
        }
    }
}
