/*
 * Tests CheckoutViewModel with a CartInfoRepository that the test updates directly and a
 * CartInfoUseCase on unconfined dispatchers, so each update reaches the store before the next line
 * runs. Before any cart arrives the state is a shimmer sized by preload_items_count. Once a cart
 * arrives it becomes Content with its items reordered and, in split mode, the split discount taken
 * off the total. Opening promotion terms navigates only for the split discount terms annotation.
 */
package app.checkout

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.cart.CartInfo
import app.cart.CartItem
import app.cart.CartItemQuantity
import app.cart.Merchant
import app.cart.SplitDiscount
import app.cart2.CartInfoUseCase
import app.coroutines.CoroutineDispatchers
import app.deeplinks.ExternalLinkDeepLink
import app.legal.LegalDocumentLinks
import app.navigation3.BundleConverter
import app.navigation5.NavCommand
import app.navigation5.RecordingRouter
import app.metrica.RecordingMetrica
import app.settings.CurrencyCode
import app.state2.StoreConfig
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import navigation.OverlayRoute
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.CartInfoRepository

@RunWith(RobolectricTestRunner::class)
class CheckoutViewModelTest {

    private val storeConfig = object : StoreConfig {
        override val scope = CoroutineScope(Dispatchers.Unconfined)
        override val dispatcher = Dispatchers.Unconfined
    }
    private val repository = CartInfoRepository()
    private val metrica = RecordingMetrica()
    private val navigation = RecordingRouter(mapOf(OverlayRoute::class.java to ExternalLinkDeepLink()))

    private fun rub(value: String) = FinancialAmount(value)

    private val tea = CartItem.ProductItem("Green tea", rub("300"), CurrencyCode.RUB, CartItemQuantity("2", null, null))
    private val gift = CartItem.GiftItem(null, rub("50"), CurrencyCode.RUB)
    private val delivery = CartItem.ServiceItem("Delivery", rub("100"), CurrencyCode.RUB)

    /**
     * Items go in as gift, delivery, tea; Content is expected to list them as product, service,
     * gift.
     */
    private fun cart(total: String, discount: String?) = CartInfo(
        Merchant("Stand-in Tea Shop"),
        rub(total),
        CurrencyCode.RUB,
        listOf(gift, delivery, tea),
        discount?.let { SplitDiscount(rub(it)) },
    )

    /**
     * The map goes straight into SavedStateHandle; is_split_payment and preload_items_count are
     * the keys these tests set.
     */
    private fun viewModel(args: Map<String, Any?>) = CheckoutViewModel(
        navigation.router,
        storeConfig,
        SavedStateHandle(args),
        CartInfoUseCase(CoroutineDispatchers(io = Dispatchers.Unconfined), repository),
        metrica,
    )

    /**
     * The cast makes a test fail if the state is still a shimmer or any other non-Content state.
     */
    private fun CheckoutViewModel.content() = store.state.value as CheckoutState.Content

    @Test
    fun `the cart shows placeholders, then the order's items by type and its total less the split discount`() {
        val viewModel = viewModel(mapOf("is_split_payment" to true, "preload_items_count" to 3))
        // Three placeholders, matching preload_items_count, and the screen-show event is already
        // logged at creation.
        assertEquals(CheckoutState.ShimmerContent(3), viewModel.store.state.value)
        assertEquals(listOf("cart_show_screen"), metrica.events)

        // The 1000 total less the 200 split discount gives the 800 expected in Content, and the
        // discount itself is kept as the last field.
        repository.update { cart(total = "1000", discount = "200") }
        assertEquals(
            CheckoutState.Content(rub("800"), listOf(tea, delivery, gift), CurrencyCode.RUB, Merchant("Stand-in Tea Shop"), rub("200")),
            viewModel.content(),
        )

        viewModel.openPromotionTerms(LegalDocumentLinks.SPLIT_DISCOUNT_TERMS_OF_PROMOTION.annotation)
        // This annotation is not the split discount terms', so only one command is expected.
        viewModel.openPromotionTerms("something else")
        // Navigation is posted to the main looper, so it is idled before the recorded commands are
        // compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf(
                NavCommand.NavToGraph(
                    ExternalLinkDeepLink().route,
                    args = mapOf("url" to BundleConverter.stringValue(LegalDocumentLinks.SPLIT_DISCOUNT_TERMS_OF_PROMOTION.url)),
                ),
            ),
            navigation.commands,
        )
    }

    @Test
    fun `the split discount comes off only in split mode and never below zero`() {
        repository.update { cart(total = "1000", discount = "200") }
        // With no is_split_payment argument the discount is not applied, the same as with false.
        assertEquals(rub("1000"), viewModel(emptyMap()).content().totalAmount)
        assertEquals(rub("1000"), viewModel(mapOf("is_split_payment" to false)).content().totalAmount)

        repository.update { cart(total = "100", discount = "200") }
        // Taking 200 off 100 would give -100, and the total is expected to stay at 100 instead.
        assertEquals(rub("100"), viewModel(mapOf("is_split_payment" to true)).content().totalAmount)

        repository.update { cart(total = "100", discount = null) }
        // With no discount, splitDiscountSum is null and the total is unchanged.
        val content = viewModel(mapOf("is_split_payment" to true)).content()
        assertEquals(rub("100"), content.totalAmount)
        assertEquals(null, content.splitDiscountSum)
    }
}
