package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.utils.api.response.AdData
import com.melranor.walkon.v2.utils.api.response.ExtraData
import com.melranor.walkon.v2.utils.api.response.SetData

/**
 * Turns the challenge banner entries into pager pages, in their seq order: each page shows the
 * banner image and carries the banner link as its extra url.
 */
fun convertAdsForPager(ads: List<AdData>): List<SetData> =
    ads.sortedBy { it.seq }.map { ad ->
        SetData(imageUrl = ad.image, extra = ExtraData(url = ad.link))
    }
