/*
 * A view-model factory for fragments: the view model gets a SavedStateHandle that holds the
 * owner's default arguments and the values that sourceHandle (typically the navigation back stack
 * entry's handle) carries, and is built by create.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val sourceHandle: SavedStateHandle? = null,
    private val create: (SavedStateHandle) -> ViewModel,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        sourceHandle?.let { source ->
            // A value already restored into the handle wins over the source's.
            source.keys().filterNot(handle::contains).forEach { handle[it] = source.get<Any?>(it) }
        }
        return create(handle) as T
    }
}
