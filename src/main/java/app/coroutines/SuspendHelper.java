/*
 * Forwards to the default-argument form of CoroutineCache.getData with Unit as the value and the
 * given continuation, and returns its result unchanged.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SuspendHelper {
    public static final Object emitUnit(CoroutineCache coroutineCache, Continuation continuation) {
        return CoroutineCache.getData$default(coroutineCache, Unit.INSTANCE, false, continuation, 2, null);
    }
}
