/*
 * Serves the ContactFormViewModel.Router interface with a ContentDependencies instance;
 * createProvider passes a new adapter to InstanceProvider.create.
 */
package app.contact.form;

import androidx.lifecycle.SavedStateHandle;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

public final class ContentDependenciesProvider implements ContactFormViewModel.Router
{
    private final ContentDependencies factory;

    ContentDependenciesProvider(ContentDependencies factory)
    {
        this.factory = factory;
    }

    public static ProviderFactory createProvider(ContentDependencies factory)
    {
        return InstanceProvider.create(new ContentDependenciesProvider(factory));
    }

    @Override
    public ContactFormViewModel create(SavedStateHandle savedStateHandle)
    {
        // Forwards the handle unchanged; the wrapped ContentDependencies resolves every dependency
        // on each call.
        return factory.createViewModel(savedStateHandle);
    }

}
