/*
 * Caches a delegate Provider's result with double-checked locking on a private sentinel, so a null
 * result is cached like any other value. of() returns existing wrappers as they are.
 */
package app.di;

import javax.inject.Provider;

/**
 * Provider that calls its delegate once, under synchronization, and caches the result for
 * every later call to get().
 */
@SuppressWarnings({"unchecked", "rawtypes", "NullAway"})
public final class SingleCheckProvider<T> implements Provider<T> {

    // Unique marker for "nothing cached yet", distinct from every delegate result including null.
    private static final Object NOT_SET = new Object();
    private volatile Provider<T> factory;
    private volatile Object value = NOT_SET;

    private SingleCheckProvider(Provider<T> factory) {
        this.factory = factory;
    }

    /**
     * Returns a {@link Provider} that caches the value from the given delegate provider.
     */
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An already-wrapped delegate is returned unchanged, so wrapping twice never stacks a
        // second lock.
        return delegate instanceof SingleCheckProvider ? delegate : new SingleCheckProvider<>(delegate);
    }

    // Keeps newValue while nothing is cached, accepts the same instance arriving twice, and throws
    // for any other pair.
    private static Object resolveScoped(Object keepThis, Object newValue) {
        if (keepThis == NOT_SET) {
            return newValue;
        } else if (keepThis == newValue) {
            return keepThis;
        } else {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + keepThis + " & " + newValue + ". This is likely due to a circular dependency.");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // The volatile field is read once into a local so the cached path skips the lock.
        Object result = value;
        if (result == NOT_SET) {
            synchronized (this) {
                result = value;
                if (result == NOT_SET) {
                    result = factory.get();
                    // Rereads value because factory.get() may have reentered get() on this thread
                    // and already stored a result.
                    value = resolveScoped(value, result);
                    // Releases the delegate once a value is cached; later calls never reach this
                    // branch.
                    factory = null;
                }
            }
        }
        return (T) result;
    }
}
