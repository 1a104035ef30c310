/*
 * Wraps the Google Play billing client and the app's billing server API, and reports results
 * through LiveData. Building the repository creates the client with itself as purchase listener
 * and starts connecting; the setup callback publishes connection state or an error code and fills
 * the in-app and subscription product caches. requestPurchase launches the store flow, and
 * onPurchasesUpdated reports the outcome to analytics. registerToken maps a purchase to a billing
 * period, sends its token to the server and, on success, rewrites the stored login data with a new
 * expiration. The isConnecting flag and the two product caches are the shared state.
 */
package com.evlalia.android.data.repository

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.gson.GsonBuilder
import com.evlalia.android.base.AppPreferences
import com.evlalia.android.data.db.model.BillingIssuer
import com.evlalia.android.data.db.model.BillingPeriod
import com.evlalia.android.data.db.model.BillingProduct
import com.evlalia.android.data.db.model.BillingReceipt
import com.evlalia.android.data.db.model.PaymentsModel
import com.evlalia.android.data.db.model.ProductBillingModel
import com.evlalia.android.data.db.model.ProductReceipt
import com.evlalia.android.data.net.BillingApi
import com.evlalia.android.data.net.DateDeserializer
import com.evlalia.android.data.net.UserApi
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.ValueSupplier
import com.evlalia.android.tracking.AnalyticsTracker
import retrofit2.Response
import java.util.Calendar
import java.util.Date

