/*
 * Starts AudioContentsDetailActivity with the clicked item attached under the key view_item. The
 * detail screen must read it back with that same key.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.content.Intent
import com.melranor.walkon.v2.utils.api.response.AudioListData

class OpenDetailAction(
    private val activity: AudioContentsListActivity,
    private val item: AudioListData
) {
    fun onClick() {
        val intent = Intent(activity.mContext, AudioContentsDetailActivity::class.java)
        intent.putExtra("view_item", item)
        activity.startActivity(intent)
    }
}
