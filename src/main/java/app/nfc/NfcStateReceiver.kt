/*
 * Turns NFC adapter state broadcasts into a boolean StateFlow that observers can collect. The
 * receiver starts from the state the caller passes in, and each matching broadcast launches a
 * coroutine on the currently set scope to push the new value. The scope has to be set before
 * broadcasts arrive, because while it is null they are read but dropped and the flow keeps its
 * last value. The in-between states count as their end states, so turning on means enabled and
 * turning off means disabled.
 */
package app.nfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * BroadcastReceiver for monitoring NFC adapter state changes.
 *
 * This receiver implements [BroadcastReceiver] to listen for NFC adapter state broadcasts
 * and exposes the NFC enabled state as a [StateFlow] for reactive observation.
 *
 * The receiver tracks NFC adapter state changes including:
 * - State turning ON (STATE_ON, STATE_TURNING_ON)
 * - State turning OFF (STATE_OFF, STATE_TURNING_OFF)
 *
 * Example usage:
 * ```
 * val receiver = NfcStateReceiver(enabled = false)
 * receiver.setCoroutineScope(scope)
 * context.registerReceiver(receiver, NfcStateReceiver.createAdapterStateFilter())
 *
 * // Observe NFC state changes
 * receiver.enabled.collect { isEnabled ->
 *     if (isEnabled) {
 *         // NFC is enabled
 *     } else {
 *         // NFC is disabled
 *     }
 * }
 *
 * // Don't forget to unregister the receiver
 * context.unregisterReceiver(receiver)
 * ```
 */
class NfcStateReceiver(enabled: Boolean) : BroadcastReceiver() {

    /**
     * Flow contains information about the current NFC adapter's enable/disable state.
     *
     * Emits `true` when NFC is enabled, `false` when disabled.
     */
    private val adapterEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(enabled)
    /**
     * Read-only view of the same flow, so collectors cannot emit; a StateFlow skips a value equal
     * to its current one, so TURNING_ON followed by ON reaches collectors as a single true.
     */
    val enabled: StateFlow<Boolean> = adapterEnabledState

    /**
     * Coroutine scope for emitting state updates.
     *
     * Set via [setCoroutineScope] and cleared via [clearCoroutineScope].
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Called when the BroadcastReceiver receives an Intent broadcast.
     *
     * Handles NFC adapter state change actions:
     * - When a NFC adapter turns on or is turning on, the flow is emited with value `true`
     * - When a NFC adapter turns off or is turning off, the flow is emited with value `false`
     *
     * @param context The Context in which the receiver is running
     * @param intent The Intent being received (should not be null)
     */
    override fun onReceive(context: Context?, intent: Intent) {
        // startsWith matches the adapter state action and any action that begins with it; a null
        // action fails the check and the broadcast is ignored.
        if (intent.action?.startsWith(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) == true) {
            // A broadcast without the state extra defaults to STATE_OFF and is therefore reported
            // as disabled.
            val state = intent.getIntExtra(
                NfcAdapter.EXTRA_ADAPTER_STATE,
                NfcAdapter.STATE_OFF
            )

            // Any value other than these four adapter states matches no branch and leaves the flow
            // unchanged.
            when (state) {
                // NFC adapter is completely turned ON and ready to use
                NfcAdapter.STATE_ON -> {
                    // The safe call skips the launch when no scope is set, so the update is lost
                    // rather than queued for later.
                    coroutineScope?.launch {
                        adapterEnabledState.emit(true)
                    }
                }
                // NFC adapter is completely turned OFF
                NfcAdapter.STATE_OFF -> {
                    coroutineScope?.launch {
                        adapterEnabledState.emit(false)
                    }
                }
                // NFC adapter is turning ON
                NfcAdapter.STATE_TURNING_ON -> {
                    // Reported as enabled before the adapter is fully on, so observers see true
                    // while it is still starting.
                    coroutineScope?.launch {
                        adapterEnabledState.emit(true)
                    }
                }
                // NFC adapter is turning OFF
                NfcAdapter.STATE_TURNING_OFF -> {
                    coroutineScope?.launch {
                        adapterEnabledState.emit(false)
                    }
                }
            }
        }
    }

    /**
     * Sets the coroutine scope for emitting state updates.
     *
     * This scope is used to launch coroutines when emitting new values to the
     * [adapterEnabledState] [MutableStateFlow]. The scope should be tied to an appropriate
     * lifecycle (e.g., Activity, ViewModel) to ensure proper coroutine cancellation.
     *
     * @param coroutineScope The [CoroutineScope] to use for launching state emission coroutines
     */
    fun setCoroutineScope(coroutineScope: CoroutineScope) {
        // Overwrites any earlier scope; only broadcasts received after this call launch on the new
        // one.
        this.coroutineScope = coroutineScope
    }

    /**
     * Clears the coroutine scope reference.
     *
     * This is a safe operation that can be called multiple times.
     *
     * After calling this method, state emissions will be skipped until the scope is set again via
     * [setCoroutineScope].
     */
    fun clearCoroutineScope() {
        // Coroutines already launched on the old scope are not cancelled here; only later
        // broadcasts are dropped.
        coroutineScope = null
    }

    /**
     * The filter holds only the adapter state action, so a receiver registered with it gets only
     * those broadcasts.
     */
    companion object {
        /**
         * Creates an IntentFilter for registering this receiver with NFC state change broadcasts.
         *
         * Configures the filter to listen for:
         * - ACTION_ADAPTER_STATE_CHANGED - NFC adapter state changes
         *
         * @return An IntentFilter configured for NFC state change events
         */
        fun createAdapterStateFilter(): IntentFilter = IntentFilter(
            NfcAdapter.ACTION_ADAPTER_STATE_CHANGED
        )
    }
}
