package pay.host

import app.payment.viewmodel.PaymentFlowViewModel
import app.payment.carousel.PaymentStarter
import app.payment.carousel.PaymentProcess
import app.di.fragment.componentLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.pay.inapps.R
import app.payment4.UserCard
import app.payments.SplitPlan
import app.payments2.CardId
import app.urlflow.di.GraphComponent
import app.webbridge.YandexPayBridge
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import checkout.ui.PlusTrial
import payment.flow.PaymentFlow
import paytoken.dto.CardNetworkDto
import viewmodel.ViewModelArgs
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import java.net.HttpURLConnection
import java.net.URL
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.bolt.BoltConfigConverter
import app.bolt.EnvironmentConverter
import client.provider.SharedClientHolder
import com.yandex.pay.inapps.PaymentSessionKey
import com.yandex.pay.inapps.YPayApiEnvironment
import com.yandex.pay.inapps.YPayConfig
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import payment.di.BACKEND_URL_PROPERTY
import server.BackendState
import server.PaymentBackend
import server.Seed
import java.time.Duration

/**
 * Plays the host app and the device around the payment activity under Robolectric: the merchant's
 * server puts an order on the stand-in backend (started here), the host app starts the activity
 * with the extras, and the device runs the activities that the flow starts for a result, such as
 * the sign-in SDK's screen, handing their results back. A screen whose class is not in the build
 * yet is stood in for by an empty fragment, so that the flow can reach its route.
 */
internal class PayHost : AutoCloseable {

    val backend = PaymentBackend()

    private lateinit var controller: ActivityController<PaymentActivity>
    private var other: ActivityController<out Activity>? = null
    private var otherRequest: Intent? = null

    val activity: PaymentActivity get() = controller.get()

    init {
        System.setProperty(BACKEND_URL_PROPERTY, backend.start())
        // The device is online, on a validated internet connection.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Each test runs as a fresh app process: the SDK's client, which keeps the app's context
        // (and starts other apps' screens with it), starts anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(SharedClientHolder::class.java, "instance", null)
        // The remote-config SDK keeps no values from an earlier test.
        com.yandex.varioqub.config.Varioqub.serverValues = null
        org.robolectric.util.ReflectionHelpers.setField(com.yandex.varioqub.config.Varioqub, "active", emptyMap<String, String>())
        // No account is signed in to the payment SDK yet (the SDK's client outlives one test).
        SharedClientHolder.getInstance(RuntimeEnvironment.getApplication()).component().context
            .getSharedPreferences("YandexPay_SANDBOX", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /** The merchant's server registers an order of [items] (one item at the given amount); its payment URL. */
    fun putOrder(
        merchant: String, order: String, amount: String, billingEmailRequired: Boolean = false,
        items: List<Seed.Item>? = null,
    ): String {
        val url = "https://pay.stand-in/l/$order"
        val seed = Seed.Order(order, url, merchant, "RUB", items ?: listOf(Seed.Item("$order-item", "Order $order", 1, amount)), listOf("CARD", "SBP"), null, billingEmailRequired)
        synchronized(backend.state) { backend.state.orders[order] = BackendState.Order(seed) }
        return url
    }

    /** The Intent that the host app starts the payment with; the extra named by leaveOut is left out. */
    fun intent(sessionKey: String, merchant: String, paymentUrl: String, leaveOut: String? = null): Intent =
        Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java).apply {
            if (leaveOut != "session_key") putExtra("session_key_extra_key", PaymentSessionKey(sessionKey))
            val config = YPayConfig(MerchantData(MerchantId(merchant), "Shop $merchant"), YPayApiEnvironment.SANDBOX)
            if (leaveOut != "config") putExtra("config_extra_key", BoltConfigConverter(EnvironmentConverter()).convert(config))
            if (leaveOut != "payment_data") putExtra("payment_data_extra_key", PaymentData.PaymentUrlFlowData(paymentUrl))
        }

    fun start(intent: Intent) {
        controller = Robolectric.buildActivity(PaymentActivity::class.java, intent)
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                runCatching { super.instantiate(classLoader, className) }.getOrElse { Fragment() }
        }
        controller.setup()
        settle()
    }

    private val top: Activity get() = other?.get() ?: activity

