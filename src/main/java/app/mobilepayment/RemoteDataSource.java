/*
 * Three remote calls in the Java form of Kotlin suspend functions: each takes a Continuation last,
 * returns Object, and may deliver its result through that continuation.
 */
package app.mobilepayment;

import kotlin.Result;
import network.models.VerifyBindingRequestDto;
import network.models.VerifyBindingResponseDto;
import payment.dto.InitPaymentTokenizationResponse;
import payment.dto.SupplyPaymentDataResponse;
import kotlin.coroutines.Continuation;
import payment.requests.InitPaymentTokenizationRequest;
import payment.requests.SupplyPaymentDataRequest;
import app.trust.models.ServiceToken;

public interface RemoteDataSource {
    Object loadList(InitPaymentTokenizationRequest request, Continuation<? super Result<InitPaymentTokenizationResponse>> continuation);

    Object loadRequest(SupplyPaymentDataRequest request, Continuation<? super Result<SupplyPaymentDataResponse>> continuation);

    Object loadWithOptions(String productId, String accountId, ServiceToken token, VerifyBindingRequestDto bank, Continuation<? super Result<VerifyBindingResponseDto>> continuation);
}
