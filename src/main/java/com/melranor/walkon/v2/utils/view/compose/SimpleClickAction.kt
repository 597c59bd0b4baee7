/*
 * Names the click kinds a generic click callback can tell apart, from navigation such as BACK and
 * CLOSE to audio, reward, ranking and store actions.
 */
package com.melranor.walkon.v2.utils.view.compose

enum class SimpleClickAction {
    CONFIRM,
    BACK,
    MENU,
    LINK,
    SHARE,
    COPY,
    CALL,
    DELETE,
    MISCELLANEOUS,
    INFO_PRIMARY,
    INFO_SECONDARY,
    INFO_TERTIARY,
    CLOSE,
    WRITE,
    NOTICE,
    GET,
    ALL_AUDIO,
    CHALLENGE_NOT_ACTIVE,
    AUDIO_NOT_OPEN,
    AUDIO_NOT_START,
    REWARD,
    RANKING,
    HISTORY,
    STORE_CALL,
    STORE_LOCATION,
    STORE_LINK,
    WINNER_LIST,
    REWARD_GET,
    STORE_COPY,
    GALLEY
}
