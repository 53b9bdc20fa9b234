package app.timing

/**
 * Runs code once; if it throws, the exception propagates and no time is returned.
 */
fun measureMillis(code: () -> Unit): Double {
    val t0 = System.nanoTime()
    code()
    val t1 = System.nanoTime()
    return (t1 - t0) / 1_000_000.0
}

fun <T> measureTimedValue(code: () -> T): Pair<T, Double> {
    val t0 = System.nanoTime()
    val value = code()
    val t1 = System.nanoTime()
    // Dividing by a Double keeps fractions: 2_500_000 ns becomes 2.5 ms.
    val ms = (t1 - t0) / 1_000_000.0
    return value to ms
}
