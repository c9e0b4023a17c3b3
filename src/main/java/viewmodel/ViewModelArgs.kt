/*
 * What a DI component hands a fragment to build its view model with: a StoreFactory builds it
 * outright, ScreenDependencies builds it from the SavedStateHandle that SavedStateViewModelFactory
 * supplies.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

sealed interface ViewModelArgs {

    interface StoreFactory : ViewModelArgs {
        fun create(): ViewModel
    }

    interface ScreenDependencies : ViewModelArgs {
        fun create(savedStateHandle: SavedStateHandle): ViewModel
    }
}
