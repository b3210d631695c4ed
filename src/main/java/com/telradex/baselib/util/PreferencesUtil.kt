/*
 * Wraps SharedPreferences with a typed get and set for String, Int, Long, Boolean and Float. set
 * writes through an editor and applies it; get checks for the key first, then reads by its reified
 * type. Any other type throws UnsupportedOperationException in both directions.
 */
package com.telradex.baselib.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Typed access to SharedPreferences; a key that was never set reads as null.
 */
object PreferencesUtil {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A null value removes the key.
     */
    fun set(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        // apply commits to memory at once and writes to disk in the background, so an immediate
        // read sees the new value.
        editor.apply()
    }

    inline fun <reified T : Any> get(prefs: SharedPreferences, key: String): T? {
        // Checked first because the typed getters need a default; this way a stored 0 or false is
        // told apart from a missing key.
        if (!prefs.contains(key)) return null
        // T must be the Kotlin type: get<Int> matches Int::class. A key stored with another type
        // makes the platform getter throw ClassCastException.
        return when (T::class) {
            String::class -> prefs.getString(key, null) as T?
            Int::class -> prefs.getInt(key, 0) as T
            Long::class -> prefs.getLong(key, 0L) as T
            Boolean::class -> prefs.getBoolean(key, false) as T
            Float::class -> prefs.getFloat(key, 0f) as T
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}
