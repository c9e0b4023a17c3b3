package app.bankselection

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.banks.BankItem
import app.payment4.BankLogo
import bank.launch.BankIntentLauncher
import bank.selection.BankSelectionItem
import banklist.BankSelectionAdapter
import banks.model.AvailablePaymentsBank
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.presentation.features.paymentflow.bankselection.BankSelectionFragment
import com.yandex.pay.inapps.presentation.features.paymentflow.inapps.InappsPaymentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pay.host.PayHost
import pay.host.shown

/** The SBP bank picker, opened by Pay on the payment sheet with SBP chosen, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BankSelectionTest {

    private fun PayHost.press(text: String) {
        tap(text)
        settle()
    }

    /** Signs in and presses Pay with SBP, the sheet's default: the payment waits for a bank. */
    private fun PayHost.openPicker(session: String) {
        start(intent(session, "merchant-1", putOrder("merchant-1", "order-7", "990.00")))
        press("Sign in as ivan@example.org")
        press("Pay")
    }

    /** The picker's groups, each as its title and its banks' names. */
    private fun PayHost.groups(): List<Pair<String, List<String>>> =
        (shown<BankSelectionFragment>()!!.requireView().findViewById<RecyclerView>(R.id.bank_list)!!.adapter as BankSelectionAdapter)
            .currentList.filterIsInstance<BankSelectionItem.Item>()
            .map { group -> group.titleLetter to group.banksList.map { (it as BankItem.Item).bankName } }

    private fun PayHost.search(text: String) {
        type("ypay_input_text", text)
        settle()
    }

    @Test
    fun picksABankBySearchAndItsAppPaysThePayment() = PayHost().use { host ->
        host.openPicker("sbp-pick")

        val groups = host.groups()
        assertEquals("Popular" to listOf("Sberbank", "T-Bank", "VTB"), groups.first())
        assertEquals(listOf("A", "G", "R", "S", "T", "V"), groups.drop(1).map { it.first }.sorted())
        // A bank whose app can't be opened (no scheme, no web client) is left out.
        assertTrue(groups.none { "Pochta Bank" in it.second })

        host.search("alf")
        assertEquals(listOf("A" to listOf("Alfa-Bank")), host.groups())

        host.press("Alfa-Bank")

        // The bank's app opened the payment's QR link (its scheme in place of the link's) and paid it.
        val trx = host.backend.state.transactions.values.single()
        assertEquals(listOf("bank100000000008://${Uri.parse(trx.sbpLink).authority}/sbp/qr/${trx.id}"), host.bankLinks)
        assertEquals("FAILED", trx.status)
        assertNotNull(host.shown<com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailFragment>())
    }

    @Test
    fun searchMatchesEitherNameAndHidesThePopularBanks() = PayHost().use { host ->
        host.openPicker("sbp-search")

        // The Russian name matches; the bank is listed under its English name's letter.
        host.search("газ")
        assertEquals(listOf("G" to listOf("Gazprombank")), host.groups())

        host.search("-BANK")
        assertEquals(listOf("A" to listOf("Alfa-Bank"), "T" to listOf("T-Bank")), host.groups().sortedBy { it.first })

        host.search("")
        assertEquals("Popular", host.groups().first().first)
    }

    @Test
    fun closingThePickerDropsThePaymentAndPayOpensItAgain() = PayHost().use { host ->
        host.openPicker("sbp-close")

        host.press("Cancel")

        assertNull(host.shown<BankSelectionFragment>())
        assertNotNull(host.shown<InappsPaymentFragment>())
        assertTrue(host.bankLinks.isEmpty())

        host.press("Pay")
        assertNotNull(host.shown<BankSelectionFragment>())
        assertEquals(null, host.result())
    }

    private fun bank(scheme: String?, packageName: String?, webClient: String?) = AvailablePaymentsBank(
        AvailablePaymentsBank.BankData(
            AvailablePaymentsBank.MemberId("100000000999"), true, "Bank", "Банк", "BANK",
            scheme?.let(AvailablePaymentsBank::LauncherScheme), packageName?.let(AvailablePaymentsBank::PackageName),
            webClient?.let(AvailablePaymentsBank::LauncherWebUrl), webClient != null,
        ),
        BankLogo(null, null),
    )

    @Test
    fun opensTheBanksAppByItsSchemeElseItsWebClient() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = BankIntentLauncher(context)
        val qr = "https://qr.stand-in/AD100004BAL7227F9BNP6KNE007J9B3K?type=02"
        fun opened(): Intent = shadowOf(context).nextStartedActivity

        assertEquals(BankIntentLauncher.LaunchType.NATIVE, launcher.openBankApp(bank("bank100000000999", "bank.app", null), qr, allowWeb = true))
        opened().let {
            assertEquals("bank100000000999://qr.stand-in/AD100004BAL7227F9BNP6KNE007J9B3K?type=02", it.dataString)
            assertEquals("bank.app", it.`package`)
        }

        // Without the bank's package only its web client can take the link: the QR's path goes on its address.
        assertEquals(BankIntentLauncher.LaunchType.WEB, launcher.openBankApp(bank("bank100000000999", null, "https://web.bank.stand-in/pay"), qr, allowWeb = true))
        assertEquals("https://web.bank.stand-in/pay//AD100004BAL7227F9BNP6KNE007J9B3K", opened().dataString)

        shadowOf(context).checkActivities(true)
        // Only a browser is installed.
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://web.bank.stand-in/pay//AD100004BAL7227F9BNP6KNE007J9B3K"))
        shadowOf(context.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser.app"; name = "browser.app.Browser" }
        })
        try {
            // The bank's app is not installed: its web client takes the link, else nothing opens.
            assertEquals(BankIntentLauncher.LaunchType.WEB, launcher.openBankApp(bank("bank100000000999", "bank.app", "https://web.bank.stand-in/pay"), qr, allowWeb = true))
            assertNull(launcher.openBankApp(bank("bank100000000999", "bank.app", null), qr, allowWeb = true))
        } finally {
            shadowOf(context).checkActivities(false)
        }
    }
}
