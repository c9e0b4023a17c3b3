/*
 * Collects diagnostic entries for a debug screen and lets the user copy them. subscribe builds the
 * session, form, host app and SDK entries and writes them into the store's state. The copy methods
 * later read that same state, so they find items only after subscribe has emitted. Each entry
 * holds a display value and a separate key=value copy text, and every successful copy emits a
 * snackbar.
 */
package app.debug

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.SavedStateHandle
import app.debug.DiagnosticItem.DiagnosticId
import app.debug.DiagnosticItem.Item as DiagnosticItemData
import app.navigation5.Router
import app.resources.R
import viewmodel.ViewModelArgs
import snackbar.SnackbarData
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import app.text.utils.SessionId
import app.util.ClipboardUtils
import app.util.getVersionName
import form.id.CachedFormId
import ui.mvi.RouterViewModel

internal class DebugInfoViewModel(
    savedStateHandle: SavedStateHandle,
    router: Router,
    storeConfig: StoreConfig,
    private val sessionId: SessionId,
    private val formIdHolder: CachedFormId,
    private val snackbarDataEmitter: Localizer,
) : RouterViewModel<Total, Any>(
    initialState = Total(items = emptyList()),
    storeConfig = storeConfig,
    router = router,
) {

    interface DebugInfoListener : ViewModelArgs.ScreenDependencies

    /**
     * Builds the list in a fixed order (session ID, form ID, host app, SDK version) and replaces
     * the whole items list rather than appending, so a repeated run still leaves exactly four
     * entries.
     */
    fun subscribe(context: Context) {
        collectIntents {
            val listItems = listOf(
                buildSessionIdItem(),
                buildFormIdItem(),
                buildHostAppItem(context),
                buildSdkVersionItem(context),
            )
            emitState {
                state.copy(
                    items = listItems,
                )
            }
        }
    }

    /**
     * Joins the copy text of every data item with a comma and space, giving for example
     * session_id=abc, form_id=null, and so on. Items that are not DiagnosticItemData are skipped.
     * With an empty state an empty string is still copied and the snackbar still shows.
     */
    fun copyAllInfo(context: Context) {
        ClipboardUtils.copy(
            context = context,
            text = store.state.value.items.filterIsInstance<DiagnosticItemData>()
                .joinToString(separator = ", ", transform = { it.copyText }),
        )
        snackbarDataEmitter.emit(SnackbarData.Content(R.string.copied))
    }

    fun copyInfoItem(id: DiagnosticId, context: Context) {
        // If no item has this id, or the item is not a data item, the method returns without
        // touching the clipboard or showing a snackbar.
        val item = store.state.value.items.find { it.id == id } as? DiagnosticItemData
        val copyText = item?.copyText ?: return

        ClipboardUtils.copy(
            context = context,
            text = copyText,
        )
        snackbarDataEmitter.emit(SnackbarData.Content(R.string.copied))
    }

    private fun buildFormIdItem
(): DiagnosticItem {
        // The display text falls back to Empty!, but the copy text below uses null, so a missing
        // id is copied as form_id=null.
        val formId = formIdHolder.getCachedId() ?: "Empty!"
        return DiagnosticItemData(
            id = DiagnosticId.FORM_ID,
            title = "Form ID",
            subtitle = formId,
            copyText = "form_id=${formIdHolder.getCachedId() ?: "null"}",
        )
    }

    private fun buildHostAppItem(context: Context): DiagnosticItem {
        return DiagnosticItemData(
            id = DiagnosticId.HOST_APP,
            title = "Host owner:",
            subtitle = "${context.packageName} (${context.getVersionName()})",
            copyText = "host_app=${context.packageName}(${context.getVersionName()})",
        )
    }

    private fun buildSdkVersionItem(context: Context): DiagnosticItem {
        val packageInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA,
        )
        // API level is read from the manifest meta-data of the host application
        val sdkInt = packageInfo.metaData.getInt("com.yandex.pay.VERSION")
        // The version text is a fixed literal. Only the api level part comes from the meta-data
        // read above.
        return DiagnosticItemData(
            id = DiagnosticId.SDK_VERSION,
            title = "Sdk version:",
            subtitle = "1.0.1 (api level $sdkInt)",
            copyText = "sdk_version=1.0.1(api_level=$sdkInt)",
        )
    }

    private fun buildSessionIdItem(): DiagnosticItem {
        return DiagnosticItemData(
            id = DiagnosticId.SESSION_ID,
            title = "Session ID",
            subtitle = sessionId.value,
            copyText = "session_id=${sessionId.value}",
        )
    }

    private companion object
}
