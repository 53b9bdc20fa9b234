package app.core.lib.base.calc.tools

/** One saved calculation. */
data class HistoryItem(val id: Int, val formula: String, val result: String, val time: Long, val checked: Boolean)
