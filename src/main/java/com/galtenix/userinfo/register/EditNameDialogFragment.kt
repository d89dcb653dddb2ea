/*
 * Shows an alert with the registration title, the tip text and one confirm button; because the
 * button has a null listener, pressing it only closes the dialog.
 */
package com.galtenix.userinfo.register

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galtenix.userinfo.R

/**
 * 注册页面温馨提示
 */
class EditNameDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.user_act_title_register)
            .setMessage(R.string.user_register_tips)
            .setPositiveButton(R.string.ui_confirm, null)
            .create()
}
