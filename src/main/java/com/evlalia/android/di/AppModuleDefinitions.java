/*
 * Fills a Koin Module with twenty-one bindings when the module builder in AppModule invokes this
 * function object on the new Module. Seventeen entries are Single, so the root scope builds each
 * one on first request and then reuses it. Retrofit, the logging interceptor, the HTTP client and
 * Gson are Factory and are rebuilt on every resolution. Building each object is left to a
 * stateless Definition object in this package, and the Retrofit-backed services fetch Retrofit
 * from the scope only when they are first resolved. So nothing is built while the module is put
 * together, and Retrofit can be registered after the services that depend on it.
 */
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

import okhttp3.OkHttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Definitions;
import org.koin.core.module.Module;
import okhttp3.logging.HttpLoggingInterceptor;
import com.google.gson.Gson;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.ModuleKt;
import kotlin.collections.CollectionsKt;

// Registers the API services and helpers as singletons and the network stack as factories.
final class AppModuleDefinitions extends Lambda implements Function1 {
    /**
     * One shared instance with no fields, which AppModule's static block reads and passes to
     * ModuleKt.module.
     */
    public static final AppModuleDefinitions INSTANCE;
    static {
        // Set when the class first loads, which happens when AppModule's static block first
        // touches INSTANCE, so it is never null there.
        INSTANCE = new AppModuleDefinitions();
    }

