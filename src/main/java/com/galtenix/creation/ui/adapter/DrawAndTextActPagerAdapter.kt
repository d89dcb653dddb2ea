/*
 * Pager adapter with two fixed pages: it returns the same text and doodle fragment instances on
 * every call, and the titles are set by initData and looked up by position.
 */
package com.galtenix.creation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galtenix.creation.ui.DrawFragment
import com.galtenix.creation.ui.TextFragment

/** 创作页的两页: 0 文字, 1 涂鸦 */
class DrawAndTextActPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Created once together with the adapter and exposed, so the host can call each page directly.
     */
    val mTextFragment = TextFragment.actionStart()
    val mDrawFragment = DrawFragment.actionStart()
    private val titles = ArrayList<String>()

    fun initData(data: List<String>) {
        titles.clear()
        titles.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment = if (position == 0) mTextFragment else mDrawFragment

    /**
     * Before initData is called, or when it got fewer than two titles, the missing titles are
     * null.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
