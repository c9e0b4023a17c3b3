/*
 * Bridges Google Play Billing to the game's script layer for one-time in-app products. init stores
 * the activity, onCreate connects the BillingClient on the UI thread, and a successful connection
 * sets sConnected, loads details for the IDs in sProductIDArray and, if the player is logged in,
 * re-reads owned purchases. A purchase runs from startPurchase to launchBillingFlow, and purchased
 * results land in handlePurchase, which caches them in sPurchaseList and hands them to the
 * script's VerifyPurchase. The script then calls consumePurchase, which consumes the cached
 * purchase and reports revenue through SingularHelper. All state is static and shared by these
 * steps.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper {
    private static final String TAG = GooglePayHelper.class.getSimpleName();

    /**
     * Held weakly; getActivity returns null once the activity is collected, and every entry point
     * that needs it returns early then.
     */
    private static WeakReference<Activity> sActivity;
    /**
     * Set true only by a successful setup callback and false on setup failure or disconnect;
     * queries and purchases check it before touching sBillingClient.
     */
    private static boolean sConnected;
    private static BillingClient sBillingClient;
    /**
     * Last result of _queryProductDetail: null until the first query finishes, then replaced
     * wholesale, with an empty list on failure so no stale details survive.
     */
    private static List<ProductDetails> sProductDetailsList;
    /**
     * Purchases seen in the PURCHASED state, at most one per purchase token (see addPurchase);
     * _consumePurchase looks them up here.
     */
    private static List<Purchase> sPurchaseList = new ArrayList();
    /**
     * Product IDs from the last queryProductDetail call, kept so a later successful connection can
     * still run the query.
     */
    private static String[] sProductIDArray;
    /**
     * Set by setLogin; the setup callback re-reads owned purchases only when this is true.
     */
    private static boolean isLogin;

    /**
     * Runs on the UI thread via consumePurchase. A non-empty token selects the cached purchase by
     * token; an empty token falls back to the first cached purchase containing productID. If
     * neither lookup finds one, nothing is consumed and no revenue is logged.
     */
    public static void _consumePurchase(String token, String productID, String currency, int price) {
        Log.d(TAG, "GooglePayHelper._consumePurchase: started, token[" + token + "], productID[" + productID + "], currency[" + currency + "], price[" + price + "]");
        Purchase purchase;
        if (!token.equals("")) {
            purchase = getPurchaseByToken(token);
            if (purchase == null) {
                Log.w(TAG, "GooglePayHelper._consumePurchase: getPurchaseByToken failed, token[" + token + "], productID[" + productID + "], currency[" + currency + "], price[" + price + "]");
                return;
            }
        } else {
            purchase = getPurchaseByProductID(productID);
            if (purchase == null) {
                Log.w(TAG, "GooglePayHelper._consumePurchase: getPurchaseByProductID failed, token[" + token + "], productID[" + productID + "], currency[" + currency + "], price[" + price + "]");
                return;
            }
        }
        // Effectively-final copy so the anonymous listener can pass the purchase on to
        // SingularHelper.
        final Purchase fPurchase = purchase;

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                int responseCode = billingResult.getResponseCode();
                // Revenue is reported only after Play confirms the consume; a failed consume logs
                // an error and reports nothing.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "GooglePayHelper._startPurchase: consumeAsync succeed, token[" + token + "], productID[" + productID + "], currency[" + currency + "], price[" + price + "]");
                    // price goes through unchanged; SingularHelper divides it by 100, so 499
                    // becomes an amount of 4.99.
                    SingularHelper.logPurchase(productID, currency, price, fPurchase);
                } else {
                    Log.e(TAG, "GooglePayHelper._startPurchase: consumeAsync failed, responseCode[" + responseCode + "], token[" + token + "], productID[" + productID + "], currency[" + currency + "], price[" + price + "]");
                }
            }
        };
        sBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Builds one INAPP product entry per ID in sProductIDArray and asks Play for their details. It
     * needs sConnected and a non-null ID array; otherwise it returns, and the setup callback or a
     * later queryProductDetail call runs it.
     */
    private static void _queryProductDetail() {
        Log.d(TAG, "GooglePayHelper._queryProductDetail: started");
        if (!sConnected) {
            Log.w(TAG, "GooglePayHelper._queryProductDetail: not connected");
            return;
        }
        if (sProductIDArray == null) {
            Log.d(TAG, "GooglePayHelper._queryProductDetail: nothing to query");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Only used for the log line; IDs a and b log as "a, b, ".
        String tmp = "";
        for (int i = 0; i < sProductIDArray.length; i++) {
            tmp += (sProductIDArray[i] + ", ");
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sProductIDArray[i])
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        Log.d(TAG, "GooglePayHelper._queryProductDetail: product to query: " + tmp);

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        sBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, queryProductDetailsResult) -> {
                    // Every branch replaces sProductDetailsList: the returned list on success, an
                    // empty list when nothing matched or the query failed.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                        if (!productDetailsList.isEmpty()) {
                            sProductDetailsList = productDetailsList;

                            // 创建Gson对象
                            Gson gson = new Gson();
                            // The details are serialized only for the debug log below.
                            String json = gson.toJson(productDetailsList);

                            Log.d("Billing", "Successfully queried product details. Count: " + productDetailsList.size() + "Product detail:" + json);
                        } else {
                            Log.w("Billing", "Query successful, but no products found for the given SKUs.");
                            sProductDetailsList = new ArrayList<>();
                        }
                    } else {
                        Log.e("Billing", "Error querying product details: ResponseCode: " + billingResult.getResponseCode() +
                                ", DebugMessage: " + billingResult.getDebugMessage());
                        sProductDetailsList = new ArrayList<>();
                    }
                }
        );
    }

    /**
     * Runs on the UI thread after startPurchase queued it, so it checks the activity and
     * connection again. Each failure returns false without launching. A product ID absent from the
     * last detail query fails here, so queryProductDetail must have completed first.
     */
    private static boolean _startPurchase(String orderID, String productID) {
        Activity activity = getActivity();
        if (activity == null) return false;

        Log.d(TAG, "GooglePayHelper._startPurchase: started, orderID[" + orderID + "], productID[" + productID + "]");

        if (!sConnected) {
            Log.w(TAG, "GooglePayHelper._startPurchase: not connected, orderID[" + orderID + "], productID[" + productID + "]");
            return false;
        }

        ProductDetails productDetails = getProduct(productID);
        if (productDetails == null) {
            Log.w(TAG, "GooglePayHelper._startPurchase: getProduct failed, orderID[" + orderID + "], productID[" + productID + "]");
            return false;
        }

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                .setProductDetails(productDetails)
                .build());
        // The account ID sent to Play is enc.SHA256 of the player ID, while orderID travels as the
        // profile ID; handlePurchase reads that profile ID back and passes it to the script as the
        // order ID.
        Encrypt enc = new Encrypt();
        String playerID = AppHelper.getPlayerID();
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(enc.SHA256(playerID))
                .setObfuscatedProfileId(orderID)
                .build();

        // Launch the billing flow
        BillingResult billingResult = sBillingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        // OK only means the purchase screen launched; the outcome arrives later in
        // onPurchasesUpdated.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "GooglePayHelper._startPurchase: launchBillingFlow failed, responseCode[" + responseCode + "], orderID[" + orderID + "], productID[" + productID + "], playerID[" + playerID + "]");
            return false;
        }

        Log.d(TAG, "GooglePayHelper._startPurchase: launchBillingFlow succeed, orderID[" + orderID + "], productID[" + productID + "], playerID[" + playerID + "]");

        return true;
    }

    /**
     * Dedupes by purchase token, so a purchase reported by both onPurchasesUpdated and
     * queryPurchases is stored once.
     */
    private static void addPurchase(Purchase purchase) {
        Purchase p = getPurchaseByToken(purchase.getPurchaseToken());
        if (p == null) {
            sPurchaseList.add(purchase);
        }
    }

    /**
     * Entry point for the script after it verifies a purchase; switches to the UI thread and does
     * nothing if the activity is gone.
     */
    public static void consumePurchase(final String token, final String productID, final String currency, final int price) {

        Activity activity = getActivity();
        if (activity == null)  return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _consumePurchase(token, productID, currency, price);
            }
        });
    }

    /**
     * Returns null once the activity is collected; init must have run first, as sActivity is
     * dereferenced directly.
     */
    public static Activity getActivity() {
        return sActivity.get();
    }

    /**
     * Returns Play's formatted one-time price for a product whose details were loaded, or an empty
     * string when the product is unknown.
     */
    public static String getPrice(String productID) {
        ProductDetails productDetails = getProduct(productID);
        if ( productDetails != null) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetailsList = productDetails.getOneTimePurchaseOfferDetails();
            return oneTimePurchaseOfferDetailsList.getFormattedPrice();
        }
        Log.w(TAG, "GooglePayHelper.getPrice: getPrice failed, productID[" + productID + "]");
        return "";
    }

    /**
     * Linear search of the cached details returning the first ID match; null when details are not
     * loaded yet or Play did not return the product.
     */
    private static ProductDetails getProduct(String productID) {
        if (sProductDetailsList != null) {
            for (int i = 0; i < sProductDetailsList.size(); i++) {
                ProductDetails p = sProductDetailsList.get(i);
                if (p.getProductId().equals(productID)) {
                    return p;
                }
            }
        }
        Log.w(TAG, "GooglePayHelper.getProduct: product not found, productID[" + productID + "]");
        return null;
    }

    /**
     * Returns the first cached purchase whose product list contains productID, so with two cached
     * purchases of one product the one added first is chosen.
     */
    private static Purchase getPurchaseByProductID(String productID) {
        for (Purchase purchase : sPurchaseList) {
            for (String product : purchase.getProducts()) {
                if (product.equals(productID)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Exact match on the purchase token; null when the purchase was never cached.
     */
    private static Purchase getPurchaseByToken(String token) {
        for (Purchase purchase : sPurchaseList) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Only PURCHASED purchases are cached and sent for verification; other states, such as
     * pending, are only logged here.
     */
    private static void handlePurchase(Purchase purchase) {
        int state = purchase.getPurchaseState();
        Log.d(TAG, "GooglePayHelper.handlePurchase: purchaseState[" + state + "]");
        if (state == Purchase.PurchaseState.PURCHASED) {
            addPurchase(purchase);
            // Every PURCHASED report reaches the script, even when its token was already cached;
            // the order ID is the profile ID set in _startPurchase.
            verifyPurchase(purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    /**
     * Must run before any other method, as every entry point dereferences sActivity.
     */
    public static void init(Activity activity) {
        sActivity = new WeakReference(activity);
    }

    /**
     * Creates the BillingClient with pending one-time purchases enabled and starts its connection;
     * results of launchBillingFlow arrive in the listener below.
     */
    private static void initSDK() {
        Activity activity = getActivity();
        if (activity == null) return;

        Log.d(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection started");

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                int responseCode = billingResult.getResponseCode();
                // OK with a null purchase list falls to the last branch and is only logged.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    Log.d(TAG, "GooglePayHelper.initSDK: onPurchasesUpdated succeed");
                    for (Purchase purchase : purchases) {
                        GooglePayHelper.handlePurchase(purchase);
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d(TAG, "GooglePayHelper.initSDK: onPurchasesUpdated canceled");
                } else {
                    Log.d(TAG, "GooglePayHelper.initSDK: onPurchasesUpdated failed, responseCode[" + responseCode + "]");
                }

            }
        };

        sBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        sBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Connection ready: purchases are re-read only when already logged in, and details
                // are fetched for any IDs stored before the connection came up.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection succeed");
                    sConnected = true;
                    if (isLogin) {
                        queryPurchases();
                    }
                    _queryProductDetail();
                } else {
                    Log.e(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection failed in onBillingSetupFinished, responseCode[" + responseCode + " DebugMessage: " + billingResult.getDebugMessage() + "]");
                    sConnected = false;

                    // Keeps this listener so the retry reuses the same callbacks; a failed setup
                    // retries every 500 ms until it succeeds.
                    BillingClientStateListener that = this;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection failed in onBillingSetupFinished, reconnecting");
                            sBillingClient.startConnection(that);
                        }
                    }, 500);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection failed in onBillingServiceDisconnected");
                // Clearing sConnected makes startPurchase and the queries refuse work until
                // onBillingSetupFinished succeeds again.
                sConnected = false;

                BillingClientStateListener that = this;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "GooglePayHelper.initSDK: BillingClient.startConnection failed in onBillingServiceDisconnected, reconnecting");
                        sBillingClient.startConnection(that);
                    }
                }, 500);
            }
        });
    }

    /**
     * Starts billing setup on the UI thread; call after init.
     */
    public static void onCreate() {
        Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDK();
            }
        });
    }

    public static void onResume() {
        getActivity();
    }

    /**
     * Takes a JSON array of product IDs, e.g. ["gem_1","gem_2"]. The IDs are stored before the
     * connection check, so when not yet connected the setup callback still queries them.
     */
    public static void queryProductDetail(String productIDsJson) {
        Activity activity = getActivity();
        if (activity == null) return;

        Log.d(TAG, "GooglePayHelper.queryProductDetail: productIDsJson: " + productIDsJson);

        Gson gson = new Gson();

        sProductIDArray = gson.fromJson(productIDsJson, String[].class);

        if (!sConnected) {
            Log.w(TAG, "GooglePayHelper.queryProductDetail: not connected");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _queryProductDetail();
            }
        });
    }

    /**
     * Re-reads owned one-time purchases so ones bought earlier and not yet consumed go through
     * handlePurchase again.
     */
    private static void queryPurchases() {
        if (!sConnected) {
            Log.w(TAG, "GooglePayHelper.queryPurchases: not connected");
            return;
        }

        sBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            int size = purchases.size();
                            Log.d(TAG, "GooglePayHelper.queryPurchases: queryPurchasesAsync succeed, purchases size[" + size + "]");
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        } else {
                            Log.e(TAG, "GooglePayHelper.queryPurchases: queryPurchasesAsync failed, responseCode[" + responseCode + "]");
                        }
                    }
                }
        );
    }

    /**
     * isLogin is set before the query so that, if billing is not connected yet, the setup callback
     * runs the query instead.
     */
    public static void setLogin(boolean isLoginNew) {
        isLogin = isLoginNew;
        if (isLoginNew) {
            queryPurchases();
        }

        Log.d(TAG, "GooglePayHelper.setLogin: isLogi=>" + isLoginNew);
    }

    /**
     * Returns true as soon as the purchase is queued on the UI thread; failures inside
     * _startPurchase, such as missing product details, are only logged.
     */
    public static boolean startPurchase(final String orderID, final String productID) {
        Activity activity = getActivity();
        if ( activity == null) return false;

        if (!sConnected) {
            Log.w(TAG, "GooglePayHelper.startPurchase: not connected, orderID[" + orderID + "], productID[" + productID + "]");
            return false;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _startPurchase(orderID, productID);
            }
        });

        return true;
    }

    /**
     * Passes the purchase to the script function GooglePayHelper.VerifyPurchase on the game
     * thread. Arguments are JSON-encoded so quotes in the purchase data cannot break the script
     * string.
     */
    private static void verifyPurchase(String orderID, String purchaseData, String signature) {
        Log.d(TAG, "GooglePayHelper.verifyPurchase: payload[" + orderID + "], purchaseData[" + purchaseData + "], signature[" + signature + "]");

        Gson gson = new Gson();
        // An all-digit order ID, optionally negative, goes in as a bare number literal, so "12345"
        // becomes 12345; anything else becomes a quoted JSON string, and null becomes null.
        String orderArg = (orderID != null && orderID.matches("-?\\d+")) ? orderID : gson.toJson(orderID);
        final String script = "GooglePayHelper.VerifyPurchase(" + orderArg + ", " + gson.toJson(purchaseData) + ", " + gson.toJson(signature) + ")";

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
