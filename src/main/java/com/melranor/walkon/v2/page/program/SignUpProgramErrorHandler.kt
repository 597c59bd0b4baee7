/*
 * Reports a failed sign-up as ApiState.Error on attendStatus; a null message becomes "null".
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState

class SignUpProgramErrorHandler(
    private val viewModel: ProgramViewModel,
) {
    fun handle(e: Throwable) {
        viewModel.attendStatus.value = ApiState.Error(e.message.toString())
    }
}
