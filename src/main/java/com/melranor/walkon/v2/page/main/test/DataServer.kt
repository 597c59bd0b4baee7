/*
 * Wraps each TestPost of a list in a MultipleItem of type STEPS, with the post as its content, for
 * the list adapter; a null list yields an empty list.
 */
package com.melranor.walkon.v2.page.main.test

import com.melranor.walkon.engine.database.entity.TestPost

/**
 * Walkon Project / DataServer
 */
class DataServer {
    companion object {

        fun getLogData(list: List<TestPost>?): ArrayList<MultipleItem> {
            val items = ArrayList<MultipleItem>()

            if (list != null) {
                for (post in list) {
                    val logItem = MultipleItem(MultipleItem.STEPS)
                    logItem.content = post
                    items.add(logItem)
                }
            }

            return items
        }
    }
}
