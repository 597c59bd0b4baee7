/*
 * Handles the server's list of excepted device models and decides the pedometer settings for the
 * current device. The stored step-model data is read first, and each list entry is matched against
 * Build.MODEL. For a match, the corrections are saved as JSON under "UserExceptModel"; with no
 * match, that preference is cleared. The step service is restarted with an "isSensorChange" flag
 * when the stored settings differ from the new ones.
 */
package com.melranor.walkon.v2.page.main

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.engine.stepcounter.PedometerData
import com.melranor.walkon.engine.utils.StepModelUtils
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

// 디바이스 정보 조회 후 업데이트
class ExceptModelRequest(
    private val requestContext: Context,
    private val mainActivity: MainActivity
) : AuthRequest<WalkOnNet.Response.Parser.UserExceptModel>(requestContext) {
    override fun deliverResponse(response: WalkOnNet.Response.Parser.UserExceptModel?) {
        // A null response leaves the stored preference and the step service unchanged.
        if (response == null) {
            return
        }

        // Read before the loop writes anything, so the comparisons below use the settings that
        // were in effect before this response.
        val oldPedometerData = StepModelUtils.getStepModelData(requestContext, Build.MODEL)
        val newPedometerData = PedometerData()

        var isResultPedometerData = false
        // Every matching entry writes the same preference key, and newPedometerData is reused
        // across iterations, so the last match's acc_start and acc_end win.
        for (model in response.eList) {
            // This is a case-sensitive substring test. For example, a device model "SM-G991N"
            // matches a list entry "SM-G991", and an entry with an empty model would match every
            // device.
            val isMatchModel = Build.MODEL.contains(model.model, ignoreCase = false)
            if (isMatchModel) {
                newPedometerData.pedometer = true
                newPedometerData.initCorrection = model.acc_start
                newPedometerData.threadCorrection = model.acc_end

                val exceptModelData: String = Gson().toJson(newPedometerData)
                SharedPreferenceUtil.putSharedPreference(
                    mainActivity.applicationContext,
                    "UserExceptModel",
                    exceptModelData
                )

                isResultPedometerData = true
            }
        }

        // 제외 모델에 포함됨
        if (isResultPedometerData) {
            // 보정값이 변경됐거나, 걸음수가 켜져있지 않을 시 재시작 필요
            if (oldPedometerData.initCorrection != newPedometerData.initCorrection
                || oldPedometerData.threadCorrection != newPedometerData.threadCorrection
                || oldPedometerData.pedometer.not()) {
                // The flag tells startStepService that the sensor configuration changed, both here
                // and in the no-match branch.
                val bundle = Bundle().apply {
                    putBoolean("isSensorChange", true)
                }
                val app = mainActivity.application as WalkONApplication
                app.startStepService(mainActivity.mContext, bundle)
            }
        }
        // 제외 모델에 포함되지 않음
        else {
            // An empty string replaces any JSON saved earlier, so a device removed from the list
            // loses its corrections.
            SharedPreferenceUtil.putSharedPreference(
                mainActivity.applicationContext,
                "UserExceptModel",
                ""
            )

            // 제외 모델에 포함되지 않았지만 기존에 걸음수가 켜져있을 시 재시작 필요
            if (oldPedometerData.pedometer) {
                val bundle = Bundle().apply {
                    putBoolean("isSensorChange", true)
                }
                val app = mainActivity.application as WalkONApplication
                app.startStepService(mainActivity.mContext, bundle)
            }
        }
    }
}
