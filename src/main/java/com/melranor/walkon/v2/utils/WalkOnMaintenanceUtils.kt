/*
 * Collects diagnostic logs on the device and posts them to a remote log service through the shared
 * Volley queue. Entries are stored in the local database by saveLogsToDB or saveWearableLogToDB,
 * and getLogsFromLocalDB reads them back, parsing each stored JSON string with getLogDataObject.
 * checkForUserLogs asks the prepare endpoint whether this user's logs are wanted. If they are, the
 * stored logs are posted to the stack endpoint and the whole log table is cleared once the post
 * succeeds; if not, an age check may clear them instead. Caught failures are posted to the
 * exception endpoint through sendErrorReport.
 */
package com.melranor.walkon.v2.utils

import android.content.Context
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import android.net.Uri
import android.os.Build
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.GsonBuilder
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.WalkonDatabaseViewModel
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.v2.page.account.MyAccountActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state; every member sits in the companion object and is called statically.
 */
class WalkOnMaintenanceUtils {

    companion object {

        /**
         * Category codes that getLogDataObject compares against a stored type divided by 10;
         * WEARABLE is also handed to UserLogItem. The code is a nullable var, so callers unwrap it
         * with !!.
         */
        enum class UserDataType (var type : Int?){
            CHALLENGE(0),
            STEPS(1),
            WEARABLE(2),
            REWARD(3),
            PERMISSIONS(4),
            SETTINGS(5),
            CHALLENGE_LIST(6)
        }

        /**
         * Values sent as the type field of a stack upload; only BUGREPORT triggers the report
         * screen callback in sendStackedUserLogs.
         */
        enum class UserLogType (var type : Int?){
            BUGREPORT(100),
            REQUESTED(200),
            REWARD(300),
            REWARD_UNIFIED(301)
        }

        private const val APIS_MAINTENANCE_LOG:String = "https://log-api.example/apis/v3/log"

        private val model: String
            get() = Build.MODEL

        /**
         * Formats the fixed name and number as name(number) using the default locale.
         */
        private val appVersion: String
            get() = String.format(
                Locale.getDefault(),
                "%s(%d)", "0.20.5",
                518
            )

        private val os:String
            get() = String.format(Locale.getDefault(), "android(%d)", Build.VERSION.SDK_INT)

        private val currentTime: Long
            get() = System.currentTimeMillis()

        /**
         * Can be null when the preference is not set; getUserInfoObject then sends an empty
         * string.
         */
        private val phoneNo: String?
            get() = PrefManager.getInstance().getString("my_phone_no")

        private fun getUserId(context: Context): String{
            return WalkOnAccountUtils.getWalkOnUid(context)
        }

        /**
         * Builds the userInfo block of a stack upload, reading the device, app and preference
         * values fresh on each call.
         */
        private fun getUserInfoObject(context: Context): JSONObject{
            val userInfo = JSONObject()
            with(userInfo){
                put("uuid", getUserId(context))
                put("phoneno", phoneNo ?: "")
                put("model", model)
                put("os", os)
                put("appVersion", appVersion)
                put("dataSource", getDataSource(context))
            }
            return userInfo
        }

        /**
         * Offsets the step counter mode by 10, so mode 2 is sent as 12.
         */
        private fun getDataSource(context: Context): Int{
            return  WalkOnSettingsUtils.getStepCounterMode(context) + 10
        }

        /**
         * Runs in a new scope on the Default dispatcher, so the Volley callback that calls it
         * returns at once. The upload starts only after the database read has finished.
         */
        private fun sendRequestedUserData(context: Context){
            CoroutineScope(Dispatchers.Default).launch {
                val userData = getLogsFromLocalDB(context)
                val contents = JSONObject()
                contents.put("userData", userData)
                sendStackedUserLogs(context, UserLogType.REQUESTED.type!!, contents)
            }
        }

        /**
         * Returns every stored user log as a JSON array of case, data, timestamp and sentFrom
         * entries. The context must be a WalkonBaseActivity. If reading or parsing throws, the
         * error is reported and the array holds only the entries added before the failure,
         * possibly none.
         */
        internal suspend fun getLogsFromLocalDB(context: Context): JSONArray{
            val userData = JSONArray()
            val convertDataToJsonArray = CoroutineScope(Dispatchers.IO).async {
                try {
                    val db = (context as WalkonBaseActivity).walkonDatabase
                    db.getUserLogs()?.let {
                        for (userLog in it){
                            JSONObject().run {
                                // Parses the stored string into an object so the data field is
                                // sent as nested JSON rather than an escaped string.
                                val logDataObject = getLogDataObject(userLog.type, userLog.data)
                                put("case", userLog.type)
                                put("data", logDataObject)
                                put("timestamp", userLog.timestamp)
                                put("sentFrom", userLog.sentFrom)
                                userData.put(this)
                            }
                        }
                    }
                }catch (e: java.lang.Exception){
                    sendErrorReport(context, "fetching data from local Database", e.message ?: "")
                }
            }
            // Awaiting the IO job makes the function return only after the loop has ended, so the
            // caller gets the filled array.
            convertDataToJsonArray.await()
            return userData
        }

        /**
         * Uses the activity's database when the context is a WalkonBaseActivity, otherwise the
         * application's. The application must be a WalkONApplication or the cast throws.
         */
        internal fun getDatabase(context: Context) : WalkonDatabaseViewModel{
            return if(context is WalkonBaseActivity){
                context.walkonDatabase
            }
            else
                (context.applicationContext as WalkONApplication).walkonDatabase
        }

        internal fun getLogDataObject(type : Int, string: String): JSONObject{
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            // The tens digit of the log type selects the data class
            var dataObject = when(type/10){
                // Integer division, so type 13 gives 1 and is parsed as StepsLogData, while type
                // 100 gives 10, matches neither branch and is parsed as LogData.
                UserDataType.CHALLENGE.type ->{
                    gson.fromJson(string, ChallengeLogData::class.java)
                }
                UserDataType.STEPS.type ->{
                    gson.fromJson(string, StepsLogData::class.java)
                }
                else ->{
                    gson.fromJson(string, LogData::class.java)
                }
            }
            return dataObject.convertJSONObject()
        }

        /**
         * Maps 0 to the exception path, 1 to the stack path and any other value to the prepare
         * path.
         */
        private fun getUrl(type:Int): String{
            var url = WalkOnNet.apiUrl(APIS_MAINTENANCE_LOG)
            url += when(type){
                0 -> "/exception"
                1 -> "/stack"
                else -> "/prepare"
            }
            return url
        }

        /**
         * Posts userInfo plus a userLogs object holding the given code and contents to the stack
         * endpoint. A JSONException while building the body is logged and nothing is sent.
         */
        internal fun sendStackedUserLogs(context: Context, code:Int , contents: JSONObject){
            try {
                val url = getUrl(1)

                val sendObj = JSONObject()
                val jsonUserInfo = getUserInfoObject(context)
                val jsonUserLogs = JSONObject()
                with(jsonUserLogs){
                    put("type", code)
                    put("content", contents)
                }

                with(sendObj){
                    put("userInfo", jsonUserInfo)
                    put("userLogs", jsonUserLogs)
                }

                val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, url,
                    sendObj, Response.Listener { response ->
                        if (code == UserLogType.BUGREPORT.type && context is MyAccountActivity){
                            context.reportFragment.finishReport(true)
                        }
                        // Any success clears the entire user log table, not just the entries in
                        // this upload.
                        deleteLogsFromDB(context)
                    }, Response.ErrorListener {

                        // On failure nothing is deleted, so the logs remain stored.
                        if (code == UserLogType.BUGREPORT.type && context is MyAccountActivity){
                            context.reportFragment.finishReport(false)
                        }
                    })
                NetworkManager.getInstance(context).queue.add(jsonObjectRequest)

            }catch (e: JSONException){
                WalkOnUtils.logException(e)
            }
        }

