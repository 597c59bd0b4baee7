/*
 * Shows AccountItem rows in a list that starts empty. Only the ADDRESS type is registered, with
 * the address_item layout, and each such row shows the item's title in its name view.
 */
package com.melranor.walkon.adapter

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.account.adapter.AccountItem

class AccountAdapter(
    private val activity: FragmentActivity
) :
    BaseMultiItemQuickAdapter<AccountItem, BaseViewHolder>(ArrayList()) {
    init {
        addItemType(AccountItem.ADDRESS, R.layout.address_item)
    }

    override fun convert(helper: BaseViewHolder, item: AccountItem) {
        // Any view type other than ADDRESS matches no branch, so nothing is bound for it.
        when (helper.itemViewType) {
            AccountItem.ADDRESS -> {
                helper.setText(R.id.name, item.title)
            }

        }
    }
}
