package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeaturedUsersRepository;
import com.evlalia.android.activity.favourite.FavouriteFolderRepository;
import com.evlalia.android.activity.library.repository.LibraryRepository;
import com.evlalia.android.activity.post.create.fragment.CategoryRepository;
import com.evlalia.android.activity.ranking.leaderboard.RankingRepository;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.AppVersionRepository;
import com.evlalia.android.base.PreferenceStore;
import com.evlalia.android.base.SearchRetryManager;
import com.evlalia.android.data.repository.BillingRepository;
import com.evlalia.android.data.repository.FlashcardRepository;
import com.evlalia.android.data.repository.PostRepository;
import com.evlalia.android.data.repository.UserRepository;
import com.evlalia.android.notification.data.NotificationRemoteSource;
import com.evlalia.android.push.provider.BroadcastProvider;
import com.evlalia.android.push2.TokenUpdater;
import com.evlalia.android.push.token.repository.FirebaseTokenRepository;

import kotlin.q;
import kotlin.v.c.l;
import kotlin.v.d.c0;
import kotlin.v.d.m;

/**
 * Fills the receiver with one definition per repository type. AppModuleKt passes the shared
 * INSTANCE when it builds appModule.
 */
final class ModuleDefinition extends m implements l {
    public static final ModuleDefinition INSTANCE = new ModuleDefinition();