        /**
         * Asks the prepare endpoint whether logs are requested for this user id and branches on
         * the reply; network errors are ignored.
         */
        fun checkForUserLogs(context: Context){

            val url = getUrl(2)
            val userId = getUserId(context)
            val builtUri: Uri =
                Uri.parse(url).buildUpon().appendQueryParameter(
                    "uuid",
                    getUserId(context)
                ).build()

            // This constructor has no request body, so Volley sends a GET.
            val jsonObjectRequest = JsonObjectRequest(builtUri.toString(),
                    Response.Listener { response ->
                        val data = response.get("data") as JSONObject
                        // Uploads only when state equals 1 and the returned uuid matches the id
                        // read before the request; every other reply falls back to the age check.
                        if (data.get("state") == 1 && data.get("uuid") == userId){
                            sendRequestedUserData(context)
                        } else {
                            checkToClearLogs(context, "prepare API")
                        }
                    }, Response.ErrorListener {
                })
            NetworkManager.getInstance(context).queue.add(jsonObjectRequest)
        }

        /**
         * Runs on IO and deletes all stored logs when checkClearUserLogs, given the current time
         * and a one-week span, returns true.
         */
        fun checkToClearLogs(context: Context, from:String){
            CoroutineScope(Dispatchers.IO).launch {
                val clearLogs = getDatabase(context).checkClearUserLogs(
                    System.currentTimeMillis(), TimeConstant.ONE_WEEK)
                if(clearLogs)
                {
                    deleteLogsFromDB(context)
                }
            }
        }

