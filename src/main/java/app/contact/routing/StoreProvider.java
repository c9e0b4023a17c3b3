/*
 * Factory that builds a ContactRouterProvider from two providers whenever get is called.
 */
package app.contact.routing;

import javax.inject.Provider;
import app.di.internal.Factory;

public final class StoreProvider implements Factory
{
    private final Provider firstProvider;
    private final Provider secondProvider;

    public StoreProvider(Provider firstProvider, Provider secondProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public ContactRouterProvider get()
    {
        // The providers themselves are passed on, not their values, so nothing is resolved here
        // and any lookup is left to ContactRouterProvider; each call still returns a new object.
        return newStore(firstProvider, secondProvider);
    }

    public static StoreProvider create(Provider firstProvider, Provider secondProvider)
    {
        return new StoreProvider(firstProvider, secondProvider);
    }

    public static ContactRouterProvider newStore(Provider firstProvider, Provider secondProvider)
    {
        return new ContactRouterProvider(firstProvider, secondProvider);
    }

}
