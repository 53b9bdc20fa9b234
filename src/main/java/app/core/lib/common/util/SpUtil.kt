/*
 * Wraps one private preferences file, "app_sp", which is looked up on every access. Each getter
 * takes a default that is returned when the key is missing.
 */
package app.core.lib.common.util

import android.content.Context
import android.content.SharedPreferences
import com.lf.wf.optimization.app.DSApplication

/** The app's one key-value store, on SharedPreferences. */
object SpUtil {
    private val sp: SharedPreferences
        get() = DSApplication.CONTEXT.getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def
    /**
     * apply writes to memory at once and to disk in the background, so a following get sees the
     * new value.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
