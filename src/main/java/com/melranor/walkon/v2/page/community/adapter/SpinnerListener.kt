package com.melranor.walkon.v2.page.community.adapter

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.spinner.SpinnerTextView
import com.melranor.walkon.v2.utils.spinner.SpinnerTextViewBaseAdapter

/**
 * Stores the group picked in the join form's drop-down on the item (id and name) and shows its
 * name in the spinner.
 */
class SpinnerListener(
    private val item: CommunityItem,
    private val spinner: SpinnerTextView<*>
) : SpinnerTextViewBaseAdapter.OnGroupItemSelectedListener {

    override fun onItemSelected(selected: Any?, item: Any?, position: Int) {
        val group = selected as? WalkOnNet.Response.Parser.CommunityGroupList.Group ?: return
        this.item.id = group.id ?: ""
        this.item.title = group.name ?: ""
        spinner.text = group.name
        spinner.dismissDropDown()
    }
}
