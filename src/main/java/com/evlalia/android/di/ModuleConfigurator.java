/*
 * Registers the app's view models with Koin. CoreModule hands INSTANCE to ModuleKt.module, which
 * calls invoke on the new Module; invoke casts the argument and runs configure. configure adds
 * fifteen definitions, one per view model class, each on the module's root scope with a null
 * qualifier, Kind.Factory, all three Options flags false and empty Properties. Each definition
 * wraps a factory singleton that runs only when its view model is requested, so dependencies are
 * looked up from the scope at that moment rather than during registration.
 */
package com.evlalia.android.di;

import com.evlalia.android.activity.comment.FeedRemindersViewModel;
import com.evlalia.android.activity.comment.PostViewModel;
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel;
import com.evlalia.android.activity.hashtags.HashtagViewModel;
import com.evlalia.android.activity.homescreen.HomeViewModel;
import com.evlalia.android.activity.learning.FlashcardViewModel;
import com.evlalia.android.activity.library.viewmodel.LibraryViewModel;
import com.evlalia.android.activity.post.create.PostCreateViewModel;
import com.evlalia.android.activity.post.create.fragment.CategoryViewModel;
import com.evlalia.android.activity.ranking.leaderboard.RankingViewModel;
import com.evlalia.android.activity.subscription.SubscriptionViewModel;
import com.evlalia.android.activity.user.UserViewModel;
import com.evlalia.android.base.AppVersionViewModel;
import com.evlalia.android.base.AppViewModel;
import com.evlalia.android.notification.ui.NotificationViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.module.Module;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

/**
 * Raw Lambda and Function1 types make invoke take and return Object, so the typed work lives in
 * configure.
 */
final class ModuleConfigurator extends Lambda implements Function1 {
    /**
     * Shared singleton that CoreModule passes to ModuleKt.module; the class keeps no per-instance
     * state.
     */
    public static final ModuleConfigurator INSTANCE = new ModuleConfigurator();

    ModuleConfigurator() {
        // Arity one matches invoke's single Module argument.
        super(1);
    }

    /**
     * Every block below repeats the same steps: build a definition for the view model class with
     * its factory INSTANCE and the kind, register it with ModuleKt.addDefinition, then hand the same
     * definition to ModuleExtKt.setIsViewModel. A new view model should follow the same pattern, with
     * its own factory.
     */
    public final void configure(Module module) {
        // A null module fails here, before any definition is built or added.
        Intrinsics.checkNotNullParameter(module, "$receiver");
        // The user block takes its factory from a nested ViewModelFactory type's INSTANCE, as the
        // library, base, leaderboard, favourite and create-post blocks also do; the other blocks
        // use top-level factory classes from this package.
        UserViewModelFactory.ViewModelFactory userFactory = UserViewModelFactory.ViewModelFactory.INSTANCE;
        Definitions defaultScope = Definitions.INSTANCE;
        // Every block uses this kind: Koin runs the factory each time the definition is resolved
        // instead of caching one instance.
        Kind kind = Kind.Factory;
        // The scope, qualifier and options arguments are the same in every block; only the view
        // model class and its factory change.
        BeanDefinition<UserViewModel> userDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.user.UserViewModel.class), null, userFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        // With a null qualifier, this is the definition a plain UserViewModel lookup finds;
        // registering the same class again with the same null qualifier would clash with it.
        ModuleKt.addDefinition(module.getDefinitions(), userDefinition);
        // This is called after ModuleKt.addDefinition and receives the same definition object that was just
        // registered.
        ModuleExtKt.setIsViewModel(userDefinition);

