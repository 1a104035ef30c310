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
import kotlin.v.d.c0;
import kotlin.v.d.l;

/**
 * Fills a module with one definition per view model. INSTANCE keeps no state, so every caller
 * shares the same configurator.
 */
final class ModuleConfigurator extends Lambda implements Function1 {
    public static final ModuleConfigurator INSTANCE = new ModuleConfigurator();

    ModuleConfigurator() {
        // Arity 1 matches the single module argument that invoke passes through.
        super(1);
    }

    /**
     * Every block below repeats the same steps: build a definition for the view model class,
     * attach its factory INSTANCE, set the kind, register it with module.a, then hand the same
     * definition to k.a.b.a.c.a.a. A new view model should follow the same pattern, with its own
     * factory.
     */
    public final void configure(k.a.c.h.a module) {
        // This runs before any registration, so if it throws, no definition has been added.
        l.e(module, "$receiver");
        UserViewModelFactory userFactory = UserViewModelFactory.INSTANCE;
        k.a.c.e.c defaultScope = k.a.c.e.c.a;
        // One kind value is shared by every definition below, so all of them get the same kind. A
        // view model that needs a different kind needs its own value, not a change to this one.
        k.a.c.e.d_2 kind = k.a.c.e.d_2.Factory;
        // The first two constructor arguments are null in every block; only the view model class
        // changes.
        k.a.c.e.b<UserViewModel> userDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.user.UserViewModel.class));
        userDefinition.n(userFactory);
        userDefinition.o(kind);
        // Registration comes only after the factory and kind are set, so the definition handed
        // over is already complete.
        module.a(userDefinition, new k.a.c.e.e_2(false, false, 1, null));
        // This is called after module.a and receives the same definition object that was just
        // registered.
        k.a.b.a.c.a.a(userDefinition);

        LearningViewModelFactory learningFactory = LearningViewModelFactory.INSTANCE;
        k.a.c.e.b<FlashcardViewModel> learningDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.learning.FlashcardViewModel.class));
        learningDefinition.n(learningFactory);
        learningDefinition.o(kind);
        module.a(learningDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(learningDefinition);

        PostViewModelFactory postFactory = PostViewModelFactory.INSTANCE;
        k.a.c.e.b<PostViewModel> postDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.comment.PostViewModel.class));
        postDefinition.n(postFactory);
        postDefinition.o(kind);
        module.a(postDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(postDefinition);

        SubscriptionViewModelFactory subscriptionFactory = SubscriptionViewModelFactory.INSTANCE;
        k.a.c.e.b<SubscriptionViewModel> subscriptionDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.subscription.SubscriptionViewModel.class));
        subscriptionDefinition.n(subscriptionFactory);
        subscriptionDefinition.o(kind);
        module.a(subscriptionDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(subscriptionDefinition);

        HashtagsViewModelFactory hashtagsFactory = HashtagsViewModelFactory.INSTANCE;
        k.a.c.e.b<HashtagViewModel> hashtagsDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.hashtags.HashtagViewModel.class));
        hashtagsDefinition.n(hashtagsFactory);
        hashtagsDefinition.o(kind);
        module.a(hashtagsDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(hashtagsDefinition);

        LibraryViewModelFactory libraryFactory = LibraryViewModelFactory.INSTANCE;
        k.a.c.e.b<LibraryViewModel> libraryDefinition = new k.a.c.e.b<>(null, null, c0.b(LibraryViewModel.class));
        libraryDefinition.n(libraryFactory);
        libraryDefinition.o(kind);
        module.a(libraryDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(libraryDefinition);

        // Variable names follow the factory, not the view model. ActivityViewModelFactory builds
        // FeedRemindersViewModel, BaseViewModelFactory builds AppVersionViewModel,
        // LeaderboardViewModelFactory builds RankingViewModel, and CreatePostStepViewModelFactory
        // builds CategoryViewModel.
        ActivityViewModelFactory activityFactory = ActivityViewModelFactory.INSTANCE;
        k.a.c.e.b<FeedRemindersViewModel> activityDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.activity.comment.FeedRemindersViewModel.class));
        activityDefinition.n(activityFactory);
        activityDefinition.o(kind);
        module.a(activityDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(activityDefinition);

        BaseViewModelFactory baseFactory = BaseViewModelFactory.INSTANCE;
        k.a.c.e.b<AppVersionViewModel> baseDefinition = new k.a.c.e.b<>(null, null, c0.b(AppVersionViewModel.class));
        baseDefinition.n(baseFactory);
        baseDefinition.o(kind);
        module.a(baseDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(baseDefinition);

        NotificationViewModelFactory notificationFactory = NotificationViewModelFactory.INSTANCE;
        k.a.c.e.b<NotificationViewModel> notificationDefinition = new k.a.c.e.b<>(null, null, c0.b(com.evlalia.android.notification.ui.NotificationViewModel.class));
        notificationDefinition.n(notificationFactory);
        notificationDefinition.o(kind);
        module.a(notificationDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(notificationDefinition);

        AppViewModelFactory appFactory = AppViewModelFactory.INSTANCE;
        k.a.c.e.b<AppViewModel> appDefinition = new k.a.c.e.b<>(null, null, c0.b(AppViewModel.class));
        appDefinition.n(appFactory);
        appDefinition.o(kind);
        module.a(appDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(appDefinition);

        LeaderboardViewModelFactory leaderboardFactory = LeaderboardViewModelFactory.INSTANCE;
        k.a.c.e.b<RankingViewModel> leaderboardDefinition = new k.a.c.e.b<>(null, null, c0.b(RankingViewModel.class));
        leaderboardDefinition.n(leaderboardFactory);
        leaderboardDefinition.o(kind);
        module.a(leaderboardDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(leaderboardDefinition);

        FavouriteViewModelFactory favouriteFactory = FavouriteViewModelFactory.INSTANCE;
        k.a.c.e.b<FavouriteFolderViewModel> favouriteDefinition = new k.a.c.e.b<>(null, null, c0.b(FavouriteFolderViewModel.class));
        favouriteDefinition.n(favouriteFactory);
        favouriteDefinition.o(kind);
        module.a(favouriteDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(favouriteDefinition);

        CreatePostStepViewModelFactory createStepFactory = CreatePostStepViewModelFactory.INSTANCE;
        k.a.c.e.b<CategoryViewModel> createStepDefinition = new k.a.c.e.b<>(null, null, c0.b(CategoryViewModel.class));
        createStepDefinition.n(createStepFactory);
        createStepDefinition.o(kind);
        module.a(createStepDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(createStepDefinition);

        CreatePostViewModelFactory createPostFactory = CreatePostViewModelFactory.INSTANCE;
        k.a.c.e.b<PostCreateViewModel> createPostDefinition = new k.a.c.e.b<>(null, null, c0.b(PostCreateViewModel.class));
        createPostDefinition.n(createPostFactory);
        createPostDefinition.o(kind);
        module.a(createPostDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(createPostDefinition);

        HomescreenViewModelFactory homeFactory = HomescreenViewModelFactory.INSTANCE;
        k.a.c.e.b<HomeViewModel> homeDefinition = new k.a.c.e.b<>(null, null, c0.b(HomeViewModel.class));
        homeDefinition.n(homeFactory);
        homeDefinition.o(kind);
        module.a(homeDefinition, new k.a.c.e.e_2(false, false, 1, null));
        k.a.b.a.c.a.a(homeDefinition);
    }

    /**
     * This is the entry point for Function1 callers. An argument that is not a k.a.c.h.a makes the
     * cast throw ClassCastException, and the result is always Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object obj) {
        configure((k.a.c.h.a) obj);
        return Unit.INSTANCE;
    }
}
