/*
 * A function object that maps a route point to its pointId, with a shape that fits a joinToString
 * transform.
 */
package com.melranor.walkon.v2.page.challenge

object CompleteStampIds : (RouteProgress.Route) -> CharSequence {
        override fun invoke(it: RouteProgress.Route): CharSequence {
            return it.pointId
        }

    }
