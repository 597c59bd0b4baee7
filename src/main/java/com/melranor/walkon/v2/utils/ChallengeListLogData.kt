/*
 * Builds a JSON log record that summarises a list of challenges at one sync point. Each
 * challenge's id, formatted update time and info count are joined into a single string. That
 * string is sent alongside the list size, the formatted sync time and the last transfer sync time
 * read from preferences.
 */
package com.melranor.walkon.v2.utils

import com.melranor.walkon.engine.database.entity.Challenge
import org.json.JSONObject

class ChallengeListLogData(
    private val challengeList: List<Challenge>,
    private val syncTime: Long
) : LogData() {

    override fun convertJSONObject(): JSONObject {
        val challengeInfo = StringBuilder()
        for(e in challengeList) {
            val time = DateUtils.getDateformat(e.updateTime.time, "yyyy-MM-dd-HH-mm-ss")
            // Each entry has the form "<challengeId>(<time>)[<info size>], ", so the last entry
            // also keeps the separator, and an empty list gives an empty string.
            challengeInfo.append("${e.challengeId}($time)")
                                .append("[${e.info.size}]")
                                .append(", ")
        }

        val syncTimeString = DateUtils.getDateformat(syncTime, "yyyy-MM-dd-HH-mm-ss")
        // This preference is read when the JSON is built, not when the object is constructed.
        val lastRequestTime = PrefManager.getInstance().getLong("last_transfer_sync_time")
        val lastRequestTimeString = DateUtils.getDateformat(lastRequestTime, "yyyy-MM-dd-HH-mm-ss")

        return super.convertJSONObject().apply {
            put("challengeInfo", challengeInfo)
            put("challengeLength", challengeList.size)
            put("syncTime", syncTimeString)
            put("lastRequestTime", lastRequestTimeString)
            // The version is a fixed literal here, unlike FirebaseLog, which reads the installed
            // package's versionName.
            put("appVersion", "0.20.5")
        }
    }
}
