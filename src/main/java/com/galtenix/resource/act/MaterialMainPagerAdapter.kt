/*
 * Supplies two ViewPager pages: a material fragment at position 0 and a G-code fragment at any
 * other position. Only the current page is resumed.
 */
package com.galtenix.resource.act

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galtenix.resource.frag.gcode.GCodeFragment
import com.galtenix.resource.frag.material.MaterialFragment

/** 材料中心的两页: 0 素材, 1 G-code */
class MaterialMainPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) MaterialFragment.actionStart() else GCodeFragment.actionStart()
}
