/*
 * Null and required-value checks that throw at once, with fixed messages, for builders, components
 * and provider methods.
 */
package app.di.internal;

public abstract class Preconditions {
    public static void checkRequired(Object instance, Class cls) {
        if (instance == null) {
            // getCanonicalName is null for anonymous and local classes, which makes the message
            // read "null must be set".
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static Object checkNotNullObject(Object object) {
        // Calling getClass on null throws NullPointerException, so this line is a null check that
        // carries no message.
        object.getClass();
        return object;
    }

    public static Object checkNotNullWithMessage(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static Object checkComponentResult(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return value;
    }

    public static Object checkProvidesResult(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
