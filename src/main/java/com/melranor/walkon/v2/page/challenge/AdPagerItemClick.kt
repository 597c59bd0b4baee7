/*
 * Turns one ad item into a no-argument click action passing its extra URL to onAdClick.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.api.response.SetData

private class AdPagerItemClick(
    private val onAdClick: (String) -> Unit,
    private val item: SetData
) : () -> Unit {
    override fun invoke() {
        onAdClick(item.extra.url)
    }
}
