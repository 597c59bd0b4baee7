// Stand-in for naver-map-compose's opt-in marker com.naver.maps.map.compose.ExperimentalNaverMapApi
// (the library needs the Naver SDK, which is not served here).
package com.naver.maps.map.compose

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.TYPEALIAS)
public annotation class ExperimentalNaverMapApi
