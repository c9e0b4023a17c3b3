/*
 * Builds the app's use-case wrappers. Each function takes one ready-made dependency and passes it
 * straight to the constructor of a wrapper type, then returns the new object. The functions live
 * in a companion object of an interface that has no members of its own, so callers reach them
 * through the interface name without creating anything. Nothing is stored between calls and no
 * function relies on another. They can therefore be called in any order and any number of times,
 * and each call returns a fresh wrapper around the argument it was given.
 */
package app.factory

import app.backend.BackendRequestUseCase
import app.backend.BackendSyncUseCase
import app.cards.BindRequestExecutor
import app.cards.CardBindingUseCase
import app.cards.CardListLoader
import app.cards.CardRequestInteractor
import app.cards.RsaCardEncryptor
import app.contacts.ContactDeleteHandler
import app.contacts.ContactListHandler
import app.contacts.ContactSearchHandler
import app.contacts.ErrorMapper
import app.contacts.usecase.ContactDeleteUseCase
import app.contacts.usecase.ContactErrorHandler
import app.contacts.usecase.ContactSearchUseCase
import app.contacts.usecase.GetContactsUseCase
import backend.BackendUseCaseFacade
import app.analytics.Analytics
import app.network.sources.BankLogosSource
import app.network.sources.CardsSource
import app.network.usecase.BankLogosUseCase
import app.network.usecase.CardsUseCase
import app.order.loading.OrderLoader
import app.order.usecase.OrderUseCaseWrapper
import app.pay.PaymentUseCase
import app.pay.usecase.BackendUseCaseAdapter
import app.payment.CardRequestUseCase
import app.payment.FrontbackApiUseCase
import app.payment.PaymentRequestUseCase
import app.payment.TrxPollingUseCase
import app.profile.ProfileRequestUseCase
import app.profile.ProfileSyncRequestUseCase
import app.profile.usecase.ProfileRepositoryUseCase
import app.profile.usecase.ProfileUseCase
import app.remote.PaymentRemoteDataSource
import app.remote.TokenRemoteDataSource
import app.usecase.BackendUseCaseWrapper
import app.usecase2.FirstBackendUseCase
import app.usecase2.ParamsUseCaseAdapter
import app.usecase2.SecondBackendUseCase
import app.usecase2.ThirdBackendUseCase
import app.usecase5.PrimaryBackendUseCase
import app.usecase5.PrimaryRequestUseCase
import app.usecase5.SecondaryBackendUseCase
import app.usecase5.SecondaryRequestUseCase
import app.usecase6.ExternalUseCase
import app.usecase7.BackendUseCaseWrapperOne
import app.usecase7.BackendUseCaseWrapperThree
import app.usecase7.BackendUseCaseWrapperTwo
import app.usecase8.CheckoutUseCase
import bnpl.split.BnplSplitPlanFetcher
import data.remote.RemoteDrawableRepository
import data.remote.RemoteSettingsSaver
import data.remote.RemoteUserSettingsRepository
import network.request.ApiRequestUseCase
import payment.PayApiHandler
import transaction.BackendCaptureUseCase
import transaction.BackendRefundUseCase
import transaction.BackendStatusUseCase
import transaction.UseCaseAdapter

/**
 * Declares no abstract members; its only content is the named companion below, which holds every
 * factory function.
 */
interface UseCaseFactory {

