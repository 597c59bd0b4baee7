/*
 * Events a post-writing screen signals: validation limits, upload or edit results, and requests
 * for dialogs or pickers.
 */
package com.melranor.walkon.v2.page.program.board

enum class WriteEventType {
    TITLE_TEXT_LIMIT,
    TITLE_NO_TEXT,
    CONTENT_NO_TEXT,
    IMAGE_LIMIT,
    TEXT_UPLOADED,
    TEXT_IMAGE_UPLOADED,
    TEXT_EDITED,
    TEXT_IMAGE_EDITED,
    CLOSE,
    SHOW_IMAGE_OPTIONS,
    SELECT_THEME,
    PLACE_LIMIT,
    SEARCH_PLACE,
    CONFIRM_PIN,
    CONFIRM_PIN_REPLACE,
}
