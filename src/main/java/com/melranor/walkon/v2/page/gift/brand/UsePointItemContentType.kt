package com.melranor.walkon.v2.page.gift.brand

import com.melranor.walkon.v2.utils.api.PointPlaceItem

// Content type for each place item; all items share the default (null) type.
class UsePointItemContentType(val items: List<PointPlaceItem>) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An out-of-range index throws here before null is returned.
        items[index]
        return null
    }
}
