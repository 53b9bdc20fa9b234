/*
 * Keeps the list as one JSON array; add puts the item in front and rewrites the whole array.
 */
package app.core.lib.base.calc.tools

import app.core.lib.common.util.SpUtil
import com.google.gson.Gson

/** Saved calculations, newest first, as JSON in the key-value store. */
object HistoryStore {
    private const val KEY = "science_history"

    /**
     * An unset key yields "", for which Gson returns null, giving an empty list.
     */
    fun list(): List<HistoryItem> =
        Gson().fromJson(SpUtil.getString(KEY), Array<HistoryItem>::class.java)?.toList() ?: emptyList()

    fun add(item: HistoryItem) = SpUtil.putString(KEY, Gson().toJson(listOf(item) + list()))
}
