/*
 * Adapts PayViewModelFactory to the NewCardEventsListener interface by forwarding createViewModel
 * unchanged; asProvider wraps a new adapter through InstanceProvider.create.
 */
package pay.viewmodel;

import app.di.internal.InstanceProvider;
import app.di.internal.ProviderFactory;

import androidx.lifecycle.SavedStateHandle;

public final class ViewModelFactoryImpl implements NewCardViewModel.NewCardEventsListener {
    private final PayViewModelFactory component;

    /**
     * Package-private, so code outside this package obtains the adapter only through asProvider.
     */
    ViewModelFactoryImpl(PayViewModelFactory component) {
        this.component = component;
    }

    public static ProviderFactory asProvider(PayViewModelFactory component) {
        return InstanceProvider.create(new ViewModelFactoryImpl(component));
    }

    @Override
    public NewCardViewModel createViewModel(SavedStateHandle savedStateHandle) {
        return this.component.createViewModel(savedStateHandle);
    }
}