        /**
         * Runs in a new IO scope, so the caller does not wait for the deletion; failures are
         * reported instead of thrown.
         */
        internal fun deleteLogsFromDB(context: Context){
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    getDatabase(context).deleteUserLogs()
                }catch (e: java.lang.Exception){
                    sendErrorReport(context, "${this.javaClass.simpleName}@deletingLogsFromDB", e.message ?: "")
                }
            }
        }

        /**
         * Inserts the log on an IO coroutine and returns immediately; insert errors are reported
         * with a fixed location tag.
         */
        fun saveLogsToDB(context: Context, userLog: UserLog) {
            CoroutineScope(Dispatchers.IO).launch {
                try{
                    val db = getDatabase(context)
                    db.insertUserLog(userLog)
                } catch (e: java.lang.Exception){
                    sendErrorReport(context, "${this.javaClass.simpleName}@savingStepsLogToDB", e.message ?: "")
                }
            }
        }

        /**
         * Converts the wearable data to JSON on the calling thread, then hands the row to
         * saveLogsToDB for an asynchronous insert.
         */
        fun saveWearableLogToDB(
            context: Context,
            data: WearableLogData,
            sentFrom: String,
            type: Int
        ) {
            // Wraps the data under the WEARABLE category together with the caller's type.
            val logItem = UserLogItem(UserDataType.WEARABLE.type!!, type, data)
            try{
                val userLog = UserLog()
                with(userLog){
                    // The row keeps the caller's type, and getLogDataObject later divides this
                    // value by 10 to choose a parser.
                    this.type = type
                    this.data = logItem.getLogDataToJson()
                    timestamp = currentTime
                    this.sentFrom = sentFrom
                }
                saveLogsToDB(context, userLog)
            } catch (e: java.lang.Exception){
                sendErrorReport(context, sentFrom, e.message ?: "")
            }
        }

        /**
         * Posts device details, the current time, the caller tag and the message to the exception
         * endpoint. The reply's data field is read and nothing is done with it, and network errors
         * are ignored.
         */
        fun sendErrorReport(context: Context, calledFrom: String, errorMessage: String){

            try {

                val url = getUrl(0)

                val sendObj = JSONObject()
                with(sendObj){
                    put("userId", getUserId(context))
                    put("model", model)
                    put("os", os)
                    put("appVersion", appVersion)
                    put("timestamp", currentTime)
                    put("calledFrom", calledFrom)
                    put("message", errorMessage)
                }

                val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, url,
                    sendObj, Response.Listener { response ->
                        response.get("data")
                    }, Response.ErrorListener {
                    })

                NetworkManager.getInstance(context).queue.add(jsonObjectRequest)

            }catch (e: JSONException){
                WalkOnUtils.logException(e)
            }
        }

        /**
         * Bundles the user's text with every stored log and sends it as a BUGREPORT stack upload
         * from a Default-dispatcher coroutine.
         */
        fun sendUserReport(context: Context, userReport: String) {
            CoroutineScope(Dispatchers.Default).launch {
                val userData = WalkOnMaintenanceUtils.getLogsFromLocalDB(context)
                val contents = JSONObject()
                contents.put("userReport", userReport)
                contents.put("userData", userData)
                WalkOnMaintenanceUtils.sendStackedUserLogs(context, UserLogType.BUGREPORT.type!!, contents)
            }
        }

    }
}
