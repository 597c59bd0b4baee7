/*
 * Asks the activity's view model to load program info.
 */
package com.melranor.walkon.v2.page.program

internal fun requestProgramInfo(activity: ProgramActivity) {
    activity.viewModel.requestProgramInfo()
}
