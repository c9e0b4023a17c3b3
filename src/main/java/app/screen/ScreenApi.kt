/*
 * What a screen's DI part gives the fragment: the arguments its view model is built from.
 */
package app.screen

import viewmodel.ViewModelArgs

interface ScreenApi {
    interface ScreenDependencies {
        fun viewModelArgs(): ViewModelArgs
    }
}
