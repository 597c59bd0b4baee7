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
                // The badge is shown when the flag is true. Otherwise it is hidden, so a
                // recycled holder does not keep a previous row's badge.
                if (item.isItemVisible) {
                    helper.setVisible(R.id.badge, item.isItemVisible)
                } else {
                    helper.setVisible(R.id.badge, false)
                }
            }
        }
    }

}
