/*
 * TabLayoutMediator calls onConfigureTab once per tab. Each tab takes the title at its own
 * position in the adapter's titles list.
 */
package app.tabs

import app.editor.PagerFragmentAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Titles each pager tab from the adapter's titles.
 */
internal class PagerTabConfigurator(private val adapter: PagerFragmentAdapter) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.titles[position]
    }
}
