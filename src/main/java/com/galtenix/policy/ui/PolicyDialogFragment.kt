/*
 * Builds the first-start consent dialog: a full-width sheet pinned to the bottom of the screen
 * that a tap outside cannot close. The radio button and the agree and refuse buttons all write the
 * same three stored flags (user agreement, first-print tag, first guide page), so whichever acts
 * last sets their values. Agree goes on only when the radio button is checked. It then starts the
 * guide and the home page and closes both the dialog and its host, which must be a
 * PolicyStartActivity because both buttons cast the context to that class.
 */
package com.galtenix.policy.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.policy.R

class PolicyDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.BottomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.policy_pop_privacy)
        dialog.setCanceledOnTouchOutside(false)
        // The window exists once the content view is set. Gravity and width apply only after the
        // edited params are written back through window.attributes.
        val window: Window = dialog.window!!
        val lp: WindowManager.LayoutParams = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        val tv1: TextView = dialog.findViewById(R.id.tv1)
        val tv2: TextView = dialog.findViewById(R.id.tv2)
        val tvRefuse: Button = dialog.findViewById(R.id.tvRefuse)
        val tvAgree: Button = dialog.findViewById(R.id.tvAgree)
        val mCheckBox: RadioButton = dialog.findViewById(R.id.mRadioButton)

        tv1.setOnClickListener {
            SafetyWarningActivity.actionStart(requireContext())
        }

        tv2.setOnClickListener {
            PolicyMainActivity.startAction(requireContext())

        }

        // Refusing clears all three flags and then finishes the host activity as well as
        // dismissing the dialog.
        tvRefuse.setOnClickListener {
            SpUtils.setUserIsAgree(requireContext(),false)
            SpUserInfo.setFirstPrintTag(requireContext(), false)
            SpUtils.setGuidePageFirst(requireContext(), false)
            dismiss()
            (requireContext() as PolicyStartActivity).finish()
        }
        // Checking the button already stores consent, and unchecking it withdraws consent again,
        // before either button is tapped.
        mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SpUtils.setUserIsAgree(requireContext(),true)
                SpUserInfo.setFirstPrintTag(requireContext(), true)
                SpUtils.setGuidePageFirst(requireContext(), true)
            } else {
                SpUtils.setUserIsAgree(requireContext(),false)
                SpUserInfo.setFirstPrintTag(requireContext(), false)
                SpUtils.setGuidePageFirst(requireContext(), false)
            }
        }

        // If the button is not checked, only a toast is shown and the dialog stays open.
        tvAgree.setOnClickListener {
            if (mCheckBox.isChecked){
                SpUtils.setUserIsAgree(requireContext(),true)
                SpUserInfo.setFirstPrintTag(requireContext(), true)
                GuideUtil.guideViewStart()
                SpUtils.setGuidePageFirst(requireContext(), true)
                HomePageImpl.startHomePageMainAct(requireContext())
                dismiss()
                (requireContext() as PolicyStartActivity).finish()
            }else{
                (requireContext() as PolicyStartActivity).myToast(getString(R.string.policy_permission_tips5))
            }
        }
        return dialog
    }
}
