/*
 * Supplies ViewPager2 with pages from the fragments list, one page per entry in list order;
 * callers fill fragments, and titles is not read here.
 */
package app.editor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class PagerFragmentAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    val fragments = mutableListOf<Fragment>()
    val titles = ArrayList<String?>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments.get(position)
    }
}
