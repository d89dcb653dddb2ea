/*
 * Runs the login screen: account login with a username and six-character password, plus Facebook
 * sign-in that creates an account and may then bind an email. Button handlers check input and send
 * request maps; outcomes come back only through the LiveEventBus observers set up in liveEventBus,
 * which save credentials through SpUserInfo and either finish or open the next dialog. The
 * Facebook path goes onCreate callback, Graph "me" request, mFbMap, mPasswordDialog, the create
 * result, then mBindEmailPopDialog when no email is bound. fbUserId, mFbMap and the stored safety
 * code carry state between these steps.
 */
package com.galtenix.userinfo.login

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.galtenix.api.fb.FaceBookBindEmailData
import com.galtenix.api.fb.FaceBookCreateData
import com.galtenix.api.fb.FaceBookFindData
import com.galtenix.api.fb.RequestFaceBook
import com.galtenix.api.userinfo.RequestUserInfo
import com.galtenix.api.userinfo.data.EmailBean
import com.galtenix.api.userinfo.data.UserInfoLoginBean
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.AccountValidatorUtil
import com.galtenix.l1.common.utils.AppStatus
import com.galtenix.userinfo.R
import com.galtenix.userinfo.register.RegisterActivity
import com.galtenix.userinfo.util.UserInfoSp

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The view fields stay null until onCreate looks them up, so every later use goes through a safe
 * call.
 */
class LoginActivity : MainBaseActivity() {
    private var barViewTwo: BarViewTwo? = null
    private var etUsername: AppCompatEditText? = null
    private var etPassword: AppCompatEditText? = null
    private var tvRegister: TextView? = null
    private var btnLogin: TextView? = null
    private var ivFbLogin: AppCompatImageView? = null

    /**
     * Created in onCreate before the callback is registered, and fed by onActivityResult; without
     * that forwarding the Facebook callback below never fires.
     */
    private lateinit var mCallbackManager: CallbackManager

    /**
     * Filled from the Graph response and reused later as "userId" when the bind-email request is
     * built.
     */
    var fbUserId = ""
    /**
     * Collects Facebook profile fields in the Graph callback; mPasswordDialog adds "password"
     * before the whole map is sent as the create request.
     */
    val mFbMap = HashMap<String, String>()

