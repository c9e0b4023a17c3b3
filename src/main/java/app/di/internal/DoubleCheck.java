/*
 * A memoizing provider that calls its delegate at most once and then returns the stored result. It
 * uses double-checked locking: an unlocked volatile read first, then a synchronized recheck before
 * calling the delegate. Once a value is stored, the delegate reference is dropped. wrap and of
 * return their argument unchanged when it already has the needed kind, so a provider is not
 * wrapped twice.
 */
package app.di.internal;

import dagger.Lazy;
import javax.inject.Provider;

public final class DoubleCheck implements ProviderFactory, Lazy {
    /**
     * A private sentinel, so a stored null result stays distinct from "not yet computed", and
     * later calls return null without calling the delegate again.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile ProviderFactory provider;

    private DoubleCheck(ProviderFactory delegate) {
        this.provider = delegate;
    }

    public static Lazy wrap(ProviderFactory delegate) {
        // An argument that is already Lazy is returned as is.
        return (delegate instanceof Lazy) ? (Lazy) delegate : new DoubleCheck((ProviderFactory) Preconditions.checkNotNullObject(delegate));
    }

    public static Lazy wrapFactory(Provider delegate) {
        return wrap(Providers.asFactory(delegate));
    }

    public static ProviderFactory of(ProviderFactory delegate) {
        Preconditions.checkNotNullObject(delegate);
        // Only an existing DoubleCheck is returned as is; any other provider is wrapped.
        return delegate instanceof DoubleCheck ? delegate : new DoubleCheck(delegate);
    }

    public static Provider ofFactory(Provider delegate) {
        return of(Providers.asFactory(delegate));
    }

    /**
     * If the delegate re-entered get on the same thread and already stored a value, the outer
     * result must be that same object; otherwise this throws IllegalStateException.
     */
    private static Object resolve(Object obj, Object obj2) {
        if (obj == UNINITIALIZED) {
            return obj2;
        }
        if (obj == obj2) {
            return obj;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        // The fast path: once a value is stored, no lock is taken.
        if (obj != obj2) {
            return obj;
        }
        synchronized (this) {
            Object obj3 = this.instance;
            if (obj3 != obj2) {
                return obj3;
            }
            Object obj4 = this.provider.get();
            this.instance = resolve(this.instance, obj4);
            // Releasing the delegate lets it be garbage-collected. The stored instance ensures the
            // delegate is never called again.
            this.provider = null;
            return obj4;
        }
    }
}
