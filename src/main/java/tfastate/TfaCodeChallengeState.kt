/*
 * What the code (TFA) challenge screen shows: the code field, the resend row, the phone the code
 * went to and the main button; and the one-off effects that it asks of the screen.
 */
package tfastate

/** The code field: typing, checking a full code, refused (shakes), accepted. */
enum class CodeInputState { NORMAL, LOADING, ERROR, SUCCESS }

/** The main button shows (to go back) only once no more codes may be tried. */
enum class MainButtonState { HIDDEN, RETURN }

/** The resend row under the code field. */
sealed interface RetryState {
    object Hidden : RetryState

    /** A new code may be asked for in [seconds]. */
    data class Countdown(val seconds: Int) : RetryState

    object Available : RetryState

    /** The new code could not be asked for. */
    object Error : RetryState

    /** No more codes may be asked for. */
    object Notice : RetryState

    object Loading : RetryState
}

data class TfaCodeChallengeState(
    val codeInputState: CodeInputState,
    val retryState: RetryState,
    val phone: String?,
    val mainButtonState: MainButtonState,
)

sealed interface TfaCodeChallengeSideEffect {
    object ClearCode : TfaCodeChallengeSideEffect

    /** The code was accepted: the payment run takes over again. */
    object Completed : TfaCodeChallengeSideEffect
}
