package com.beltenor.common

import android.content.Context
import android.content.SharedPreferences

/** The app's settings, kept in the SharedPreferences file named at init. */
object PreferenceUtils {
    private lateinit var prefs: SharedPreferences

    /** Needs the Application, which UiApplication has handed to AppConfigure before. */
    fun init(name: String) {
        prefs = AppConfigure.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    fun applyBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    fun applyString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)

    fun applyInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
