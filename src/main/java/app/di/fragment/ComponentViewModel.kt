package app.di.fragment

import androidx.lifecycle.ViewModel

/** Keeps a DI component in a ViewModelStore, so it lives as long as the store's owner. */
internal class ComponentViewModel(val component: Any) : ViewModel()
