/*
 * Feeds a fixed list of fragment instances to ViewPager2 through the activity's fragment manager
 * and lifecycle. createFragment returns the stored instance rather than building one.
 */
package com.melranor.walkon.v2.page.community.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(private val fragmentList: List<Fragment>, container: AppCompatActivity) : FragmentStateAdapter(container.supportFragmentManager, container.lifecycle){

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment = fragmentList[position]
    /**
     * Looks up the same instance createFragment would return at this position.
     */
    fun getItem(position: Int): Fragment = fragmentList[position]
}