    /** Runs the main thread and waits for background work until the screen stays the same for a while. */
    fun settle() {
        var last = ""
        var same = 0
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            followActivities()
            followWebPages()
            val now = screen()
            same = if (now == last) same + 1 else 0
            last = now
            if (same >= 75) return
        }
    }

    private fun followActivities() {
        val started = shadowOf(activity).nextStartedActivityForResult
        if (started != null && started.intent.component == null) followBankApp(started.intent)
        else if (started != null && other == null) {
            controller.pause().stop()
            otherRequest = started.intent
            @Suppress("UNCHECKED_CAST")
            other = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup()
        }
        val done = other?.get()?.takeIf { it.isFinishing } ?: return
        val result = shadowOf(done)
        other = null
        controller.restart()
        shadowOf(activity).receiveResult(otherRequest, result.resultCode, result.resultIntent)
        controller.resume()
    }

    /** The web pages that the device's web views have loaded, oldest first. */
    val openedPages = mutableListOf<String>()

    /** The links that the flow opened in a bank's app (or on its web page), oldest first. */
    val bankLinks = mutableListOf<String>()

    /**
     * The device's bank apps: the app that a payment link opens pays the SBP payment behind it at
     * the stand-in (the link's last segment names the payment).
     */
    private fun followBankApp(started: Intent) {
        val link = started.data?.takeIf { started.action == Intent.ACTION_VIEW } ?: return
        bankLinks += link.toString()
        runCatching { java.net.URL("${backend.url}sbp/qr/${link.lastPathSegment}").readText() }
    }

    /**
     * The device's web views load the pages that the screens open on the stand-in backend (a bank's
     * 3-D Secure page, the payment web page), with their cookies, as a browser would, and tell the
     * screen when they are done; [openedPages] notes the pages of other hosts too, which stay unloaded.
     */
    private fun followWebPages() {
        for (web in shownViews().filterIsInstance<WebView>()) {
            val url = shadowOf(web).lastLoadedUrl ?: continue
            if (url in openedPages) continue
            openedPages += url
            if (!url.startsWith(backend.url)) continue
            val connection = URL(url).openConnection() as HttpURLConnection
            CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
            connection.inputStream.use { it.readBytes() }
            shadowOf(web).webViewClient?.onPageFinished(web, url)
        }
    }

    /** Taps the text, which a finger does on the row or button around it when the text itself takes no taps. */
    fun tap(text: String) {
        var view = shownViews().firstOrNull { (it is TextView && it.text.toString() == text || it.contentDescription?.toString() == text) && it.isShown }
            ?: error("no view shows \"$text\" on ${screenName()}")
        // As a touch would, the tap reaches the nearest view that listens for clicks.
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
    }

    /** Types into the field with that hint, or with that id, its own or that of a view that holds it. */
    fun type(field: String, text: String) {
        val view = shownViews().filterIsInstance<EditText>().firstOrNull { edit ->
            edit.hint?.toString() == field || generateSequence(edit as View) { it.parent as? View }
                .any { it.id != View.NO_ID && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == field }
        } ?: error("no field \"$field\" on ${screenName()}")
        view.setText(text)
    }

    /** The payment web page's script sends [message] through the bridge that the screen gave it. */
    fun script(message: String) =
        (shadowOf(shownViews().filterIsInstance<WebView>().single()).getJavascriptInterface("YandexPayAndroid") as YandexPayBridge).receiveMessage(message)

    /** The way back that the payment web page at [page] gives, with the payment's outcome. */
    fun wayBack(page: String): String = Json.parseToJsonElement(URL(page).readText()).jsonObject.getValue("redirect").jsonPrimitive.content

    fun back() = (top as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top.onBackPressed()

    /** The payment activity's current route: its destination's screen class. */
    fun destination(): String? {
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull() ?: return null
        return host.navController.currentDestination.let { (it as? FragmentNavigator.Destination)?.className ?: (it as? DialogFragmentNavigator.Destination)?.className }
    }

    private fun screenName(): String = when {
        other != null -> "${top.javaClass.simpleName} (another app's screen)"
        activity.isFinishing -> "the payment activity finished"
        else -> destination()?.let { name ->
            val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            val shown = host?.childFragmentManager?.fragments?.lastOrNull { it.javaClass.name == name } ?: host?.childFragmentManager?.primaryNavigationFragment
            // A bottom sheet names the screen that its own nav host shows.
            val inSheet = (shown as? DialogFragment)?.let { sheet -> fragments(sheet.childFragmentManager).lastOrNull { it.isResumed && it !is NavHostFragment } }
            name.substringAfterLast('.') + (inSheet?.let { " > ${it.javaClass.simpleName}" } ?: "") +
                if (shown?.javaClass?.name != name) " (its screen is not in the build yet)" else ""
        } ?: "no screen"
    }

    /** The screen shown and its texts. */
    fun screen(): String {
        if (activity.isFinishing) return screenName()
        val texts = shownViews().filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text }
        return screenName() + texts.joinToString("") { "\n  \"$it\"" }
    }

    /**
     * Pays as the payment sheet's split offer does (it is not in the build yet): the payment run's
     * view model, shared over the payment graph, starts paying with the signed-in user's saved card
     * split by [splitPlan].
     */
    fun pay(splitPlan: SplitPlan) {
        val card = UserCard(CardId("card-1"), null, CardNetworkDto.MIR, "4242", "SBERBANK", null, true, emptyList())
        paymentRun().startPaymentWithTrial(PaymentFlow.PaymentMethod.CardPaymentMethod(card), splitPlan, PlusTrial(null))
    }

    /**
     * Pays with a new card, as the payment sheet hands the run a card payment without a card (its
     * Back side effect, which no control of the sheet posts yet): the transaction asks for the card.
     */
    fun payWithNewCard() = paymentRun().process(PaymentProcess.ProcessAction.StartCardPaymentProcess(null))

    /** The payment run's view model, shared over the payment graph. */
    private fun paymentRun(): PaymentFlowViewModel {
        val entry = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first().navController.getBackStackEntry(R.id.payment_graph)
        val component by componentLazy(entry) { (activity.component as GraphComponent).flowComponentFactory().create() }
        val run = ViewModelProvider(entry, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (component.paymentFlowViewModelArgs() as ViewModelArgs.StoreFactory).create() as T
        })[PaymentStarter::class.java] as PaymentFlowViewModel
        return run
    }

    /** What the payment activity gave back to the host app, once it finished. */
    fun result(): String? = if (!activity.isFinishing) null else shadowOf(activity).let { shadow ->
        "code ${shadow.resultCode}, ${shadow.resultIntent?.extras?.let { extras -> extras.keySet().associateWith { @Suppress("DEPRECATION") extras.get(it) } }}"
    }

    /** The views of the screen on top, and over the payment activity those of its bottom sheet. */
    internal fun shownViews(): List<View> = views(top.window.decorView) + if (other != null) emptyList() else
        fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.flatMap(::views)

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    override fun close() {
        backend.stop()
        System.clearProperty(BACKEND_URL_PROPERTY)
    }
}
