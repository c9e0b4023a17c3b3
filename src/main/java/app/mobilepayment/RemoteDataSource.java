/*
 * Three remote calls in the Java form of Kotlin suspend functions: each takes a Continuation last,
 * returns Object, and may deliver its result through that continuation.
 */
package app.mobilepayment;

import network.models.VerifyBindingRequestDto;
import kotlin.coroutines.Continuation;
import payment.requests.InitPaymentTokenizationRequest;
import payment.requests.SupplyPaymentDataRequest;
import app.trust.models.ServiceToken;

public interface RemoteDataSource {
    Object loadList(InitPaymentTokenizationRequest request, Continuation continuation);

    Object loadRequest(SupplyPaymentDataRequest request, Continuation continuation);

    Object loadWithOptions(String productId, String accountId, ServiceToken token, VerifyBindingRequestDto bank, Continuation continuation);
}
