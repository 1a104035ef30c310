/*
 * Declares this app's Koin singletons. AppModuleKt passes INSTANCE to module(), which calls invoke
 * with the new Module; invoke casts it and forwards it to configure. configure adds seventeen
 * definitions, each pairing a distinct KClass key with one factory object from this package.
 * Adding a definition builds nothing: a factory runs only when some scope resolves its key, and
 * because every definition is Kind.Single, the product is then cached and shared. Factories
 * resolve each other through these keys, so AppPreferences, which fifteen of them need, is created
 * once and reused.
 */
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

final class ModuleDefinition extends Lambda implements Function1 {
    /**
     * Stateless shared instance that AppModuleKt hands to module().
     */
    public static final ModuleDefinition INSTANCE = new ModuleDefinition();

    /**
     * Every block follows the same two steps: create a definition keyed by the KClass of a class,
     * with its factory and kind Single, then add it to the receiver. The class given to
     * Reflection.getOrCreateKotlinClass is the key that callers look up. That key can differ from the concrete type the factory
     * returns.
     */
    public final void configure(Module $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Definitions qualifier = Definitions.INSTANCE;
        // The arguments are the module's root scope, the KClass key, no qualifier, the factory,
        // Kind.Single, no secondary types, the option flags and empty properties. With no
        // secondary types, a definition answers only its exact key, not supertypes or interfaces
        // of its product.
        BeanDefinition<BillingRepository> billingDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(BillingRepository.class), null, BillingRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(true, false, false), new Properties());
        // Billing is the only registration whose first Options flag is true. Every other registration
        // passes false, false.
        ModuleKt.addDefinition($receiver.getDefinitions(), billingDefinition);
        // FavouriteViewModelFactory also resolves PostRepository, so one instance serves both
        // direct callers and FavouriteFolderRepository.
        BeanDefinition<PostRepository> postDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(PostRepository.class), null, PostRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), postDefinition);
        // UserRepository's factory needs TokenUpdater, which is registered further down. The order
        // here does not matter, because nothing is built until a lookup runs.
        BeanDefinition<UserRepository> userRepositoryDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(UserRepository.class), null, UserRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), userRepositoryDefinition);
        // For FlashcardRepository, the key class and the product class are the same.
        BeanDefinition<FlashcardRepository> flashcardRepositoryDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FlashcardRepository.class), null, FlashcardRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), flashcardRepositoryDefinition);
        // The outer LibraryViewModelFactory object returns a LibraryRepository, which matches this
        // key. Its nested ViewModelFactory is not registered in this method.
        BeanDefinition<LibraryRepository> libraryDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(LibraryRepository.class), null, LibraryViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), libraryDefinition);
        // AppVersionRepository also backs the nested AppVersionViewModel factory in
        // BaseViewModelFactory.
        BeanDefinition<AppVersionRepository> appVersionDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(AppVersionRepository.class), null, AppVersionCheckerFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), appVersionDefinition);
        // SearchHelperFactory yields SearchRetryManager, the same class used as the key, so the
        // lookup type and the product type coincide.
        BeanDefinition<SearchRetryManager> searchDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(SearchRetryManager.class), null, SearchHelperFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), searchDefinition);
        // Key and product differ here: lookups use NotificationRemoteSource and receive a
        // NotificationRepository, and NotificationRepository itself is not a key in this method.
        BeanDefinition<NotificationRemoteSource> notificationDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(NotificationRemoteSource.class), null, NotificationRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), notificationDefinition);
        // The outer LeaderboardViewModelFactory object supplies RankingRepository.
        BeanDefinition<RankingRepository> leaderboardDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(RankingRepository.class), null, LeaderboardViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), leaderboardDefinition);
        // FavouriteFolderRepository depends on the PostRepository registered above.
        BeanDefinition<FavouriteFolderRepository> favouriteDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FavouriteFolderRepository.class), null, FavouriteViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), favouriteDefinition);
        // The outer CreatePostViewModelFactory object supplies CategoryRepository, not a view
        // model.
        BeanDefinition<CategoryRepository> createPostDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(CategoryRepository.class), null, CreatePostViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), createPostDefinition);
        // The outer UserViewModelFactory object supplies FeaturedUsersRepository.
        BeanDefinition<FeaturedUsersRepository> userViewModelDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FeaturedUsersRepository.class), null, UserViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), userViewModelDefinition);
        // PreferenceStore is built from the Android context alone and feeds AppPreferences below.
        // Every registration here except PreferenceStore and AppPreferences itself resolves
        // AppPreferences.
        BeanDefinition<PreferenceStore> scopeHolderDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(PreferenceStore.class), null, ScopeHolderFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), scopeHolderDefinition);
        // Worked trace: the first get of UserRepository runs UserRepositoryFactory, which resolves
        // UserApi and then TokenUpdater. TokenUpdater comes from FirebaseTokenManagerFactory,
        // which creates AppPreferences through this definition and PreferenceStore, then
        // FirebaseTokenRepository. UserRepositoryFactory then fetches the already cached
        // AppPreferences, and AuthErrorManager.
        BeanDefinition<AppPreferences> baseViewModelDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(AppPreferences.class), null, BaseViewModelFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), baseViewModelDefinition);
        // FirebaseTokenRepository is used by the TokenUpdater definition below.
        BeanDefinition<FirebaseTokenRepository> firebaseTokenRepositoryDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FirebaseTokenRepository.class), null, FirebaseTokenRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), firebaseTokenRepositoryDefinition);
        // UserRepositoryFactory in turn uses TokenUpdater.
        BeanDefinition<TokenUpdater> firebaseTokenManagerDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(TokenUpdater.class), null, FirebaseTokenManagerFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), firebaseTokenManagerDefinition);
        // As with notifications, the key is BroadcastProvider, while the product is a
        // BroadcastRepository built by PushNotificationRepositoryFactory.
        BeanDefinition<BroadcastProvider> pushNotificationRepositoryDefinition = new BeanDefinition<>($receiver.getRootScope(), Reflection.getOrCreateKotlinClass(BroadcastProvider.class), null, PushNotificationRepositoryFactory.INSTANCE, Kind.Single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition($receiver.getDefinitions(), pushNotificationRepositoryDefinition);
    }

    ModuleDefinition() {
        // Arity 1: invoke takes only the Module.
        super(1);
    }

    /**
     * Casts p1 to Module, so any other argument type throws ClassCastException. The result is
     * always Unit.INSTANCE.
     */
    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object p1) {
        configure((Module) p1);
        return Unit.INSTANCE;
    }
}
