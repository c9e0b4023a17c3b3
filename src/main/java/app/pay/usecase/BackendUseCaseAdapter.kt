/*
 * Adapts a ParsingUseCase into a DelegatingUseCase by passing it to the superclass constructor.
 */
package app.pay.usecase

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase
import params.ApiRequestParams

class BackendUseCaseAdapter(backendUseCase: ParsingUseCase<ApiRequestParams, *, *, Unit>) :
    DelegatingUseCase<ApiRequestParams, Unit>(backendUseCase)
