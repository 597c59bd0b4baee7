/*
 * Row kinds for the navigation list. The companion counter hands out LINE = 0 and NAVIGATION_INFO
 * = 1 in the order they are declared.
 */
package com.melranor.walkon.v2.page.main.navigation

import com.melranor.walkon.v2.page.main.AdapterItem

class NavigationItem protected constructor(itemType: Int) : AdapterItem(itemType) {

    companion object {
        private var index = 0
        val LINE = index++
        val NAVIGATION_INFO = index++
    }

    private var itemType: Int = itemType

    override fun getItemType(): Int {
        return itemType
    }

}
