/*
 * Syncs one user card by its id and adds its bank logo and whether the settings allow it.
 * prepareInput builds the request, and doWork fetches the logos and then the card. parseResult
 * passes the finished UserCard through unchanged, because all mapping already happens in load.
 */
package app.cards

import app.converter.NameConverter
import app.converter.ParamsConverter
import app.converter.PaymentConverter
import app.network2.PaymentApi
import app.payment4.OrderFilter
import app.payment4.UserCard
import app.payments2.CardId
import app.usecase3.ParsingUseCase
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import app.coroutines.CoroutineDispatchers
import network.models.SyncUserCardRequestDto

/**
 * Синхронизирует карту пользователя по её идентификатору.
 *
 * Контракт: вход — [CardId]; выход — [UserCard] с логотипом банка-эмитента и
 * набором карт, доступных по настройкам [BaseConfig]. Ошибка загрузки логотипов
 * не прерывает запрос: используется пустой набор логотипов.
 */
internal class CardListLoader(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val userCardConverter: ParamsConverter,
    private val cardConverter: PaymentConverter,
    private val bankLogosConverter: NameConverter,
    private val config: BaseConfig,
) : ParsingUseCase<CardId, SyncUserCardRequestDto, UserCard, UserCard>(dispatchers) {

    override suspend fun doWork(params: SyncUserCardRequestDto): Result<UserCard> = load(params)

    override fun prepareInput(params: CardId): SyncUserCardRequestDto = buildRequest(params)

    override fun parseResult(params: UserCard): UserCard = mapResponse(params)

    protected suspend fun load(request: SyncUserCardRequestDto): Result<UserCard> {
        // Logos are fetched first, and a failure yields an empty map. The card request still runs,
        // and the logo URL is then null.
        val rawLogos = api.getBankLogos().getOrNull().orEmpty()
        // Each raw logo is converted while keeping its issuer key for the lookup below.
        val bankLogos = rawLogos.mapValues { (_, rawLogo) ->
            bankLogosConverter.convert(rawLogo)
        }
        return api.syncUserCard(request).fold(
            onSuccess = { rawCard ->
                val paymentCard = cardConverter.toPayment(rawCard)
                val allowed =
                    OrderFilter.matches(
                        order = paymentCard,
                        networks = config.allowedCardNetworks,
                        methods = config.allowedAuthMethods,
                    )
                val enabledCards = if (allowed) setOf(paymentCard.cardId) else emptySet()
                val bankLogoUrl = bankLogos[rawCard.issuerBank]
                val userCard = userCardConverter.convert(
                    ParamsConverter.Param(
                        card = paymentCard,
                        enabledCards = enabledCards,
                        bankLogo = bankLogoUrl,
                    ),
                )
                Result.success(userCard)
            },
            onFailure = { throwable -> Result.failure(throwable) },
        )
    }

    protected fun buildRequest(params: CardId): SyncUserCardRequestDto = SyncUserCardRequestDto(
        cardId = params,
        raiseOnInactive = true,
    )

    protected fun mapResponse(response: UserCard): UserCard = response
}
