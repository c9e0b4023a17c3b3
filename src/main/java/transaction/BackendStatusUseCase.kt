/*
 * Declares the backend status use case as a DelegatingUseCase over a ParsingUseCase.
 */
package transaction

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

public class BackendStatusUseCase(backendUseCase: ParsingUseCase) :
    DelegatingUseCase(backendUseCase)
