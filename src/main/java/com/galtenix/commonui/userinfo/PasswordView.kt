/*
 * A custom layout that checks a typed security code against a stored password and reports the
 * result on the event bus as a PasswordEvent. Input reaches passwordHandle two ways, both with
 * spaces stripped: the text watcher on every edit (operateView 0) and the confirm button
 * (operateView 1). The cancel button skips the check and posts operateView 2 directly. Only a
 * six-character entry equal to the stored password posts a matching event. Callers set
 * setLocalPassword and mFrom before input, since clickEvent copies them into each event.
 */
package com.galtenix.commonui.userinfo

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/***
 * 密码输入
 */
class PasswordView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(mContext, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PasswordView"
    }

    /***
     * 本地密码
     */
    private var mPassword = "00000000"
    /**
     * These are exposed so a host such as PasswordPop can hide the tip views or the trial text
     * after inflation.
     */
    var mTvTips: TextView? = null
    var mIvTips: ImageView? = null
    var mTvTips2: TextView? = null
    var mTvTrialPass : TextView? = null
    var mFrom :Int = 0

    // 0: 密码正确， 1: 点击取消
    var mViewTag = 0

    init {
        initView()
    }

    fun setLocalPassword(password: String){
        mPassword = password
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ui_password, this)
        mTvTips = view.findViewById(R.id.tvTips)
        mTvTips2 = view.findViewById(R.id.tvTips2)
        mIvTips = view.findViewById(R.id.ivTips)
        mTvTrialPass = view.findViewById(R.id.tv_trial_pass)

        //取消
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel posts with matching false and empty input, so observers must check
            // operateView, or the tag 1, rather than matching to recognise it.
            mViewTag = 1
            clickEvent(2, false, "", mPassword)
        }

        // 确定
        val editPassword = view.findViewById<EditText>(R.id.et_password)
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val password = editPassword.text.toString()
            passwordHandle( 1,password.replace(" ", ""))
        }

        //延迟添加密码监听
        doAsync {
            Thread.sleep(150)
            uiThread {
                editPassword.addTextChangedListener(mEncryptWatcher)
            }
        }
    }

    fun passwordHandle(operateView : Int = 0,password: String) {
        if (password.isEmpty()) {
            log("密码不能为空")
            return
        }

        // Shorter input returns without a toast, so typing a partial code stays quiet. A toast
        // appears only once the entry is too long or is wrong at full length. For example, "12 345
        // 6" becomes "123456" and is compared.
        if (password.length < 6) {
            return
        }

        if (password.length > 6) {
            log("密码长度不能大于6")
            Toast.makeText(mContext,context.getString(R.string.ui_password_security_code_error),Toast.LENGTH_SHORT).show()
            return
        }

        when {
            password.isEmpty() -> {
                Toast.makeText(mContext,context.getString(R.string.ui_password_security_code_is_empty),Toast.LENGTH_SHORT).show()
            }
            password.length != 6 -> {
                Toast.makeText(mContext,context.getString(R.string.ui_password_security_code_error),Toast.LENGTH_SHORT).show()
            }
            password != mPassword -> {
                Toast.makeText(mContext,context.getString(R.string.ui_password_security_code_error),Toast.LENGTH_SHORT).show()
            }
            else -> {
                // The tag is reset to 0 so that a match after an earlier cancel is not reported
                // with tag 1.
                mViewTag = 0
                clickEvent(operateView,true, password, mPassword)
            }
        }
    }

    //监听密码
    private val mEncryptWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // Every edit re-runs the check, so the event posts as soon as the sixth correct character
        // is typed, without pressing confirm.
        override fun afterTextChanged(encrypt: Editable) {
            val password = encrypt.toString()
            passwordHandle( 0,password.replace(" ", ""))
        }
    }

    private fun clickEvent(operateView: Int, matching: Boolean, userInput: String, localPassword: String) {
        val passwordEvent = PasswordEvent(operateView, matching, userInput, localPassword,mFrom,mViewTag)
        log("输入密码结果 -->  PasswordEvent:$passwordEvent")
        LiveEventBus.get<PasswordEvent>("PasswordEvent").post(passwordEvent)
    }

    private fun log(msg: String) {
        LogUtil.i(msg, TAG)
    }
}
