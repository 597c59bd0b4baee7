package com.melranor.walkon.v2.page.challenge.reward

import com.naver.maps.map.compose.MapUiSettings

// 지도 스크롤 제스처와 줌 컨트롤을 끈 설정
@Suppress("UNUSED")
internal val DefaultMapUiSettings: () -> MapUiSettings = {
    MapUiSettings(isScrollGesturesEnabled = false, isZoomControlEnabled = false)
}
