/*
 * Holds mutable progress for one route challenge: the route points, spots, overlay segments
 * grouped as lists of points, and completed stamps. Each nested Route carries a point id, name,
 * completion flag and optional map coordinate. Callers assign every public field directly, and
 * nothing here computes progress.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.geometry.LatLng

class RouteProgress(val challengeId: String) {
    private var progressText: String = ""
    val overlayRoute: MutableList<MutableList<Route>> = arrayListOf()
    val completeStamps: MutableList<Route> = arrayListOf()

    var routes: MutableList<Route> = arrayListOf()
    var spots: MutableList<Route> = arrayListOf()

    var status = 0
    var progressCount = 0
    var challengeType: Int = 1
    var routeCoordinate: LatLng? = null
    var progressPercent = 0
    var boundary = 0

    override fun equals(other: Any?) = false
    override fun hashCode() = challengeId.hashCode()
    override fun toString() = "RouteProgress(challengeId=$challengeId)"

    class Route(val pointId: String) {
        var pointName: String = ""
        var pointComplete: Boolean = false
        var pointCoordinate: LatLng? = null

        override fun equals(other: Any?) = false
        override fun hashCode() = pointId.hashCode()
        override fun toString() = "Route(pointId=$pointId)"
    }
}