class BillingRepository(
    context: Context,
    val api: BillingApi,
    userApi: UserApi,
    preferences: AppPreferences,
    authManager: AuthErrorManager
) : ObtainAuthRetryManager(userApi, preferences, authManager), BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * True after a successful setup; false after a failed setup or a disconnect. Exposed read-only
     * through connection.
     */
    private val connectionStatus = MutableLiveData<Boolean>()
    /**
     * Null after a successful setup; holds the response code of a failed setup. Exposed through
     * error.
     */
    private val connectionResult = MutableLiveData<Int?>()

    /**
     * Set just before startConnection and cleared in both setup callbacks, so a second connect()
     * while a handshake is pending returns early.
     */
    private var isConnecting = false

    /**
     * Initializers run in declaration order, so the client exists before the init block calls
     * connect().
     */
    private val client: BillingClient = with(BillingClient.newBuilder(context)) {
        setListener(this@BillingRepository)
        enablePendingPurchases()
        build()
    }

    init {
        connect()
    }

    /**
     * Searches owned purchases of the item's own type, in-app or subscription. Each getter read
     * issues a fresh query.
     */
    private fun checkIfAlreadyHasBeenPurchased(details: SkuDetails) : Boolean {
        return (if(details.type == BillingClient.SkuType.INAPP) {
            purchasedInAppList.firstOrNull { it.sku == details.sku }
        } else purchasedSubsList.firstOrNull { it.sku == details.sku }) != null
    }

    /**
     * Subscription support serves as the health check, so any non-OK code, such as
     * SERVICE_DISCONNECTED on an unconnected client, counts as a store in bad condition.
     */
    private fun checkIfStoreIsInGoodCondition() : Boolean {
        val result = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return result.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Does nothing while a handshake is pending or the client is ready. After a disconnect both
     * checks are false, so the next call reconnects.
     */
    private fun connect() {
        if(isConnecting || client.isReady) {
            Log.d("Log", "Already connecting or connected to billing service")
            return
        }

        Log.d("Log", "Starting billing service")
        isConnecting = true
        client.startConnection(this)
    }

    /**
     * The subscription query starts only inside the in-app callback, so l1 gets one list with
     * in-app items first. A failed query still overwrites its cache with an empty list.
     */
    private fun queryAllAvailableProducts(l1 : (List<SkuDetails>) -> Unit = {}) {
        queryProducts(BillingClient.SkuType.INAPP, InAppProducts.INSTANCE.skuListInApp) { inApp ->
            inAppProductList = inApp
            queryProducts(BillingClient.SkuType.SUBS, InAppProducts.INSTANCE.skuListSubs) { subs ->
                subsProductList = subs
                l1.invoke(inAppProductList + subsProductList)
            }
        }
    }

    /**
     * Product caches stay empty until the first query returns; getProductsOffline reads them.
     */
    private var inAppProductList : List<SkuDetails> = emptyList()
    private var subsProductList : List<SkuDetails> = emptyList()

    /**
     * Sends an empty list when the code is not OK or the list is null, so callers can't tell a
     * failure from a store with no products.
     */
    internal fun queryProducts(@BillingClient.SkuType type: String,
                               skuList: List<String>,
                               l1 : (List<SkuDetails>) -> Unit) {

        Log.d("Log", "Billing service quering skus " + skuList)

        val params = SkuDetailsParams.newBuilder().run {
            setSkusList(skuList)
            setType(type)
            build()
        }

        client.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            Log.d("Log", "Billing service quering skus response: $billingResult")
            Log.d("Log", skuDetailsList.toString())
            l1.invoke(if(skuDetailsList != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                skuDetailsList
            } else emptyList())
        }
    }

    /**
     * Reads owned purchases synchronously. A non-OK code or a null list gives an empty list, so a
     * client that isn't connected reports nothing owned.
     */
    private fun queryPurchasedProducts(type: String): List<Purchase> {
        val result = client.queryPurchases(type)
        return if(result.purchasesList != null && result.responseCode == BillingClient.BillingResponseCode.OK) {
            result.purchasesList!!
        } else emptyList()
    }

    //purchasing flow and billing client listeners

    override fun onBillingServiceDisconnected() {
        // Only clears state so that a later connect() can start over; no reconnect is attempted
        // here.
        Log.d("Log", "Billing service disconnected")
        isConnecting = false
        connectionStatus.postValue(false)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("Log", "Billing service finished with code: ${result.responseCode}")
        isConnecting = false
        // On success the error is cleared to null and both product caches are refreshed.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            connectionStatus.postValue(true)
            connectionResult.postValue(null)
            queryAllAvailableProducts()
            purchasedInAppList
            purchasedSubsList
        } else {
            // The failure code goes to error observers, and connection turns false.
            connectionStatus.postValue(false)
            connectionResult.postValue(result.responseCode)

            AnalyticsTracker.trackEvent(
                "Billing - Setup failed",
                "Reason", result.responseCode.toString(),
                "type", "level-system-setup"
            )
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {

        Log.d("Log", "Billing service purchase finished with code: $result")

        // Sends one success event per purchase when the code is OK and the list is non-null, a
        // cancel event for USER_CANCELED, and otherwise the whole result text as the reason.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                purchase.sku
                AnalyticsTracker.trackEvent(
                    "Premium - Payment Success",
                    "Subscription Plan", purchase.sku,
                    "type", "level-system"
                )
            }
        } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            AnalyticsTracker.trackEvent(
                "Premium - Purchase failed",
                "Reason", "cancel",
                "type", "level-system"
            )
        } else {
            AnalyticsTracker.trackEvent(
                "Premium - Purchase failed",
                "Reason", result.toString(),
                "type", "level-system"
            )
        }
    }

    val connection: LiveData<Boolean>
        get() = this.connectionStatus
    // observer on error of connection
    val error: LiveData<Int?>
        get() = connectionResult

    //Returns the cached products, querying them first if none are cached yet
    fun getProductsOffline() : LiveData<List<SkuDetails>> {
        // A new LiveData each call, so each caller gets only its own result.
        val liveData = MutableLiveData<List<SkuDetails>>()
        // connect() only starts a handshake; the query below doesn't wait for it and may come back
        // empty.
        connect()
        val r = subsProductList + inAppProductList
        // Both caches are empty, for example before the first setup finishes, so the products are
        // queried again. Otherwise the cached list is posted right away with subscriptions first.
        if(r.isEmpty()) {
            queryAllAvailableProducts { data ->
                liveData.postValue(data)
            }
        } else {
            liveData.postValue(r)
        }
        return liveData
    }

    private fun updateProfile(billingPeriod: BillingPeriod) {
        // Returns silently when no login data is stored.
        val model = preferences.loginData ?: return


        // Counted from now. For m3, 31 January plus three months becomes 30 April, because
        // Calendar clamps the day. For m12, one year is added. For lifetime, the date is null.
        val expirationDate = Calendar.getInstance().run {
            when(billingPeriod) {
                BillingPeriod.m3 -> {
                    add(Calendar.MONTH, 3)
                    time
                }
                BillingPeriod.m12 -> {
                    add(Calendar.YEAR, 1)
                    time
                }
                BillingPeriod.lifetime -> {
                    null
                }
            }
        }

        val productModel = ProductBillingModel(
            active = true,
            expirationDate = expirationDate,
            trialActive = false
        )

        // Replaces the whole payments object with one that holds only the learning product.
        model.payments = PaymentsModel(
            learning = productModel
        )

        val gson = GsonBuilder().run {
            registerTypeAdapter(Date::class.java, DateDeserializer())
            create()
        }

        // The changed model is written back to preferences as JSON.
        preferences.setLoginData(gson.toJson(model))
    }

    //get purchased in-app products list
    val purchasedInAppList: List<Purchase>
        get() {
            // Each read queries the client again; nothing is cached.
            return queryPurchasedProducts(BillingClient.SkuType.INAPP)
        }

    //get purchased subs products list
    val purchasedSubsList: List<Purchase>
        get() {
            return queryPurchasedProducts(BillingClient.SkuType.SUBS)
        }

    /**
     *      - On new token received send to server to register subs.
     */
    fun registerToken(purchase: Purchase) : LiveData<Boolean> {

        val liveData = MutableLiveData<Boolean>()

        // Queries the products again on every call, even when the caches are full.
        queryAllAvailableProducts {
            // first throws NoSuchElementException when the purchased sku isn't in the result, for
            // example after both queries returned empty lists.
            val productDetails = it.first { it.sku == purchase.sku }

            // Matches ISO 8601 durations: P3M is three months and P1Y is one year. Any other value
            // maps to lifetime.
            val period = when(productDetails.subscriptionPeriod) {
                "P3M" -> BillingPeriod.m3
                "P1Y" -> BillingPeriod.m12
                else -> {
                    BillingPeriod.lifetime
                }
            }

            val receipt = BillingReceipt(
                period = period,
                product = BillingProduct.learning,
                issuer = BillingIssuer.google,
                receipt = purchase.purchaseToken
            )

            val source = ValueSupplier { api.receipt(receipt).execute() }

            val callback : (Outcome<Response<Void>>) -> Unit = { outcome ->

                val result = when(outcome) {
                    is Outcome.Success -> {
                        val r  = outcome.value

                        // A non-2xx status gives false and leaves the stored profile untouched.
                        if(r.isSuccessful) {
                            updateProfile(period)
                            Resource.Success(true)
                        } else {
                            Resource.Success(false)
                        }
                    }
                    is Outcome.Error -> {
                        Resource.Error(outcome.error)
                    }
                }

                liveData.postValue((result as? Resource.Success)?.result == true)

                Log.d("Log", "[response] $outcome")
            }

            // Both branches pass the same callback; the base class's isCorrectObject picks the
            // request mode.
            if(isCorrectObject(Response::class)) {
                source.requestWithPendingCheck(callback)
            } else {
                source.requestWithoutResultCheck(callback)
            }
        }

        return liveData
    }

    /**
     * Returns false only when the subscription check fails. It still returns true when the client
     * isn't ready or the item is already owned, even though no flow starts.
     */
    fun requestPurchase(activity: Activity, item: SkuDetails) : Boolean {

        connect()

        // connect() above doesn't wait, so on a first call the client is usually not ready yet and
        // this check fails.
        if(!checkIfStoreIsInGoodCondition()) {
            AnalyticsTracker.trackEvent(
                "Premium - Purchase failed",
                "Reason", "subscriptions not supported",
                "type", "level-system"
            )

            return false
        }

        if(!client.isReady || checkIfAlreadyHasBeenPurchased(item))
            return true

        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(item)
            .build()
        // The outcome of the flow arrives later in onPurchasesUpdated.
        client.launchBillingFlow(activity, params)
        return true
    }

    /**
     *      Sends the purchase token to the server for validation.
     *      - The returned data carries the response code of the server.
     */
    fun validateReceipt(product: Purchase) : LiveData<Resource<Int>> {

        // Any HTTP status is posted as Success with its code, so a 404 gives Success(404); only an
        // error outcome posts Error.
        val liveData = MutableLiveData<Resource<Int>>()
        val receipt = ProductReceipt(receipt = product.purchaseToken)
        val source = ValueSupplier { api.validateReceipt(receipt).execute() }

        val callback : (Outcome<Response<Void>>) -> Unit = { outcome ->

            val result = when(outcome) {
                is Outcome.Success -> Resource.Success(outcome.value.code())
                is Outcome.Error -> Resource.Error(outcome.error)
            }

            liveData.postValue(result)
        }

        if(isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }

        return liveData
    }

    fun requestTrialAccess() : LiveData<Boolean?> {

        // Posts true for a 2xx response, false for any other status, and null when the request
        // ends in an error outcome.
        val liveData = MutableLiveData<Boolean?>()

        val source = ValueSupplier { api.requestTrialPeriod().execute() }

        val callback : (Outcome<Response<Void>>) -> Unit = {
            val result = (it as? Outcome.Success)?.value
            liveData.postValue(result?.isSuccessful)
        }

        if(isCorrectObject(Response::class)) {
            source.requestWithPendingCheck(callback)
        } else {
            source.requestWithoutResultCheck(callback)
        }

        return liveData
    }
}
