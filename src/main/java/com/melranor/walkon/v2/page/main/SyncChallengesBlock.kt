/*
 * Fetches challenge data from the API. On success it starts a background coroutine that syncs
 * challenges, and updates today's step count from the same response. On success or failure it then
 * forces a walk-data upload and sets the activity's isSyncStep flag. Errors raised after the
 * response arrives, and unsuccessful responses, are written to FirebaseLog instead of being
 * thrown.
 */
package com.melranor.walkon.v2.page.main

import android.os.Bundle
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.task.WalkDataManager
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesResponseData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun syncChallengesBlock(
    apiClient: WalkOnApiService,
    instance: MainActivity,
) {

    apiClient.syncChallenges().let { result ->

        if (result.isSuccessful) {

            val data = result.body() as WalkOnChallengesResponseData?

            val isUpdate = Ref.BooleanRef().apply {
                // Starts false so it only reads true if the challenge sync reports a change.
                element = false
            }

            try {

                // The coroutine is launched but never awaited, so the challenge sync runs on the
                // Default dispatcher alongside the step update below; its own try logs its
                // exceptions, since the outer catch cannot see them.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        data?.apply {
                            syncChallengeData(data, instance, isUpdate)
                        }
                    } catch (e: java.lang.Exception) {
                        FirebaseLog.addLog(
                            instance.application.applicationContext,
                            Bundle().apply { putString("attendingException", e.message) }
                        )
                    }
                }

                // If the response body is null, data!! throws here; the catch logs that and the
                // finally block still runs.
                WalkDataManager(
                    instance.walkonApplication,
                    "",
                    WearableManager.getSyncDate(instance.mContext),
                    false
                ).updateTodaySteps(data!!.todayStep)

            } catch (e: java.lang.Exception) {
                val bundle = Bundle().apply {
                    putString("attendingException", e.message)
                }
                FirebaseLog.addLog(
                    instance.application.applicationContext,
                    bundle
                )
            } finally {

                (instance.application as WalkONApplication).forceUploadWalkData(
                    "",
                    true,
                    1000L
                )
                // Set inside finally so the flag is raised even when the step update throws.
                instance.isSyncStep = true
            }
        } else {
            // For an unsuccessful HTTP response, the same upload and flag are applied before the
            // error message is logged.
            val error = result.message()

            (instance.application as WalkONApplication).forceUploadWalkData(
                "",
                true,
                1000L
            )
            instance.isSyncStep = true

            // Any failure while logging is dropped, so nothing escapes after isSyncStep has been
            // set.
            try {
                val bundle = Bundle().apply {
                    putString("attendingError", error)
                }
                FirebaseLog.addLog(
                    instance.application.applicationContext,
                    bundle
                )

            } catch (e: java.lang.Exception) {

            }
        }
    }
}
