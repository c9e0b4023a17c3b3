/*
 * A subtype of Provider with no methods of its own; the internal factories cast their providers to
 * it.
 */
package app.di.internal;

import javax.inject.Provider;

public interface ProviderFactory extends Provider {
}
