/*
 * Runs the subscription screen across three layouts: the product list, a purchase confirmation and
 * the owned plan. Data arrives as LiveData from a lazily obtained SubscriptionViewModel, observed
 * with this activity as lifecycle owner, so handlers run only while it is started. On each resume,
 * once the billing connection reports true, it looks for an owned purchase: lifetime, then twelve
 * months, then three months. With none it binds the product tiles; otherwise it shows that plan
 * and, when the saved login has no active plan, verifies and registers the receipt. Server
 * failures open a popup whose dismissal retries or closes the screen.
 */
package com.evlalia.android.activity.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evlalia.android.R;
import com.evlalia.android.activity.regulations.RulesActivity;
import com.evlalia.android.activity.subscription.popup.PurchaseFailedPopup;
import com.evlalia.android.activity.user.register.fragments.TranslationTransition;
import com.evlalia.android.base.AccountPolicy;
import com.evlalia.android.base.BaseActivity;
import com.evlalia.android.data.db.model.LearningResources;
import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.tracking.AnalyticsTracker;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FlashcardSubscriptionActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    /**
     * The view model is resolved through ViewModelInitializer on the first getBillingViewModel
     * call, which already happens during onCreate.
     */
    private final Lazy billingViewModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, null, null));
    /**
     * Holds the last resources passed to showPremiumDescriptions. While it is null, the
     * confirmation screen leaves its count hints as laid out.
     */
    private LearningResources learningResources;
    /**
     * Holds the single error dialog kept open. A new billing or version error dismisses it before
     * showing the next one.
     */
    private AlertDialog dialog;
    private HashMap viewCache;

    /**
     * Looks each id up once and keeps the result in viewCache. A null result is stored too, but
     * the null check cannot tell it from an absent key, so that id is looked up again on the next
     * call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Unit unit = Unit.INSTANCE;
        // The product list is the starting layout. onResume may replace it with the owned-plan
        // layout once the billing connection is up.
        showProductList();

        // A null error code is ignored. Any other code opens the billing-error dialog, whose OK
        // button finishes the activity.
        getBillingViewModel().observeError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Integer errorCode = (Integer) value;
                if (errorCode != null) {
                    FlashcardSubscriptionActivity.invokeShowBillingError(FlashcardSubscriptionActivity.this, errorCode);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Unit unit = Unit.INSTANCE;
        // This runs on every resume, not only the first, so purchases are checked again whenever
        // the screen returns to the foreground.
        resolvePendingTransactions();
    }

    private final SubscriptionViewModel getBillingViewModel() {
        return (SubscriptionViewModel) this.billingViewModel$delegate.getValue();
    }

    /**
     * Asks the server whether the purchase receipt is in use and reports the answer through the
     * callback: status 200 passes false and 409 passes true. Any other status, or a
     * Resource.Error, shows the registration-error popup instead, and the callback is never
     * called.
     */
    private final void verifyReceipt(Purchase purchase, final Function1<? super Boolean, Unit> callback) {

        getBillingViewModel().validateReceipt(purchase).observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                if (resource instanceof Resource.Success) {
                    Resource.Success success = (Resource.Success) resource;
                    // The success result is read as a Number holding the status code.
                    int code = ((Number) success.getResult()).intValue();

                    // 409 means the receipt is already in use
                    switch (code)
                    {
                        case 200:
                            callback.invoke(Boolean.valueOf(false));
                            break;
                        case 409:
                            callback.invoke(Boolean.valueOf(true));
                            break;
                        default:
                            // For example, a 500 opens the popup with the reason "check receipt
                            // responded with code: 500".
                            FlashcardSubscriptionActivity.invokeShowRegistrationError(FlashcardSubscriptionActivity.this, "check receipt responded with code: " + code);
                            break;
                    }

                    return;
                } else if (resource instanceof Resource.Error) {
                    FlashcardSubscriptionActivity.invokeShowRegistrationError(FlashcardSubscriptionActivity.this, String.valueOf(((Resource.Error) resource).getError()));
                }
            }
        });
    }

    /**
     * Walks the subscription purchases and returns the first whose sku equals the argument. When
     * the iterator runs out, candidate is set to null, so no match returns null.
     */
    private final Purchase findPurchaseBySku(String sku) {
        Iterator iterator = getBillingViewModel().getPurchasedSubsList().iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!Intrinsics.areEqual(sku, ((Purchase) candidate).getSku()));
        return (Purchase) candidate;

    }

    /**
     * Fills the bought-item labels and calls callback only when an offline product's getSku() equals
     * purchase.getSku(). A null list or no match leaves the views untouched and callback uncalled.
     * Needs R.id.boughtItem in the current layout.
     */
    private final void loadSkuDetailsForPurchase(final Purchase purchase, final Function1<? super SkuDetails, Unit> callback) {
        // Every emission of the offline products LiveData runs this lookup again, so the labels
        // can be refreshed and the callback called more than once.
        getBillingViewModel().getOfflineProducts().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                List products = (List) value;
                SkuDetails skuDetails = null;
                if (products != null) {

                    Iterator iterator = products.iterator();

                    while (iterator.hasNext()) {
                        SkuDetails candidate = (SkuDetails) iterator.next();
                        // The first product with an equal sku wins; later duplicates are not
                        // examined.
                        if (Intrinsics.areEqual(candidate.getSku(), purchase.getSku())) {
                            skuDetails = candidate;
                            break;
                        }
                    }
                }


                if (skuDetails != null) {
                    String periodLabel = FlashcardSubscriptionActivity.invokeGetPeriodLabel(FlashcardSubscriptionActivity.this, skuDetails.getSubscriptionPeriod());
                    // purchase.getPurchaseTime() is read as milliseconds since the epoch, so valid-until counts
                    // from the purchase time. The confirmation screen counts from now instead.
                    Date date = new Date(purchase.getPurchaseTime());
                    String period = skuDetails.getSubscriptionPeriod();

                    String lifetime = FlashcardSubscriptionActivity.this.getString(R.string.period_life_time);

                    String validUntil = SubscriptionUtils.addSubscriptionPeriod(date, period, lifetime);
                    // None of the lookups is null-checked: boughtItem, labelPeriod and
                    // labelValidUntil all have to exist in the layout shown at the time of the
                    // emission.
                    ViewGroup boughtItem = (ViewGroup) findViewById(R.id.boughtItem);
                    View labelPeriod = boughtItem.findViewById(R.id.labelPeriod);

                    TextView period2 = (TextView) labelPeriod;

                    period2.setText((CharSequence) periodLabel);
                    View viewById = boughtItem.findViewById(R.id.labelValidUntil);

                    TextView textView = (TextView) viewById;
                    textView.setText((CharSequence) validUntil);
                    // The callback runs only after both labels are set, so it can rely on them.
                    callback.invoke(skuDetails);
                }
            }
        });
    }

    // Falls back to the no-op callback when bit 2 of the mask is set
    static void loadSkuDetailsForPurchase$default(FlashcardSubscriptionActivity activity, Purchase purchase, Function1 callback, int mask, Object marker) {
        // For example, mask 2 or 3 replaces the callback with the no-op one, while mask 0 or 1
        // keeps the callback passed in.
        if ((mask & 0x2) != 0) {
            callback = NoOpDetailsCallback.INSTANCE;
        }
        activity.loadSkuDetailsForPurchase(purchase, callback);
    }

    /**
     * Fills one product tile. The price is formatPrice with argument 2.0 and is shown struck
     * through; offPrice uses argument 1.0; the period label comes from getPeriodLabel. With null
     * details, both prices stay "..." and the period falls back to the lifetime label, because
     * getPeriodLabel maps null to it.
     */
    private final void bindSkuItem(View item, final SkuDetails details) {
        String price = "...";
        String offPrice = "...";

        if (details != null) {
            String tmp = SubscriptionUtils.formatPrice(details, 2.0);
            // A null from formatPrice also keeps the "..." placeholder.
            price = (tmp != null) ? tmp: price;
        }

        if (details != null) {
            String tmp = SubscriptionUtils.formatPrice(details, 1.0);
            offPrice = (tmp != null) ? tmp: offPrice;
        }

        String period = getPeriodLabel(details != null ? details.getSubscriptionPeriod() : null);

        TextView viewById = item.findViewById(R.id.price);
        viewById.setText((CharSequence) price);

        // Paint flag 16 is STRIKE_THRU_FLAG. It is OR-ed into the current flags so flags already
        // set on the view are kept.
        TextView textView = viewById;
        // strike-through
        textView.setPaintFlags(textView.getPaintFlags() | 16);
        View viewById2 = item.findViewById(R.id.offPrice);

        TextView textView2 = (TextView) viewById2;
        textView2.setText((CharSequence) offPrice);
        View viewById3 = item.findViewById(R.id.period);

        TextView textView3 = (TextView) viewById3;
        textView3.setText((CharSequence) period);
        // The click opens the confirmation screen for this tile's product. A tile bound with null
        // details ignores clicks.
        item.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SkuDetails skuDetails = details;
                if (skuDetails != null) {
                    FlashcardSubscriptionActivity.invokeShowPurchaseConfirmation(FlashcardSubscriptionActivity.this, skuDetails);
                }
            }
        });
    }

    /**
     * Picks the plan to show by priority: a lifetime in-app purchase first, then the twelve-month
     * subscription, then the three-month one. It returns null when none of the three is in the
     * purchase lists.
     */
    private final Purchase findCurrentPurchase() {
        Purchase findLifetimePurchase = findLifetimePurchase();
        if (findLifetimePurchase == null) {
            findLifetimePurchase = findPurchaseBySku("com.evlalia.twelvemonths");
        }
        if (findLifetimePurchase == null) {
            return findPurchaseBySku("com.evlalia.threemonths");
        }
        return findLifetimePurchase;
    }

    // period is an ISO 8601 duration such as "P3M" or "P1Y"
    private final String getPeriodLabel(String period) {
        if (period != null) {
            // This is a string switch on hashCode, with equals guarding against collisions. 78488
            // is the hash of "P1Y" (80·961 + 49·31 + 89) and 78538 is the hash of "P3M" (80·961 +
            // 51·31 + 77). Null, and any other value such as "P1M", falls through to the lifetime
            // label.
            int hash = period.hashCode();
            if (hash != 78488) {
                if ((hash == 78538) && (period.equals("P3M"))) {
                    period = getString(R.string.period_3_months);
                    return (String) period;
                }
            } else if (period.equals("P1Y")) {
                period = getString(R.string.period_year1);
                return (String) period;
            }
        }
        period = getString(R.string.period_life_time);
        return (String) period;
    }

    /**
     * Registers the purchase token with the server. True shows the registered plan's labels; false
     * opens the registration-error popup with a fixed reason.
     */
    private final void registerReceipt(final Purchase purchase) {
        Log.d("Log", '[' + "checkIfReceiptIsInUse" + "] " + "registerReceipt");
        getBillingViewModel().registerToken(purchase).observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                Boolean registered = (Boolean) value;
                if (registered) {
                    FlashcardSubscriptionActivity.invokeShowRegisteredAccessPlan(FlashcardSubscriptionActivity.this, purchase);
                } else {
                    FlashcardSubscriptionActivity.invokeShowRegistrationError(FlashcardSubscriptionActivity.this, "couldn't register receipt");
                }
            }
        });
    }

    /**
     * Shows the progress bar, then waits for the billing connection. A false emission is ignored
     * and leaves the bar visible until a later true. With no owned purchase, it binds the product
     * list, and bindSkuList hides the bar. Otherwise it shows the owned plan and then either hides
     * the bar, when the login data already has an active plan, or starts receipt verification.
     */
    private final void resolvePendingTransactions() {
        // R.id.progress_bar has to exist in the current layout, because setProgressVisible does
        // not null-check the lookup.
        setProgressVisible(true);
        getBillingViewModel().observeConnection().observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                boolean connected = (Boolean) value;

                if (connected) {
                    Log.d("Log", '[' + "resolvePendingTransactions" + "] " + "connected");
                    Purchase purchase = FlashcardSubscriptionActivity.invokeFindCurrentPurchase(FlashcardSubscriptionActivity.this);
                    if (purchase == null) {
                        Log.d("Log", '[' + "resolvePendingTransactions" + "] " + "showSupportedProducts");
                        FlashcardSubscriptionActivity.invokeLoadSupportedProducts(FlashcardSubscriptionActivity.this);
                    } else {

                        Log.d("Log", '[' + "showSupportedProducts" + "] " + "showCurrentAccessPlan");
                        FlashcardSubscriptionActivity.invokeShowCurrentAccessPlan(FlashcardSubscriptionActivity.this, purchase);
                        LoginResponse.Data data = getBasePreferences().getLoginData();
                        // Missing login data counts as no active plan, so the receipt is then
                        // verified and registered.
                        boolean hasActivePlan = data != null && AccountPolicy.hasActivePlan(data);

                        if (!hasActivePlan) {
                            FlashcardSubscriptionActivity.invokeRegisterBestProduct(FlashcardSubscriptionActivity.this, purchase);
                        }else {
                            Log.d("Log", '[' + "showSupportedProducts" + "] " + "showProgress");
                            FlashcardSubscriptionActivity.invokeSetProgressVisible(FlashcardSubscriptionActivity.this, false);
                        }

                    }
                }
            }
        });
    }

    /**
     * Switches to the confirmation layout for one product. Ordering 1 is
     * TransitionSet.ORDERING_SEQUENTIAL, so TranslationTransition runs before AutoTransition.
     * Close goes back to the list through BackClickListener using the same transition; confirm
     * starts the purchase.
     */
    private final void showPurchaseConfirmation(final SkuDetails skuDetails) {

        AnalyticsTracker.INSTANCE.trackSimpleEvent("Confirm purchase - show");
        TransitionSet currentTransition = new TransitionSet();
        currentTransition.setOrdering(1);
        currentTransition.addTransition(new TranslationTransition());
        currentTransition.addTransition(new AutoTransition());
        ViewGroup root = (ViewGroup)this.findViewById(R.id.root);
        // The delayed transition starts on the old root before setContentView replaces the layout,
        // which lets the swap be animated.
        TransitionManager.beginDelayedTransition(root, currentTransition);
        this.setContentView(R.layout.activity_flashcard_subscription_hint);
        String price = SubscriptionUtils.formatPrice(skuDetails, 2.0);
        String offPrice = SubscriptionUtils.formatPrice(skuDetails, 1.0);
        String periodLabel = this.getPeriodLabel(skuDetails.getSubscriptionPeriod());
        TextView priceView = (TextView)this.findViewById(R.id.price);
        priceView.setText((CharSequence)price);
        // strike-through
        priceView.setPaintFlags(priceView.getPaintFlags() | 16);
        View view = this.findViewById(R.id.offPrice);
        ((TextView)view).setText((CharSequence)offPrice);
        view = this.findViewById(R.id.tvPremiumPlan);
        ((TextView)view).setText((CharSequence)this.getString(R.string.amount_premium_plan, new Object[]{periodLabel}));
        Date now = new Date();
        String period = skuDetails.getSubscriptionPeriod();
        String lifetime = this.getString(R.string.period_life_time);
        String validUntil = SubscriptionUtils.addSubscriptionPeriod(now, period, lifetime);
        view = this.findViewById(R.id.tvValidUntil);
        ((TextView)view).setText((CharSequence)(this.getString(R.string.valid_until) + validUntil));
        this.findViewById(R.id.btClose).setOnClickListener((View.OnClickListener)(new BackClickListener(currentTransition, this, skuDetails)));
        this.findViewById(R.id.btConfirm).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The purchase is requested first; the analytics event is sent after onSkuSelected
                // returns.
                FlashcardSubscriptionActivity.invokeSkuSelected(FlashcardSubscriptionActivity.this, skuDetails);
                AnalyticsTracker.INSTANCE.trackSimpleEvent("Confirm purchase - confirm");

            }
        }));
        // The counts come from resources cached by showPremiumDescriptions. For example, 1200
        // flashcards and 300 MCQs put 1500 into the first hint.
        LearningResources resources = this.learningResources;
        if (resources != null) {
            long learningItemCount = resources.getFlashcards().getCount() + resources.getMcq().getCount();
            long categoryCount = resources.getLearningCategories().getTop().getCount();
            long subcategoryCount = resources.getLearningCategories().getLeaf().getCount();

            TextView description1 = (TextView)this.findViewById(R.id.descriptionAllCardsHint);
            if (description1 != null)
                description1.setText((CharSequence)this.getString(R.string.high_yield_mcq_and_fc_var, new Object[]{learningItemCount}));

            TextView subjectsHint = (TextView)this.findViewById(R.id.descriptionAllSubjectsHint);
            if (subjectsHint != null)
                subjectsHint.setText((CharSequence)this.getString(R.string.medschool_subjects_var, new Object[]{categoryCount}));

            TextView categoriesHint = (TextView)this.findViewById(R.id.descriptionAllCategoriesHint);
            if (categoriesHint != null)
                categoriesHint.setText((CharSequence)this.getString(R.string.medical_topics_var, new Object[]{subcategoryCount}));

        }

    }

    /**
     * Builds the list layout and wires two buttons: close finishes the activity and terms opens
     * the terms-of-service screen. It then starts observing products and learning resources. It is
     * also reached from the confirmation screen's close button, which rebuilds the list from
     * scratch.
     */
    private final void showProductList() {

        setContentView(R.layout.activity_flashcard_subscription);

        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnalyticsTracker.INSTANCE.trackSimpleEvent("Premium - cancel support");

                finish();
            }
        });

        findViewById(R.id.btTermsPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // startActivity puts the terms screen on top, and this screen stays on the back
                // stack.
                Intent intent = RulesActivity.Companion.createIntent(FlashcardSubscriptionActivity.this
                        ,RulesActivity.Type.TERMS_OF_SERVICE);
                startActivity(intent);
            }
        });

        loadSupportedProducts();

        getBillingViewModel().getResources().observe(this, new Observer() {

            @Override
            public final void onChanged(Object value) {
                Resource resource = (Resource) value;
                // Only a successful result updates the descriptions; other states leave the text
                // as laid out.
                if (resource instanceof Resource.Success) {
                   Resource.Success success = (Resource.Success) resource;
                   FlashcardSubscriptionActivity.invokeShowPremiumDescriptions(FlashcardSubscriptionActivity.this, (LearningResources) success.getResult());
               }
           }
        });

        AnalyticsTracker.INSTANCE.trackSimpleEvent("Premium - Show in app purchase screen");
    }

    /**
     * Replaces the screen with the owned-plan layout, in which both close and the subject button
     * just finish the activity. The bought-item labels are then filled from the matching offline
     * product, with a callback that does nothing.
     */
    private final void showCurrentAccessPlan(Purchase purchase) {
        TransitionSet currentTransition = new TransitionSet();
        currentTransition.setOrdering(1);
        currentTransition.addTransition(new TranslationTransition());
        currentTransition.addTransition(new AutoTransition());
        ViewGroup root = (ViewGroup)this.findViewById(R.id.root);
        TransitionManager.beginDelayedTransition(root, currentTransition);
        this.setContentView(R.layout.activity_flashcard_subscription_selected);

        findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        findViewById(R.id.subjectButton).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        }));
        loadSkuDetailsForPurchase(purchase, NoOpDetailsCallback.INSTANCE);
    }

    /**
     * Shows the store connection error with the code appended. For example, code 3 gives the
     * localized message followed by " [Code = 3]". OK dismisses the dialog and finishes the
     * activity.
     */
    private final void showBillingError(int code) {
        String errorMessage = "###error " + code;
        System.out.println(errorMessage);
        String errorMsg;

        errorMsg = this.getString(R.string.google_store_connection_error) + " [Code = " + code + "]";
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setMessage(errorMsg);
        dialogBuilder.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Checked again at click time, because the activity may have begun finishing after
                // the dialog was shown.
                if (!isFinishing() && !isDestroyed()) {
                    dialog.dismiss();
                    finish();
                }

            }
        });
        // Nothing is shown once the activity is finishing or destroyed. Otherwise any earlier
        // dialog is dismissed first, so only one is held in dialog.
        if (!this.isDestroyed() && !this.isFinishing()) {
            AppCompatDialog currentDialog = this.dialog;
            if (currentDialog != null) {
                currentDialog.dismiss();
            }

            this.dialog = null;
            this.dialog = dialogBuilder.show();
        }

    }

    /**
     * Uses the same dialog handling as showBillingError with a fixed message. onSkuSelected shows
     * it when the view model's purchase call returns false.
     */
    private final void showBadVersionError() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setMessage(R.string.google_store_bad_version);
        dialogBuilder.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (!isFinishing() && !isDestroyed()) {
                    dialog.dismiss();
                    finish();
                }

            }
        });
        if (!this.isDestroyed() && !this.isFinishing()) {
            AppCompatDialog currentDialog = this.dialog;

            if (currentDialog != null) {
                currentDialog.dismiss();
            }

            this.dialog = null;
            this.dialog = dialogBuilder.show();
        }
    }

    private final void setProgressVisible(boolean isVisible) {
        View progressBar = this.findViewById(R.id.progress_bar);
        // GONE, not INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility((isVisible) ? View.VISIBLE: View.GONE);
    }

    /**
     * Shows or hides the receipt-in-use notice and always hides the progress bar, so both the
     * in-use outcome and the registered outcome stop the spinner.
     */
    private final void setAlreadyInUseNoticeVisible(boolean visible) {
        Log.d("Log", '[' + "checkIfReceiptIsInUse" + "] " + "skipReceipt");
        View notice = this.findViewById(R.id.already_in_use_notice);
        notice.setVisibility((visible) ? View.VISIBLE: View.GONE);
        this.setProgressVisible(false);
    }

    /**
     * Runs after a successful registration and does not switch layouts. boughtItem has to be on
     * screen already, which holds on the path from resolvePendingTransactions, since it called
     * showCurrentAccessPlan first. Once the matching product is found, the in-use notice is hidden
     * and a payment-success event is recorded with the plan's period label.
     */
    private final void showRegisteredAccessPlan(Purchase purchase) {

        Log.d("Log", '[' + "checkIfReceiptIsInUse" + "] " + "showRegisteredAccessPlan");

        // Wraps onDetails as a Function1 so loadSkuDetailsForPurchase can call it. invoke casts
        // its argument and returns Unit.
        final class PaymentSuccessCallback extends Lambda implements Function1 {
            PaymentSuccessCallback() {
                super(1);
            }

            public final void onDetails(SkuDetails details) {
                FlashcardSubscriptionActivity.invokeSetAlreadyInUseVisible(FlashcardSubscriptionActivity.this, false);
                // With null details, the label falls back to lifetime, though
                // loadSkuDetailsForPurchase calls back only with a matched product.
                AnalyticsTracker.trackEvent("Premium - Payment Success", "Subscription Plan",
                        FlashcardSubscriptionActivity.invokeGetPeriodLabel(FlashcardSubscriptionActivity.this,
                                details != null ? details.getSubscriptionPeriod() : null));
            }

            @Override
            public Object invoke(Object details) {
                onDetails((SkuDetails) details);
                return Unit.INSTANCE;
            }
        }

        Function1 registerCallback = (Function1) (new PaymentSuccessCallback());

        loadSkuDetailsForPurchase(purchase, registerCallback);
    }

    /**
     * Binds each emitted product list to the tiles; a null list closes the screen.
     */
    private final void loadSupportedProducts() {
        getBillingViewModel().getOfflineProducts()
                .observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object value) {
                        List products = (List) value;
                        if (products != null) {
                            FlashcardSubscriptionActivity.invokeBindSkuList(FlashcardSubscriptionActivity.this, products);
                        } else {
                            finish();
                        }
                    }
                });
    }

    private final void onSkuSelected(SkuDetails skuDetails) {
        // The chosen period label is tracked before the purchase flow is requested.
        AnalyticsTracker.trackEvent("Premium - Click support", "Reason", getPeriodLabel(skuDetails.getSubscriptionPeriod()));
        if (!getBillingViewModel().purchase(this, skuDetails)) {
            showBadVersionError();
        }
    }

    /**
     * Verifies the receipt and registers it when the server says it is not in use. When it is in
     * use, the notice is shown only if login data exists and reports no active plan; with no login
     * data the notice is hidden.
     */
    private final void checkReceiptAndRegister(final Purchase purchase) {
        Log.d("Log", '[' + "checkIfReceiptIsInUse" + "] " + "tryRegisteringBestProduct");

        final Function1 callback = (Function1) new Function1() {
            @Override
            public Object invoke(Object alreadyInUse)
            {
                invoke(((Boolean) alreadyInUse).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(final boolean alreadyInUse) {
                if (!alreadyInUse) {
                    FlashcardSubscriptionActivity.invokeRegisterReceipt(FlashcardSubscriptionActivity.this, purchase);
                } else if (alreadyInUse) {
                    LoginResponse.Data data = getBasePreferences().getLoginData();
                    FlashcardSubscriptionActivity.invokeSetAlreadyInUseVisible(FlashcardSubscriptionActivity.this,
                            (data != null && AccountPolicy.hasNoActivePlan(data)));
                }
            }
        };

        verifyReceipt(purchase, (Function1) callback);
    }

    /**
     * Caches the resources for the confirmation screen, then fills whichever description views the
     * current layout contains. Each lookup is null-checked because a layout may lack some of them.
     * For example, 20 top categories and 150 leaf categories put 20 and 150 into the second text.
     */
    private final void showPremiumDescriptions(final LearningResources learningResources) {
        this.learningResources = learningResources;

        TextView description1 = (TextView) findViewById(R.id.descriptionAllCards);
        long learningItemCount = learningResources.getFlashcards().getCount() + learningResources.getMcq().getCount();
        long categoryCount = learningResources.getLearningCategories().getTop().getCount();
        long subcategoryCount = learningResources.getLearningCategories().getLeaf().getCount();

        if (description1 != null) {
            description1.setText((CharSequence) this.getString(R.string.premium_access_desc1_var, new Object[]{learningItemCount}));
        }

        TextView subjectsDescription = (TextView) this.findViewById(R.id.descriptionAllSubjects);
        if (subjectsDescription != null) {
            subjectsDescription.setText((CharSequence) this.getString(R.string.premium_access_desc2_var, new Object[]{categoryCount, subcategoryCount}));
        }

        TextView description2 = (TextView) this.findViewById(R.id.descriptionAllCardsHint);
        if (description2 != null) {
            description2.setText((CharSequence) this.getString(R.string.high_yield_mcq_and_fc_var, new Object[]{learningItemCount}));
        }

        TextView description3 = (TextView) this.findViewById(R.id.descriptionAllSubjectsHint);
        if (description3 != null) {
            description3.setText((CharSequence) this.getString(R.string.medschool_subjects_var, new Object[]{categoryCount}));
        }

        TextView description4 = (TextView) this.findViewById(R.id.descriptionAllCategoriesHint);
        if (description4 != null) {
            description4.setText((CharSequence) this.getString(R.string.medical_topics_var, new Object[]{subcategoryCount}));
        }
    }

    /**
     * Matches each product's sku to its tile: three months to subItem1, twelve months to subItem2
     * and lifetime to subItem3. The hashCode switch is a string switch, and each case confirms the
     * sku with equals. Null skus, unknown skus and missing tiles are skipped. The progress bar is
     * hidden after the loop, even for an empty list.
     */
    private final void bindSkuList(List products) {

        Iterator iterator = ((Iterable) products).iterator();

        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            SkuDetails skuDetails = (SkuDetails) iterator.next();
            String sku = skuDetails.getSku();
            if (sku != null) {

                switch (sku.hashCode()) {
                    case 1854334249:
                        if (!sku.equals("com.evlalia.twelvemonths")) {
                            // continue moves on to the next product when the hash matched but the
                            // text did not.
                            continue;
                        }
                        View item = (View)FlashcardSubscriptionActivity.this.findViewById(R.id.subItem2);
                        if (item != null) {
                            bindSkuItem(item, skuDetails);
                        }
                        break;
                    case -439674348:
                        if (!sku.equals("com.evlalia.threemonths")) {
                            continue;
                        }
                        View item2 = (View)FlashcardSubscriptionActivity.this.findViewById(R.id.subItem1);
                        if (item2 != null) {
                            bindSkuItem(item2, skuDetails);
                        }

                        break;
                    case -1038121562:
                        if (!sku.equals("com.evlalia.lifetime")) {
                            continue;
                        }
                        View item3 = (View)FlashcardSubscriptionActivity.this.findViewById(R.id.subItem3);
                        if (item3 != null) {
                            bindSkuItem(item3, skuDetails);
                        }

                        break;
                }
            }
        }

        this.setProgressVisible(false);
    }

    /**
     * These static helpers let the anonymous listeners and callbacks reach the private methods.
     */
    public static final Purchase invokeFindCurrentPurchase(FlashcardSubscriptionActivity activity) {
        return activity.findCurrentPurchase();
    }

    public static final void invokeLoadSupportedProducts(FlashcardSubscriptionActivity activity) {
        activity.loadSupportedProducts();
    }

    public static final String invokeGetPeriodLabel(FlashcardSubscriptionActivity activity, String period) {
        return activity.getPeriodLabel(period);
    }

    public static final void invokeShowRegistrationError(FlashcardSubscriptionActivity activity, String reason) {
        activity.showRegistrationError(reason);
    }

    public static final void invokeRegisterReceipt(FlashcardSubscriptionActivity activity, Purchase purchase) {
        activity.registerReceipt(purchase);
    }

    public static final void invokeResolvePendingTransactions(FlashcardSubscriptionActivity activity) {
        activity.resolvePendingTransactions();
    }

    public static final void invokeSkuSelected(FlashcardSubscriptionActivity activity, SkuDetails skuDetails) {
        activity.onSkuSelected(skuDetails);
    }

    public static final void invokeRegisterBestProduct(FlashcardSubscriptionActivity activity, Purchase purchase) {
        activity.checkReceiptAndRegister(purchase);
    }

    public static final void invokeShowPremiumDescriptions(FlashcardSubscriptionActivity activity, LearningResources learningResources) {
        activity.showPremiumDescriptions(learningResources);
    }

    public static final void invokeBindSkuList(FlashcardSubscriptionActivity activity, List products) {
        activity.bindSkuList(products);
    }

    public static final void invokeShowPurchaseConfirmation(FlashcardSubscriptionActivity activity, SkuDetails skuDetails) {
        activity.showPurchaseConfirmation(skuDetails);
    }

    public static final void invokeShowProductList(FlashcardSubscriptionActivity activity) {
        activity.showProductList();
    }

    public static final void invokeShowCurrentAccessPlan(FlashcardSubscriptionActivity activity, Purchase purchase) {
        activity.showCurrentAccessPlan(purchase);
    }

    public static final void invokeShowBillingError(FlashcardSubscriptionActivity activity, int code) {
        activity.showBillingError(code);
    }

    public static final void invokeSetProgressVisible(FlashcardSubscriptionActivity activity, boolean visible) {
        activity.setProgressVisible(visible);
    }

    public static final void invokeSetAlreadyInUseVisible(FlashcardSubscriptionActivity activity, boolean visible) {
        activity.setAlreadyInUseNoticeVisible(visible);
    }
    public static final void invokeShowRegisteredAccessPlan(FlashcardSubscriptionActivity activity, Purchase purchase) {
        activity.showRegisteredAccessPlan(purchase);
    }

    /**
     * Records the failure reason and shows the purchase-failed popup tagged with its class name.
     * It then registers an AccessPlanFragmentCallback under the same tag, so dismissing the popup
     * either retries or finishes. Passing false limits the callback to fragments of this manager,
     * leaving out nested child managers.
     */
    private final void showRegistrationError(String reason) {
        AnalyticsTracker.trackEvent("Premium - Purchase failed", "Reason", reason, "type", "level-ui");
        Log.d("Log", '[' + "checkIfReceiptIsInUse" + "] " + "handleRegistrationError");

        FragmentManager supportFragmentManager;
        PurchaseFailedPopup baseDialogFragment = new PurchaseFailedPopup();

        supportFragmentManager = getSupportFragmentManager();

        baseDialogFragment.show(supportFragmentManager, baseDialogFragment.getClassName());

        String tag = baseDialogFragment.getClassName();

        supportFragmentManager.registerFragmentLifecycleCallbacks(new AccessPlanFragmentCallback(tag, this), false);
    }

    /**
     * Works like findPurchaseBySku, but over the in-app purchases and for the lifetime sku only.
     */
    private final Purchase findLifetimePurchase() {
        Iterator iterator = (getBillingViewModel().getPurchasedInAppList()).iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!Intrinsics.areEqual("com.evlalia.lifetime", ((Purchase) candidate).getSku()));
        return (Purchase) candidate;
    }

    /**
     * Builds a plain explicit intent for this activity, with no extras.
     */
    public static final Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }

    public static final class Companion {
        private Companion() { }

        public final Intent createIntent(Context context) {
            return new Intent(context, FlashcardSubscriptionActivity.class);
        }

    }
}
