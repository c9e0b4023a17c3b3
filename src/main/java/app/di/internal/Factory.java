/*
 * A provider that the internal factories hand out and combine; it adds no methods to
 * ProviderFactory.
 */
package app.di.internal;

public interface Factory extends ProviderFactory {
}
