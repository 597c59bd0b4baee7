/*
 * List entry holding an optional TestPost and a fixed view type, which the multi-type adapter
 * reads through getItemType to pick a row layout.
 */
package com.melranor.walkon.v2.page.main.test

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melranor.walkon.engine.database.entity.TestPost

class MultipleItem(private val itemType: Int) : MultiItemEntity {

    override fun getItemType(): Int {
        return itemType
    }

    companion object {

        val STEPS = 1
        private const val TIMELINE = 2
        private const val ACTIVITY = 3
        private const val EVENT = 4
    }

    var content: TestPost? = null
}
