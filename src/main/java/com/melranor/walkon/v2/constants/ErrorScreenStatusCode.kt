/*
 * Assigns each listed screen action a fixed integer screenCode, numbered in declaration order from
 * 2000 through 2014 with no gaps or repeats.
 */
package com.melranor.walkon.v2.constants

enum class ErrorScreenStatusCode(val screenCode: Int) {
    CHALLENGE_ATTEND(2000),
    REWARD_GET(2001),
    REWARD_DRAW(2002),
    REWARD_EXCHANGE(2003),
    REWARD_INPUT(2004),
    COMMUNITY_ATTEND(2005),
    LOCATION_AUTH(2006),
    SAMSUNG_HEALTH_CONNECT(2007),
    GOOGLE_FIT_CONNECT(2008),
    CHALLENGE_INFO(2009),
    COMMUNITY_UPDATE_ALLOW(2010),
    COMMUNITY_UPDATE_MANAGER(2011),
    COMMUNITY_UPDATE_NORMAL(2012),
    LOCATION_GET_DATA(2013),
    COMMUNITY_SEARCH(2014),
}
