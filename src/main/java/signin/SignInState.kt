/*
 * The billing e-mail form: the e-mail as typed, and whether the last submit was refused because the
 * e-mail is not a valid address.
 */
package signin

data class SignInState(
    val email: String,
    val submitted: Boolean,
) {
    /** Only a refused submit sets submitted, so it marks the typed e-mail as invalid until it changes. */
    fun isEmailInvalid(): Boolean = submitted

    companion object {
        fun initial(): SignInState = SignInState(email = "", submitted = false)
    }
}
