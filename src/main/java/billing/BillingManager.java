/*
 * Wraps the Google Play Billing client: it connects to the Play service, loads product details and
 * owned purchases, launches purchase flows, and turns owned purchases into the app's subscription
 * state. The constructor starts a connection whose success callback notifies the BillingListener
 * and queries inventory, and runWhenReady holds back later requests until a connection exists.
 * Purchase queries pass through handleInventoryResult into onPurchasesUpdated, which also receives
 * live updates from Play, checks and collects each purchase into the shared purchases list, then
 * calls applyActivePurchase. applyActivePurchase picks a lifetime or the latest subscription
 * purchase, dates it with getRenewalTime and getExpiryTime, and writes the result into
 * PlayerManager and AppSettings before posting events. Product details are cached in two maps
 * keyed by product id, which launchPurchaseFlow reads before falling back to a fresh query.
 */
package billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.IabBaseApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.models.iab.SkuDetails;
import com.alrilin.android.views.activities.subscription.ProActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SubscriptionManager;

import app.network.UrlHelper;

import app.analytics.DateUtils;
import app.analytics.ScreenMetrics;
import app.analytics.EventBus;
import app.analytics.EventBus.EventType;
import app.analytics.Logger;

/**
 * startConnection registers this instance as the client's purchase listener, so Play delivers new
 * purchases directly to onPurchasesUpdated here, with the inventoryQuery flag at false.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Holds the application context taken in the constructor. applyActivePurchase casts it to the
     * app's Application subclasses, so it must be that application object.
     */
    private final Context appContext;
    /**
     * Built by startConnection on first use and set back to null by destroy, after which the next
     * startConnection builds a new one. handleInventoryResult and queryProductDetails treat null
     * as a sign that the manager was torn down.
     */
    private BillingClient billingClient;
    private final BillingListener listener;
    /**
     * -1 until the first setup callback arrives, then the last setup response code, or ERROR after
     * destroy. isReady only reports true while this equals OK.
     */
    private int setupResponseCode = -1;
    /**
     * Set true only by an OK setup, and cleared on disconnect or destroy. runWhenReady uses it to
     * decide whether to run work now or to reconnect first.
     */
    public boolean connected;
    /**
     * True only while the onPurchasesUpdated call made by handleInventoryResult is running. This
     * lets applyActivePurchase tell a startup inventory check from a live purchase update, which
     * always sees false.
     */
    private boolean inventoryQuery = false;
    /**
     * Checked purchases in PURCHASED or PENDING state. onPurchasesUpdated rebuilds it on every
     * call, and applyActivePurchase reads it.
     */
    private List<Purchase> purchases = new ArrayList<>();
    /**
     * Cache of the app's SkuDetails wrappers keyed by product id. Each completed
     * queryAllProductDetails merges into it, and onPurchasesUpdated reads it to attach details to
     * the active purchase.
     */
    private final Map<String, SkuDetails> skuDetailsById = new HashMap<>();
    /**
     * Library ProductDetails keyed by product id, filled alongside the map above.
     * launchPurchaseFlow needs these objects to build flow params.
     */
    private final Map<String, ProductDetails> productDetailsById = new HashMap<>();
    /**
     * Optional second listener. onPurchasesUpdated forwards the update to it only when
     * applyActivePurchase returned a purchase and its signature check passed.
     */
    public PurchasesUpdatedListener purchasesListener;

    /**
     * Describes a one-time (INAPP) product for a details query.
     */
    private QueryProductDetailsParams.Product buildInAppProduct(String productId) {
        return buildProduct(productId, BillingClient.ProductType.INAPP);
    }

    /**
     * The three lifetime ids queried as one-time products. applyActivePurchase and getExpiryTime
     * test for the same ids, so a new lifetime product has to be added in all three places.
     */
    private List<QueryProductDetailsParams.Product> buildInAppProductList() {
        return Collections.unmodifiableList(
                new ArrayList<QueryProductDetailsParams.Product>() {{
                    add(buildInAppProduct("com.alrilin.android.lifetime"));
                    add(buildInAppProduct("com.alrilin.android.lifetimeh"));
                    add(buildInAppProduct("com.alrilin.android.lifetimel"));
                }});
    }

    /**
     * Shared by both list builders. The type string decides whether the product is looked up as a
     * one-time product (INAPP) or as a subscription (SUBS).
     */
    private QueryProductDetailsParams.Product buildProduct(String productId, String productType) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build();
    }

    /**
     * Waits for a connection through runWhenReady, then runs one async details query. It fills the
     * two caller-supplied maps by product id and passes Play's raw result to the listener, even if
     * filling the maps threw part way through. If the client is null when the work runs, the error
     * is recorded and the listener is never called, so anything chained on it does not run.
     */
    private void queryProductDetails(List<QueryProductDetailsParams.Product> productList, Map<String, SkuDetails> skuDetailsById, Map<String, ProductDetails> productDetailsById, @NonNull ProductDetailsResponseListener productDetailsResponseListener) {
        runWhenReady(() -> {
            // Reached if the client was torn down between scheduling and running. The request is
            // dropped rather than retried.
            if (billingClient == null) {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Billing Client is null"));
                return;
            }
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        try {
                            // A failure inside this loop, including a null list, leaves the maps
                            // partly filled. The catch keeps the listener call below reachable.
                            for (ProductDetails productDetails : productDetailsList) {
                                skuDetailsById.put(productDetails.getProductId(), new SkuDetails(productDetails));
                                productDetailsById.put(productDetails.getProductId(), productDetails);
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // process returned productDetailsList
                        productDetailsResponseListener.onProductDetailsResponse(billingResult, productDetailsList);
                    }
            );
        });
    }

    /**
     * Describes a subscription (SUBS) product for a details query.
     */
    private QueryProductDetailsParams.Product buildSubsProduct(String productId) {
        return buildProduct(productId, BillingClient.ProductType.SUBS);
    }

    /**
     * The eleven subscription ids. applyActivePurchase's first loop and the branches in
     * getExpiryTime and getRenewalTime test for the same ids, so a new subscription id has to be
     * added there as well or it will never count as active.
     */
    private List<QueryProductDetailsParams.Product> buildSubsProductList() {
        return Collections.unmodifiableList(
                new ArrayList<QueryProductDetailsParams.Product>() {{
                    add(buildSubsProduct("com.alrilin.android.weekly"));
                    add(buildSubsProduct("com.alrilin.android.week_t"));
                    add(buildSubsProduct("com.alrilin.android.monthly"));
                    add(buildSubsProduct("com.alrilin.android.month_h"));
                    add(buildSubsProduct("com.alrilin.android.month_l"));
                    add(buildSubsProduct("com.alrilin.android.yearly"));
                    add(buildSubsProduct("com.alrilin.android.year_t"));
                    add(buildSubsProduct("com.alrilin.android.year_t_h"));
                    add(buildSubsProduct("com.alrilin.android.year_t_l"));
                    add(buildSubsProduct("com.alrilin.android.year_h"));
                    add(buildSubsProduct("com.alrilin.android.year_l"));
                }});
    }

    /**
     * Passes the purchase's raw JSON and signature to SignatureVerifier. handlePurchase and
     * onPurchasesUpdated skip this check in debuggable builds.
     */
    private boolean verifySignature(String originalJson, String signature) {
        return SignatureVerifier.verify(originalJson, signature);
    }

    /**
     * Tears down only when a client exists and reports ready. A client that has been built but has
     * not finished connecting is left as it is. Setting the code to ERROR keeps isReady false
     * until a later setup succeeds.
     */
    private void destroy() {
        Logger.info("BillingManager", "Destroying the manager.");
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
            this.connected = false;
            setupResponseCode = BillingResponseCode.ERROR;
        }
    }

    /**
     * Runs the work at once when connected. Otherwise the work becomes startConnection's success
     * callback, so it runs only if that setup returns OK and is dropped if setup fails.
     */
    private void runWhenReady(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            // Don't perform any operations on the billingClient if service is disconnected.
            // Try to reconnect.
            startConnection(runnable);
        }
    }


    /**
     * Called for each purchase by onPurchasesUpdated after the purchases list has been reset.
     * Outside debuggable builds, a purchase with a bad signature is skipped before it is
     * acknowledged or collected.
     */
    private void handlePurchase(Purchase purchase) {
        if (!AlrilinApplication.isDebuggable() && !verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Logger.debug("BillingManager", "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            return;
        }
        Logger.info("BillingManager", "Got a verified purchase: " + purchase + "\n" + purchase.getPurchaseState());
        Logger.info("BillingManager", "Got a acknowledged purchase: " + purchase.isAcknowledged());
        // Only PURCHASED purchases that are not yet acknowledged are acknowledged. PENDING ones
        // wait until a later update shows them as PURCHASED.
        if (!purchase.isAcknowledged()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Handle the success of the purchase.
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                // Acknowledgement runs asynchronously and only a failure is reported. The purchase
                // is collected below without waiting for the result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to acknowledge"));
                    }
                });
            }
        }
        // Collection does not depend on acknowledgement. Acknowledged and unacknowledged purchases
        // are both kept if PURCHASED or PENDING, and any other state is ignored.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            purchases.add(purchase);
        }
    }

    /**
     * Builds params for a single-product flow and launches it on the given activity. The outcome
     * comes back later through onPurchasesUpdated, not from this call.
     */
    private void launchFlow(@NonNull Activity activity, @NonNull ProductDetails productDetails) {
        Logger.info("BillingManager", "Billing Product Details: \n" + productDetails.getProductId() + "\n" + productDetails.getProductType());
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
        // One-time products take no offer token.
        if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            productDetailsParamsList = Collections.unmodifiableList(
                    new ArrayList<BillingFlowParams.ProductDetailsParams>() {{
                        add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                    }});
        } else {
            // Stays empty when Play returned no subscription offers for the product.
            String offerToken = "";
            if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                // The first offer in Play's list is used, so when there are several offers, the
                // order Play returns decides which one is bought.
                offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            }
            Logger.info("BillingManager", "Billing Product OfferToken: " + offerToken);
            // Copied to an effectively final local so the anonymous list initializer below can
            // capture it.
            String finalOfferToken = offerToken;
            productDetailsParamsList = Collections.unmodifiableList(
                    new ArrayList<BillingFlowParams.ProductDetailsParams>() {{
                        add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(finalOfferToken)
                                        .build()
                        );
                    }});
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        Logger.info("BillingManager", "Launching Billing flow.");
        // The BillingResult returned by the launch is not examined here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Last step of queryPurchases2. On a null client or a non-OK code it records the error,
     * replaces the list with an empty one and runs applyActivePurchase with the flag true, so
     * state is judged as if nothing were owned. On success it passes the purchases on with the
     * flag set for that one call only.
     */
    private void handleInventoryResult(BillingResult billingResult, List<Purchase> purchases, boolean inventoryQuery) {
        // Have we been disposed of in the meantime? If so, quit.
        if (billingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.error("BillingManager", "Billing client was null or result code (" + billingResult.getResponseCode() + ") was bad - quitting");
            if (billingClient == null) {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Billing client is not initialized!"));
            }
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                FirebaseCrashlytics.getInstance().setCustomKey("BillingResponse", billingResult.getResponseCode());
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Failed to load purchases"));
            }
            // A fresh empty list, so applyActivePurchase sees no lifetime or subscription purchase
            // and follows its no-active-purchase path, unless one of its early returns keeps the
            // stored state.
            this.purchases = new ArrayList<>();
            applyActivePurchase(true);
            return;
        }
        Logger.info("BillingManager", "Query inventory was successful.");
        this.purchases.clear();
        // The flag is raised only around this synchronous call. applyActivePurchase reads it
        // through onPurchasesUpdated, and resetting it afterwards keeps later updates from Play at
        // false.
        this.inventoryQuery = inventoryQuery;
        onPurchasesUpdated(billingResult, purchases);
        this.inventoryQuery = false;

    }

    /**
     * Runs the INAPP query, then the SUBS query from its callback. Both share two local maps, so
     * each run starts empty. Only after both finish are the results merged into the cached maps,
     * where entries are overwritten by id and never removed. The merged cache is then pushed to
     * PlayerManager, reported to the caller and announced. The caller gets the SUBS result code
     * with the combined list, and the INAPP code is discarded.
     */
    public void queryAllProductDetails(@NonNull ProductDetailsResponseListener productDetailsResponseListener) {
        Map<String, SkuDetails> skuDetailsById = new HashMap<>();
        Map<String, ProductDetails> productDetailsById = new HashMap<>();
        queryProductDetails(buildInAppProductList(), skuDetailsById, productDetailsById, (billingResult, productDetailsList) -> queryProductDetails(buildSubsProductList(), skuDetailsById, productDetailsById, (billingResult1, productDetailsList1) -> {
            // The SUBS results are appended to the list returned by the INAPP query, so the
            // caller's list holds one-time products first, then subscriptions.
            productDetailsList.addAll(productDetailsList1);
            this.skuDetailsById.putAll(skuDetailsById);
            this.productDetailsById.putAll(productDetailsById);
            // PlayerManager receives the whole cache, including entries kept from earlier queries,
            // not just this run's results.
            PlayerManager.getInstance().setIabPlans2(this.skuDetailsById);
            productDetailsResponseListener.onProductDetailsResponse(billingResult1, productDetailsList);
            Map<String, SkuDetails> iabPlans = PlayerManager.getInstance().getIabPlans2();
            // An empty or missing plan map is posted as null.
            EventBus.getInstance().post(EventType.UPDATED_IAB_INVENTORY, iabPlans == null || iabPlans.isEmpty() ? null : iabPlans);
        }));
    }

    /**
     * Queries owned INAPP purchases, then, if subscriptions are supported, owned SUBS purchases
     * appended to the INAPP list. The combined list reaches handleInventoryResult once. The SUBS
     * code alone decides success, so a failed INAPP query followed by an OK SUBS query still
     * counts as OK. The constructor calls this with true on startup.
     */
    public void queryPurchases2(final boolean inventoryQuery) {
        runWhenReady(() -> {
            try {
                //Query for purchases.
                //Two queries: one for managed products and one for subscriptions.
                final long queryToExecuteStartMilliseconds = System.currentTimeMillis();
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, purchasesList) -> {
                    long queryToExecuteMilliseconds = System.currentTimeMillis() - queryToExecuteStartMilliseconds;
                    Logger.debug("BillingManager", "Querying purchases elapsed time: " + queryToExecuteMilliseconds + "ms");
                    // When subscriptions are not supported, the INAPP result alone is final and is
                    // handled with its own response code.
                    if (!areSubscriptionsSupported2()) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Logger.debug("BillingManager", "Skipped subscription purchases query since they are not supported");
                        } else {
                            Logger.warn("BillingManager", "queryPurchases() got an error response code: " + billingResult.getResponseCode());
                        }
                        handleInventoryResult(billingResult, purchasesList, inventoryQuery);
                        return;
                    }
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult1, purchasesList1) -> {
                        long queryToExecuteMilliseconds1 = System.currentTimeMillis() - queryToExecuteStartMilliseconds;
                        Logger.debug("BillingManager", "Querying purchases and subscriptions elapsed time: " + queryToExecuteMilliseconds1 + "ms");
                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Subscription purchases are merged only on OK. On an error, the INAPP
                            // list is still passed, but with the failing result, so
                            // handleInventoryResult discards it and applies an empty state.
                            purchasesList.addAll(purchasesList1);
                        } else {
                            Logger.warn("BillingManager", "queryPurchases() got an error response code: " + billingResult1.getResponseCode());
                        }
                        handleInventoryResult(billingResult1, purchasesList, inventoryQuery);
                    });
                });
            } catch (Exception e) {
                // Only catches exceptions thrown while starting the first query. Exceptions inside
                // the async callbacks happen later and are not caught here.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Builds the client if there is none, with pending one-time purchases enabled and this manager
     * as purchase listener, then starts a connection attempt on every call. executeOnSuccess may
     * be null and runs only when setup returns OK.
     */
    public void startConnection(Runnable executeOnSuccess) {
        if (billingClient == null) {
            PendingPurchasesParams pendingPurchasesParams =
                    PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build();
            billingClient = BillingClient.newBuilder(appContext)
                    .setListener(this)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build();

        }
        billingClient.startConnection(new BillingClientStateListener() {
            /**
             * Called to notify that connection to Google Play is lost.
             */
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared and nothing reconnects here. The next runWhenReady call
                // starts a new connection.
                connected = false;
            }

            /**
             * Invoked when starting BillingClient connection result returns
             *
             * @param result Billing result from connecting to Google Play
             */
            @SuppressLint("WrongConstant")
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                Logger.info("BillingManager", "Setup finished. Response code: " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //The BillingClient is ready.
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored after the callback, so during executeOnSuccess isReady still sees the
                // previous code, which is -1 on the first connection.
                setupResponseCode = result.getResponseCode();
            }

        });
    }

    /**
     * Works out the app's subscription state from the purchases list and returns the purchase it
     * chose, or null. A lifetime purchase beats any subscription, and otherwise the subscription
     * with the latest computed expiry is chosen. Early returns keep a stored lifetime or
     * free-level state without rewriting it. Otherwise PlayerManager is written only when
     * AppSettings has no subscription data, then AppSettings, SubscriptionManager and event
     * receivers are updated.
     */
    Purchase applyActivePurchase(final boolean inventoryQuery) {
        PlayerManager playerManager = PlayerManager.getInstance();
        // Check if subscription is valid.
        Purchase latest = null;
        boolean subscription = false;
        boolean inapp = false;
        // First pass over subscription ids: keep the purchase with the largest getExpiryTime. On a
        // tie, the purchase that comes earlier in the list stays.
        for (Purchase nextPurchase : purchases) {
            if (nextPurchase.getProducts().contains("com.alrilin.android.weekly") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.week_t") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.monthly") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.month_h") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.month_l") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.yearly") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.year_h") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.year_l") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.year_t") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.year_t_h") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.year_t_l")) {
                if (latest == null) {
                    latest = nextPurchase;
                } else {
                    if (getExpiryTime(nextPurchase) > getExpiryTime(latest)) {
                        latest = nextPurchase;
                    }
                }
            }
        }
        AppSettings appSettings = AppSettings.getInstance();
        int subscriptionType = 0;
        // Second pass: any lifetime purchase overrides the subscription picked above and resets
        // both lifetime verification counters. With several lifetime purchases, the last one in
        // the list wins. Type 3 marks lifetime, and the stored-state check below compares against
        // it.
        for (Purchase nextPurchase : purchases) {
            if (nextPurchase.getProducts().contains("com.alrilin.android.lifetime") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.lifetimel") ||
                    nextPurchase.getProducts().contains("com.alrilin.android.lifetimeh")) {
                appSettings.setLifetimeCount(0);
                appSettings.setLifetimeSessionCount(0);
                latest = nextPurchase;
                inapp = true;
                subscription = true;
                subscriptionType = 3;
            }
        }
        XMLData subsData = AppConfig.getInstance().getData();
        boolean subsChanged = false;
        // True when PlayerManager already reports a subscription. Together with a stored type of
        // 3, this means a lifetime state was saved earlier.
        boolean revoked = playerManager.isSubscribed2();
        // A stored lifetime state is kept without rewriting it: the method posts
        // RESTORED_SUBSCRIPTION and returns, unless no lifetime purchase was found now, the
        // configured verify mode is non-zero and the network is up. In that case the switch
        // decides.
        if (revoked && playerManager.getSubscriptionType2() == 3) {
            int veriLifetime = subsData.getVerifyLifetime();
            int lifetimeCount = subsData.getVerifyLifetimeCount();
            int lifetimeSessionCount = subsData.getVerifyLifetimeSessionCount();
            if (!inapp && veriLifetime != 0 && UrlHelper.isNetworkAvailable(appContext)) {
                // Mode 1 allows lifetimeCount passes, counting each. Mode 2 allows
                // lifetimeSessionCount silent passes per count step. Example, mode 2 with counts 2
                // and 3: three calls mark the lifetime verified, the fourth resets the session
                // counter and raises the count to 1, and after eight calls the count reaches 2.
                // From then on the switch breaks and purchases are judged normally. Other modes
                // always keep the state.
                switch (veriLifetime) {
                    case 1:
                        if (appSettings.getLifetimeCount() < lifetimeCount) {
                            appSettings.setLifetimeCount(appSettings.getLifetimeCount() + 1);
                            EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
                            return latest;
                        }
                        break;
                    case 2:
                        if (appSettings.getLifetimeCount() < lifetimeCount) {
                            if (appSettings.getLifetimeSessionCount() < lifetimeSessionCount) {
                                IabBaseApplication appApplication = (IabBaseApplication) appContext.getApplicationContext();
                                appApplication.setLifetimeVerified(true);
                                appSettings.setLifetimeSessionCount(appSettings.getLifetimeSessionCount() + 1);
                                return latest;
                            } else {
                                appSettings.setLifetimeSessionCount(0);
                                appSettings.setLifetimeCount(appSettings.getLifetimeCount() + 1);
                                EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
                                return latest;
                            }
                        }
                        break;
                    default:
                        EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
                        return latest;
                }
            } else {
                EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
                return latest;
            }
        }
        // A subscriber in free-level mode also keeps the stored state unchanged and only gets the
        // restore event.
        if (playerManager.isSubscribed2() && playerManager.isFreeLevelMode()) {
            EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
            return latest;
        }
        // is it valid?
        boolean isValid = false;
        // subscription and inapp are set only together, in the lifetime loop, so this branch
        // handles a lifetime purchase, stored with type 3.
        if (subscription && inapp) {
            String purchaseStart = DateUtils.formatDate(new Date(latest.getPurchaseTime()));
            String purchaseRenewal = DateUtils.formatDate(new Date(getRenewalTime(latest)));
            String purchaseExpiry = DateUtils.formatDate(new Date(latest.getPurchaseTime()));
            String subscriptionSKU = latest.getProducts().get(0);
            String purchaseToken = latest.getPurchaseToken();
            // PlayerManager is written only when AppSettings holds no subscription data, while the
            // AppSettings fields below are written either way. subsChanged is true only when a
            // non-subscriber becomes a subscriber. That case calls updateCompletedDays, and a
            // subscriber who already had the flag gets the restore event instead.
            if (!AppSettings.getInstance().hasSubscriptionData()) {
                subsChanged = !playerManager.isSubscribed2();
                playerManager.setSubscribed2(true);
                playerManager.setSubscriptionType2(subscriptionType);
                playerManager.setSubscriptionFirst2(purchaseStart);
                playerManager.setSubscriptionStart2(purchaseRenewal);
                playerManager.setSubscriptionExpiry2(purchaseExpiry);
                playerManager.setFinishedFirstSession2(true);
                playerManager.setSubscriptionSKU2(subscriptionSKU);
                playerManager.setPurchaseToken2(purchaseToken);
                if (subsChanged) {
                    playerManager.updateCompletedDays();
                } else {
                    EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, Boolean.TRUE);
                }
            }
            appSettings.setSubscribed(true);
            appSettings.setSubscriptionType(subscriptionType);
            appSettings.setSubscriptionFirst(purchaseStart);
            appSettings.setSubscriptionStart(purchaseRenewal);
            appSettings.setSubscriptionExpiry(purchaseExpiry);
            appSettings.setSubscriptionSKU(subscriptionSKU);
            appSettings.setPurchaseToken(purchaseToken);
            // The main screen opens only for a newly found subscription during an inventory query,
            // and only when PlayerManager asks for a forced offer.
            if (subsChanged && inventoryQuery && PlayerManager.getInstance().shouldForceOffer()) {
                AlrilinApplication appApplication = (AlrilinApplication) appContext;
                appApplication.openMain(false);
            }
            SubscriptionManager.getInstance().processSubscription(false);
            if (!AppSettings.getInstance().hasSubscriptionData()) {
                AlrilinApplication appApplication = (AlrilinApplication) appContext;
                appApplication.sendSubscriptionUpdate();
            }
            return latest;
        } else if (latest == null || inapp) {
            //No purchases are active
            Logger.info("BillingManager", "Didn't find a valid active subscription!");
        } else {
            // Subscription path: the chosen purchase is valid when today is not after its computed
            // expiry, or when the config turns expiry checks off. An expiry of 0 leaves it
            // invalid.
            Date now = new Date();
            if (getExpiryTime(latest) != 0) {
                String dateStr = subsData.getServerDate();
                boolean useServerDate = appSettings.useServerDate();
                if (useServerDate) {
                    Logger.info("BillingManager", "We will use the server date: " + dateStr);
                }
                String expiryStr = DateUtils.formatDate(new Date(getExpiryTime(latest)));
                String expiryStrOld = new Date(getExpiryTime(latest)).toString();
                Logger.info("BillingManager", "The stored expiry date in the old format is:" + expiryStrOld);
                Logger.info("BillingManager", "The stored expiry date in the new format is: " + expiryStr);
                String todayStrShort = DateUtils.formatDate(now);
                Logger.info("BillingManager", "The stored today date in the new format is:" + todayStrShort);
                Date expirationDate = new Date(getExpiryTime(latest));
                Date today;
                // With useServerDate, the date string from the config replaces the device clock.
                // Otherwise the local date is formatted and parsed back through DateUtils before
                // comparing.
                if (useServerDate) {
                    //Date saved from server in new format
                    today = DateUtils.parseDate(dateStr);
                } else {
                    //Local live date
                    today = DateUtils.parseDate(todayStrShort);
                }
                // Type codes: week ids map to 8, month ids to 1 and year ids to 2, while lifetime
                // uses 3 above. The checks run in order, so a purchase that lists several ids
                // takes the code of the last check that matches.
                if (today.getTime() <= expirationDate.getTime() || subsData.getCheckExpiry() == 0) {
                    Logger.info("BillingManager", "Found a valid active subscription");
                    if (latest.getProducts().contains("com.alrilin.android.weekly")) {
                        subscriptionType = 8;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.week_t")) {
                        subscriptionType = 8;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.monthly")) {
                        subscriptionType = 1;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.month_h")) {
                        subscriptionType = 1;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.month_l")) {
                        subscriptionType = 1;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.yearly")) {
                        subscriptionType = 2;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.year_h")) {
                        subscriptionType = 2;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.year_l")) {
                        subscriptionType = 2;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.year_t")) {
                        subscriptionType = 2;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.year_t_h")) {
                        subscriptionType = 2;
                    }
                    if (latest.getProducts().contains("com.alrilin.android.year_t_l")) {
                        subscriptionType = 2;
                    }
                    isValid = true;
                }
            }
        }
        // A valid subscription is stored the same way as the lifetime path, but the expiry comes
        // from getExpiryTime and the restore event is posted further down rather than inside the
        // PlayerManager block.
        if (isValid) {
            //A subscription is active
            String purchaseStart = DateUtils.formatDate(new Date(latest.getPurchaseTime()));
            String purchaseRenewal = DateUtils.formatDate(new Date(getRenewalTime(latest)));
            String purchaseExpiry = DateUtils.formatDate(new Date(getExpiryTime(latest)));
            String subscriptionSKU = latest.getProducts().get(0);
            String purchaseToken = latest.getPurchaseToken();
            if (!AppSettings.getInstance().hasSubscriptionData()) {
                subsChanged = !playerManager.isSubscribed2();
                playerManager.setSubscribed2(true);
                playerManager.setSubscriptionType2(subscriptionType);
                playerManager.setSubscriptionFirst2(purchaseStart);
                playerManager.setSubscriptionStart2(purchaseRenewal);
                playerManager.setSubscriptionExpiry2(purchaseExpiry);
                playerManager.setFinishedFirstSession2(true);
                playerManager.setSubscriptionSKU2(subscriptionSKU);
                playerManager.setPurchaseToken2(purchaseToken);
                if (subsChanged) {
                    playerManager.updateCompletedDays();
                }
            }
            appSettings.setSubscribed(true);
            appSettings.setSubscriptionType(subscriptionType);
            appSettings.setSubscriptionFirst(purchaseStart);
            appSettings.setSubscriptionStart(purchaseRenewal);
            appSettings.setSubscriptionExpiry(purchaseExpiry);
            appSettings.setSubscriptionSKU(subscriptionSKU);
            appSettings.setPurchaseToken(purchaseToken);
        } else {
            // When the config asks for a local validity check, an existing subscriber is handed to
            // checkSubscriptionExpired and nothing is cleared or announced here.
            if (playerManager.isSubscribed2()) {
                if (AppConfig.getInstance().getData().getCheckForValidSubscriptionLocally() == 1) {
                    AlrilinApplication appApplication = (AlrilinApplication) appContext;
                    appApplication.checkSubscriptionExpired();
                    return latest;
                }
            }
            //No purchases are active, subscription expired
            if (!AppSettings.getInstance().hasSubscriptionData()) {
                // subsChanged is true when a previous subscriber has just lost the subscription.
                subsChanged = playerManager.isSubscribed2();
                playerManager.setSubscribed2(false);
            }
            AppSettings.getInstance().setSubscribed(false);
        }
        // A change found during an inventory query posts no event and opens the main screen only
        // on a forced offer. Every other outcome posts RESTORED_SUBSCRIPTION with the current
        // subscribed flag, so receivers hear about both kept and lost states.
        if (subsChanged && inventoryQuery) {
            if (PlayerManager.getInstance().shouldForceOffer()) {
                AlrilinApplication appApplication = (AlrilinApplication) appContext;
                appApplication.openMain(false);
            }
        } else {
            EventBus.getInstance().post(EventType.RESTORED_SUBSCRIPTION, playerManager.isSubscribed2());
        }
        // Runs after state is written on both the valid and the invalid path. The early returns
        // above skip it.
        SubscriptionManager.getInstance().processSubscription(false);

        if (!AppSettings.getInstance().hasSubscriptionData()) {
            AlrilinApplication appApplication = (AlrilinApplication) appContext;
            appApplication.sendSubscriptionUpdate();
        }
        return latest;
    }

    /**
     * Synchronous feature check on the client. Any non-OK code, including a service that is not
     * connected, counts as unsupported and is logged. It dereferences the client, so it expects
     * one to exist.
     */
    public boolean areSubscriptionsSupported2() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingResponseCode.OK) {
            Logger.error("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingResponseCode.OK;
    }

    /**
     * All four conditions must hold. connected can already be true while setupResponseCode still
     * holds its old value, which happens during a setup success callback.
     */
    public boolean isReady() {
        return billingClient != null
                && billingClient.isReady()
                && connected
                && setupResponseCode == BillingResponseCode.OK;
    }

    /**
     * Called by the {@link BillingClient} when purchases are updated.
     *
     * @param billingResult result of IAB call
     * @param purchases     the purchases to handle
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // The list is reset before the null checks, so a null result or a null purchase list
        // leaves it empty, and neither applyActivePurchase nor the BillingListener runs.
        this.purchases = new ArrayList<>();
        if (billingResult == null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Null billing result"));
            return;
        }
        if (purchases == null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Null purchases"));
            return;
        }

        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            // On OK, each purchase is checked and collected. applyActivePurchase then decides the
            // subscription state from the collected list, using the inventoryQuery flag that
            // handleInventoryResult raised, or false for a live update from Play.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            final Purchase currentSubscription = applyActivePurchase(inventoryQuery);
            Logger.info("BillingManager", "Latest Subscription: " + currentSubscription);
            if (currentSubscription != null) {
                com.alrilin.android.models.iab.Purchase localPurchase = null;
                try {
                    // The local model copy is built from the first product id of the chosen
                    // purchase. If that fails, null is stored in PlayerManager below.
                    localPurchase = new com.alrilin.android.models.iab.Purchase(currentSubscription.getProducts().get(0), currentSubscription.getOriginalJson(), currentSubscription.getSignature());
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Sku Id is empty after purchase"));
                }
                try {
                    // Outside debug builds, a bad signature returns before PlayerManager, the
                    // purchases listener and onPurchasesLoaded are updated. If the check itself
                    // throws, the exception is only recorded and processing continues.
                    if (!AlrilinApplication.isDebuggable() && !verifySignature(currentSubscription.getOriginalJson(), currentSubscription.getSignature())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (localPurchase != null) {
                    // The signature, JSON and payload are cleared before storing, so PlayerManager
                    // keeps only the product id of the active purchase.
                    localPurchase.setmDeveloperPayload(null);
                    localPurchase.setmSignature(null);
                    localPurchase.setmOriginalJson(null);
                }
                PlayerManager.getInstance().setPurchasedProduct2(localPurchase);
                if (localPurchase != null && localPurchase.getSku() != null && !localPurchase.getSku().isEmpty()) {
                    String sku = localPurchase.getSku();
                    if (sku != null && !sku.isEmpty()) {
                        // Details come from the cache filled by queryAllProductDetails. An id that
                        // is not cached yet stores null.
                        SkuDetails skuDetails = skuDetailsById.get(sku);
                        PlayerManager.getInstance().setSubscriptionDetails2(skuDetails);
                    }
                }
                // Read into a local once, so the null check and the call see the same listener.
                final PurchasesUpdatedListener listener = purchasesListener;
                if (listener != null) {
                    listener.onPurchasesUpdated(billingResult, purchases);
                    EventBus.getInstance().post(EventType.PLAYER_CHANGES, null);
                }
            }
            // The BillingListener from the constructor gets the collected list on every OK update,
            // even when no active purchase was found.
            listener.onPurchasesLoaded(this.purchases);
        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * stop and close do the same teardown. After it, the next runWhenReady call builds and
     * connects a new client.
     */
    public void stop() {
        destroy();
    }

    public void close() {
        destroy();
    }

    /**
     * Returns -1 for lifetime ids. Otherwise it starts from getRenewalTime and adds one period for
     * the product: a year, a month or seven days. For year_t and week_t ids it adds the trial
     * length while the purchase is still inside the trial window. Ids that match no branch add
     * nothing. Example: a monthly renewal on 15 March gives 15 April.
     */
    public long getExpiryTime(@NonNull Purchase subscriptionPurchase) {
        if (subscriptionPurchase.getProducts().contains("com.alrilin.android.lifetime")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.lifetimeh")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.lifetimel")) {
            return -1;
        }
        Calendar calendarRenew = Calendar.getInstance();
        Date renewalDate = new Date(getRenewalTime(subscriptionPurchase));
        calendarRenew.setTime(renewalDate);
        if (subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_l")) {
            //Yearly premium!
            XMLData subsData = AppConfig.getInstance().getData();
            // Trial length in days, taken from the config when present. The default is 7 for the
            // year_t ids and 3 for week_t.
            int trialPeriod = 7; //Default to seven days
            if (subsData != null) {
                trialPeriod = subsData.getTrialPeriod();
            }
            long dayInMillis = trialPeriod * 24 * 60 * 60 * 1000;
            Calendar subscribeDate = Calendar.getInstance();
            subscribeDate.setTime(new Date(subscriptionPurchase.getPurchaseTime()));
            Date today = new Date();
            AppSettings appSettings = AppSettings.getInstance();
            if (appSettings.useServerDate()) {
                String dateStr = subsData.getServerDate();
                today = DateUtils.parseDate(dateStr);
            }
            // Within trialPeriod days of the purchase, expiry is the renewal plus the trial. After
            // that it is the renewal plus a full year. Example: trial 7, bought 3 days ago, so
            // expiry is the renewal plus 7 days.
            long diff = today.getTime() - subscribeDate.getTimeInMillis();
            if (diff <= dayInMillis) {
                calendarRenew.add(Calendar.DATE, trialPeriod);
            } else {
                calendarRenew.add(Calendar.YEAR, 1);
            }
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.yearly")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_l")) {
            //Yearly premium!
            calendarRenew.add(Calendar.YEAR, 1);
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.monthly")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.month_l")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.month_h")) {
            //Monthly premium!
            calendarRenew.add(Calendar.MONTH, 1);
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.week_t")) {
            XMLData subsData = AppConfig.getInstance().getData();
            int trialPeriod = 3;
            if (subsData != null) {
                trialPeriod = subsData.getTrialPeriod();
            }
            long dayInMillis = trialPeriod * 24 * 60 * 60 * 1000;
            Calendar subscribeDate = Calendar.getInstance();
            subscribeDate.setTime(new Date(subscriptionPurchase.getPurchaseTime()));
            Date today = new Date();
            AppSettings appSettings = AppSettings.getInstance();
            if (appSettings.useServerDate()) {
                String dateStr = subsData.getServerDate();
                today = DateUtils.parseDate(dateStr);
            }
            long diff = today.getTime() - subscribeDate.getTimeInMillis();
            if (diff <= dayInMillis) {
                calendarRenew.add(Calendar.DATE, trialPeriod);
            } else {
                // After the trial window, week_t expires seven days after the renewal, the same as
                // weekly.
                calendarRenew.add(Calendar.DATE, 7);
            }
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.weekly")) {
            //Weekly premium!
            calendarRenew.add(Calendar.DATE, 7);
        }
        // Late-month expiries are moved to the month's last day. Example: 29 April becomes 30
        // April, while 28 February stays 28 in a common year and becomes 29 in a leap year.
        if (calendarRenew.get(Calendar.DATE) >= 28) {
            //Move late-month expiration dates to the last day of the month
            calendarRenew.set(Calendar.DATE, calendarRenew.getActualMaximum(Calendar.DATE));
        }
        return calendarRenew.getTimeInMillis();
    }

    /**
     * Estimates the start of the current billing period by moving the purchase date forward
     * relative to today, using the server or device date. Yearly ids move to the latest
     * anniversary, monthly ids to the current or previous month, and weekly ids in seven-day
     * steps. Unmatched ids return the purchase time. The early return applies only when the
     * purchase lists every id in ScreenMetrics.lifetimeSkus.
     */
    public long getRenewalTime(@NonNull Purchase subscriptionPurchase) {
        long result = subscriptionPurchase.getPurchaseTime();
        if (subscriptionPurchase.getProducts().containsAll(Arrays.asList(ScreenMetrics.lifetimeSkus))) {
            return result;
        }
        Calendar calendarRenew = Calendar.getInstance();
        Date renewalDate = new Date(subscriptionPurchase.getPurchaseTime());
        calendarRenew.setTime(renewalDate);
        Date today = new Date();
        XMLData subsData = AppConfig.getInstance().getData();
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.useServerDate()) {
            String dateStr = subsData.getServerDate();
            today = DateUtils.parseDate(dateStr);
        }
        Calendar now = Calendar.getInstance();
        now.setTime(today);
        if (subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_l")) {
            int trialPeriod = 7;
            if (subsData != null) {
                trialPeriod = subsData.getTrialPeriod();
            }
            long dayInMillis = trialPeriod * 24 * 60 * 60 * 1000;
            // Once more than trialPeriod days have passed since purchase, the start moves forward
            // by the trial length, so the period arithmetic below counts from the end of the
            // trial.
            if (now.getTimeInMillis() - calendarRenew.getTimeInMillis() > dayInMillis) {
                calendarRenew.add(Calendar.DATE, trialPeriod);
            }
        }
        if (subscriptionPurchase.getProducts().contains("com.alrilin.android.week_t")) {
            int trialPeriod = 3;
            // In debuggable builds, week_t keeps the 3-day default.
            if (subsData != null && !AlrilinApplication.isDebuggable()) {
                trialPeriod = subsData.getTrialPeriod();
            }
            long dayInMillis = trialPeriod * 24 * 60 * 60 * 1000;
            if (now.getTimeInMillis() - calendarRenew.getTimeInMillis() > dayInMillis) {
                calendarRenew.add(Calendar.DATE, trialPeriod);
            }
        }
        int purchaseDay = calendarRenew.get(Calendar.DAY_OF_MONTH);
        int purchaseMonth = calendarRenew.get(Calendar.MONTH);
        int purchaseYear = calendarRenew.get(Calendar.YEAR);
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);
        if (subscriptionPurchase.getProducts().contains("com.alrilin.android.yearly")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_l")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.year_t_l")) {
            //Yearly premium!
            if (currentYear > purchaseYear + 1) {
                // Example: bought 15 June 2021 and today 20 August 2024, so the start becomes 15
                // June 2024. With today 10 March 2024 the anniversary has not passed, so it
                // becomes 15 June 2023.
                if ((currentMonth > purchaseMonth) || (currentMonth == purchaseMonth && currentDay > purchaseDay)) {
                    calendarRenew.set(Calendar.YEAR, currentYear);
                }
                if ((currentMonth < purchaseMonth) || (currentMonth == purchaseMonth && currentDay <= purchaseDay)) {
                    calendarRenew.set(Calendar.YEAR, currentYear - 1);
                }
            } else if (currentYear == purchaseYear + 1 && currentMonth > purchaseMonth) {
                calendarRenew.set(Calendar.YEAR, currentYear);
            } else if (currentYear == purchaseYear + 1 && currentMonth == purchaseMonth && currentDay > purchaseDay) {
                calendarRenew.set(Calendar.YEAR, currentYear);
            }
            result = calendarRenew.getTimeInMillis();
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.monthly")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.month_h")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.month_l")) {
            //Monthly premium!
            if (currentYear != purchaseYear) {
                // Example: bought 10 November 2023 and today 5 February 2024. The day 5 is not
                // after 10, so the start becomes 10 January 2024. With today 20 February it
                // becomes 10 February 2024.
                if (currentDay > purchaseDay) {
                    //purchase made last year, expiry this year.
                    calendarRenew.set(Calendar.MONTH, currentMonth);
                    calendarRenew.set(Calendar.YEAR, currentYear);
                } else {
                    //purchase made last year; expire the current month
                    calendarRenew.set(Calendar.MONTH, currentMonth);
                    calendarRenew.set(Calendar.YEAR, currentYear);
                    calendarRenew.add(Calendar.MONTH, -1);
                }
                // If the shifted date is later than today, today itself becomes the start.
                if (calendarRenew.getTime().getTime() > now.getTime().getTime()) {
                    //We have bigger date, use current
                    calendarRenew = now;
                }
            } else if (currentYear == purchaseYear && currentMonth > purchaseMonth) {
                //Expire the current month
                if (currentDay > purchaseDay) {
                    calendarRenew.set(Calendar.MONTH, currentMonth);
                } else {
                    calendarRenew.set(Calendar.MONTH, currentMonth);
                    calendarRenew.add(Calendar.MONTH, -1);
                }
                if (calendarRenew.getTime().getTime() > now.getTime().getTime()) {
                    //We have bigger date, use current
                    calendarRenew = now;
                }
            }
            result = calendarRenew.getTimeInMillis();
        } else if (subscriptionPurchase.getProducts().contains("com.alrilin.android.weekly")
                ||
                subscriptionPurchase.getProducts().contains("com.alrilin.android.week_t")) {
            //Weekly premium!
            long dayInMillis = 7 * 24 * 60 * 60 * 1000;
            // Steps forward one week while the start is more than seven days before today.
            // Example: bought 1 March and today 17 March, so the start moves through 8 and 15 and
            // stops at 15 March.
            while (now.getTimeInMillis() - dayInMillis > calendarRenew.getTimeInMillis()) {
                calendarRenew.add(Calendar.DATE, 7);
            }
            result = calendarRenew.getTimeInMillis();
        }
        return result;
    }

    /**
     * Returns the live cache map itself, so later merges from queryAllProductDetails show up to
     * the caller.
     */
    public Map<String, SkuDetails> getSkuDetails() {
        return skuDetailsById;
    }

    /**
     * Same map as getSkuDetails.
     */
    public Map<String, SkuDetails> getSkuDetailsMap() {
        return getSkuDetails();
    }

    /**
     * Copies proLaunched from PlayerManager before any waiting, then, once connected, uses the
     * cached ProductDetails for the id. On a cache miss it reloads all product details and
     * searches the combined list. The flow launches only on an OK result, and an id Play did not
     * return is recorded with no flow started.
     */
    public void launchPurchaseFlow(@NonNull Activity activity, @NonNull SkuDetails skuDetails) {
        ProActivity.proLaunched = PlayerManager.getInstance().isProLaunched();
        runWhenReady(() -> {
            Logger.info("BillingManager", "Launching Purchase flow.");
            ProductDetails productDetails = productDetailsById.get(skuDetails.getSku());
            if (productDetails == null) {
                Logger.info("BillingManager", "Product Details not found querying products.");
                queryAllProductDetails((billingResult, productDetailsList) -> {
                    Logger.info("BillingManager", "Queried products from purchase flow.");
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        ProductDetails productDetails1 = null;
                        // There is no break, so if an id appears twice, the last match is used.
                        for (ProductDetails productDetails2 : productDetailsList) {
                            if (skuDetails.getSku().equals(productDetails2.getProductId())) {
                                productDetails1 = productDetails2;
                            }
                        }
                        if (productDetails1 == null) {
                            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("No Product found for the SkuId - " + skuDetails.getSku()));
                            return;
                        }
                        launchFlow(activity, productDetails1);
                    }
                });
            } else {
                launchFlow(activity, productDetails);
            }
        });
    }

    public void launchPurchaseFlowWithPayload(@NonNull Activity activity, @NonNull SkuDetails skuDetails, String payload) {
        launchPurchaseFlow(activity, skuDetails);
    }

    /**
     * Callbacks for the owner. onReady fires after the constructor's first successful connection,
     * and onPurchasesLoaded after each OK purchase update, with the collected purchases.
     */
    public interface BillingListener {

        void onReady();

        void onPurchasesLoaded(List<Purchase> purchases);
    }

    /**
     * Starts connecting at once. On the first OK setup it calls onReady, then queryPurchases2 with
     * true, which runs directly because connected is already set. If setup fails, neither runs,
     * and a later runWhenReady call retries the connection.
     */
    public BillingManager(@NonNull Context context, @NonNull BillingListener listener) {
        Logger.info("BillingManager", "Initializing Billing Manager.");
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        Logger.info("BillingManager", "Starting service connection.");
        startConnection(() -> {
            this.listener.onReady();
            Logger.info("BillingManager", "Setup successful. Querying inventory.");
            this.queryPurchases2(true);
        });
    }
}
