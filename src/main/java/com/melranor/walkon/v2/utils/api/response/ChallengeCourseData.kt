/*
 * Gson fills one challenge course from JSON: a map center and search radius, a course name and
 * image, two StampData lists and walk zone details.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * STAMPS and COURSE_POINTS share the StampData type and default to empty lists, whereas
 * WALK_ZONE_GEOHASHS and the other walk zone fields default to null; COURSE_CENTER_RADIUS is an
 * Int while the center values are Doubles.
 */
@Keep
data class ChallengeCourseData(
    /**
     * 챌린지 지도 화면 - 중심 위도
     */
    @SerializedName("COURSE_CENTER_POINT_LAT")
    val COURSE_CENTER_POINT_LAT: Double = 0.0,

    /**
     *  챌린지 지도 화면 - 중심 경도
     */
    @SerializedName("COURSE_CENTER_POINT_LNG")
    val COURSE_CENTER_POINT_LNG: Double = 0.0,

    /**
     *  검색영역 radius
     */
    @SerializedName("COURSE_CENTER_RADIUS")
    val COURSE_CENTER_RADIUS: Int = 0,

    /**
     *  코스 리스트 이미지
     */
    @SerializedName("COURSE_IMG_PATH")
    val COURSE_IMG_PATH: String? = null,

    /**
     *  코스 명
     */
    @SerializedName("COURSE_NAME")
    val COURSE_NAME: String? = null,

    /**
     *  챌린지 스탬프 리스트
     */
    @SerializedName("STAMPS")
    val STAMPS: List<StampData> = emptyList(),

    @SerializedName("COURSE_POINTS")
    val COURSE_POINTS: List<StampData> = emptyList(),

    @SerializedName("WALK_ZONE_ID")
    val WALK_ZONE_ID: String? = null,

    @SerializedName("WALK_ZONE_NAME")
    val WALK_ZONE_NAME: String? = null,

    @SerializedName("WALK_ZONE_COORD")
    val WALK_ZONE_COORD: String? = null,

    @SerializedName("WALK_ZONE_GEOHASHS")
    val WALK_ZONE_GEOHASHS: List<String>? = null,
) : Serializable
