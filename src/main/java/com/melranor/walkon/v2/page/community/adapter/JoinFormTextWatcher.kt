package com.melranor.walkon.v2.page.community.adapter

import android.text.Editable
import android.text.TextWatcher

/**
 * Copies what is typed into a join-form field into the item's description, where the join
 * screen reads the answers.
 */
class JoinFormTextWatcher(private val item: CommunityItem) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        item.description = s?.toString()?.trim() ?: ""
    }
}
