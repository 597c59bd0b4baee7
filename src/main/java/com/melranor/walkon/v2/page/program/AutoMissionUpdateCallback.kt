package com.melranor.walkon.v2.page.program

/**
 * Stateless, so one shared instance serves every updateMissionStep call.
 */
internal object AutoMissionUpdateCallback: () -> Unit {
    override fun invoke() {
        //미션 내용 업데이트시 콜백
    }
}
