/*
 * Assembles the SDK core object graph from eleven caller-supplied values: factory() gives a
 * Factory whose create() null-checks every value and builds a CoreComponentImpl. The constructor
 * stores the values, then initialize() wires a Provider for each binding, wrapping given values in
 * InstanceFactory and scoped bindings in DoubleCheck so they are built once, lazily, on first
 * get(). Accessors either return stored fields, read those providers, or call the module
 * factories' static provide methods, which run the module on every call. Authentication and the
 * LAN SDK data provider depend on each other, a cycle broken by a DelegateFactory.
 */
package com.linkedin.audiencenetwork.core.internal.bindings;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.Semaphore;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import androidx.work.WorkManager;

import com.linkedin.audiencenetwork.core.CapabilitiesHelper;
import com.linkedin.audiencenetwork.core.Clock;
import com.linkedin.audiencenetwork.core.CoreService;
import com.linkedin.audiencenetwork.core.auth.AuthenticationService;
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider;
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler;
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.ClockImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.AccessTokenBuilder_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.internal.tracking.TrackingServiceImpl_Factory;
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel;
import com.linkedin.audiencenetwork.core.logging.Logger;
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor;
import com.linkedin.audiencenetwork.core.networking.NetworkService;
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore;
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService;
import com.linkedin.audiencenetwork.core.tracking.TrackingService;

import javax.inject.Provider;

import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.coroutines.CoroutineContext;

import com.google.gson.Gson;

public final class DaggerCoreComponent {
  private DaggerCoreComponent() {
  }

  /**
   * Each call returns a fresh Factory; it holds no state, so components it creates share nothing
   * through it.
   */
  public static CoreComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements CoreComponent.Factory {
    @Override
    public CoreComponent create(Context appContext, String clientVersion, String clientApiKey,
        NetworkService networkService, CoroutineContext defaultCoroutineContext,
        CoroutineContext mainCoroutineContext, CoroutineContext ioCoroutineContext,
        LogcatLoggingLevel logcatLoggingLevel, boolean handleSdkCrashesGracefully, Gson gson,
        String prefixTag) {
      // checkBuilderRequirement rejects a null value with an exception naming the missing type, so
      // a component is never built with a missing input.
      Preconditions.checkBuilderRequirement(appContext, Context.class);
      Preconditions.checkBuilderRequirement(clientVersion, String.class);
      Preconditions.checkBuilderRequirement(clientApiKey, String.class);
      Preconditions.checkBuilderRequirement(networkService, NetworkService.class);
      Preconditions.checkBuilderRequirement(defaultCoroutineContext, CoroutineContext.class);
      Preconditions.checkBuilderRequirement(mainCoroutineContext, CoroutineContext.class);
      Preconditions.checkBuilderRequirement(ioCoroutineContext, CoroutineContext.class);
      Preconditions.checkBuilderRequirement(logcatLoggingLevel, LogcatLoggingLevel.class);
      // The primitive boolean is autoboxed to a non-null Boolean here, so this check cannot fail.
      Preconditions.checkBuilderRequirement(handleSdkCrashesGracefully, Boolean.class);
      Preconditions.checkBuilderRequirement(gson, Gson.class);
      Preconditions.checkBuilderRequirement(prefixTag, String.class);
      // Arguments pass through in declaration order; networkService becomes the networkServiceImpl
      // field.
      return new CoreComponentImpl(appContext, clientVersion, clientApiKey, networkService, defaultCoroutineContext, mainCoroutineContext, ioCoroutineContext, logcatLoggingLevel, handleSdkCrashesGracefully, gson, prefixTag);
    }
  }

  /**
   * Holds one graph: every DoubleCheck-wrapped binding is created at most once per instance of
   * this class, while unwrapped ones are rebuilt on each get().
   */
  private static final class CoreComponentImpl implements CoreComponent {
    private final CoreComponentImpl coreComponentImpl = this;

