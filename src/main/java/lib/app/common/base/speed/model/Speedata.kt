/*
 * Plain mutable holder; every figure starts at 0 until set.
 */
package lib.app.common.base.speed.model

/** One speed test's figures: latency (count), largest sample (max) and final speed. */
class Speedata {
    var count = 0L
    var max = 0L
    var speed = 0L
}
