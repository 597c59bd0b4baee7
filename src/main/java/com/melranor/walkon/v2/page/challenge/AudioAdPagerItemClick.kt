/*
 * Turns one parsed WalkOnNet data item into a no-argument click action forwarding its extra URL to
 * onAdClick.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet

private class AudioAdPagerItemClick(
    private val onAdClick: (String) -> Unit,
    private val item: WalkOnNet.Response.Parser.Data
) : () -> Unit {
    override fun invoke() {
        onAdClick(item.extra.url)
    }
}