    /**
     * Provider fields are assigned only by initialize(); they stay null until the constructor
     * calls it, so no accessor may run earlier.
     */
    private Provider appContextProvider;

    private Provider accessTokenBuilderProvider;

    private Provider provideAuthHttpInterceptorProvider;

    private Provider provideClientApplicationIdProvider;

    private Provider provideCoreLogcatLoggerProvider;

    private Provider clientVersionProvider;

    private Provider provideCoreKeyValueStoreImplProvider;

    private Provider lanSdkDataProviderImplProvider;

    private Provider telemetryServiceImplProvider;

    private Provider bindClockProvider;

    private Provider logcatLoggingLevelProvider;

    private Provider prefixTagProvider;

    private Provider ioCoroutineContextProvider;

    private Provider defaultCoroutineContextProvider;

    private Provider mainCoroutineContextProvider;

    private Provider handleSdkCrashesGracefullyProvider;

    private Provider liUncaughtExceptionHandlerImplProvider;

    private Provider bindCapabilitiesHelperProvider;

    private Provider provideConnectivityManagerProvider;

    private Provider capabilitiesHelperImplProvider;

    private Provider gsonProvider;

    private Provider clientApiKeyProvider;

    private Provider networkServiceImplProvider;

    private Provider bindCoreServiceProvider;

    private Provider coreServiceImplProvider;

    private Provider authenticationServiceImplProvider;

    private Provider trackingServiceImplProvider;

    private Provider provideWorkManagerProvider;

    /**
     * Plain copies of the creation arguments, returned directly by the matching accessors without
     * any provider.
     */
    private final Context appContext;

    private final String clientVersion;

    private final String clientApiKey;

    private final NetworkService networkServiceImpl;

    private final CoroutineContext defaultCoroutineContext;

    private final CoroutineContext mainCoroutineContext;

    private final CoroutineContext ioCoroutineContext;

    private final LogcatLoggingLevel logcatLoggingLevel;

    private final Boolean handleSdkCrashesGracefully;

    private final Gson gson;

    private final String prefixTag;

    private CoreComponentImpl(Context appContextParam, String clientVersionParam,
        String clientApiKeyParam, NetworkService networkServiceImplParam,
        CoroutineContext defaultCoroutineContextParam, CoroutineContext mainCoroutineContextParam,
        CoroutineContext ioCoroutineContextParam, LogcatLoggingLevel logcatLoggingLevelParam,
        Boolean handleSdkCrashesGracefullyParam, Gson gsonParam, String prefixTagParam) {

      // These fields are set before initialize() runs, but initialize() takes the same values
      // again as parameters rather than reading the fields.
      this.appContext = appContextParam;
      this.clientVersion = clientVersionParam;
      this.clientApiKey = clientApiKeyParam;
      this.defaultCoroutineContext = defaultCoroutineContextParam;
      this.mainCoroutineContext = mainCoroutineContextParam;
      this.ioCoroutineContext = ioCoroutineContextParam;
      this.logcatLoggingLevel = logcatLoggingLevelParam;
      this.handleSdkCrashesGracefully = handleSdkCrashesGracefullyParam;
      this.gson = gsonParam;
      this.networkServiceImpl = networkServiceImplParam;
      this.prefixTag = prefixTagParam;
      initialize(appContextParam, clientVersionParam, clientApiKeyParam, networkServiceImplParam, defaultCoroutineContextParam, mainCoroutineContextParam, ioCoroutineContextParam, logcatLoggingLevelParam, handleSdkCrashesGracefullyParam, gsonParam, prefixTagParam);

    }

