/*
 * Builds a three-part title bar (a back icon, a title and a menu icon) by inflating its layout
 * into this RelativeLayout at construction, and exposes the three views as properties. Back is
 * wired here to finish the Activity under the view's context, which is found with findActivity
 * from BarViewTwo.kt; when there is no Activity, the tap logs and throws.
 */
package com.galtenix.commonui.bar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil

class BarViewThree @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    lateinit var uiBarBack3: ImageView//返回上一页
    lateinit var uiBarTitle3: TextView//标题
    lateinit var uiBarMenu: ImageView//菜单

    companion object {
        private val TAG: String = javaClass.simpleName
    }

    init {
        initView()
    }

    private fun initView() {
        // Because the layout is attached to this view, inflate returns this view itself, so
        // v.findViewById searches the new children.
        val v = LayoutInflater.from(mContext).inflate(R.layout.ui_bar_three, this)
        uiBarBack3 = v.findViewById(R.id.ui_bar_back3)
        uiBarMenu = v.findViewById(R.id.ui_bar_menu)
        uiBarTitle3 = v.findViewById(R.id.ui_bar_title3)
        uiBarBack3.setOnClickListener{
            log("返回键有操作啦")
            // Back only finishes the hosting Activity. A wrapped context, such as a
            // ContextWrapper, is unwrapped to find the Activity that sits underneath.
            val activity = findActivity(mContext)
            if(activity != null){
                activity.finish()
            }else{
                logE("mContext is not Activity,can not finish!")
                throw RuntimeException("mContext is not Activity,can not finish!")
            }
        }
    }

    private fun clickEvent() {

    }

    private fun log(msg:String){
        LogUtil.i(msg, TAG)
    }

    private fun logE(msg: String) {
        LogUtil.e(msg, TAG)
    }

}
