/*
 * Feeds a list of WearableData into a BaseQuickAdapter, and each row uses the layout_item_wearable
 * layout.
 */
package com.melranor.walkon.v2.task

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.engine.wearable.WearableData

class WearableAdapter(data : ArrayList<WearableData>) : BaseQuickAdapter<WearableData, BaseViewHolder>(R.layout.layout_item_wearable, data){
    /**
     * Each row shows only the item's device name.
     */
    override fun convert(helper: BaseViewHolder, item: WearableData) {
        helper.setText(R.id.device_name, item.deviceName)
    }

}
