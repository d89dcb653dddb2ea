// Stand-in for com.angcyo.core.component.model.LanguageModel (com.angcyo core module): the
// current language and time zone.
package com.angcyo.core.component.model

import java.util.Locale
import java.util.TimeZone

object LanguageModel {
    fun getTimeZoneId(): String = TimeZone.getDefault().id

    fun getCurrentLanguageTag(): String = Locale.getDefault().toLanguageTag()
}
