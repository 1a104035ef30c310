package com.evlalia.android.di;

import com.evlalia.android.base.InstallStateHolder;
import com.evlalia.android.data.net.AppVersionApi;
import com.evlalia.android.data.net.BillingApi;
import com.evlalia.android.data.net.CategoryApi;
import com.evlalia.android.data.net.CreatePostApi;
import com.evlalia.android.data.net.FavouriteApi;
import com.evlalia.android.data.net.FlashcardApi;
import com.evlalia.android.data.net.HashTagApi;
import com.evlalia.android.data.net.LeaderBoardApi;
import com.evlalia.android.data.net.LibraryApi;
import com.evlalia.android.data.net.PostApi;
import com.evlalia.android.data.net.SearchApi;
import com.evlalia.android.data.net.UserApi;
import com.evlalia.android.data.repository.AuthErrorManager;
import com.evlalia.android.firebasetoken.data.service.FirebaseTokenService;
import com.evlalia.android.notification.data.service.NotificationService;
import com.evlalia.android.push.data.service.PushNotificationService;

import i.a0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.v.d.c0;
import kotlin.v.d.l;

import retrofit2.Retrofit;

// Registers the API services and helpers as singletons and the network stack as factories.
final class AppModuleDefinitions extends Lambda implements Function1 {
    /**
     * Holds no state, so this one shared instance can serve every module build; AppModule passes
     * it in.
     */
    public static final AppModuleDefinitions INSTANCE;
    static {
        INSTANCE = new AppModuleDefinitions();
    }

