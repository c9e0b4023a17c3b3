/*
 * Factory for SecureStringStore; its own single instance is created lazily in a nested holder
 * class on the first getInstance call.
 */
package app.secure;

import app.di.internal.Factory;

public final class SecureStringStoreProvider implements Factory
{
    public static SecureStringStore createStore()
    {
        return new SecureStringStore();
    }

    @Override
    public SecureStringStore get()
    {
        // Builds a new store on every call, so two stores from separate calls never share a stored
        // value.
        return createStore();
    }

    private static abstract class SingletonHolder
    {
        private static final SecureStringStoreProvider instance = new SecureStringStoreProvider();

        static SecureStringStoreProvider getInstance()
        {
            return instance;
        }
    }

    public static SecureStringStoreProvider getInstance()
    {
        return SingletonHolder.getInstance();
    }
}
