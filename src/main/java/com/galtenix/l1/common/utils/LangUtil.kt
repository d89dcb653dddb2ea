/*
 * Decides on language-dependent behavior from the locale of the given context's configuration, and
 * each method logs the language and country first.
 */
package com.galtenix.l1.common.utils

import android.content.Context
import com.galtenix.l1.common.log.LogUtil

class LangUtil {

    /**
     * Matches any language code containing zh, so both Simplified and Traditional Chinese return
     * true.
     */
    fun isZh(context: Context): Boolean {
        val locale = context.resources.configuration.locale
        val language = locale.language
        val country = locale.country
        LogUtil.i("LangUtil","language:$language --country:$country")
        return language.contains("zh")
    }

    /**
     * Returns true for Japanese and for Chinese that is not Simplified. An explicit Hant script
     * gives true and an explicit Hans script gives false; with no script, the country decides, so
     * zh-TW is true and zh-CN is false. Every other language returns false.
     */
    fun languageIsJaAndTt(context: Context) : Boolean{
        val locale = context.resources.configuration.locale
        val language = locale.language
        val country = locale.country
        LogUtil.i("LangUtil","language:$language --country:$country")
        if (language == "zh") {
            // 是中文
            if (locale.toLanguageTag().contains("zh-Hans")) {
                // 是简体中文
                return false
            } else if (locale.toLanguageTag().contains("zh-Hant")) {
                // 是繁体中文
                return true
            } else {
                // 其他中文地区
                return locale.country != "CN"
            }
        }else if (locale.language == "ja"){
            // 日文
            return true
        }
        return false
    }



}
