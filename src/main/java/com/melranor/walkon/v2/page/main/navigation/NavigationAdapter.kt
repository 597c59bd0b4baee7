package com.melranor.walkon.v2.page.main.navigation

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R

class NavigationAdapter protected constructor() :
    BaseMultiItemQuickAdapter<NavigationItem, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: NavigationItem) {
        when (helper.itemViewType) {
            // Divider rows have no data to bind.
            NavigationItem.LINE -> {
            }

            NavigationItem.NAVIGATION_INFO -> {
                helper.setText(R.id.title, item.title)
                // The badge is changed only when the flag is true. Otherwise the holder's current
                // visibility is left unchanged.
                if (item.isItemVisible) {
                    helper.setVisible(R.id.badge, item.isItemVisible)
                }
            }
        }
    }

}
