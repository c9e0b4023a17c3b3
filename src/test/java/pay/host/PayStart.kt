package pay.host

import app.payments.ConstructorId
import app.payments.SplitPlan
import com.yandex.pay.inapps.core.finances.FinancialAmount
import org.junit.Test
import io.appmetrica.analytics.AppMetrica
import server.Seed
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment SDK's start command (README, "Payment start"): starts the stand-in payment backend,
 * has the merchant's server put an order on it and starts the payment activity as a host app
 * would, from the system properties merchant, order, amount, items (the order's items,
 * "<name>:<quantity>:<price>" comma separated; one item at the amount by default), paymentUrl (the
 * host app starts with this payment URL and no order is put for it), billingEmail ("required": the order
 * asks for a billing e-mail), card (the number of another saved card of the user's, his default) and leaveOut (an extra to leave out: session_key, config or
 * payment_data). It then follows the steps in the property steps, comma separated: "tap:<text>",
 * "type:<field>=<text>" (a field by its hint, or by its id or that of a view that holds it), "back", and "open:<route>[=<arg>]" or "sheet:<route>"
 * (the screen that the flow registers under that route marker, full-screen or in the bottom
 * sheet, as the flow's router would open it), "split:<plan>" (pays with the saved card split by that
 * plan, as the sheet's split offer will once it is in the build), "newcard" (pays with a new card, as
 * the sheet's card payment without a card does: the new card screen asks for it), "script:<message>" (the payment web
 * page's script sends the message through its bridge; webPayment=forced has the remote config force
 * web payment), "redirect" (the payment web page's script opens the way back that the page gave),
 * "nfc:<number>=<MMYY>" (a contactless card held to the phone; nfc=on gives the device an
 * NFC reader that is on), and prints
 * the screen shown and its texts after the start and after each step, with the addresses that the
 * web views were asked to load, the payment links that the flow opened in a bank's app (which pays
 * them at the stand-in) and the analytics events sent.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [nfc.ContactlessCard.CardIsoDep::class])
class PayStart {

    @Test
    fun start() {
        PayHost().use { host ->
            val merchant = System.getProperty("merchant", "merchant-1")
            val billingEmailRequired = System.getProperty("billingEmail") == "required"
            // An order that asks for a billing e-mail, from a user who has saved none.
            if (billingEmailRequired) host.backend.state.users.values.forEach { it.settings = it.settings.copy(billingEmail = null) }
            // Another saved card of Ivan's, his default one, by its number (the bank of a card
            // numbered 4000… asks for 3-D Secure).
            System.getProperty("card")?.let { number ->
                val ivan = host.backend.state.users.getValue("token-ivan")
                ivan.cards += Seed.Card("card-2", number.takeLast(4), "VISA", "TINKOFF", 1, 2031, number.take(6))
                ivan.settings = ivan.settings.copy(cardId = "card-2")
            }
            // The device's NFC reader, switched on: the card forms offer reading a card by NFC.
            if (System.getProperty("nfc") == "on") nfc.ContactlessCard.switchOnNfc()
            // The merchant's remote config forces web payment: the order is paid on the payment web page.
            if (System.getProperty("webPayment") == "forced") com.yandex.varioqub.config.Varioqub.serverValues = mapOf("force_webview_payment" to "true")
            val order = System.getProperty("order", "order-7")
            val amount = System.getProperty("amount", "990.00")
            val items = System.getProperty("items")?.split(",")?.mapIndexed { index, item ->
                item.split(":").let { Seed.Item("$order-item-$index", it[0], it[1].toInt(), it[2]) }
            }
            val url = System.getProperty("paymentUrl")
                ?: host.putOrder(merchant, order, amount, billingEmailRequired, items)
            var pages = 0
            var opened = 0
            var events = AppMetrica.events.size
            // What the step did beside the screen: the pages loaded, the bank apps opened, the analytics events sent.
            fun report() {
                host.openedPages.drop(pages).forEach { println("  (a web view loaded $it)") }
                host.bankLinks.drop(opened).forEach { println("  (a bank's app opened $it and paid it)") }
                AppMetrica.events.drop(events).forEach { println("  (analytics: ${it.name} ${it.params})") }
                pages = host.openedPages.size
                opened = host.bankLinks.size
                events = AppMetrica.events.size
                println(host.screen())
            }
            host.start(host.intent(System.getProperty("session", "session-1"), merchant, url, System.getProperty("leaveOut")))
            println("> start")
            report()
            for (step in System.getProperty("steps", "tap:Sign in as ivan@example.org").split(",").filter { it.isNotBlank() }) {
                when {
                    step == "back" -> host.back()
                    step.startsWith("open:") -> step.removePrefix("open:").split("=", limit = 2).let { host.open(host.route(it[0]), it.getOrNull(1)) }
                    step.startsWith("sheet:") -> host.openInSheet(host.route(step.removePrefix("sheet:")))
                    step == "newcard" -> host.payWithNewCard()
                    step.startsWith("split:") -> host.pay(SplitPlan(ConstructorId(step.removePrefix("split:")), FinancialAmount.zero, FinancialAmount(amount), emptyList(), true, termInMonths = 2, promoId = null))
                    step.startsWith("tap:") -> host.tap(step.removePrefix("tap:"))
                    step.startsWith("script:") -> host.script(step.removePrefix("script:"))
                    step == "redirect" -> host.script("""{"type":"open-url","payload":{"url":"${host.wayBack(host.openedPages.last { "mob-sdk/pay" in it })}"}}""")
                    step.startsWith("nfc:") -> step.removePrefix("nfc:").split("=", limit = 2).let { nfc.ContactlessCard(it[0], it[1]).holdToReader() }
                    step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { host.type(it[0], it[1]) }
                    else -> error("unknown step $step")
                }
                host.settle()
                println("> $step")
                report()
            }
            host.result()?.let { println("> result for the host app: $it") }
        }
    }
}
