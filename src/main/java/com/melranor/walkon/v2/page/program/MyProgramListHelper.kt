/*
 * Stores two ID lists, the program list and the bonus list, as Gson JSON strings in the private
 * "my_program" SharedPreferences, plus a boolean append flag for each ID under "<id>_append".
 * CheckProgramList and CheckBonusList compare an incoming list with the stored one, save it when
 * it differs and return whether they saved. CheckBonusList also sets the append flag to true for
 * each added ID and to false for each removed ID. An empty incoming list never overwrites a stored
 * list and returns false. Writes go through apply, so reads from the same preferences see them at
 * once.
 */
package com.melranor.walkon.v2.page.program

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyProgramListHelper(context: Context) {
    private val APP_PREFERENCES_MY_PROGRAM = "my_program"

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(APP_PREFERENCES_MY_PROGRAM, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * Example: stored ["a","b"] and new ["b","c"] set c_append to true and a_append to false, save
     * the new list and return true. New ["b","a","a"] equals the stored list as a set, so nothing
     * is written and the result is false.
     */
    fun CheckBonusList(newList: List<String>): Boolean {
        if (newList.isNotEmpty()) {
            val currentList = getBonusIdList()

            // Convert lists to sets for easier comparison
            val newSet = newList.toSet()
            val currentSet = currentList.toSet()

            // Find the IDs that are newly added or removed
            val addedIds = newSet - currentSet
            val removedIds = currentSet - newSet

            // Handle added IDs
            if (addedIds.isNotEmpty()) {
                println("Added IDs: $addedIds")
                addedIds.forEach { saveProgramAppendStatus(it, true) }
            }
            // Handle removed IDs
            if (removedIds.isNotEmpty()) {
                println("Removed IDs: $removedIds")
                removedIds.forEach { saveProgramAppendStatus(it, false) }
            }

            // Save the new list if changes were detected
            if (newSet != currentSet) {
                // The list is saved as given, so its order and duplicates are kept even though the
                // comparison ignored them.
                saveBonusIdList(newList)
                return true
            }
        }

        return false
    }

    fun CheckProgramList(newList: List<String>): Boolean {
        // This compares whole lists, so the same IDs in a different order count as a change and
        // are saved again.
        if (newList.isNotEmpty() && newList != getIdList()) {
            saveIdList(newList)
            return true
        }

        return false
    }


    // Save the list of IDs as a JSON string
    fun saveIdList(idList: List<String>) {
        val editor = sharedPreferences.edit()
        val json = gson.toJson(idList)
        editor.putString("program_list", json)
        editor.apply()
    }

    // Save the list of IDs as a JSON string
    fun saveBonusIdList(idList: List<String>) {
        val editor = sharedPreferences.edit()
        val json = gson.toJson(idList)
        editor.putString("bonus_list", json)
        editor.apply()
    }

    // Retrieve the list of IDs from SharedPreferences
    fun getIdList(): List<String> {
        val json = sharedPreferences.getString("program_list", null)
        val type = object : TypeToken<List<String>>() {}.type
        // When the key is absent, json is null and Gson returns null, which becomes an empty list.
        return gson.fromJson(json, type) ?: emptyList()
    }

    fun getBonusIdList(): List<String> {
        val json = sharedPreferences.getString("bonus_list", null)
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(json, type) ?: emptyList()
    }

    fun saveProgramAppendStatus(programId: String, append: Boolean) {
        // Flags are never deleted; an ID that leaves the bonus list keeps its key with the value
        // false.
        sharedPreferences.edit().putBoolean("${programId}_append", append).apply()
    }

    fun getProgramAppendStatus(programId: String): Boolean {
        // An ID that has never been flagged reads as false.
        return sharedPreferences.getBoolean("${programId}_append", false)
    }
}
