/*
 * Runs the account registration screen: the user enters a phone number or email address, requests
 * a verification code, types the code and a six-character password twice, then submits. Click
 * handlers set up in initView check the input and send requests through RequestUserInfo. Replies
 * arrive later on LiveEventBus channels observed in dataEventBus, which update the views, store
 * the received code through UserInfoSp and write diagnostic entries into the view model's
 * accountMap. Submitting depends on this order: a send-code click must set getVerification, and a
 * code reply must have stored a four-character code, before the confirm button builds the register
 * request.
 */
package com.galtenix.userinfo.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galtenix.api.userinfo.RequestUserInfo
import com.galtenix.api.userinfo.data.EmailBean
import com.galtenix.api.userinfo.data.EmailDataBean
import com.galtenix.api.userinfo.data.EmailVerifyBean
import com.galtenix.api.userinfo.data.SMSCodeBean
import com.galtenix.api.userinfo.data.SMSCodeBeanDataBean
import com.galtenix.api.userinfo.data.UserInfoRegisterBean
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.AccountValidatorUtil
import com.galtenix.l1.common.utils.AppStatus
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.userinfo.R
import com.galtenix.userinfo.util.UserInfoSp
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.doAsync

class RegisterActivity : MainBaseActivity() {
    private var barViewTwo: BarViewTwo? = null
    private var ivTips: ImageView? = null
    private var btn_cancel: TextView? = null
    private var btn_sure: TextView? = null
    private var iv_username: ImageView? = null
    private var iv_email_tips: ImageView? = null
    private var tv_username: EditText? = null
    private var tv_password: TextView? = null
    private var tv_password2: TextView? = null
    private var tv_num_code: TextView? = null

    private var tv_send_code: TextView? = null
    private var email_verify: TextView? = null
    private var progressBarPrint: ProgressBar? = null
    /**
     * Created lazily through ViewModelProvider, so mUsername, bizId, getVerification and
     * accountMap outlive a configuration change while the views are bound again in onCreate.
     */
    private val viewModel: RegisterActViewModel by lazy {
        ViewModelProvider(this).get(RegisterActViewModel::class.java)

    }