        // The learning factory produces FlashcardViewModel; this block is the only place the two
        // are paired.
        LearningViewModelFactory learningFactory = LearningViewModelFactory.INSTANCE;
        BeanDefinition<FlashcardViewModel> learningDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.learning.FlashcardViewModel.class), null, learningFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), learningDefinition);
        ModuleExtKt.setIsViewModel(learningDefinition);

        // The factory for this definition resolves a PostRepository when invoked.
        PostViewModelFactory postFactory = PostViewModelFactory.INSTANCE;
        BeanDefinition<PostViewModel> postDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.comment.PostViewModel.class), null, postFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), postDefinition);
        ModuleExtKt.setIsViewModel(postDefinition);

        // SubscriptionViewModelFactory needs both a BillingRepository and a FlashcardRepository,
        // so both must be resolvable from the scope before this view model is requested.
        SubscriptionViewModelFactory subscriptionFactory = SubscriptionViewModelFactory.INSTANCE;
        BeanDefinition<SubscriptionViewModel> subscriptionDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.subscription.SubscriptionViewModel.class), null, subscriptionFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), subscriptionDefinition);
        ModuleExtKt.setIsViewModel(subscriptionDefinition);

        // The hashtags factory resolves HashtagManager and AppPreferences when the view model is
        // created.
        HashtagsViewModelFactory hashtagsFactory = HashtagsViewModelFactory.INSTANCE;
        BeanDefinition<HashtagViewModel> hashtagsDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.hashtags.HashtagViewModel.class), null, hashtagsFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), hashtagsDefinition);
        ModuleExtKt.setIsViewModel(hashtagsDefinition);

        // Library uses the nested factory form, like the user block.
        LibraryViewModelFactory.ViewModelFactory libraryFactory = LibraryViewModelFactory.ViewModelFactory.INSTANCE;
        BeanDefinition<LibraryViewModel> libraryDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(LibraryViewModel.class), null, libraryFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), libraryDefinition);
        ModuleExtKt.setIsViewModel(libraryDefinition);

        // ActivityViewModelFactory builds FeedRemindersViewModel and needs
        // FeaturedUsersRepository, AppPreferences and ColdStartKey from the scope.
        ActivityViewModelFactory activityFactory = ActivityViewModelFactory.INSTANCE;
        BeanDefinition<FeedRemindersViewModel> activityDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.activity.comment.FeedRemindersViewModel.class), null, activityFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), activityDefinition);
        ModuleExtKt.setIsViewModel(activityDefinition);

        // AppVersionViewModel is built by the nested BaseViewModelFactory.ViewModelFactory, so the
        // class literal and factory names do not match.
        BaseViewModelFactory.ViewModelFactory baseFactory = BaseViewModelFactory.ViewModelFactory.INSTANCE;
        BeanDefinition<AppVersionViewModel> baseDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(AppVersionViewModel.class), null, baseFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), baseDefinition);
        ModuleExtKt.setIsViewModel(baseDefinition);

        // The notification factory resolves only NotificationRemoteSource and fills its other
        // constructor arguments with fixed values.
        NotificationViewModelFactory notificationFactory = NotificationViewModelFactory.INSTANCE;
        BeanDefinition<NotificationViewModel> notificationDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(com.evlalia.android.notification.ui.NotificationViewModel.class), null, notificationFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), notificationDefinition);
        ModuleExtKt.setIsViewModel(notificationDefinition);

        // AppViewModel needs a SearchRetryManager from the scope.
        AppViewModelFactory appFactory = AppViewModelFactory.INSTANCE;
        BeanDefinition<AppViewModel> appDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(AppViewModel.class), null, appFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), appDefinition);
        ModuleExtKt.setIsViewModel(appDefinition);

        // RankingViewModel is paired with the nested leaderboard factory.
        LeaderboardViewModelFactory.ViewModelFactory leaderboardFactory = LeaderboardViewModelFactory.ViewModelFactory.INSTANCE;
        BeanDefinition<RankingViewModel> leaderboardDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(RankingViewModel.class), null, leaderboardFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), leaderboardDefinition);
        ModuleExtKt.setIsViewModel(leaderboardDefinition);

        // FavouriteFolderViewModel is built through the nested favourite factory.
        FavouriteViewModelFactory.ViewModelFactory favouriteFactory = FavouriteViewModelFactory.ViewModelFactory.INSTANCE;
        BeanDefinition<FavouriteFolderViewModel> favouriteDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(FavouriteFolderViewModel.class), null, favouriteFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), favouriteDefinition);
        ModuleExtKt.setIsViewModel(favouriteDefinition);

        // This block registers CategoryViewModel, built from a CategoryRepository; it is separate
        // from the create-post block below.
        CreatePostStepViewModelFactory createStepFactory = CreatePostStepViewModelFactory.INSTANCE;
        BeanDefinition<CategoryViewModel> createStepDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(CategoryViewModel.class), null, createStepFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), createStepDefinition);
        ModuleExtKt.setIsViewModel(createStepDefinition);

        // PostCreateViewModel uses the nested create-post factory and is registered under its own
        // class, so it does not clash with the CategoryViewModel block above.
        CreatePostViewModelFactory.ViewModelFactory createPostFactory = CreatePostViewModelFactory.ViewModelFactory.INSTANCE;
        BeanDefinition<PostCreateViewModel> createPostDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(PostCreateViewModel.class), null, createPostFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), createPostDefinition);
        ModuleExtKt.setIsViewModel(createPostDefinition);

        // HomeViewModel's factory resolves nothing from the scope, so this last registration needs
        // no other definitions.
        HomescreenViewModelFactory homeFactory = HomescreenViewModelFactory.INSTANCE;
        BeanDefinition<HomeViewModel> homeDefinition = new BeanDefinition<>(module.getRootScope(), Reflection.getOrCreateKotlinClass(HomeViewModel.class), null, homeFactory, kind, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(module.getDefinitions(), homeDefinition);
        ModuleExtKt.setIsViewModel(homeDefinition);
    }

    /**
     * This is the entry point for Function1 callers. An argument that is not a Module makes the
     * cast throw ClassCastException, and the result is always Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object obj) {
        // If a block throws, the definitions added before it stay in the module and the later ones
        // are never added.
        configure((Module) obj);
        return Unit.INSTANCE;
    }
}
