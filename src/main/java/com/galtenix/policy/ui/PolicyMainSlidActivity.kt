/*
 * Shows the consent terms as a full screen, with links to the safety warning and privacy pages, a
 * checkbox and agree/refuse buttons. The checkbox only recolours the agree text as a hint, and
 * nothing is stored until agree is tapped. Agreeing writes the three consent flags and closes the
 * screen. Refusing clears the agreement flag and opens the safety warning flow through PolicyImpl,
 * and this screen stays open.
 */
package com.galtenix.policy.ui

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.policy.R
import org.jetbrains.anko.startActivity

class PolicyMainSlidActivity : MainBaseActivity() {
    private var v2Back: ImageView? = null
    private var tv1: TextView? = null
    private var tv2: TextView? = null
    private var tvRefuse: TextView? = null
    private var tvAgree: TextView? = null
    private var mCheckBox: CheckBox? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity_main_slid)
        v2Back = findViewById(R.id.v2_back)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        tvRefuse = findViewById(R.id.tvRefuse)
        mCheckBox = findViewById(R.id.mCheckBox)
        tvAgree = findViewById(R.id.tvAgree)
        // The views must be found before initView attaches the listeners, because every handler
        // reads these fields.
        initView()
    }

    companion object {
        fun startAction(context: Context) {
            context.startActivity<PolicyMainSlidActivity>()
        }

    }

    private fun initView() {
        v2Back?.setOnClickListener {
            finish()
        }

        tv1?.setOnClickListener {
            SafetyWarningActivity.actionStart(this)

        }

        tv2?.setOnClickListener {
            PolicyMainActivity.startAction(this)
        }
        // Only the agreement flag is cleared here. The first-print and guide flags keep their
        // stored values.
        tvRefuse?.setOnClickListener {
            SpUtils.setUserIsAgree(this,false)
            PolicyImpl.startSafetyWarningAct(this)
        }

        mCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.black))
            } else {
                tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.gray))
            }
        }

        tvAgree?.setOnClickListener {
            // Agreement requires the checkbox to be checked. Otherwise only a toast is shown and
            // the screen stays open.
            if (mCheckBox!!.isChecked){
                SpUtils.setUserIsAgree(this,true)
                SpUserInfo.setFirstPrintTag(this, true)
                SpUtils.setGuidePageFirst(this, true)
                finish()
            }else{
                myToast(getString(R.string.policy_permission_tips5))
            }
        }
    }
}