    /**
     * Only hands each definition over to the receiver and never invokes one. The API entries
     * listed before the Retrofit entry therefore cannot fail here for want of Retrofit, because
     * their lookup runs inside invoke.
     */
    public final void defineComponents(final k.a.c.h.a _receiver) {
        l.e(_receiver, "$receiver");
        final FlashcardApiDefinition singleInstanceFactory = FlashcardApiDefinition.INSTANCE;
        final k.a.c.e.c definitions = k.a.c.e.c.a;
        // This single kind value is shared by the first seventeen entries; only the last four use
        // Factory.
        k.a.c.e.d_2 single = k.a.c.e.d_2.Single;
        // Each entry takes four steps: build the definition from the type's class, attach the
        // matching Definition instance, set the kind, then pass it to the receiver. A new service
        // needs all four, with the class and the Definition naming the same type.
        final k.a.c.e.b beanDefinition = new k.a.c.e.b<>(null, null, c0.b(FlashcardApi.class));
        beanDefinition.n(singleInstanceFactory);
        beanDefinition.o(single);
        // Every Single entry registers with false, false; the Factory entries below use the
        // four-argument form with 1, null instead.
        _receiver.a(beanDefinition, new k.a.c.e.e_2(false, false));
        UserApiDefinition singleInstanceFactory2 = UserApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition2 = new k.a.c.e.b<>(null, null, c0.b(UserApi.class));
        beanDefinition2.n(singleInstanceFactory2);
        beanDefinition2.o(single);
        _receiver.a(beanDefinition2, new k.a.c.e.e_2(false, false));

        final PostApiDefinition singleInstanceFactory3 = PostApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition3 = new k.a.c.e.b<>(null, null, c0.b(PostApi.class));
        beanDefinition3.n(singleInstanceFactory3);
        beanDefinition3.o(single);
        _receiver.a(beanDefinition3, new k.a.c.e.e_2(false, false));

        final BillingApiDefinition singleInstanceFactory4 = BillingApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition4 = new k.a.c.e.b<>(null, null, c0.b(BillingApi.class));
        beanDefinition4.n(singleInstanceFactory4);
        beanDefinition4.o(single);
        _receiver.a(beanDefinition4, new k.a.c.e.e_2(false, false));

        final HashTagApiDefinition singleInstanceFactory5 = HashTagApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition5 = new k.a.c.e.b<>(null, null, c0.b(HashTagApi.class));
        beanDefinition5.n(singleInstanceFactory5);
        beanDefinition5.o(single);
        _receiver.a(beanDefinition5, new k.a.c.e.e_2(false, false));

        final LibraryApiDefinition singleInstanceFactory6 = LibraryApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition6 = new k.a.c.e.b<>(null, null, c0.b(LibraryApi.class));
        beanDefinition6.n(singleInstanceFactory6);
        beanDefinition6.o(single);
        _receiver.a(beanDefinition6, new k.a.c.e.e_2(false, false));

        final AppVersionApiDefinition singleInstanceFactory7 = AppVersionApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition7 = new k.a.c.e.b<>(null, null, c0.b(AppVersionApi.class));
        beanDefinition7.n(singleInstanceFactory7);
        beanDefinition7.o(single);
        _receiver.a(beanDefinition7, new k.a.c.e.e_2(false, false));

        final SearchApiDefinition singleInstanceFactory8 = SearchApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition8 = new k.a.c.e.b<>(null, null, c0.b(SearchApi.class));
        beanDefinition8.n(singleInstanceFactory8);
        beanDefinition8.o(single);
        _receiver.a(beanDefinition8, new k.a.c.e.e_2(false, false));

        final LeaderBoardApiDefinition singleInstanceFactory9 = LeaderBoardApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition9 = new k.a.c.e.b<>(null, null, c0.b(LeaderBoardApi.class));
        beanDefinition9.n(singleInstanceFactory9);
        beanDefinition9.o(single);
        _receiver.a(beanDefinition9, new k.a.c.e.e_2(false, false));

        final FavouriteApiDefinition singleInstanceFactory10 = FavouriteApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition10 = new k.a.c.e.b<>(null, null, c0.b(FavouriteApi.class));
        beanDefinition10.n(singleInstanceFactory10);
        beanDefinition10.o(single);
        _receiver.a(beanDefinition10, new k.a.c.e.e_2(false, false));

        final CategoryApiDefinition singleInstanceFactory11 = CategoryApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition11 = new k.a.c.e.b<>(null, null, c0.b(CategoryApi.class));
        beanDefinition11.n(singleInstanceFactory11);
        beanDefinition11.o(single);
        _receiver.a(beanDefinition11, new k.a.c.e.e_2(false, false));

        final CreatePostApiDefinition singleInstanceFactory12 = CreatePostApiDefinition.INSTANCE;
        k.a.c.e.b beanDefinition12 = new k.a.c.e.b<>(null, null, c0.b(CreatePostApi.class));
        beanDefinition12.n(singleInstanceFactory12);
        beanDefinition12.o(single);
        _receiver.a(beanDefinition12, new k.a.c.e.e_2(false, false));

        // These three services come from the same Retrofit lookup as the twelve API entries above.
        final FirebaseTokenServiceDefinition singleInstanceFactory13 = FirebaseTokenServiceDefinition.INSTANCE;
        k.a.c.e.b beanDefinition13 = new k.a.c.e.b<>(null, null, c0.b(FirebaseTokenService.class));
        beanDefinition13.n(singleInstanceFactory13);
        beanDefinition13.o(single);
        _receiver.a(beanDefinition13, new k.a.c.e.e_2(false, false));

        final NotificationServiceDefinition singleInstanceFactory14 = NotificationServiceDefinition.INSTANCE;
        k.a.c.e.b beanDefinition14 = new k.a.c.e.b<>(null, null, c0.b(NotificationService.class));
        beanDefinition14.n(singleInstanceFactory14);
        beanDefinition14.o(single);
        _receiver.a(beanDefinition14, new k.a.c.e.e_2(false, false));


        final PushNotificationServiceDefinition singleInstanceFactory15 = PushNotificationServiceDefinition.INSTANCE;
        k.a.c.e.b beanDefinition15 = new k.a.c.e.b<>(null, null, c0.b(PushNotificationService.class));
        beanDefinition15.n(singleInstanceFactory15);
        beanDefinition15.o(single);
        _receiver.a(beanDefinition15, new k.a.c.e.e_2(false, false));

        // AuthErrorManager and InstallStateHolder are also Single but not Retrofit-backed. One is
        // constructed directly; the other comes from AppBaseProvider.
        final AuthErrorManagerDefinition singleInstanceFactory16 = AuthErrorManagerDefinition.INSTANCE;
        k.a.c.e.b beanDefinition16 = new k.a.c.e.b<>(null, null, c0.b(AuthErrorManager.class));
        beanDefinition16.n(singleInstanceFactory16);
        beanDefinition16.o(single);
        _receiver.a(beanDefinition16, new k.a.c.e.e_2(false, false));



        final BaseDefinition singleInstanceFactory17 = BaseDefinition.INSTANCE;
        k.a.c.e.b beanDefinition17 = new k.a.c.e.b<>(null, null, c0.b(InstallStateHolder.class));
        beanDefinition17.n(singleInstanceFactory17);
        beanDefinition17.o(single);
        _receiver.a(beanDefinition17, new k.a.c.e.e_2(false, false));



        // The network stack switches to kind Factory, unlike the Single objects built from it.
        // Fifteen Definitions above look up the Retrofit type registered here.
        final RetrofitDefinition factoryInstanceFactory = RetrofitDefinition.INSTANCE;
        k.a.c.e.d_2 factory = k.a.c.e.d_2.Factory;
        k.a.c.e.b beanDefinition18 = new k.a.c.e.b<>(null, null, c0.b(Retrofit.class));
        beanDefinition18.n(factoryInstanceFactory);
        beanDefinition18.o(factory);
        _receiver.a(beanDefinition18, new k.a.c.e.e_2(false, false, 1, null));
        // The interceptor, client and last entry each come from their provider's a(receiver) call;
        // none of these Definitions looks them up directly.
        final HttpInterceptorDefinition factoryInstanceFactory2 = HttpInterceptorDefinition.INSTANCE;
        k.a.c.e.b beanDefinition19 = new k.a.c.e.b<>(null, null, c0.b(i.j0.a.class));
        beanDefinition19.n(factoryInstanceFactory2);
        beanDefinition19.o(factory);
        _receiver.a(beanDefinition19, new k.a.c.e.e_2(false, false, 1, null));
        final HttpClientDefinition factoryInstanceFactory3 = HttpClientDefinition.INSTANCE;
        k.a.c.e.b beanDefinition20 = new k.a.c.e.b<>(null, null, c0.b(a0.class));
        beanDefinition20.n(factoryInstanceFactory3);
        beanDefinition20.o(factory);
        _receiver.a(beanDefinition20, new k.a.c.e.e_2(false, false, 1, null));
        final GsonDefinition factoryInstanceFactory4 = GsonDefinition.INSTANCE;
        k.a.c.e.b beanDefinition21 = new k.a.c.e.b<>(null, null, c0.b(com.google.gson.f_2.class));
        beanDefinition21.n(factoryInstanceFactory4);
        beanDefinition21.o(factory);
        _receiver.a(beanDefinition21, new k.a.c.e.e_2(false, false, 1, null));

    }

    AppModuleDefinitions() {
        // Arity 1 matches Function1, since invoke takes the module being filled.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        k.a.c.h.a module = (k.a.c.h.a) o;
        defineComponents(module);
        return Unit.INSTANCE;
    }
}
