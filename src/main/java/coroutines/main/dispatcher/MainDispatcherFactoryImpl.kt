/*
 * Supplies the coroutines Main dispatcher through the library's MainDispatcherFactory hook, backed
 * by a Handler on the main looper.
 */
package coroutines.main.dispatcher

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Gives coroutines a Main dispatcher that runs on Android's main looper.
 */
@OptIn(InternalCoroutinesApi::class)
class MainDispatcherFactoryImpl : MainDispatcherFactory {
    /**
     * The library takes the factory with the largest loadPriority, so this value decides whether
     * this one is chosen over any others found.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")
}
