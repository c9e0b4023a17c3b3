package addcard

import android.widget.EditText
import app.deeplinks.AddCardDeepLink
import com.yandex.pay.inapps.base.presentation.features.cardsflow.cardbindingflow.addcard.AddCardFragment
import com.yandex.pay.inapps.base.presentation.views.cardbinding.CardNumberInput
import com.yandex.pay.inapps.base.presentation.views.cardbinding.CvvInput
import com.yandex.pay.inapps.base.presentation.views.cardbinding.ExpirationDateInput
import com.yandex.pay.inapps.core.widgets.buttons.MainButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pay.host.PayHost
import pay.host.descendants
import pay.host.openInSheet
import pay.host.shown
import pay.host.startSignedIn

@RunWith(RobolectricTestRunner::class)
class AddCardScreenTest {

    private val host = PayHost()

    @After
    fun tearDown() = host.close()

    private inline fun <reified V> field(): EditText =
        descendants(host.shown<AddCardFragment>()!!.requireView()).first { it is V }.let(::descendants).filterIsInstance<EditText>().first()

    private fun tapMainButton() {
        descendants(host.shown<AddCardFragment>()!!.requireView()).filterIsInstance<MainButton>().single().performClick()
        host.settle()
    }

    @Test
    fun `the add-card sheet binds a typed card through the card vault and closes`() {
        host.startSignedIn("order-add-card")
        host.openInSheet(AddCardDeepLink())
        assertNotNull(host.screen(), host.shown<AddCardFragment>())

        field<CardNumberInput>().setText("5555555555554444")
        host.settle()
        tapMainButton()
        field<ExpirationDateInput>().setText("1230")
        field<CvvInput>().setText("123")
        host.settle()
        tapMainButton()

        assertEquals("4444", host.backend.state.users.getValue("token-ivan").cards.last().last4)
        assertEquals(null, host.shown<AddCardFragment>())
    }
}