    /**
     * Every block follows the same four steps: create a definition keyed by c0.b of a class,
     * attach its factory, mark it Single, then add it to the receiver. The class given to c0.b is
     * the key that callers look up. That key can differ from the concrete type the factory
     * returns.
     */
    public final void configure(k.a.c.h.a $receiver) {
        kotlin.v.d.l.e($receiver, "$receiver");
        k.a.c.e.c qualifier = k.a.c.e.c.a;
        k.a.c.e.b<BillingRepository> billingDefinition = new k.a.c.e.b<>(null, null, c0.b(BillingRepository.class));
        billingDefinition.n(BillingRepositoryFactory.INSTANCE);
        billingDefinition.o(k.a.c.e.d_2.Single);
        // Billing is the only registration whose first e_2 flag is true. Every other registration
        // passes false, false.
        $receiver.a(billingDefinition, new k.a.c.e.e_2(true, false));
        k.a.c.e.b<PostRepository> postDefinition = new k.a.c.e.b<>(null, null, c0.b(PostRepository.class));
        postDefinition.n(PostRepositoryFactory.INSTANCE);
        postDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(postDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<UserRepository> userRepositoryDefinition = new k.a.c.e.b<>(null, null, c0.b(UserRepository.class));
        userRepositoryDefinition.n(UserRepositoryFactory.INSTANCE);
        userRepositoryDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(userRepositoryDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<FlashcardRepository> flashcardRepositoryDefinition = new k.a.c.e.b<>(null, null, c0.b(FlashcardRepository.class));
        flashcardRepositoryDefinition.n(FlashcardRepositoryFactory.INSTANCE);
        flashcardRepositoryDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(flashcardRepositoryDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<LibraryRepository> libraryDefinition = new k.a.c.e.b<>(null, null, c0.b(LibraryRepository.class));
        libraryDefinition.n(LibraryViewModelFactory.INSTANCE);
        libraryDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(libraryDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<AppVersionRepository> appVersionDefinition = new k.a.c.e.b<>(null, null, c0.b(AppVersionRepository.class));
        appVersionDefinition.n(AppVersionCheckerFactory.INSTANCE);
        appVersionDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(appVersionDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<SearchRetryManager> searchDefinition = new k.a.c.e.b<>(null, null, c0.b(SearchRetryManager.class));
        searchDefinition.n(SearchHelperFactory.INSTANCE);
        searchDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(searchDefinition, new k.a.c.e.e_2(false, false));
        // Keyed by NotificationRemoteSource, although the factory returns a
        // NotificationRepository. Lookups must ask for NotificationRemoteSource.
        k.a.c.e.b<NotificationRemoteSource> notificationDefinition = new k.a.c.e.b<>(null, null, c0.b(NotificationRemoteSource.class));
        notificationDefinition.n(NotificationRepositoryFactory.INSTANCE);
        notificationDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(notificationDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<RankingRepository> leaderboardDefinition = new k.a.c.e.b<>(null, null, c0.b(RankingRepository.class));
        leaderboardDefinition.n(LeaderboardViewModelFactory.INSTANCE);
        leaderboardDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(leaderboardDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<FavouriteFolderRepository> favouriteDefinition = new k.a.c.e.b<>(null, null, c0.b(FavouriteFolderRepository.class));
        favouriteDefinition.n(FavouriteViewModelFactory.INSTANCE);
        favouriteDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(favouriteDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<CategoryRepository> createPostDefinition = new k.a.c.e.b<>(null, null, c0.b(CategoryRepository.class));
        createPostDefinition.n(CreatePostViewModelFactory.INSTANCE);
        createPostDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(createPostDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<FeaturedUsersRepository> userViewModelDefinition = new k.a.c.e.b<>(null, null, c0.b(FeaturedUsersRepository.class));
        userViewModelDefinition.n(UserViewModelFactory.INSTANCE);
        userViewModelDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(userViewModelDefinition, new k.a.c.e.e_2(false, false));
        // PreferenceStore feeds AppPreferences, and almost every factory in this module requests
        // AppPreferences. Removing either registration breaks nearly all the others.
        k.a.c.e.b<PreferenceStore> scopeHolderDefinition = new k.a.c.e.b<>(null, null, c0.b(PreferenceStore.class));
        scopeHolderDefinition.n(ScopeHolderFactory.INSTANCE);
        scopeHolderDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(scopeHolderDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<AppPreferences> baseViewModelDefinition = new k.a.c.e.b<>(null, null, c0.b(AppPreferences.class));
        baseViewModelDefinition.n(BaseViewModelFactory.INSTANCE);
        baseViewModelDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(baseViewModelDefinition, new k.a.c.e.e_2(false, false));
        // FirebaseTokenRepository feeds TokenUpdater, and TokenUpdater feeds UserRepository.
        // Neither of the first two may come to request UserRepository, or the lookups would loop.
        k.a.c.e.b<FirebaseTokenRepository> firebaseTokenRepositoryDefinition = new k.a.c.e.b<>(null, null, c0.b(FirebaseTokenRepository.class));
        firebaseTokenRepositoryDefinition.n(FirebaseTokenRepositoryFactory.INSTANCE);
        firebaseTokenRepositoryDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(firebaseTokenRepositoryDefinition, new k.a.c.e.e_2(false, false));
        k.a.c.e.b<TokenUpdater> firebaseTokenManagerDefinition = new k.a.c.e.b<>(null, null, c0.b(TokenUpdater.class));
        firebaseTokenManagerDefinition.n(FirebaseTokenManagerFactory.INSTANCE);
        firebaseTokenManagerDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(firebaseTokenManagerDefinition, new k.a.c.e.e_2(false, false));
        // Registered as BroadcastProvider while the factory returns a BroadcastRepository, so
        // request BroadcastProvider.
        k.a.c.e.b<BroadcastProvider> pushNotificationRepositoryDefinition = new k.a.c.e.b<>(null, null, c0.b(BroadcastProvider.class));
        pushNotificationRepositoryDefinition.n(PushNotificationRepositoryFactory.INSTANCE);
        pushNotificationRepositoryDefinition.o(k.a.c.e.d_2.Single);
        $receiver.a(pushNotificationRepositoryDefinition, new k.a.c.e.e_2(false, false));
    }

    /**
     * The 1 matches invoke taking a single argument.
     */
    ModuleDefinition() {
        super(1);
    }

    /**
     * Casts p1 to k.a.c.h.a, so any other argument type throws ClassCastException. The result is
     * always q.a.
     */
    @Override // kotlin.v.c.l
    public Object invoke(Object p1) {
        configure((k.a.c.h.a) p1);
        return q.a;
    }
}
