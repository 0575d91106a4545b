/*
 * Thin wrapper over a private SharedPreferences file named by the caller: it reads and writes
 * strings and can clear the whole file.
 */
package com.lormetra.xdoctor.utils.utilcode.util

import android.content.Context
import android.content.SharedPreferences
import com.lormetra.xdoctor.base.App

class SPUtils private constructor(private val sp: SharedPreferences) {

    /**
     * A missing key reads as an empty string, so absent values and stored empty values look the
     * same.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun put(key: String, value: String) {
        // apply writes to disk asynchronously, but the next read already sees the new value.
        sp.edit().putString(key, value).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        fun getInstance(spName: String): SPUtils =
            SPUtils(App.appContext.getSharedPreferences(spName, Context.MODE_PRIVATE))
    }
}
