/*
 * Thin wrappers over the app's default SharedPreferences, with putSharedPreference overloaded by
 * value type and a getter per type. Writes go through apply(), so the in-memory value is visible
 * to later reads at once while the disk write finishes in the background. A getter used on a key
 * that was stored as a different type throws ClassCastException. Doubles are read back from a long
 * bit pattern.
 */
package com.melranor.walkon.engine.utils

import android.content.Context

import androidx.preference.PreferenceManager

object SharedPreferenceUtil {
    
    fun putSharedPreference(context: Context, key:String, value:String) {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putString(key, value)
        // apply() does not report failure; commit() would be needed to learn whether the disk
        // write succeeded.
        editor.apply()
    }

    fun getSharedPreference(context: Context, key:String, defValue:String):String {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        // The elvis covers the nullable platform return, so callers always receive a non-null
        // String.
        return sharedPreferences.getString(key, defValue) ?:defValue
    }

    fun putSharedPreference(context: Context, key:String, value:Int) {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getIntSharedPreference(context: Context, key:String, defaultValue:Int):Int {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun putSharedPreference(context: Context, key:String, value:Long) {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun getLongSharedPreference(context: Context, key:String, defaultValue:Long):Long {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun putSharedPreference(context: Context, key:String, value:Boolean) {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getBooleanSharedPreference(context: Context, key:String, defaultValue:Boolean):Boolean {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * The default is encoded to bits before lookup, so a missing key returns defaultValue exactly,
     * including NaN and negative zero.
     */
    fun getDoubleSharedPreference(context: Context, key:String, defaultValue:Double):Double {
        val sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(context)
        // The stored long is reinterpreted as IEEE 754 bits rather than converted; a key written
        // with the Long overload as 1 would read back as 4.9E-324, not 1.0.
        return java.lang.Double.longBitsToDouble(sharedPreferences.getLong(key, java.lang.Double.doubleToRawLongBits(defaultValue)))
    }

}
