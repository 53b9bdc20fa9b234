/*
 * A background thread runs one measurement and posts each result to the main thread, where
 * LiveData publishes it only if that thread is still the current test. startTest cancels any
 * running test, clears the last result and starts a new thread. cancelTest and onCleared interrupt
 * the thread and forget it, so its later posts are dropped. The thread first times a one-byte
 * download, then streams large downloads and samples speed until the time limit or an
 * interruption.
 */
package com.lf.wf.optimization.speed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lf.wf.optimization.net.ApiBuilder
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

/**
 * Measures the connection against the app server's download (ApiBuilder.baseUrl(1)):
 * type 3 = latency in ms (-1 when the server does not answer), type 5 = a speed sample in KB/s
 * every SAMPLE_MS while downloading for DURATION_MS, type 6 = the average speed in KB/s (test done).
 * A test that sent no sample sends its average as type 5 too, so a failed download shows 0.
 */
class DSSpeedViewModel : ViewModel() {
    class SpeedResult(val type: Int, val value: Long)

    private val result = MutableLiveData<SpeedResult?>()
    private val main = Handler(Looper.getMainLooper())
    private var test: Thread? = null

    fun speedData(): LiveData<SpeedResult?> = result

    fun startTest() {
        cancelTest()
        result.value = null
        // test is assigned after the thread starts, yet emit's check still sees it. startTest runs
        // on the main thread and emit only posts there, so no posted check can run before this
        // assignment.
        test = thread { measure(Thread.currentThread()) }
    }

    fun cancelTest() {
        test?.interrupt()
        test = null
    }

    override fun onCleared() = cancelTest()

    private fun measure(self: Thread) {
        val url = ApiBuilder.baseUrl(1) + "download?size="
        val ping = System.nanoTime()
        emit(self, 3, try {
            URL(url + 1).readBytes()
            (System.nanoTime() - ping) / 1_000_000
        } catch (e: IOException) {
            -1
        })
        val buffer = ByteArray(16 * 1024)
        val start = System.nanoTime()
        var sampleStart = start
        var total = 0L
        var sample = 0L
        try {
            // Interruption and the time limit are checked only between reads. When a CHUNK
            // download ends early, the outer loop opens another one.
            while (!self.isInterrupted && elapsedMs(start) < DURATION_MS) {
                URL(url + CHUNK).openStream().use { input ->
                    while (!self.isInterrupted && elapsedMs(start) < DURATION_MS) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        total += n
                        sample += n
                        if (elapsedMs(sampleStart) >= SAMPLE_MS) {
                            // Integer KB/s: 1,048,576 bytes over 500 ms gives
                            // 1048576*1000/1024/500 = 2048. The divisor is at least SAMPLE_MS
                            // here, so it is never zero.
                            emit(self, 5, sample * 1000 / 1024 / elapsedMs(sampleStart))
                            sample = 0
                            sampleStart = System.nanoTime()
                        }
                    }
                }
            }
        } catch (e: IOException) {
        }
        // Reached after the time limit, an interrupt or an IOException alike. The average covers
        // all bytes over the whole elapsed time, with at least 1 ms as divisor.
        val average = total * 1000 / 1024 / maxOf(1, elapsedMs(start))
        if (sampleStart == start) emit(self, 5, average)
        emit(self, 6, average)
    }

    private fun elapsedMs(from: Long) = (System.nanoTime() - from) / 1_000_000

    /** Results of a cancelled or replaced test are dropped. */
    private fun emit(self: Thread, type: Int, value: Long) {
        main.post { if (test === self) result.value = SpeedResult(type, value) }
    }

    companion object {
        const val DURATION_MS = 3000L
        const val SAMPLE_MS = 500L
        const val CHUNK = 5 * 1024 * 1024
    }
}
