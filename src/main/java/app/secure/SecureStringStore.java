/*
 * Holds one optional string, wrapped in a ConstructorId inside an AtomicReference, so a value set
 * on one thread is seen by get on another.
 */
package app.secure;

import java.util.concurrent.atomic.AtomicReference;

import app.payments.ConstructorId;
import app.strings.StringStore;

public final class SecureStringStore implements StringStore
{
    private final AtomicReference<ConstructorId> valueRef = new AtomicReference<>(null);

    @Override
    public String get()
    {
        ConstructorId obj = valueRef.get();
        if (obj != null)
        {
            return ((ConstructorId) obj).getValue();
        }
        else
        {
            return null;
        }
    }

    @Override
    public void set(String str)
    {
        // Passing null clears the store, and get then returns null.
        valueRef.set((str != null) ? ConstructorId.of(str) : null);
    }
}
