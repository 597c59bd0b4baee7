/*
 * Callbacks for post actions; all except share also receive the item's position.
 */
package com.melranor.walkon.v2.page.challenge.post

interface PostListener<T> {
    fun onPostShare(item: T)
    fun onPostEdit(item: T, position: Int)
    fun onPostDelete(item: T, position: Int)
    fun onPostReport(item: T, position: Int)
}
