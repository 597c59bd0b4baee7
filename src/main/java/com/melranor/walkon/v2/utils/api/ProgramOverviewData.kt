package com.melranor.walkon.v2.utils.api

/**
 * url is the external page opened by the confirm button of the programme catalogue.
 */
data class ProgramOverviewData(
    val url: String,
    val programTypes: List<ProgramOverviewType>
)
