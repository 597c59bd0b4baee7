/*
 * An adapter row model that stores and reports a view-type number. Its companion assigns type
 * constants from an incrementing counter.
 */
package com.melranor.walkon.v2.page.account.adapter

import com.melranor.walkon.v2.page.main.AdapterItem

class AccountItem : AdapterItem {

    private var itemType: Int = 0

    constructor(itemType: Int) : super(itemType) {
        this.itemType = itemType
    }

    override fun getItemType() = itemType

    companion object {
        private var index = 0

        /**
         * ADDRESS receives 0, and the counter moves on to 1.
         */
        val ADDRESS = index++
    }
}
