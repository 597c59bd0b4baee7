/*
 * Callback contract for reacting to a post being deleted, edited or pinned.
 */
package com.melranor.walkon.v2.page.community.dashboard

interface NoticeListener {
    fun onPostDelete()
    fun onPostEdit()
    fun onPostPin()
}
