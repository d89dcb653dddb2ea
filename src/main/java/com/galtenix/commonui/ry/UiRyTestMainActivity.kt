/*
 * Base activity for list test screens. ryTestInitView puts the shared adapter into a two-column
 * grid. A row tap first highlights that row, then passes its position to the subclass's
 * ryTestAdapterHandle. The other helpers log under the class's simple name or show a long toast.
 */
package com.galtenix.commonui.ry

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtenix.l1.common.log.LogUtil

abstract class UiRyTestMainActivity : AppCompatActivity() {
    val TAG = javaClass.simpleName
    val ryTestAdapter = UiRyTestActAdapter { mAdapter,i->
        mAdapter.setPosition(i)
        ryTestAdapterHandle(i)
    }

    fun ryTestInitView(ry: RecyclerView){
        ry.layoutManager = GridLayoutManager(this,2)
        ry.adapter = ryTestAdapter
    }

    fun myLog(content: String,tag:String = TAG){
        LogUtil.i(content, tag)
    }

    fun myLogE(content: String,tag:String = TAG){
        LogUtil.e(content, tag)
    }

    fun myToast(msg: String){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    abstract fun ryTestAdapterHandle(position: Int)
}
