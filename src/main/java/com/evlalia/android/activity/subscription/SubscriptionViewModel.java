/*
 * A ViewModel that hands the subscription screen's requests straight to two repositories and does
 * no caching of its own. Purchases, receipt validation, token registration, trial requests and
 * purchase lists go to BillingRepository, and learning resources come from FlashcardRepository.
 * observeConnection and observeError wrap the repository's connection and error LiveData. Each
 * call builds a new MediatorLiveData, fed through ConnectionObserver or ErrorObserver.
 */
package com.evlalia.android.activity.subscription;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evlalia.android.data.db.model.LearningResources;
import com.evlalia.android.data.repository.BillingRepository;
import com.evlalia.android.data.repository.FlashcardRepository;
import com.evlalia.android.libs.bricks.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionViewModel extends ViewModel {
    private final FlashcardRepository flashcardRepository;
    private final BillingRepository billingRepository;

    /**
     * Both repositories must be non-null, or the Intrinsics checks throw during construction.
     */
    public SubscriptionViewModel(BillingRepository repository, FlashcardRepository flashcardRepository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(flashcardRepository, "flashcardRepository");
        this.billingRepository = repository;
        this.flashcardRepository = flashcardRepository;
    }

    public final LiveData<Resource<Integer>> validateReceipt(Purchase product) {
        Intrinsics.checkNotNullParameter(product, "product");
        return billingRepository.validateReceipt(product);
    }

    public final LiveData<List<SkuDetails>> getOfflineProducts() {
        return billingRepository.getProductsOffline();
    }

    public final boolean purchase(Activity activity, SkuDetails item) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(item, "item");

        return billingRepository.requestPurchase(activity, item);
    }

    public final List<Purchase> getPurchasedInAppList() {
        return billingRepository.getPurchasedInAppList();
    }

    public final List<Purchase> getPurchasedSubsList() {
        return billingRepository.getPurchasedSubsList();
    }

    public final LiveData<Boolean> registerToken(Purchase product) {
        Intrinsics.checkNotNullParameter(product, "product");
        return billingRepository.registerToken(product);
    }

    public final LiveData<Boolean> requestTrialAccess() {
        return billingRepository.requestTrialAccess();
    }

    public final LiveData<Resource<LearningResources>> getResources() {
        return flashcardRepository.resources();
    }

    public final LiveData<Boolean> observeConnection() {
        LiveData liveData = this.billingRepository.getConnection();
        MediatorLiveData<Boolean> mediatorLiveData = new MediatorLiveData<>();
        // Each call returns its own mediator. The source only forwards values while that mediator
        // has an active observer, as MediatorLiveData works.
        mediatorLiveData.addSource(liveData, new ConnectionObserver<>(mediatorLiveData, liveData));

        return mediatorLiveData;
    }

    public final LiveData<Integer> observeError() {
        LiveData liveData = this.billingRepository.getError();
        MediatorLiveData<Integer> mediatorLiveData = new MediatorLiveData<>();
        // Same pattern as observeConnection, so two calls give two independent mediators over the
        // one error source.
        mediatorLiveData.addSource(liveData, new ErrorObserver<>(mediatorLiveData, liveData));

        return mediatorLiveData;
    }
}
