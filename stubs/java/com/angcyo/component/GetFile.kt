// Stand-in for com.angcyo.component.getFile (com.angcyo component module): lets the user pick a
// file through the system picker and gives its uri (null when cancelled).
package com.angcyo.component

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.getFile(mimeType: String = "*/*", onResult: (Uri?) -> Unit) {
    val fragment = GetFileFragment()
    fragment.mimeType = mimeType
    fragment.onResult = onResult
    beginTransaction().add(fragment, "GetFileFragment").commitAllowingStateLoss()
}

class GetFileFragment : Fragment() {
    var mimeType: String = "*/*"
    var onResult: ((Uri?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onResult?.invoke(if (resultCode == android.app.Activity.RESULT_OK) data?.data else null)
        onResult = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
