package com.melranor.walkon.v2.page.challenge.reward

import unnamed.ol1

// 지도 스크롤 제스처와 줌 컨트롤을 끈 설정
@Suppress("UNUSED")
internal val DefaultMapUiSettings: () -> ol1 = {
    ol1(isScrollGesturesEnabled = false, isZoomControlEnabled = false)
}
