/*
 * The code (TFA) challenge of a payment run: the code that the bank sent by text message is typed
 * and sent once it is whole; whether the bank took it shows in the operation's status, which the
 * run's polling keeps (OperationsRepository). A new code may be asked for once the countdown that
 * the transaction gives ends, while its resend budget lasts. The transaction, the phone and the
 * budgets come from the run's latest TfaCodeChallenge state.
 */
package tfaviewmodel

import app.navigation2.Router
import app.operation.OperationStatus
import app.payment.mapper.TransactionState
import app.remote.PaymentRemoteDataSource
import app.remote.TokenRemoteDataSource
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import operations.OperationsRepository
import payment.flow.PaymentFlow
import tfa.SplitCheckTfaCodeParams
import tfa.TfaCodeChallengeFailedCache
import tfastate.CodeInputState
import tfastate.MainButtonState
import tfastate.RetryState
import tfastate.TfaCodeChallengeSideEffect
import tfastate.TfaCodeChallengeState
import ui.mvi.RouterViewModel

internal class TfaCodeChallengeViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val paymentFlow: PaymentFlow,
    private val submitCode: PaymentRemoteDataSource,
    private val resendCode: TokenRemoteDataSource,
    private val operations: OperationsRepository,
    private val failedCache: TfaCodeChallengeFailedCache,
) : RouterViewModel<TfaCodeChallengeState, TfaCodeChallengeSideEffect>(
    TfaCodeChallengeState(CodeInputState.NORMAL, RetryState.Hidden, null, MainButtonState.HIDDEN),
    storeConfig,
    router,
) {

    @Volatile
    private var challenge: TransactionState.TfaCodeChallenge? = null

    init {
        collectIntents {
            paymentFlow.getState().filterIsInstance<TransactionState.TfaCodeChallenge>().collect { latest ->
                val first = challenge == null
                challenge = latest
                emitState {
                    state.copy(
                        phone = latest.phone?.value,
                        mainButtonState = if (latest.submitBudget > 0) MainButtonState.HIDDEN else MainButtonState.RETURN,
                    )
                }
                if (first) collectIntents { countdown(latest.timeToRetry) }
            }
        }
    }

    /** A whole code is sent at once; the field takes no more until the bank has answered. */
    fun onCodeChanged(code: String) {
        val challenge = challenge ?: return
        if (code.length != CODE_LENGTH || store.state.value.codeInputState != CodeInputState.NORMAL) return
        collectIntents {
            emitState { state.copy(codeInputState = CodeInputState.LOADING) }
            val status = submitCode.run(SplitCheckTfaCodeParams(challenge.transactionId, code)).map { operation ->
                operations.state.map { it[operation] }.first { it != null && it != OperationStatus.PENDING }
            }.getOrNull()
            if (status == OperationStatus.FINISHED) {
                emitState { state.copy(codeInputState = CodeInputState.SUCCESS) }
                dispatchIntent(TfaCodeChallengeSideEffect.Completed)
            } else {
                // The last try refused: split is not offered again in this flow.
                if (challenge.submitBudget <= 1) failedCache.isFailed = true
                emitState { state.copy(codeInputState = CodeInputState.ERROR) }
            }
        }
    }

    /** After the refused code has shaken, the field is emptied for the next try. */
    fun onErrorAnimationEnd() {
        collectIntents {
            dispatchIntent(TfaCodeChallengeSideEffect.ClearCode)
            emitState { state.copy(codeInputState = CodeInputState.NORMAL) }
        }
    }

    fun onRetryClick() {
        val challenge = challenge ?: return
        collectIntents {
            emitState { state.copy(retryState = RetryState.Loading) }
            if (resendCode.run(challenge.transactionId).isSuccess) {
                countdown(challenge.timeToRetry)
            } else {
                emitState { state.copy(retryState = RetryState.Error) }
            }
        }
    }

    fun onCloseClick() = goBack()

    /** Counts down the seconds until a new code may be asked for, then offers it while the budget lasts. */
    private suspend fun EffectScope<TfaCodeChallengeState, TfaCodeChallengeSideEffect>.countdown(seconds: Int?) {
        for (left in (seconds ?: 0) downTo 1) {
            emitState { state.copy(retryState = RetryState.Countdown(left)) }
            delay(1_000)
        }
        val canResend = (challenge?.retryBudget ?: 0) > 0
        emitState { state.copy(retryState = if (canResend) RetryState.Available else RetryState.Notice) }
    }

    private companion object {
        /** The bank's codes have four digits. */
        const val CODE_LENGTH = 4
    }
}
