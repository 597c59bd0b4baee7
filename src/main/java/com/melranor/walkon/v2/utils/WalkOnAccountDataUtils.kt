/*
 * Signs the user out by tearing down local account state: wearable registration, stored tokens and
 * preferences, background work, the running service, local databases, the Firebase session and the
 * in-memory WalkOnData. The only public entry is clearData, which runs these steps in a fixed
 * order. Three permission flags are read into fields when the object is built, so clearData can
 * write them back after the preferences are wiped.
 */
package com.melranor.walkon.v2.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.walkon_local_db.provider.deprecated.WalkONDbOpenHelper
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalkOnAccountDataUtils(val context : Context) {

    private val application = context.applicationContext as WalkONApplication
    /**
     * These values are captured at construction. The flags written back are the ones present when
     * this object was created, not when clearData runs.
     */
    private val preferenceAskedPermission = PrefManager.getInstance().getBoolean("flag_asked_permission" ,false)
    private val preferenceAskedBackgroundLocation = PrefManager.getInstance().getBoolean("flag_asked_background_location_permission", false)
    private val preferenceLocationDialogDisplayed = PrefManager.getInstance().getBoolean("flag_location_dialog_displayed", false)

    private fun disconnectWearable(){
        if(WearableManager.isWearableRegistered(context)){
            WearableManager.removeWearableDevice(context)
        }
    }
    private fun stopService(){
        application.stopService()
    }

    private fun cancelTasks(){
        application.cancelAllWorks()
    }

    private fun clearDatabases(){
        // This runs on an IO coroutine that nothing waits for, so clearData returns before the
        // engine database is cleared and WalkON.db is deleted.
        CoroutineScope(Dispatchers.IO).launch {
            application.clearEngineDatabase()
            // Closing the shared helper first releases its connection to WalkON.db before the file
            // is deleted.
            WalkONDbOpenHelper.getInstance(context).close()
            context.deleteDatabase("WalkON.db")
        }
    }

    private fun clearFirebaseAccount(){
        FirebaseAuth.getInstance().signOut()
    }

    private fun clearPreferences(){
        // Each block swallows its own exception, so a failure while writing the tokens still lets
        // clearSp run.
        try {
            PrefManager.getInstance().putString("walkon_access_token" , "")
            PrefManager.getInstance().putString("walkon_refresh_token" , "")
            PrefManager.getInstance().putString("walkon_id" , "")
            PrefManager.getInstance().putString("walkon_token" ,"")
        }catch (ex : Exception){}

        try {
            WalkOnUtils.clearSp(context)
        }catch (ex : Exception){}
    }

    private fun clearWalkOnData(){
        WalkOnData.getInstance().clearWalkOnData()
    }
    private fun recoverPreferences(){
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit()
                .putBoolean("flag_asked_permission" , preferenceAskedPermission)
                .putBoolean("flag_asked_background_location_permission", preferenceAskedBackgroundLocation)
                .putBoolean("flag_location_dialog_displayed", preferenceLocationDialogDisplayed)
                .apply()
    }

    fun clearData(isRemoveToken : Boolean){
        disconnectWearable()
        clearPreferences()
        cancelTasks()
        stopService()
        clearDatabases()
        clearFirebaseAccount()
        clearWalkOnData()
        // The three permission flags are written back, into the default shared preferences, only
        // when the argument is false.
        if(!isRemoveToken){
            recoverPreferences()
        }
    }

}
