/*
 * The settings screens' component: what the settings list's or the diagnostics list's view model
 * is built from.
 */
package provider

import viewmodel.ViewModelArgs

interface SettingsProvider {
    fun viewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): SettingsProvider
    }

    fun interface Builder {
        fun build(): SettingsProvider
    }
}
