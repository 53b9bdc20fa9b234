/*
 * Checks several small app libraries under Robolectric: the coroutine service providers,
 * ListUtils, the timing helpers and the progress dialog fragment. Each test stands alone, and
 * tearDown only stops Koin.
 */
package unnamed

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.timing.measureMillis
import app.timing.measureTimedValue
import com.lf.wf.optimization.R
import com.lf.wf.optimization.ui.ProgressDialogFragmentDS
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.collections.ListUtils

@RunWith(RobolectricTestRunner::class)
class SmallLibrariesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * MainDispatcherFactory is marked as internal coroutines API, so using it needs this opt-in.
     */
    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun serviceProvidersGiveAMainLooperDispatcherAndThePreHandler() {
        val factories = ServiceProviders.mainDispatcherFactories()
        // The list argument would hold all the factories found; an empty list is enough here.
        val dispatcher = (factories.next() as MainDispatcherFactory).createDispatcher(emptyList())
        var ran = false
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { ran = true })
        // dispatch only posts the block. The block runs once the main looper is idled, which shows
        // that the dispatcher targets the main thread.
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
        assertTrue(ServiceProviders.exceptionPreHandlers().next() is CoroutineExceptionHandler)
    }

    @Test
    fun listUtilsGivesAWriteThroughView() {
        val array = arrayOf("a", "b")
        // The list is expected to be a view over the array, not a copy, so writing "c" into
        // array[0] shows through in the list.
        val list = ListUtils.toList(array)
        array[0] = "c"
        assertEquals(listOf("c", "b"), list)
    }

    @Test
    fun timingMeasuresMilliseconds() {
        // Only lower bounds are checked, because a sleep can take longer than asked.
        assertTrue(measureMillis { Thread.sleep(20) } >= 20.0)
        // measureTimedValue returns the block's result together with its duration in milliseconds,
        // destructured here.
        val (value, ms) = measureTimedValue { Thread.sleep(5); "done" }
        assertEquals("done", value)
        assertTrue(ms >= 5.0)
    }

    @Test
    fun progressDialogShowsItsMessageOrTheLoadingString() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plain = ProgressDialogFragmentDS()
        val titled = ProgressDialogFragmentDS().apply { messageResId = R.string.app_name }
        // show commits a fragment transaction that runs on the main looper, so the dialog views
        // exist only after the idle below.
        plain.show(activity.supportFragmentManager, "plain")
        titled.show(activity.supportFragmentManager, "titled")
        shadowOf(Looper.getMainLooper()).idle()
        // With no messageResId the dialog falls back to R.string.loading, while the titled dialog
        // shows app_name.
        assertEquals(activity.getString(R.string.loading), plain.requireView().findViewById<TextView>(R.id.tvMessage).text)
        assertEquals(activity.getString(R.string.app_name), titled.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
