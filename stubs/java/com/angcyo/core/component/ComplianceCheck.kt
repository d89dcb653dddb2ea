// Stand-in for com.angcyo.core.component.ComplianceCheck (com.angcyo core module): remembers
// whether the user agreed to the privacy terms.
package com.angcyo.core.component

import android.content.Context
import com.angcyo.library.app

object ComplianceCheck {

    private const val KEY = "compliance_agree"

    private fun sp() = app().getSharedPreferences("compliance", Context.MODE_PRIVATE)

    fun isAgree(): Boolean = sp().getBoolean(KEY, false)

    /**Runs [action] (which asks for the agreement) while the user has not agreed yet*/
    fun check(action: () -> Unit) {
        if (!isAgree()) {
            action()
        }
    }

    /**The user agreed*/
    fun agree() {
        sp().edit().putBoolean(KEY, true).apply()
    }
}
