/*
 * Base screen that shows a subclass's strings from initData in a vertical RecyclerView with
 * dividers, and passes each tapped row's position to the subclass's handleView. onCreate inflates
 * the layout, looks up the list view, then builds the list.
 */
package com.galtenix.base.list

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.R
import com.galtenix.base.base.MainBaseActivity

abstract class ListActivity : MainBaseActivity() {

    companion object {
        val indexData = arrayListOf<String>()
    }

    private var mRecyclerView: RecyclerView? = null

    abstract fun initData(): ArrayList<String>

    abstract fun handleView(position: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_list)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        // Must come after findViewById, because initView only configures mRecyclerView when it is
        // non-null.
        initView()


    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        mRecyclerView?.layoutManager = layoutManager
        val decoration = DividerDecoration.Builder(this)
            .setColorResource(R.color.colorPrimaryDark)
            .build()
        mRecyclerView?.addItemDecoration(decoration)
        // initData is called once here; the adapter keeps that list and passes each tapped row's
        // position to handleView.
        mRecyclerView?.adapter = ListRecyAdapter(initData()) { handleView(it) }
    }
}