    /**
     * Wiring order matters: each factory captures the provider references it is given at creation,
     * so a provider must be assigned before any factory that receives it, or that factory would
     * hold null. The only exception is the authentication service, whose placeholder is created
     * first and filled in later.
     */
    private void initialize(Context appContextParam, String clientVersionParam,
        String clientApiKeyParam, NetworkService networkServiceImplParam,
        CoroutineContext defaultCoroutineContextParam, CoroutineContext mainCoroutineContextParam,
        CoroutineContext ioCoroutineContextParam, LogcatLoggingLevel logcatLoggingLevelParam,
        Boolean handleSdkCrashesGracefullyParam, Gson gsonParam, String prefixTagParam) {
      // InstanceFactory lets an already built value be passed where a Provider is expected,
      // returning that same object on every get().
      this.appContextProvider = InstanceFactory.create(appContextParam);
      this.logcatLoggingLevelProvider = InstanceFactory.create(logcatLoggingLevelParam);
      this.prefixTagProvider = InstanceFactory.create(prefixTagParam);
      this.ioCoroutineContextProvider = InstanceFactory.create(ioCoroutineContextParam);
      // The core Logger is scoped: DoubleCheck calls the module once, on the first get(), and
      // every consumer below shares that Logger.
      this.provideCoreLogcatLoggerProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideCoreLogcatLoggerFactory.create(appContextProvider, logcatLoggingLevelProvider, prefixTagProvider, ioCoroutineContextProvider));
      this.defaultCoroutineContextProvider = InstanceFactory.create(defaultCoroutineContextParam);
      this.mainCoroutineContextProvider = InstanceFactory.create(mainCoroutineContextParam);
      // Not scoped, so each get() asks the module for the ConnectivityManager again.
      this.provideConnectivityManagerProvider = CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory.create(appContextProvider);
      this.handleSdkCrashesGracefullyProvider = InstanceFactory.create(handleSdkCrashesGracefullyParam);
      this.liUncaughtExceptionHandlerImplProvider = DoubleCheck.provider(LiUncaughtExceptionHandlerImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, handleSdkCrashesGracefullyProvider));
      // CapabilitiesHelperImpl itself is unscoped; the scoped wrapper on the next line is what
      // CoreServiceImpl and the capabilitiesHelper() accessor receive, so they share one instance.
      this.capabilitiesHelperImplProvider = CapabilitiesHelperImpl_Factory.create(appContextProvider, liUncaughtExceptionHandlerImplProvider);
      this.bindCapabilitiesHelperProvider = DoubleCheck.provider(capabilitiesHelperImplProvider);
      // The Mutex factory is unscoped and passed inline, so each get() by a consumer calls the
      // module again rather than reading a cached Mutex.
      this.coreServiceImplProvider = CoreServiceImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, defaultCoroutineContextProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), provideConnectivityManagerProvider, bindCapabilitiesHelperProvider);
      // Only this wrapped binding is scoped; coreServiceImplProvider on its own would build a new
      // CoreServiceImpl per get().
      this.bindCoreServiceProvider = DoubleCheck.provider(coreServiceImplProvider);
      this.gsonProvider = InstanceFactory.create(gsonParam);
      // The key-value store needs the exception handler and Logger, so both providers must already
      // exist; it is scoped, so every caller uses one store.
      this.provideCoreKeyValueStoreImplProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideCoreKeyValueStoreImplFactory.create(appContextProvider, provideCoreLogcatLoggerProvider, ioCoroutineContextProvider, liUncaughtExceptionHandlerImplProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), gsonProvider));
      this.clientApiKeyProvider = InstanceFactory.create(clientApiKeyParam);
      this.networkServiceImplProvider = InstanceFactory.create(networkServiceImplParam);
      // The clock has no inputs and is scoped, so access tokens, authentication, telemetry's peers
      // and the clock() accessor all share one Clock.
      this.bindClockProvider = DoubleCheck.provider(ClockImpl_Factory.create());
      this.accessTokenBuilderProvider = DoubleCheck.provider(AccessTokenBuilder_Factory.create(provideCoreLogcatLoggerProvider, bindClockProvider));
      this.provideClientApplicationIdProvider = CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory.create(appContextProvider);
      this.clientVersionProvider = InstanceFactory.create(clientVersionParam);
      // Placeholder for a cycle: the LAN SDK data provider needs the authentication service, while
      // the authentication service needs the data provider and telemetry, which needs the data
      // provider too. The DelegateFactory is handed out now and gets its real provider only after
      // both exist; calling get() on it before setDelegate fails with an exception.
      this.authenticationServiceImplProvider = new DelegateFactory();
      // Receives the placeholder rather than a real provider; nothing calls get() during wiring,
      // so it is only resolved after setDelegate.
      this.lanSdkDataProviderImplProvider = DoubleCheck.provider(LanSdkDataProviderImpl_Factory.create(provideClientApplicationIdProvider, clientVersionProvider, CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory.create(), authenticationServiceImplProvider));
      // Telemetry takes the data provider, which is why it is wired before the authentication
      // service that consumes it.
      this.telemetryServiceImplProvider = DoubleCheck.provider(TelemetryServiceImpl_Factory.create(provideCoreLogcatLoggerProvider, bindCoreServiceProvider, networkServiceImplProvider, liUncaughtExceptionHandlerImplProvider, ioCoroutineContextProvider, lanSdkDataProviderImplProvider));
      // setDelegate fills the placeholder with the scoped authentication provider; from here on
      // every holder of authenticationServiceImplProvider, including the data provider above,
      // reaches the same AuthenticationServiceImpl.
      DelegateFactory.setDelegate(authenticationServiceImplProvider, DoubleCheck.provider(AuthenticationServiceImpl_Factory.create(appContextProvider, provideCoreLogcatLoggerProvider, liUncaughtExceptionHandlerImplProvider, ioCoroutineContextProvider, mainCoroutineContextProvider, CoreComponent_MainModule_Companion_ProvideMutexFactory.create(), provideCoreKeyValueStoreImplProvider, clientApiKeyProvider, networkServiceImplProvider, accessTokenBuilderProvider, lanSdkDataProviderImplProvider, telemetryServiceImplProvider, bindClockProvider)));
      this.trackingServiceImplProvider = DoubleCheck.provider(TrackingServiceImpl_Factory.create(networkServiceImplProvider, ioCoroutineContextProvider, liUncaughtExceptionHandlerImplProvider));
      // Wrapped in DoubleCheck, so the module's WorkManager is obtained once per component.
      this.provideWorkManagerProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideWorkManagerFactory.create(appContextProvider, provideCoreLogcatLoggerProvider, logcatLoggingLevelProvider));
      // Receives the authentication provider, which by this point already has its delegate set.
      this.provideAuthHttpInterceptorProvider = DoubleCheck.provider(CoreComponent_MainModule_Companion_ProvideAuthHttpInterceptorFactory.create(provideCoreLogcatLoggerProvider, authenticationServiceImplProvider, ioCoroutineContextProvider));
    }

    @Override
    public Context appContext() {
      return appContext;
    }

    @Override
    public String clientApiKey() {
      return clientApiKey;
    }

    @Override
    public String clientApplicationId() {
      // Not cached: each call runs the module's provideClientApplicationId on the stored context.
      return CoreComponent_MainModule_Companion_ProvideClientApplicationIdFactory.provideClientApplicationId(appContext);
    }

    @Override
    public String clientVersion() {
      return clientVersion;
    }

    @Override
    public Clock clock() {
      // Returns the one scoped Clock; whichever caller first needs it builds it.
      return (Clock) bindClockProvider.get();
    }

    @Override
    public ConnectivityManager connectivityManager() {
      // Calls the static provide method instead of going through
      // provideConnectivityManagerProvider, with the same per-call result.
      return CoreComponent_MainModule_Companion_ProvideConnectivityManagerFactory.provideConnectivityManager(appContext);
    }

    @Override
    public CoroutineContext defaultCoroutineContext() {
      return defaultCoroutineContext;
    }

    @Override
    public Gson gson() {
      return gson;
    }

    @Override
    public LiUncaughtExceptionHandler liUncaughtExceptionHandler() {
      // The first call builds the handler, which forces the scoped Logger; later calls return that
      // same handler.
      return (LiUncaughtExceptionHandler) liUncaughtExceptionHandlerImplProvider.get();
    }

    @Override
    public CapabilitiesHelper capabilitiesHelper() {
      return (CapabilitiesHelper) bindCapabilitiesHelperProvider.get();
    }

    @Override
    public Logger logcatLogger() {
      return (Logger) provideCoreLogcatLoggerProvider.get();
    }

    @Override
    public LogcatLoggingLevel logcatLoggingLevel() {
      return logcatLoggingLevel;
    }

    @Override
    public CoroutineContext mainCoroutineContext() {
      return mainCoroutineContext;
    }

    @Override
    public Mutex mutex() {
      // Mutex, Semaphore and ReentrantLock accessors go straight to the module on every call;
      // nothing here caches the result, so whether two calls share a lock depends only on the
      // module.
      return CoreComponent_MainModule_Companion_ProvideMutexFactory.provideMutex();
    }

    @Override
    public boolean handleSdkCrashesGracefully() {
      // Unboxes the stored Boolean; the builder check guarantees it is non-null, so this cannot
      // throw.
      return handleSdkCrashesGracefully;
    }

    @Override
    public String lanSdkVersion() {
      // Computed by the module on every call; no provider caches it.
      return CoreComponent_MainModule_Companion_ProvideLanSdkVersionFactory.provideLanSdkVersion();
    }

    @Override
    public PowerManager powerManager() {
      // Relies on providePowerManager's null check, so a null from the module surfaces here as an
      // exception rather than a null return.
      return CoreComponent_MainModule_Companion_ProvidePowerManagerFactory.providePowerManager(appContext);
    }

    @Override
    public String prefixTag() {
      return prefixTag;
    }

    @Override
    public Semaphore semaphore() {
      return CoreComponent_MainModule_Companion_ProvideSemaphoreFactory.provideSemaphore();
    }

    @Override
    public ReentrantLock reentrantLock() {
      return CoreComponent_MainModule_Companion_ProvideReentrantLockFactory.provideReentrantLock();
    }

    @Override
    public LanSdkDataProvider lanSdkDataProvider() {
      return (LanSdkDataProvider) lanSdkDataProviderImplProvider.get();
    }

    @Override
    public Calendar calendar() {
      // A Calendar from the module on every call, with nothing cached between calls.
      return CoreComponent_MainModule_Companion_ProvideCalendarFactory.provideCalendar();
    }

    @Override
    public KeyValueStore keyValueStore() {
      // The same scoped store that the authentication service receives.
      return (KeyValueStore) provideCoreKeyValueStoreImplProvider.get();
    }

    @Override
    public WorkManager workManager() {
      return (WorkManager) provideWorkManagerProvider.get();
    }

    @Override
    public AuthenticationService authenticationService() {
      // Reads through the DelegateFactory, which forwards to the scoped provider set in
      // initialize().
      return (AuthenticationService) authenticationServiceImplProvider.get();
    }

    @Override
    public TelemetryService telemetryService() {
      return (TelemetryService) telemetryServiceImplProvider.get();
    }

    @Override
    public TrackingService trackingService() {
      return (TrackingService) trackingServiceImplProvider.get();
    }

    @Override
    public CoreService coreService() {
      // Returns the scoped binding, not coreServiceImplProvider, so repeated calls yield one
      // CoreServiceImpl.
      return (CoreService) bindCoreServiceProvider.get();
    }

    @Override
    public HttpInterceptor authHttpInterceptor() {
      // Scoped: the interceptor is built on the first call and reused afterwards.
      return (HttpInterceptor) provideAuthHttpInterceptorProvider.get();
    }

    @Override
    public NetworkService networkService() {
      // Returns the caller's NetworkService itself; the same object backs
      // networkServiceImplProvider used by telemetry, tracking and authentication.
      return networkServiceImpl;
    }

    @Override
    public CoroutineContext ioCoroutineContext() {
      return ioCoroutineContext;
    }
  }
}
