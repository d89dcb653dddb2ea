/*
 * Builds the server addresses the app calls. A root address comes from the hiprint.server system
 * property or, if that is unset, from the devVersion switch. Every URL constant below except
 * EMAIL_VERIFY is that root joined with a fixed path, so changing the root redirects all of them
 * together.
 */
package com.galtenix.api.constants

object HttpConstants {
    private const val url_test = "https://test.app.example"
    private const val url_dev = "https://dev.app.example"
    private const val url_pro = "https://www.app.example"
    /**
     * With 0, neither branch of rootUlr matches, so the root falls back to url_pro.
     */
    private const val devVersion = 0
    /**
     * This is a compile-time constant that does not use rootUlr, so the hiprint.server property
     * leaves it unchanged.
     */
    const val EMAIL_VERIFY = "https://app.verify-email.org/api/v1/YOUR_API_KEY/verify/"
    /**
     * devVersion 1 and any value other than 2 both select url_pro, so only 2 switches to url_dev;
     * url_test is never chosen. The system property "hiprint.server" (e.g. http://127.0.0.1:PORT),
     * when set, replaces the root: it points the app at a local server.
     */
    val rootUlr get() = System.getProperty("hiprint.server") ?: if (devVersion == 1) url_pro else if (devVersion == 2) url_dev else url_pro
    /**
     * These vals are computed once, when HttpConstants is first accessed, so hiprint.server must
     * be set before then. Later property changes never reach them, even though rootUlr is a
     * getter. Example: with no property and devVersion 0, USER_LOGIN_URL becomes url_pro followed
     * by /cnet/api/l1/v1/user/login.json.
     */
    val APK_UPDATE_CREATE_URL = "${rootUlr}/cnet/api/l1/v1/appUpdate/create.json"
    val UPDATE_GET_INFO_URL: String = "${rootUlr}/cnet/api/l1/v1/appUpdate/query.json"
    val EMAIL_CODE_URL = "${rootUlr}/cnet/api/l1/v1/email/code.json"
    /**
     * Unlike most paths here, this one and the two device-state paths have no l1 segment, and the
     * fb and banner paths have no version segment either.
     */
    val PHONE_SMS_CODE_URL = "${rootUlr}/cnet/api/v1/sms/smscode.json"
    val USER_REGISTER_URL = "${rootUlr}/cnet/api/l1/v1/user/register.json"
    val USER_LOGIN_URL = "${rootUlr}/cnet/api/l1/v1/user/login.json"
    val USER_LOGIN_URL2 = "${rootUlr}/cnet/api/l1/v1/user/userLogin.json"
    val USER_FB_CREATE = "${rootUlr}/cnet/api/fb/create.json"
    val USER_FB_FIND_BY_USERID = "${rootUlr}/cnet/api/fb/findByUserId.json"
    val USER_FB_BIND_EMAIL = "${rootUlr}/cnet/api/fb/bingEmail.json"
    val BANNER_SOURCE_DEVICE_TYPE = "${rootUlr}/cnet/api/banner/findByDeviceType.json"
    val BANNER_SOURCE_LANGUAGE = "${rootUlr}/cnet/api/banner/findByLanguage.json"
    val USER_CHANG_PASSWORD_URL = "${rootUlr}/cnet/api/l1/v1/user/change.json"
    val USER_GET_PASSWORD_URL = "${rootUlr}/cnet/api/l1/v1/user/userinfo.json"
    val USER_INFO_URL = "${rootUlr}/cnet/api/l1/v1/user/findByUsername.json"
    val CORRECT_DATA_SAVE_URL = "${rootUlr}/cnet/api/l1/v1/correct/save.json"
    val DEVICE_STATE_GET_URL = "${rootUlr}/cnet/api/v1/device/getDeviceState.json"
    val DEVICE_STATE_SET_URL = "${rootUlr}/cnet/api/v1/device/setDeviceState.json"
    val CORRECT_DATA_FIND_BY_ADDRESS_URL = "${rootUlr}/cnet/api/l1/v1/correct/findByAddress.json"
    val CORRECT_DATA_FIND_ALL_URL = "${rootUlr}/cnet/api/l1/v1/correct/findAll.json"
    val APP_CRASH_SAVE = "${rootUlr}/cnet/api/l1/v1/crash/save.json"
    val SERVICE_TIME_URL = "${rootUlr}/cnet/api/l1/v1/serviceTime/serviceTime.json"


}
