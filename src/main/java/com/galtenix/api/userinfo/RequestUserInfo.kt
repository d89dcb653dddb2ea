/*
 * Wraps the user-info, login, registration, SMS-code and email endpoints as request functions that
 * pass a parameter map, a listener and a target bean class to RequestCenter. When the caller gives
 * no listener, a default one casts the parsed response to that bean, logs it and posts it on a
 * LiveEventBus channel whose key string is the bean's class name. Screens get results by observing
 * those keys, so each key and bean pairing must stay in step with its observers. Failures reaching
 * a default listener are dropped, and all logging goes through log.
 */
package com.galtenix.api.userinfo

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.userinfo.data.EmailBean
import com.galtenix.api.userinfo.data.EmailVerifyBean
import com.galtenix.api.userinfo.data.SMSCodeBean
import com.galtenix.api.userinfo.data.UserInfoAllData
import com.galtenix.api.userinfo.data.UserInfoLoginBean
import com.galtenix.api.userinfo.data.UserInfoLoginRecodeBean
import com.galtenix.api.userinfo.data.UserInfoRegisterBean
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 用户信息主页的网络请求数据接口.
 * 网络回调Bean通过 [LiveEventBus] 发送
 */
object RequestUserInfo {
    /**
     * Taken from the object's own class, so default log lines carry its simple class name as tag.
     */
    private val TAG = javaClass.simpleName

    /**
     * 用户信息中登录日志查询
     */
    fun requestLoginRecode(map: HashMap<String,String>, listener: DisposeDataListener?=null){
        // A caller-supplied listener replaces this default entirely, so with one given nothing is
        // logged or posted to the bus.
        val listen=listener?:(object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                // The cast holds only while the class passed as the last argument to RequestCenter
                // matches this type; a mismatch throws ClassCastException inside the callback.
                val data = responseObj as UserInfoLoginRecodeBean
                log("网络数据回调:\n data:${data}")
                // Observers must use this exact key string and observe with a compatible type, or
                // the event is never delivered to them.
                LiveEventBus.get<Any>("UserInfoLoginRecodeBean").post(data)
            }
            // Left empty, so on failure observers of the default channel get no event at all.
            override fun onFailure(reasonObj: Any) {
            }
        })
        // The map is passed straight through as the request parameters, and the bean class tells
        // RequestCenter what to parse the response into.
        RequestCenter.requestBodyRequest(
                HttpConstants.USER_LOGIN_URL,
                map,
                listen,
                UserInfoLoginRecodeBean::class.java)
    }

    /**
     * 用户信息中登录
     */
    fun requestUserLoginRecode(map: HashMap<String,String>, listener: DisposeDataListener?=null){
        // Shares the default-listener pattern above but targets the second login endpoint and
        // posts UserInfoLoginBean.
        val listen=listener ?: (object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as UserInfoLoginBean
                log("网络数据回调:\n data:${data}")
                LiveEventBus.get<Any>("UserInfoLoginBean").post(data)
            }
            override fun onFailure(reasonObj: Any) {
            }
        })
        RequestCenter.requestBodyRequest(
                HttpConstants.USER_LOGIN_URL2,
                map,
                listen,
                UserInfoLoginBean::class.java)
    }


    /**
     * 用户信息中查询
     *  @param map 查询条件
     */
    fun requestUserFindByUsername(map: HashMap<String,String>, listener: DisposeDataListener?=null){
        val listen=listener ?:(object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as UserInfoAllData
                log("网络数据回调:\n data:${data}")
                LiveEventBus.get<Any>("UserInfoAllData").post(data)
            }
            override fun onFailure(reasonObj: Any) {
            }
        })
        // Goes through getRequest rather than requestBodyRequest, unlike the login calls above.
        RequestCenter.getRequest(HttpConstants.USER_INFO_URL,
                map,
                listen,
                UserInfoAllData::class.java)
    }


    /**
     * 用户信息注册接口
     *  @param map 注册请求参数
     */
    fun requestRegister(map: HashMap<String,String>, listener: DisposeDataListener?=null){
        val listen = listener?:(object:DisposeDataListener{
            override fun onSuccess(responseObj: Any) {
                val data=responseObj as UserInfoRegisterBean
                // Passing "RegisterActivity" overrides TAG, so registration-flow logs from this
                // and the SMS and email functions share one tag.
                log("用户信息注册网络数据回调:\n data:$data","RegisterActivity")
                LiveEventBus.get<Any>("UserInfoRegisterBean").post(data)
            }

            override fun onFailure(reasonObj: Any) {
            }
        })
        RequestCenter.requestBodyRequest(HttpConstants.USER_REGISTER_URL,
                map,
                listen,
                UserInfoRegisterBean::class.java)
    }

    /**
     * 手机 - 短信验证码
     */
    fun requestPhoneSmsCode(map: HashMap<String,String>,listener: DisposeDataListener?=null){
        val listen = listener?:(object:DisposeDataListener{
            // The SMS code response is posted under "SMSCodeBean", which differs from the
            // EmailBean channel, so the code screen must observe both keys separately.
            override fun onSuccess(responseObj: Any) {
                val data=responseObj as SMSCodeBean
                log("短信验证码网络数据回调:\n data:$data","RegisterActivity")
                LiveEventBus.get<Any>("SMSCodeBean").post(data)
            }

            override fun onFailure(reasonObj: Any) {
            }
        })
        RequestCenter.getRequest(HttpConstants.PHONE_SMS_CODE_URL,
                map,
                listen,
                SMSCodeBean::class.java)
    }

    /**
     * 发送验证码邮件
     */
    fun requestEmailCode(map: HashMap<String,String>,listener: DisposeDataListener?=null){
        val listen = listener?:(object:DisposeDataListener{
            override fun onSuccess(responseObj: Any) {
                val data=responseObj as EmailBean
                log("邮箱验证码网络数据回调:\n data:$data","RegisterActivity")
                LiveEventBus.get<Any>("EmailBean").post(data)
            }

            override fun onFailure(reasonObj: Any) {
            }
        })
        RequestCenter.requestBodyRequest(HttpConstants.EMAIL_CODE_URL,
                map,
                listen,
                EmailBean::class.java)
    }


    /**
     * 校验邮箱是否可用
     */
    fun requestEmailVerify(email:String,listener: DisposeDataListener?=null){
        val listen = listener?:(object:DisposeDataListener{
            override fun onSuccess(responseObj: Any) {
                val data=responseObj as EmailVerifyBean
                log("校验邮箱是否可用网络数据回调:\n data:$data","RegisterActivity")
                LiveEventBus.get<Any>("EmailVerifyBean").post(data)
            }

            override fun onFailure(reasonObj: Any) {
            }
        })
        // The email is interpolated into the URL path as given, without encoding here, and no
        // parameter map is sent.
        RequestCenter.getEmailVerify("https://app.verify-email.org/api/v1/YOUR_API_KEY/verify/$email",
                listen,
                EmailVerifyBean::class.java)
    }




    /**
     * 网络日志统一 使用 [LogUtil] 工具类
     */
    fun log(msg:String, tag: String = TAG){
        // Argument order is message first, then tag.
        LogUtil.i(msg,tag)
    }

}
