/*
 * Holds one row of the notice detail list. itemType picks the row layout, and itemType with id
 * makes up the item's identity, so equals and hashCode ignore every content field. The remaining
 * mutable fields carry display data. Setting countLike or countReply calls notifyChange so
 * data-bound views refresh.
 */
package com.melranor.walkon.v2.page.community.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class CommunityNoticeItem(
    val itemType: Int,
    var id: String
): BaseObservable() {

    companion object {
        /**
         * These values are the RecyclerView view types and are matched in both the adapter's
         * create and bind paths.
         */
        const val ITEM_TYPE_TITLE: Int = 0
        const val ITEM_TYPE_CONTENT_TEXT: Int = 1
        const val ITEM_TYPE_CONTENT_IMAGE: Int = 2
        const val ITEM_TYPE_REPLY_TITLE: Int = 3
        const val ITEM_TYPE_CONTENT_REPLY_TEXT: Int = 4
    }

    var title: String? = null
    var description: String? = null
    var content: String? = null
    var imagePath: String? = null
    var isAdmin : Boolean = false
    var isLike : Int = 0
    /**
     * The view holders write this during bind, and the adapter uses it to locate the row when a
     * reply is updated.
     */
    var position: Int = 0
    var isPinned : Boolean = false
    var memberType : Int = 0
    var replyIndex : Long = 0
    @get:Bindable
    var countLike : Long = 0L
        set(value){
            field = value
            // notifyChange tells listeners that every property changed, not only this one.
            notifyChange()
        }
    @get:Bindable
    var countReply : Long = 0L
        set(value){
            field = value
            notifyChange()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityNoticeItem) return false

        if (itemType != other.itemType) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemType.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }


    override fun toString(): String {
        return "CommunityNoticeItem(itemType=$itemType, id=$id)"
    }


}
