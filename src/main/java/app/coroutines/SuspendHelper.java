/*
 * Calls CoroutineCache.getData with Unit as the key, no forced refresh and the given continuation,
 * and returns its result unchanged.
 */
package app.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SuspendHelper {
    public static final Object emitUnit(CoroutineCache coroutineCache, Continuation continuation) {
        return coroutineCache.getData(Unit.INSTANCE, false, continuation);
    }
}
