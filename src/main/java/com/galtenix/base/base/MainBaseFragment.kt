/*
 * Abstract base fragment that writes every lifecycle callback, from onAttach to onDetach, to
 * LogUtil. It keeps fragHasFocus true only between onResume and onPause, resetting it on attach
 * and on pause. Subclasses supply the view and use the toast and log helpers; info logs are tagged
 * with the class name plus a caller label, and error logs with the tag as given.
 */
package com.galtenix.base.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.ToastUtils

abstract class MainBaseFragment : Fragment() {

    val TAG: String = javaClass.simpleName

    var fragHasFocus = false//fragment是否获取焦点

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragHasFocus = false
        myLog("onAttach() ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myLog("onCreate()")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        myLog("onCreateView()")

        // Fragment's default inflates nothing unless a layout id was passed to its constructor,
        // and this class uses the no-argument one, so subclasses that show a layout must override
        // this.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myLog("onViewCreated()")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        myLog("onActivityCreated()")
    }

    override fun onStart() {
        super.onStart()
        myLog("onStart()")
    }

    override fun onResume() {
        super.onResume()
        myLog("onResume()")
        fragHasFocus = true
    }

    override fun onPause() {
        super.onPause()
        fragHasFocus = false
        myLog("onPause()")

    }

    override fun onStop() {
        super.onStop()
        myLog("onStop()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        myLog("onDestroyView()")
    }

    override fun onDestroy() {
        super.onDestroy()
        myLog("onDestroy()")
    }

    override fun onDetach() {
        super.onDetach()
        myLog("onDetach()")
    }

    fun myToast(msg: String) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must only be called between onAttach and onDetach.
        val toast = Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG)
        toast.show()
    }

    fun myToastSingle(msg: String) {
        ToastUtils.show(msg)
    }


    /**
     * Unlike the activity version, the tag passed to LogUtil is the TAG plus the caller label.
     */
    fun myLog(content: String, tags: String = TAG) {
        // With the default argument both halves are the class name, so myLog("x") in a
        // HomeFragment is logged under "HomeFragment--HomeFragment".
        LogUtil.i(content, TAG + "--" + tags)

    }

    fun myLogE(content: String, from: String = TAG) {
        // Unlike myLog, the tag is passed through unchanged, so the default is just the class
        // name.
        LogUtil.e(content, from)

    }


}
