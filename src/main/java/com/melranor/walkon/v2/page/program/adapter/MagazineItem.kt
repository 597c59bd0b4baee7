/*
 * Holds one magazine entry or row with optional display fields and nested subItems; equals and
 * hashCode compare only itemType, so items of one type count as equal.
 */
package com.melranor.walkon.v2.page.program.adapter

data class MagazineItem (
    val itemType:Int
){
    var subItems:MutableList<MagazineItem> = ArrayList()
    var category:String? = null
    var title:String? = null
    var imagePath:String? = null
    var magazineId:String? = null
    var linkUrl:String? = null

    override fun equals(other:Any?):Boolean {
        if (this === other) return true
        if (other !is MagazineItem) return false

        return (itemType == other.itemType)
    }

    override fun hashCode():Int = itemType
}
