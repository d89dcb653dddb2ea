/*
 * Custom rationale dialog for PermissionX. It shows the message and one row for each denied
 * permission, then hands its two buttons and the denied list back to the library, which reacts to
 * the clicks. The dialog itself sets no click listeners.
 */
package com.galtenix.commonui.permisson

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galtenix.commonui.databinding.UiPermissionCustomDialogLayoutBinding
import com.galtenix.commonui.databinding.UiPermissionsItemBinding
import com.permissionx.guolindev.dialog.RationaleDialogFragment

/**
 * 权限说明对话框: 提示[message]并列出被拒绝的权限[deniedList], 确定后由PermissionX去请求(或去设置)
 */
class PermissionDialogFragment(
    private val message: String = "",
    private val deniedList: List<String> = emptyList()
) : RationaleDialogFragment() {

    private lateinit var binding: UiPermissionCustomDialogLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UiPermissionCustomDialogLayoutBinding.inflate(inflater, container, false)
        binding.messageText.text = message
        val packageManager = requireContext().packageManager
        for (permission in deniedList) {
            val item = UiPermissionsItemBinding.inflate(inflater, binding.permissionsLayout, false)
            // A row shows the system label of the permission; if the system does not know the
            // permission name, the raw name is shown instead.
            item.bodyItem.text = try {
                packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager)
            } catch (e: PackageManager.NameNotFoundException) {
                permission
            }
            binding.permissionsLayout.addView(item.root)
        }
        return binding.root
    }

    override fun getPositiveButton(): View = binding.positiveBtn

    override fun getNegativeButton(): View = binding.negativeBtn

    /**
     * The list of permissions requested is the same list that the dialog shows.
     */
    override fun getPermissionsToRequest(): List<String> = deniedList
}
