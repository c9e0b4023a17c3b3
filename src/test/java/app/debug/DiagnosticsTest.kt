/*
 * Tests DebugInfoViewModel. After subscribe(context), the store holds one Item per DiagnosticId,
 * in enum order, each with a subtitle and a key=value copy text for the session id, form id, host
 * app or SDK version. copyInfoItem puts one entry's copy text on the system clipboard and shows
 * the copied snackbar. copyAllInfo puts every entry's text there, joined by a comma and a space.
 */
package app.debug

import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import app.environment.PayEnvironment
import app.navigation5.RecordingRouter
import app.resources.R
import app.state2.StoreConfig
import app.text.utils.SessionId
import form.id.CachedFormId
import form.id.FormIdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import snackbar.Localizer
import snackbar.SnackbarData

@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val snackbars = Localizer()
    /**
     * Nothing in these tests asks it for an id, and its entry is expected to read Empty! and copy
     * as form_id=null.
     */
    private val formId = CachedFormId(FormIdGenerator(SessionId("session-1"), PayEnvironment.DEV))
    private val viewModel = DebugInfoViewModel(
        SavedStateHandle(),
        RecordingRouter(emptyMap()).router,
        object : StoreConfig {
            override val scope = CoroutineScope(Dispatchers.Unconfined)
            override val dispatcher = Dispatchers.Unconfined
        },
        SessionId("session-1"),
        formId,
        snackbars,
    )

    /**
     * Reads the first item of the primary clip, or null when nothing has been copied.
     */
    private fun clipboard() = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun `the diagnostics list shows the session, form, host and SDK, and a tap copies one entry`() = runBlocking {
        viewModel.subscribe(context)
        // The cast fails the test if any entry is not an Item.
        val items = viewModel.store.state.value.items.map { it as DiagnosticItem.Item }
        assertEquals(DiagnosticItem.DiagnosticId.values().toList(), items.map { it.id })
        assertEquals("session-1", items[0].subtitle)
        assertEquals("Empty!", items[1].subtitle)
        // Index 3 is the SDK entry, following the enum order checked above.
        assertEquals("sdk_version=1.0.1(api_level=1)", items[3].copyText)

        viewModel.copyInfoItem(DiagnosticItem.DiagnosticId.SESSION_ID, context)
        assertEquals("session_id=session-1", clipboard())
        assertEquals(SnackbarData.Content(R.string.copied), snackbars.events().first())
    }

    @Test
    fun `copying everything joins every entry's copy text`() {
        viewModel.subscribe(context)
        viewModel.copyAllInfo(context)
        val parts = clipboard()!!.split(", ")
        assertEquals(listOf("session_id=session-1", "form_id=null"), parts.take(2))
        // Only the part before the first parenthesis is compared for the host entry.
        assertEquals("host_app=${context.packageName}", parts[2].substringBefore("("))
        assertEquals("sdk_version=1.0.1(api_level=1)", parts[3])
    }
}
