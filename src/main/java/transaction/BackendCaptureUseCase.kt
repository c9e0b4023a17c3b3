/*
 * Declares the backend capture use case as a DelegatingUseCase over a ParsingUseCase.
 */
package transaction

import app.usecase3.DelegatingUseCase
import app.usecase3.ParsingUseCase

public class BackendCaptureUseCase(backendUseCase: ParsingUseCase) :
    DelegatingUseCase(backendUseCase)
