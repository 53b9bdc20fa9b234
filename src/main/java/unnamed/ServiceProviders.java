package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import coroutines.main.dispatcher.MainDispatcherFactoryImpl;

/**
 * Fixed lists of service providers, returned as iterators.
 * Any failure while creating a provider is reported as a ServiceConfigurationError.
 */
public final class ServiceProviders {
    /**
     * Each call creates a new provider and returns a one-element iterator over a fixed-size list,
     * so remove is unsupported.
     */
    public static Iterator mainDispatcherFactories() {
        // Catches Throwable, including errors from class loading, and rethrows it as the
        // documented error. The message is null when the cause has none.
        try { return Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactoryImpl()}).iterator(); } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }

    /**
     * Same contract as mainDispatcherFactories, with one new handler per call.
     */
    public static Iterator exceptionPreHandlers() {
        try { return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator(); } catch (Throwable e) { throw new ServiceConfigurationError(e.getMessage(), e); }
    }

}
