/*
 * Shows a text input dialog anchored to the bottom of the screen. onCreate sets a no-title style,
 * then onCreateView inflates the layout, attaches a watcher that logs the text after each edit,
 * asks for the soft keyboard, and stretches the window to full width once the dialog is shown. The
 * back key or a tap outside the dialog cancels it.
 */
package com.galtenix.creation.temp

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.galtenix.creation.R
import com.galtenix.l1.common.log.LogUtil

/**
 * function: 文字输入弹窗
 */
class EditDialog:DialogFragment() {

    private lateinit var mLayout: View
    private var mContext: Context? = null

    private lateinit var et_content: EditText

    /**
     * One watcher per dialog, attached to the edit field in onCreateView.
     */
    private val etContentWatcher = EtContentWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {//定义风格
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built, so it is set in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.dialog_edit)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = activity

        mLayout = inflater.inflate(R.layout.creation_pop_edit_text, container)

        et_content = mLayout.findViewById(R.id.editText)
        val tv_sure = mLayout.findViewById<TextView>(R.id.tv_sure)

        et_content.addTextChangedListener(etContentWatcher)


        // The dialog already exists when onCreateView runs, so its window can be configured here;
        // the non-null assertions throw if this fragment has no dialog or the dialog has no
        // window.
        dialog!!.window!!.run {
            setGravity(Gravity.BOTTOM)
            //弹窗显示时弹出软键盘
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // Sets the window width to match its parent each time the dialog is shown.
            dialog!!.setOnShowListener{
                val params: WindowManager.LayoutParams = attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes = params
            }
        }

        //点击返回键取消
        dialog!!.setCancelable(true)
        //点击外部取消
        dialog!!.setCanceledOnTouchOutside(true)
        return mLayout
    }
    private class EtContentWatcher:TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Only the final text is used, and it is logged after every change.
         */
        override fun afterTextChanged(s: Editable) {
            LogUtil.i("etContentWatcher:$s")
        }
    }

}