    companion object {
        /**
         * Starts the screen with no extras, so every field begins empty.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userinfo_activity_register)

        iv_email_tips = findViewById(R.id.iv_email_tips)
        iv_username = findViewById(R.id.iv_username)
        progressBarPrint = findViewById(R.id.progressBarPrint)
        email_verify = findViewById(R.id.email_verify)
        tv_send_code = findViewById(R.id.tv_send_code)
        barViewTwo = findViewById(R.id.barViewTwo)
        tv_username = findViewById(R.id.tv_username)
        tv_password = findViewById(R.id.tv_password)
        tv_password2 = findViewById(R.id.tv_password2)
        tv_num_code = findViewById(R.id.tv_num_code)
        btn_sure = findViewById(R.id.btn_sure)
        btn_cancel = findViewById(R.id.btn_cancel)
        ivTips = findViewById(R.id.ivTips)
        // Runs only after every findViewById above, because its listeners are attached through
        // safe calls and would be skipped silently on views still null.
        initView()
        // Outside a Chinese locale the send-code handler always takes the email path, so the email
        // hint icon is shown and the hint popup opens on its own after a short delay.
        if (!LangUtil().isZh(this)) {
            iv_email_tips?.visibility = View.VISIBLE
            popDisplay()
        } else {
            iv_email_tips?.visibility = View.GONE
        }
        iv_email_tips?.setOnClickListener {
            AccountTipPop.getAccountTipPopWindow(this, iv_username!!)
        }
        // The observers use this activity as lifecycle owner, so replies are delivered only while
        // it is active and the observers are dropped on destroy.
        dataEventBus()
    }

    /**
     * LiveEventBus
     */
    private fun dataEventBus() {
        // Reply to requestEmailVerify started in emailPollCode. Any reply hides the progress bar;
        // a status other than 1 shows email_verify and stores the bean as JSON, and the `!!`
        // throws if anyToJson returns null.
        LiveEventBus.get("EmailVerifyBean", EmailVerifyBean::class.java)
            .observe(this) { bean ->
                progressBarPrint?.visibility = View.GONE
                if (bean.status != 1) {
                    viewModel.accountMap["emailVerifyBean"] = GsonUtil.anyToJson(bean)!!
                    email_verify?.visibility = View.VISIBLE
                }
            }
        // Code 10 stores the returned username and password through SpUserInfo and closes the
        // screen; the listed error codes show matching toasts, and any other code shows the
        // generic failure toast.
        LiveEventBus.get("UserInfoRegisterBean", UserInfoRegisterBean::class.java)
            .observe(this) { it ->
                when (it.code) {
                    10 -> {
                        SpUserInfo.setUsername(this, it.data.username) //保存当前登陆用户账号
                        SpUserInfo.setPassword(this, it.data.password)//保存当前登陆密码
                        finish()
                    }
                    2003 -> {
                        myToast(getString(R.string.user_username_error))
                    }
                    5006 -> {
                        myToast(getString(R.string.user_verification_code_incorrect))
                    }
                    5007 -> {
                        myToast(getString(R.string.user_verification_code_expiration))

                    }
                    1001 ->{
                        myToast(getString(R.string.user_server_exception))
                    }
                    else -> {
                        myToast(getString(R.string.user_register_fail))
                    }
                }
            }
        // On code 10 the SMS code goes into UserInfoSp, which btn_sure later reads back and
        // compares with the typed code, and bizId is saved for the register request. On failure
        // only a fixed text is written to accountMap: no toast, and the send button stays locked
        // until its timer ends.
        LiveEventBus.get("SMSCodeBean", SMSCodeBean::class.java)
            .observe(this) { bean ->
                val code = bean.code
                val mData: SMSCodeBeanDataBean = bean.data
                when (code) {
                    10 -> {
                        viewModel.accountMap["smsCode"] = mData.smsCode
                        tv_send_code?.text = getString(R.string.user_act_sms_send2)
                        myToast(getString(R.string.user_verification_code_send))//验证码已发送,请注意查收
                        viewModel.bizId = mData.bizId

                        UserInfoSp.setUserInfoNumCode(this, mData.smsCode)
                    }
                    else -> {
                        viewModel.accountMap["smsCode"] = "获取验证码失败"
                    }
                }
            }


        // Unlike the SMS reply, safetyCode is written to accountMap whatever the code is, and the
        // error codes are checked after the when. bean.data is read before the code is looked at,
        // so every reply on this channel must carry data.
        LiveEventBus.get("EmailBean", EmailBean::class.java)
            .observe(this) { bean ->
                val code = bean.code
                val data: EmailDataBean = bean.data
                when (code) {
                    10 -> {
                        tv_send_code?.text = getString(R.string.user_act_sms_send2)
                        myToast(getString(R.string.user_verification_code_send))//验证码已发送 请注意邮件
                        UserInfoSp.setUserInfoNumCode(this, data.safetyCode)
                    }
                }
                viewModel.accountMap["safetyCode"] = data.safetyCode.toString()
                if (code == 1001) {
                    myToast(getString(R.string.user_server_exception))
                }
                if (code == 2101) {
                    myToast(getString(R.string.user_email_send_exception))
                }
                if (code == 2103) {
                    myToast(getString(R.string.user_email_code_expiration))

                }
                if (code == 2104) {
                    myToast(getString(R.string.user_email_code_error))
                }
            }

    }


    /**
     * 延迟显示账号提示弹窗
     */
    private fun popDisplay() {
        // The 300 ms delay runs on a Timer thread, so runOnUiThread moves the popup onto the main
        // thread; the `!!` needs iv_username to be bound by then.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    AccountTipPop.getAccountTipPopWindow(this@RegisterActivity, iv_username!!)
                }
            }
        }, 300)
    }

    /**
     * 点击事件初始化
     */
    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener {
            finish()
        }
        barViewTwo?.uiBarTitle2?.setText(R.string.user_act_title_register)
        email_verify?.visibility = View.GONE
        tv_send_code?.setOnClickListener {
            // getVerification becomes true as soon as an online click gets here, even if the
            // username checks below or in emailPollCode and phoneSmsCode then stop the request.
            if (!getNetWorkState()) return@setOnClickListener
            viewModel.getVerification = true
            // Every space is removed, so "138 0000 0000" becomes "13800000000" before the empty
            // check and the format checks.
            val trim = tv_username?.text.toString().replace(" ", "")
            if (trim.isEmpty()) {
                myToast(getString(R.string.user_act_username))
                return@setOnClickListener
            }
            viewModel.mUsername = trim
            // The tag is only logged. The non-Chinese branch uses email whatever the input is; the
            // Chinese branch picks email when the username contains "@" and SMS otherwise.
            if (!LangUtil().isZh(this)) {
                emailPollCode(2)
            } else {
                //根据输入的用户名不同，发送手机或者邮箱验证码并显示界面
                if (viewModel.mUsername.contains("@")) {
                    emailPollCode(1)
                } else {
                    phoneSmsCode()
                }
            }
            // Reached after any non-empty username, including when the email or phone format check
            // inside the called method has already rejected it.
            closeKeyboard()
        }
        //验证账户密码
        tv_password?.addTextChangedListener(passwordWatcher)
        tv_password2?.addTextChangedListener(password2Watcher)
        tv_num_code?.addTextChangedListener(numCodeTextWatcher)
        //确定按钮
        btn_sure?.setOnClickListener {
            if (!getNetWorkState()) return@setOnClickListener

            viewModel.accountMap["getVerification"] = viewModel.getVerification.toString()
            myLog("getVerification:${viewModel.getVerification}")

            // With no code requested during this view model's life, the typed code is cleared and
            // the click ends without a toast.
            if (!viewModel.getVerification) {//手机验证码
                tv_num_code?.text = ""
                return@setOnClickListener
            }
            //用户名 去 空格
            viewModel.mUsername =
                tv_username?.text.toString().replace(" ", "")
            //验证码 去空格
            val code = tv_num_code?.text.toString().replace(" ", "")
            //保存的验证码
            val verificationCode = UserInfoSp.getUserInfoNumCode(this)
            // The stored code comes from the last successful SMS or email reply and must be
            // exactly four characters. Example: stored "1234" and typed "12 34" become "1234"
            // after spaces are stripped, pass both checks and go on to the password checks.
            if (verificationCode.length != 4) {
                myToast(getString(R.string.user_verification_code_incorrect))//验证码不正确
                viewModel.accountMap["verificationCodeError"] = verificationCode
                return@setOnClickListener
            }

            if (verificationCode != code) {//输入的验证码 是否一致
                myToast(getString(R.string.user_verification_code_incorrect))//验证码不正确
                viewModel.accountMap["verificationCodeError"] =
                    "verificationCode:$verificationCode--code:$code"
                return@setOnClickListener
            }
            val psd = tv_password?.text.toString()
            val psd2 = tv_password2?.text.toString()
            // Equality is checked before length, and a mismatch clears only the confirmation
            // field, leaving the first password to be typed again against.
            if (psd != psd2) {
                myToast(getString(R.string.user_two_security_codes_are_inconsistent))//两次输入的密码不一致
                viewModel.accountMap["passError"] = "psd1:$psd --psd2:$psd2"
                tv_password2?.text = ""
                return@setOnClickListener
            }
            // The watchers cut input down to six characters but accept shorter input, so this
            // check is what rejects, for example, a five-character password.
            if (psd.length != 6) {
                myToast(getString(R.string.user_bit_password_tips))//密码需6位
                return@setOnClickListener
            }
            viewModel.mPassword = psd
            val sm = HashMap<String, String>()
            // bizId is set only by a successful SMS reply; on the email path it keeps whatever
            // value the view model already holds.
            sm["bizId"] = viewModel.bizId
            sm["username"] = viewModel.mUsername
            sm["address"] = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
            sm["password"] = psd
            sm["registerDevice"] = "ANDROID"
            // This is the stored code, which matches the typed one once the checks above have
            // passed.
            sm["verificationCode"] = verificationCode
            sm["version"] = SpUserInfo.getDeviceVersionSoftware(this).toString()
            RequestUserInfo.requestRegister(sm)
        }
        btn_cancel?.setOnClickListener {
            // While GuideUtil reports the guide state, cancel opens the Bluetooth scan through
            // BluetoothImpl and does not call finish here; otherwise it only closes the screen.
            if (GuideUtil.getGuideViewState()) {
                BluetoothImpl.startBlueScanAct(this)
            } else {
                finish()
            }

        }
        ivTips?.setOnClickListener {
            registrationGuide()

        }
    }


    /**
     * 注册页面温馨提示pop
     */
    private fun registrationGuide() {
        // Shown on the activity's fragment manager under the "EditNameDialog" tag.
        EditNameDialogFragment().apply {
            this.showsDialog
        }.show(supportFragmentManager, "EditNameDialog")
    }

    /**
     * 关闭软键盘
     */
    private fun closeKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput switches the keyboard's current state rather than only hiding it, so the
        // outcome depends on whether the keyboard is showing at the time.
        if (imm.isActive) {
            imm.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS
            ) //切换键盘显示状态
        }
    }

    /**
     * 防狂点击 5分钟后恢复可点击
     */
    private fun timeClickable() {
        // 5 * 60 * 1000 = 300000 ms, five minutes. Each send schedules its own new Timer, and the
        // UI changes go through runOnUiThread because the task runs off the main thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (tv_send_code != null) {
                        tv_send_code?.setBackgroundResource(R.drawable.user_bg_select)
                        tv_send_code?.isClickable = true
                        tv_send_code?.text = getString(R.string.user_act_sms_send)
                    }
                }
            }
        }, 5 * 60 * 1000)
    }


    /**
     * 检查网络连接
     */
    private fun getNetWorkState(): Boolean {
        // On false the callers return at once, so nothing is checked or sent while offline.
        if (!AppStatus.getInstance(this).isOnline) {
            myLogE("getNetWorkState 没有网络")
            myToast(getString(R.string.ui_no_net_work))
            return false
        }
        return true
    }

    /**
     * On ACTION_DOWN with an EditText focused, the touch point is compared with the field's
     * position in the window. Example: a field at (40, 200), 300 wide and 50 high, counts a touch
     * at (100, 220) as inside; the comparisons are strict, so its edges count as outside. The
     * event always goes on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outLocation = IntArray(2)
                v.getLocationInWindow(outLocation)
                val isTouchInEditText =
                    ev.x > outLocation[0] && ev.x < outLocation[0] + v.getWidth() && ev.y > outLocation[1] && ev.y < outLocation[1] + v.height
                onTouchEditText(isTouchInEditText)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun onTouchEditText(isTouchInEditText: Boolean) {
        if (!isTouchInEditText) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // tv_password's window token serves for any focused field, because all the fields
            // share one window.
            imm.hideSoftInputFromWindow(tv_password?.windowToken, 0)
        }
    }

    /**
     *  密码 监听
     */
    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Spaces are stripped and anything over six characters is cut. Example: "1 234567" becomes
        // "1234567", seven characters, so the field is set to "123456". Setting the text calls
        // this method again, which then sees six characters and leaves it.
        override fun afterTextChanged(encrypt: Editable) {
            val password: String = encrypt.toString().replace(" ", "")
            if (password.length < 6) {
                return
            }
            if (password.length > 6) {
                tv_password?.text = password.substring(0, 6)
            }
        }
    }

    /**
     * 确认 密码 监听
     */
    private val password2Watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Same rule as passwordWatcher, applied to the confirmation field.
        override fun afterTextChanged(encrypt: Editable) {
            val password: String = encrypt.toString().replace(" ", "")
            if (password.length < 6) {
                return
            }
            if (password.length > 6) {
                tv_password2?.text = password.substring(0, 6)
            }
        }
    }

    /**
     * 确认 验证码 监听
     */
    private val numCodeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(encrypt: Editable) {
            //字符串去空格
            val numCode = encrypt.toString().replace(" ", "")
            // Over four characters the whole field is cleared instead of cut. The clear calls this
            // method again with length 0, which does nothing, so it does not loop.
            if (numCode.length > 4) {
                myToast(getString(R.string.user_num_code))//请输入4位验证码
                tv_num_code?.text = ""
            }
        }
    }

    /**
     * 发送邮箱验证码，5分钟内不可重复点击
     */
    private fun emailPollCode(tag: Int = 0) {
        myLog("emailPollCode-->tag:${tag}")
        // An invalid email adds an accountMap entry and shows a toast; no request is sent and the
        // button stays clickable.
        if (!AccountValidatorUtil.isEamilNO(viewModel.mUsername)) {
            myLog("邮件格式不正确")
            viewModel.accountMap["usernameError"] = "邮件格式不正确"
            myToast(getString(R.string.user_username_error))
            return
        }
        // The button is locked, and its five-minute release is scheduled, before any request goes
        // out, so replies that fail still leave it locked until the timer runs.
        tv_send_code?.setBackgroundResource(R.drawable.user_bg_unselect)
        viewModel.timeClick = TimeUtils.getTimeStamp()
        tv_send_code?.isClickable = false
        timeClickable()
        email_verify?.visibility = View.GONE
        progressBarPrint?.visibility = View.VISIBLE
        // The verify request runs on a background thread through doAsync, while sendEmailCode runs
        // right away on the main thread; both results come back through the LiveEventBus
        // observers.
        doAsync {
            //去轮询
            RequestUserInfo.requestEmailVerify(viewModel.mUsername)
        }
        sendEmailCode()
    }

    private fun sendEmailCode() {
        val sm = HashMap<String, String>()
        sm["email"] = viewModel.mUsername
        RequestUserInfo.requestEmailCode(sm)

    }

    /**
     * 发送手机验证码，5分钟内不可重复点击
     */
    private fun phoneSmsCode() {
        //正则方式判断输入的用户名是电话号码
        if (!AccountValidatorUtil.isMobileNO(viewModel.mUsername)) {
            // A number that fails the format check is stopped before the lockout, so the button
            // stays usable. Unlike the email path, no progress bar or verify request is started.
            viewModel.accountMap["usernameError"] = "手机号格式出错"
            myToast(getString(R.string.user_username_error))
            return
        }
        tv_send_code?.setBackgroundResource(R.drawable.user_bg_unselect)
        viewModel.timeClick = TimeUtils.getTimeStamp()
        tv_send_code?.isClickable = false
        timeClickable()
        val sm = HashMap<String, String>()
        sm["phone"] = viewModel.mUsername
        RequestUserInfo.requestPhoneSmsCode(sm)

    }

    override fun onPause() {
        super.onPause()
        // Only accountMap is cleared on each pause; mUsername, bizId and getVerification stay in
        // the view model.
        viewModel.accountMap.clear()
    }
}
