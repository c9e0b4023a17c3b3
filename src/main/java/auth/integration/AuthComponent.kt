/*
 * The sign-in feature's component: it makes the sign-in screen's view model.
 */
package auth.integration

import auth.AuthViewModel

interface AuthComponent {
    fun authViewModelFactory(): AuthViewModel.AuthScreenEvents
}