    /**
     * Only appends definitions to the receiver and creates no service objects; calling it again on
     * the same Module repeats all twenty-one additions.
     */
    public final void defineComponents(final Module _receiver) {
        // A null Module fails here, before any definition is built or added.
        Intrinsics.checkNotNullParameter(_receiver, "$receiver");
        final FlashcardApiDefinition singleInstanceFactory = FlashcardApiDefinition.INSTANCE;
        final Definitions definitions = Definitions.INSTANCE;
        // Kind.Single covers the first seventeen entries: the root scope creates the instance on
        // the first request and returns that same instance afterwards.
        Kind single = Kind.Single;
        // Each entry takes two steps: build the definition from the type's class, the matching
        // Definition instance and the kind, then add it to the receiver's definitions. A new service
        // needs both, with the class and the Definition naming the same type.
        final BeanDefinition beanDefinition = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FlashcardApi.class), null, singleInstanceFactory, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        // Every entry, Single or Factory, is built with Options(false, false, false).
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition);
        // The third argument, null, is the qualifier, and the empty list holds no secondary types,
        // so this binding answers only to a request for UserApi by type.
        UserApiDefinition singleInstanceFactory2 = UserApiDefinition.INSTANCE;
        BeanDefinition beanDefinition2 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(UserApi.class), null, singleInstanceFactory2, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition2);

        // Like UserApi, each Retrofit-backed service registered below is created once, on its
        // first request, from whatever Retrofit the scope produces at that moment.
        final PostApiDefinition singleInstanceFactory3 = PostApiDefinition.INSTANCE;
        BeanDefinition beanDefinition3 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(PostApi.class), null, singleInstanceFactory3, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition3);

        // BillingApi, like every service interface here, is registered under its interface class,
        // so injection points must ask for BillingApi itself and not for an implementing class.
        final BillingApiDefinition singleInstanceFactory4 = BillingApiDefinition.INSTANCE;
        BeanDefinition beanDefinition4 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(BillingApi.class), null, singleInstanceFactory4, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition4);

        final HashTagApiDefinition singleInstanceFactory5 = HashTagApiDefinition.INSTANCE;
        BeanDefinition beanDefinition5 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(HashTagApi.class), null, singleInstanceFactory5, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition5);

        final LibraryApiDefinition singleInstanceFactory6 = LibraryApiDefinition.INSTANCE;
        BeanDefinition beanDefinition6 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(LibraryApi.class), null, singleInstanceFactory6, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition6);

        final AppVersionApiDefinition singleInstanceFactory7 = AppVersionApiDefinition.INSTANCE;
        BeanDefinition beanDefinition7 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(AppVersionApi.class), null, singleInstanceFactory7, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition7);

        // SearchApi and the remaining data APIs differ only in interface class and Definition
        // object; each entry gets its own new Options and Properties, and none are shared.
        final SearchApiDefinition singleInstanceFactory8 = SearchApiDefinition.INSTANCE;
        BeanDefinition beanDefinition8 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(SearchApi.class), null, singleInstanceFactory8, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition8);

        final LeaderBoardApiDefinition singleInstanceFactory9 = LeaderBoardApiDefinition.INSTANCE;
        BeanDefinition beanDefinition9 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(LeaderBoardApi.class), null, singleInstanceFactory9, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition9);

        final FavouriteApiDefinition singleInstanceFactory10 = FavouriteApiDefinition.INSTANCE;
        BeanDefinition beanDefinition10 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FavouriteApi.class), null, singleInstanceFactory10, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition10);

        final CategoryApiDefinition singleInstanceFactory11 = CategoryApiDefinition.INSTANCE;
        BeanDefinition beanDefinition11 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(CategoryApi.class), null, singleInstanceFactory11, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition11);

        final CreatePostApiDefinition singleInstanceFactory12 = CreatePostApiDefinition.INSTANCE;
        BeanDefinition beanDefinition12 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(CreatePostApi.class), null, singleInstanceFactory12, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition12);

        // The Firebase token, notification and push services are Retrofit interfaces too and
        // follow the same pattern as the data APIs above.
        final FirebaseTokenServiceDefinition singleInstanceFactory13 = FirebaseTokenServiceDefinition.INSTANCE;
        BeanDefinition beanDefinition13 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(FirebaseTokenService.class), null, singleInstanceFactory13, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition13);

        final NotificationServiceDefinition singleInstanceFactory14 = NotificationServiceDefinition.INSTANCE;
        BeanDefinition beanDefinition14 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(NotificationService.class), null, singleInstanceFactory14, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition14);


        final PushNotificationServiceDefinition singleInstanceFactory15 = PushNotificationServiceDefinition.INSTANCE;
        BeanDefinition beanDefinition15 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(PushNotificationService.class), null, singleInstanceFactory15, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition15);

        // AuthErrorManager is built directly with its no-argument constructor rather than through
        // Retrofit, yet as a Single every consumer shares one instance and whatever state it
        // holds.
        final AuthErrorManagerDefinition singleInstanceFactory16 = AuthErrorManagerDefinition.INSTANCE;
        BeanDefinition beanDefinition16 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(AuthErrorManager.class), null, singleInstanceFactory16, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition16);



        // InstallStateHolder comes from BaseDefinition, which hands the scope to an app-level
        // provider; it is the last Single entry.
        final BaseDefinition singleInstanceFactory17 = BaseDefinition.INSTANCE;
        BeanDefinition beanDefinition17 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(InstallStateHolder.class), null, singleInstanceFactory17, single, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition17);



        // From here the kind switches to Factory: every request for these four types runs its
        // Definition again and returns the result without caching it.
        final RetrofitDefinition factoryInstanceFactory = RetrofitDefinition.INSTANCE;
        Kind factory = Kind.Factory;
        // Because Retrofit is a Factory, each Single service above obtains its own Retrofit when
        // it is first resolved instead of sharing one.
        BeanDefinition beanDefinition18 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(Retrofit.class), null, factoryInstanceFactory, factory, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition18);
        // The logging interceptor is a Factory, so each resolution calls into LoggingProvider
        // again through HttpInterceptorDefinition.
        final HttpInterceptorDefinition factoryInstanceFactory2 = HttpInterceptorDefinition.INSTANCE;
        BeanDefinition beanDefinition19 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, factoryInstanceFactory2, factory, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition19);
        // The OkHttpClient binding is also a Factory, so code that injects it gets a new result
        // from the client provider each time rather than a cached one.
        final HttpClientDefinition factoryInstanceFactory3 = HttpClientDefinition.INSTANCE;
        BeanDefinition beanDefinition20 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, factoryInstanceFactory3, factory, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition20);
        // Gson is the last Factory entry; every new Gson request reaches GsonProvider through
        // GsonDefinition.
        final GsonDefinition factoryInstanceFactory4 = GsonDefinition.INSTANCE;
        BeanDefinition beanDefinition21 = new BeanDefinition<>(_receiver.getRootScope(), Reflection.getOrCreateKotlinClass(Gson.class), null, factoryInstanceFactory4, factory, CollectionsKt.emptyList(), new Options(false, false, false), new Properties());
        ModuleKt.addDefinition(_receiver.getDefinitions(), beanDefinition21);

    }

    /**
     * Passes arity 1 to the Kotlin Lambda base, matching the single Module argument of invoke.
     */
    AppModuleDefinitions() {
        super(1);
    }

    /**
     * Entry point used by ModuleKt.module in AppModule: it fills the given Module and returns
     * Unit, as Function1 requires.
     */
    @Override
    public Object invoke(Object o) {
        // Casting throws ClassCastException for any argument other than a Module; the module
        // builder passes the Module under construction, whose root scope owns every Single
        // registered here.
        Module module = (Module) o;
        // All definitions are added before invoke returns, so the Module is complete when the
        // builder returns it to AppModule.
        defineComponents(module);
        // Unit carries no value; it stands in for Kotlin's empty return.
        return Unit.INSTANCE;
    }
}