    companion object {
        // Entry point for other screens to open login; no extras are passed.
        fun actionStart(context: Context) {
            with(context) {
                val intent = Intent(this, LoginActivity::class.java)
                this.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userinfo_activity_login)
        mCallbackManager = CallbackManager.Factory.create()

        barViewTwo = findViewById(R.id.barViewTwo)
        etUsername = findViewById(R.id.etUsername)
        etPassword = findViewById(R.id.etPassword)
        tvRegister = findViewById(R.id.tvRegister)
        btnLogin = findViewById(R.id.btnLogin)
        ivFbLogin = findViewById(R.id.ivFbLogin)
        // Must run after the findViewById calls, since initView attaches listeners to those
        // fields.
        initView()

        // The observers are tied to this activity as lifecycle owner, so they stop delivering once
        // it is destroyed.
        liveEventBus()
        LoginManager.getInstance().registerCallback(
            mCallbackManager,
            object : FacebookCallback<LoginResult?> {
                // A successful login only yields a token; the profile is fetched with a second,
                // asynchronous Graph request before any dialog appears.
                override fun onSuccess(loginResult: LoginResult?) {
                    loginResult?.apply {
                        // The lambda runs when the Graph response arrives; a null JSON object ends
                        // the flow with only a log line.
                        val request = GraphRequest.newMeRequest(
                            this.accessToken
                        ) { mObject, response ->
                            if (mObject == null) {
                                myLog("LoginManager--mObject is null")
                                return@newMeRequest
                            }
                            // optString returns an empty string for a missing key, so an absent
                            // email gives "" rather than null in mFbMap.
                            fbUserId = mObject.optString("id")     //facebook_id
                            val name = mObject.optString("name")   //name
                            val gender = mObject.optString("gender") //gender
                            val email = mObject.optString("email") //email
                            val locale = mObject.optString("locale") //locale
                            val user_nick = mObject.optString("nickName")//nick

                            val object_pic = mObject.optJSONObject("picture")
                            val object_data = object_pic.optJSONObject("data")
                            val photo = object_data.optString("url") //photo url
                            myLog("fbUserId:" + fbUserId + " --")
                            myLog("name:" + name + " --")
                            myLog("gender:" + gender + " --")
                            myLog("email:" + email + " --")
                            myLog("locale:" + locale + " --")
                            myLog("nickName:" + user_nick + " --")
                            myLog("object_pic:" + object_pic + " --")
                            myLog("object_data:" + object_data + " --")
                            myLog("photo.length:" + photo.length + " --")
                            myLog("photo:" + photo + " --")
                            // These keys make up the create request body; "password" is added
                            // later, only after the dialog's checks pass.
                            mFbMap["userId"] = fbUserId        // 用户id
                            mFbMap["nickName"] = name          // 昵称
                            mFbMap["userImage"] = photo        // 头像
                            mFbMap["bingEmail"] = email        // bind Email
                            mFbMap["deviceType"] = "1"      // 设备类型
                            // Posting to the UI thread makes sure the dialog is built on the main
                            // thread, whichever thread delivers the Graph response.
                            runOnUiThread {
                                mPasswordDialog()
                            }
                        }
                        val parameters = Bundle()
                        // Only the fields named here come back in the response; "email" also
                        // depends on the email permission asked for in initView.
                        parameters.putString(
                            "fields",
                            "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name"
                        )
                        request.parameters = parameters
                        request.executeAsync()
                    }
                }

                override fun onCancel() {
                    myLog("LoginManager--onCancel2")
                }

                // Cancel is only logged, while an error also shows its message, or "error" when
                // the exception has none.
                override fun onError(exception: FacebookException) {
                    myLog("LoginManager--exception2:$exception")
                    Toast.makeText(
                        this@LoginActivity,
                        exception.message ?: "error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    private fun liveEventBus() {
        LiveEventBus.get("UserInfoLoginBean", UserInfoLoginBean::class.java)
            .observe(this) { it ->
                myLog("UserInfoLoginBean:$it")
                // Only code 10 counts as success; codes 2004 and 2005 get their own messages, and
                // any other code shows a generic failure.
                when (val code = it.code) {
                    10 -> {
                        myToast(getString(R.string.user_login_success))
                        // The saved pair is what etSetText later puts back into the input fields,
                        // for example in onResume.
                        SpUserInfo.setUsername(this@LoginActivity, it.data.username)
                        SpUserInfo.setPassword(this@LoginActivity, it.data.password)
                        finish()
                    }
                    2004 -> myToast(getString(R.string.user_username_is_empty))
                    2005 -> myToast(getString(R.string.user_security_code_error))
                    else -> myToast(getString(R.string.user_login_fail))
                }
            }

        LiveEventBus.get("FaceBookCreateData", FaceBookCreateData::class.java)
            .observe(this) { it ->
                myLog("FaceBookCreateData:$it")
                when (val code = it.code) {
                    10 -> {
                        // With no bound email, the nickname becomes the stored username instead.
                        if (it.data.bingEmail != null) {
                            SpUserInfo.setUsername(this@LoginActivity, it.data.bingEmail)
                        } else {
                            SpUserInfo.setUsername(this@LoginActivity, it.data.nickName)
                        }
                        SpUserInfo.setPassword(this@LoginActivity, it.data.password)
                        etSetText()
                        // 绑定email弹窗 null:需要绑定
                        if (it.data.bingEmail == null) {
                            mBindEmailPopDialog()
                        } else {
                            myToast(getString(R.string.user_login_success))
                            finish()
                        }
                    }
                    2004 -> myToast(getString(R.string.user_username_is_empty))
                    2005 -> myToast(getString(R.string.user_security_code_error))
                    else -> myToast(getString(R.string.user_login_fail))
                }
            }

        LiveEventBus.get("FaceBookBindEmailData", FaceBookBindEmailData::class.java)
            .observe(this) { it ->
                myLog("FaceBookCreateData:$it")
                when (val code = it.code) {
                    10 -> {
                        // This is the last step of the Facebook flow, so every code-10 result
                        // closes the screen.
                        if (it.data.bingEmail != null) {
                            SpUserInfo.setUsername(this@LoginActivity, it.data.bingEmail)
                        } else {
                            // An empty username makes etSetText skip filling, so the fields keep
                            // what they already show.
                            SpUserInfo.setUsername(this@LoginActivity, "")
                        }
                        etSetText()
                        SpUserInfo.setPassword(this@LoginActivity, it.data.password)
                        myToast(getString(R.string.user_fb_bind_email_success))
                        finish()
                    }
                    2004 -> myToast(getString(R.string.user_username_is_empty))
                    else -> myToast(getString(R.string.user_fb_bind_email_fail))
                }
            }

        // Each code is checked separately; codes not listed here produce no feedback.
        LiveEventBus.get("EmailBean", EmailBean::class.java)
            .observe(this) { it ->
                val code = it.code
                val data = it.data
                if (code == 10) {
                    myToast(getString(R.string.user_verification_code_send))
                    // The safety code saved here is what the bind-email dialog compares the typed
                    // code against.
                    UserInfoSp.setUserInfoNumCode(this@LoginActivity, data.safetyCode)
                }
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

        // This result is only logged; the screen does not react to it.
        LiveEventBus.get("FaceBookFindData", FaceBookFindData::class.java)
            .observe(this) { it ->
                myLog("FaceBookFindData:$it")
            }
    }

    /**
     * Facebook 第一次部分账户绑定密保弹窗
     */
    fun mPasswordDialog() {
        val dialog = AlertDialog.Builder(
            this,
            R.style.dialog_soft_input
        )
        val view = LayoutInflater.from(this)
            .inflate(R.layout.userinfo_login_password_pop, null)
        val tvPassword = view.findViewById<TextView>(R.id.tvPassword)
        val tvPassword2 = view.findViewById<TextView>(R.id.tvPassword2)
        dialog.setView(view)
        dialog.setPositiveButton(
            getString(R.string.ui_confirm), null
        )
        dialog.setNeutralButton(
            getString(R.string.ui_cancel)
        ) { _: DialogInterface, _: Int ->
        }
        dialog.setCancelable(false)
        val alertDialog = dialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Spaces are removed before comparing, so "12 34 56" becomes "123456" and passes the
            // six-character check.
            val mPassword = tvPassword.text.toString().replace(" ", "")
            val mPassword2 = tvPassword2.text.toString().replace(" ", "")
            // On a mismatch only the second field is cleared, so the user retypes just the
            // confirmation.
            if (mPassword != mPassword2) {
                myToast(getString(R.string.user_two_security_codes_are_inconsistent))
                tvPassword2.text = ""
                return@setOnClickListener
            }
            if (mPassword.length != 6) {
                myToast(getString(R.string.user_bit_password_tips))
                return@setOnClickListener
            }
            mFbMap["password"] = mPassword
            // The dialog closes right after sending; success or failure is reported later by the
            // FaceBookCreateData observer.
            RequestFaceBook.requestFbCreate(mFbMap)
            alertDialog.dismiss()
        }
    }

    /**
     * Facebook 第一次登录绑定Email弹窗
     */
    private fun mBindEmailPopDialog() {
        val dialog = AlertDialog.Builder(
            this,
            R.style.dialog_soft_input
        )
        val view = LayoutInflater.from(this)
            .inflate(R.layout.userinfo_bind_email_pop, null)

        // Shared by both listeners: it holds the email from the last valid send tap, and that
        // value is bound even if the field was edited afterwards.
        var mEtEmail = ""
        val tvSendCode = view.findViewById<TextView>(R.id.tvSendCode)
        val etEmail = view.findViewById<TextView>(R.id.etEmail)
        val tvNumCode = view.findViewById<TextView>(R.id.tvNumCode)
        tvSendCode.setOnClickListener {
            mEtEmail = etEmail.text.toString().replace(" ", "")
            if (mEtEmail.isEmpty()) {
                myToast(getString(R.string.user_fb_bind_email_tip))
                return@setOnClickListener
            }
            // Empty and badly formatted addresses show the same hint, and only the second case is
            // logged.
            if (!AccountValidatorUtil.isEamilNO(mEtEmail)) {
                myLog("邮件格式不正确")
                myToast(getString(R.string.user_fb_bind_email_tip))
                return@setOnClickListener
            }
            // Only the label changes; the button stays clickable, so another tap sends a new
            // request.
            tvSendCode.text = getString(R.string.user_act_sms_send2)
            val map = HashMap<String, String>()
            map["email"] = mEtEmail
            RequestUserInfo.requestEmailCode(map)
        }
        dialog.setView(view)
        dialog.setPositiveButton(
            getString(R.string.user_login_email_bind), null
        )
        dialog.setNeutralButton(
            getString(R.string.user_login_email_bind2)
        ) { _: DialogInterface, _: Int ->
        }
        dialog.setCancelable(false)
        val alertDialog = dialog.show()
        // As in mPasswordDialog, this listener replaces the default one, so a wrong code keeps the
        // dialog open.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val mEmailCode = tvNumCode.text.toString().replace(" ", "")
            if (mEmailCode.isEmpty()) {
                myToast(getString(R.string.user_act_sms_code))
                return@setOnClickListener
            }
            // The check runs on the device against the code saved from the EmailBean result; the
            // code is also sent as "msmCode".
            if (mEmailCode != UserInfoSp.getUserInfoNumCode(this)) {
                myToast(getString(R.string.user_verification_code_incorrect))
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["bingEmail"] = mEtEmail
            map["msmCode"] = mEmailCode
            map["userId"] = fbUserId
            RequestFaceBook.requestFbBindEmail(map)
            alertDialog.dismiss()
        }
    }

    /**
     * Refilling on every resume shows credentials that were saved while another screen was in
     * front.
     */
    override fun onResume() {
        super.onResume()
        etSetText()
    }

    /**
     * Fills both fields only when a username is stored; the password is copied as stored, even if
     * it is empty.
     */
    private fun etSetText() {
        val username = SpUserInfo.getUsername(this)
        if ((username).length > 0) {
            val password = SpUserInfo.getPassword(this)
            etUsername?.setText(username)
            etPassword?.setText(password)
        }
    }

    /**
     * Returns false and shows a no-network toast as a side effect, so callers only need to return.
     */
    private fun getNetWorkState(): Boolean {
        return if (AppStatus.getInstance(this).isOnline) {
            true
        } else {
            myToast(getString(R.string.ui_no_net_work))
            false
        }
    }

    private fun initView() {
        barViewTwo?.uiBarTitle2?.setText(R.string.user_act_title)
        // One label covers both register and forgot-password, and both open RegisterActivity.
        val mRegister = getString(R.string.user_act_title_register) + "/" + getString(R.string.user_act_forget)
        tvRegister?.text = mRegister
        tvRegister?.setOnClickListener {
            RegisterActivity.actionStart(this)
        }

        // Checks run in order and stop at the first failure: "ab cd e" becomes "abcde", which has
        // five characters and is rejected before the password is looked at.
        btnLogin?.setOnClickListener {
            if (!getNetWorkState()) {
                return@setOnClickListener
            }
            val username = (etUsername?.text).toString().replace(" ", "")
            val password = (etPassword?.text).toString().replace(" ", "")
            if (username.isEmpty()) {
                myToast(getString(R.string.user_username_error))
                return@setOnClickListener
            }
            if (username.length < 6) {
                myToast(getString(R.string.user_username_error))
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                myToast(getString(R.string.user_security_code_error))
                return@setOnClickListener
            }
            if (password.length != 6) {
                myToast(getString(R.string.user_bit_password_tips))
                return@setOnClickListener
            }
            val map = HashMap<String, String>()
            map["username"] = username
            map["password"] = password
            // Nothing is read back here; the UserInfoLoginBean observer shows the outcome and
            // finishes on success.
            RequestUserInfo.requestUserLoginRecode(map)
        }

        ivFbLogin?.setOnClickListener {
            if (!getNetWorkState()) {
                return@setOnClickListener
            }
            // NATIVE_WITH_FALLBACK uses the installed Facebook app when it is there and otherwise
            // falls back to a web login.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)

            // The "email" permission is what lets the Graph request return the email used as
            // bingEmail in mFbMap.
            LoginManager.getInstance()
                .logInWithReadPermissions(
                    this, listOf("public_profile", "email")
                )
        }
    }

    /**
     * Hands the result to the Facebook SDK first, which then calls the FacebookCallback registered
     * in onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