    /**
     * Because the companion is named, callers can write either UseCaseFactory.createX or
     * UseCaseFactory.UseCaseFactoryImpl.createX. Both resolve to this same single object.
     */
    companion object UseCaseFactoryImpl {
        /**
         * Every function here has the same shape: one parameter, always called backendUseCase
         * whatever its type, passed unchanged to a constructor. No null checks or caching happen
         * here, so two calls with the same argument give that same argument to two separate
         * constructor calls.
         */
        fun createCashbackInteractor(backendUseCase: ExternalUseCase): BackendUseCaseWrapper {
            return BackendUseCaseWrapper(backendUseCase)
        }

        fun createOrderInteractor(backendUseCase: OrderLoader): OrderUseCaseWrapper {
            return OrderUseCaseWrapper(backendUseCase)
        }

        /**
         * Returns an Analytics built from a BnplSplitPlanFetcher. As elsewhere in this object, the
         * function name is not formed from either type, so trace callers by the returned type.
         */
        fun createReceiptInteractor(backendUseCase: BnplSplitPlanFetcher): Analytics {
            return Analytics(backendUseCase)
        }

        /**
         * The three trial functions pair, in order, RemoteUserSettingsRepository,
         * RemoteDrawableRepository and RemoteSettingsSaver with BackendUseCaseWrapperOne, Two and
         * Three from app.usecase7.
         */
        fun createTrialRepository(backendUseCase: RemoteUserSettingsRepository): BackendUseCaseWrapperOne {
            return BackendUseCaseWrapperOne(backendUseCase)
        }

        fun createTrialInteractor(backendUseCase: RemoteDrawableRepository): BackendUseCaseWrapperTwo {
            return BackendUseCaseWrapperTwo(backendUseCase)
        }

        fun createTrialPresenter(backendUseCase: RemoteSettingsSaver): BackendUseCaseWrapperThree {
            return BackendUseCaseWrapperThree(backendUseCase)
        }

        fun createPlusPricePresenter(backendUseCase: CardRequestInteractor): ThirdBackendUseCase {
            return ThirdBackendUseCase(backendUseCase)
        }

        fun createAnalyticsTracker(backendUseCase: CheckoutUseCase): PaymentUseCase {
            return PaymentUseCase(backendUseCase)
        }

        /**
         * Builds the imported BackendUseCaseAdapter from app.pay.usecase. A different class with
         * the same simple name is built in createPaymentMethodMapper.
         */
        fun createPaymentSystemMapper(backendUseCase: ApiRequestUseCase): BackendUseCaseAdapter {
            return BackendUseCaseAdapter(backendUseCase)
        }

        fun createPaymentMethodRouter(backendUseCase: BindRequestExecutor): FirstBackendUseCase {
            return FirstBackendUseCase(backendUseCase)
        }

        fun createPaymentMethodPresenter(backendUseCase: CardBindingUseCase): ParamsUseCaseAdapter {
            return ParamsUseCaseAdapter(backendUseCase)
        }

        /**
         * The four promo functions all build contacts use cases for error handling, listing,
         * searching and deleting. Each one wraps the matching contacts mapper or handler.
         */
        fun createPromoMapper(backendUseCase: ErrorMapper): ContactErrorHandler {
            return ContactErrorHandler(backendUseCase)
        }

        fun createPromoRouter(backendUseCase: ContactListHandler): GetContactsUseCase {
            return GetContactsUseCase(backendUseCase)
        }

        fun createPromoInteractor(backendUseCase: ContactSearchHandler): ContactSearchUseCase {
            return ContactSearchUseCase(backendUseCase)
        }

        fun createPromoRepository(backendUseCase: ContactDeleteHandler): ContactDeleteUseCase {
            return ContactDeleteUseCase(backendUseCase)
        }

        fun createAuthInteractor(backendUseCase: BankLogosSource): BankLogosUseCase {
            return BankLogosUseCase(backendUseCase)
        }

        fun createAuthRepository(backendUseCase: CardsSource): CardsUseCase {
            return CardsUseCase(backendUseCase)
        }

        /**
         * The fully qualified name is required because the simple name BackendUseCaseAdapter is
         * already imported from app.pay.usecase. Dropping the prefix would resolve to that other
         * class instead of the app.usecase2 one.
         */
        fun createPaymentMethodMapper(backendUseCase: RsaCardEncryptor): app.usecase2.BackendUseCaseAdapter {
            return app.usecase2.BackendUseCaseAdapter(backendUseCase)
        }

        fun createPaymentSheetPresenter(backendUseCase: CardListLoader): SecondBackendUseCase {
            return SecondBackendUseCase(backendUseCase)
        }

        fun createSubscriptionInteractor(backendUseCase: PaymentRemoteDataSource): BackendRequestUseCase {
            return BackendRequestUseCase(backendUseCase)
        }

        fun createSubscriptionRouter(backendUseCase: TokenRemoteDataSource): BackendSyncUseCase {
            return BackendSyncUseCase(backendUseCase)
        }

        fun createProfileRepository(backendUseCase: ProfileSyncRequestUseCase): ProfileRepositoryUseCase {
            return ProfileRepositoryUseCase(backendUseCase)
        }

        fun createProfileInteractor(backendUseCase: ProfileRequestUseCase): ProfileUseCase {
            return ProfileUseCase(backendUseCase)
        }

        fun createBalanceInteractor(backendUseCase: PayApiHandler): BackendUseCaseFacade {
            return BackendUseCaseFacade(backendUseCase)
        }

        /**
         * The four card-limit functions build the transaction package's status, capture and refund
         * use cases and its UseCaseAdapter. Each is built from a different request use case in
         * app.payment.
         */
        fun createCardLimitRepository(backendUseCase: FrontbackApiUseCase): BackendStatusUseCase {
            return BackendStatusUseCase(backendUseCase)
        }

        fun createPaymentRepository(backendUseCase: PrimaryRequestUseCase): PrimaryBackendUseCase {
            return PrimaryBackendUseCase(backendUseCase)
        }

        fun createCardLimitPresenter(backendUseCase: PaymentRequestUseCase): BackendCaptureUseCase {
            return BackendCaptureUseCase(backendUseCase)
        }

        fun createCardLimitMapper(backendUseCase: CardRequestUseCase): BackendRefundUseCase {
            return BackendRefundUseCase(backendUseCase)
        }

        fun createCardLimitUseCase(backendUseCase: TrxPollingUseCase): UseCaseAdapter {
            return UseCaseAdapter(backendUseCase)
        }

        /**
         * Together with createPaymentRepository, this splits the app.usecase5 primary and
         * secondary pairs: the primary one goes to the repository function and the secondary one
         * to this router function.
         */
        fun createPaymentRouter(backendUseCase: SecondaryRequestUseCase): SecondaryBackendUseCase {
            return SecondaryBackendUseCase(backendUseCase)
        }
    }
}
