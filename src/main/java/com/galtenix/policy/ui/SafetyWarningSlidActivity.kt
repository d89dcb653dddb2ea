/*
 * Shows a fixed warning screen with a bar title, a checkbox that is preset as checked and cannot
 * be changed, and a link that opens the policy page. Nothing is stored or returned.
 */
package com.galtenix.policy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.commonui.agreement.AgreementAgreeToChoose
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.policy.R

class SafetyWarningSlidActivity : FullscreenActivity() {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, SafetyWarningSlidActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var barViewTwo: BarViewTwo? = null

    private var tvAutoLinkTips: TextView? = null
    private var mCheckBox: AgreementAgreeToChoose? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity_safety_slid_warning)
        barViewTwo = findViewById(R.id.barViewTwo)
        tvAutoLinkTips = findViewById(R.id.tvAutoLinkTips)
        mCheckBox = findViewById(R.id.mCheckBox)
        barViewTwo?.uiBarTitle2?.setText(R.string.ui_warning_text_title)
        //默认选中
        mCheckBox?.mUiCheckBox?.isChecked = true
        // Not clickable, so the preset checked state cannot be toggled by the user.
        mCheckBox?.mUiCheckBox?.isClickable = false
        tvAutoLinkTips?.setOnClickListener {
            // Opens the policy page with index 1, where SafetyWarningActivity passes 0.
            PolicyMainActivity.startAction(this, 1)
        }
    }
}
