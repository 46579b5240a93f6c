/*
 * Declares the core module's object graph: accessors that expose services, Android system
 * managers, qualified strings and the three coroutine contexts, a nested module whose companion
 * functions build concrete objects and whose bind functions map interfaces to implementations, and
 * a factory that receives the caller-supplied values. The start function is the entry point. It
 * builds Gson and the network service first and passes them with the three dispatchers into
 * DaggerCoreComponent's factory. It then injects the component's exception handler, logger and
 * mutex back into that network service. This order is needed because the network service exists
 * before the component, so those objects can only reach it after creation.
 */
package com.linkedin.audiencenetwork.core.internal.bindings

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.Dispatchers

import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import android.util.Log

import androidx.work.Configuration
import androidx.work.WorkManager

import com.google.gson.Gson

import com.linkedin.audiencenetwork.core.CapabilitiesHelper
import com.linkedin.audiencenetwork.core.Clock
import com.linkedin.audiencenetwork.core.CoreService
import com.linkedin.audiencenetwork.core.CoroutineContextType
import com.linkedin.audiencenetwork.core.ModuleType
import com.linkedin.audiencenetwork.core.SdkProperty
import com.linkedin.audiencenetwork.core.SemaphorePermits
import com.linkedin.audiencenetwork.core.auth.AuthenticationService
import com.linkedin.audiencenetwork.core.data.LanSdkDataProvider
import com.linkedin.audiencenetwork.core.exceptionhandler.LiUncaughtExceptionHandler
import com.linkedin.audiencenetwork.core.internal.CapabilitiesHelperImpl
import com.linkedin.audiencenetwork.core.internal.ClockImpl
import com.linkedin.audiencenetwork.core.internal.CoreServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.AuthHttpInterceptor
import com.linkedin.audiencenetwork.core.internal.auth.AuthenticationServiceImpl
import com.linkedin.audiencenetwork.core.internal.auth.LanSdkDataProviderImpl
import com.linkedin.audiencenetwork.core.internal.exceptionhandler.LiUncaughtExceptionHandlerImpl
import com.linkedin.audiencenetwork.core.internal.logging.LogcatLogger
import com.linkedin.audiencenetwork.core.internal.persistence.KeyValueStoreImpl
import com.linkedin.audiencenetwork.core.internal.telemetry.TelemetryServiceImpl
import com.linkedin.audiencenetwork.core.internal.tracking.TrackingServiceImpl
import com.linkedin.audiencenetwork.core.logging.LogcatLoggingLevel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpInterceptor
import com.linkedin.audiencenetwork.core.networking.HttpInterceptorType
import com.linkedin.audiencenetwork.core.networking.NetworkService
import com.linkedin.audiencenetwork.core.persistence.KeyValueStore
import com.linkedin.audiencenetwork.core.telemetry.TelemetryService
import com.linkedin.audiencenetwork.core.tracking.TrackingService
import com.linkedin.audiencenetwork.networking.internal.HttpURLConnectionServiceImpl

import java.util.Calendar
import java.util.concurrent.locks.ReentrantLock

import dagger.Lazy

import kotlin.coroutines.CoroutineContext

/**
 * Several bindings share a type and differ only by a qualifier annotation: three coroutine
 * contexts, several String properties, and the core Logger and KeyValueStore. An accessor and its
 * provider or factory parameter must carry the same qualifier and value to resolve to the same
 * binding.
 */
interface CoreComponent {

    /**
     * Bound directly from the appContext passed to create, and used by the module to read the
     * package name, look up system services and obtain WorkManager.
     */
    fun appContext(): Context

    /**
     * Resolved by provideClientApplicationId, so this is the host app's package name and not a
     * value the caller passes in.
     */
    @SdkProperty("CLIENT_APPLICATION_ID")
    fun clientApplicationId(): String

    /**
     * Comes straight from the clientVersion argument of create; the API key accessor below works
     * the same way.
     */
    @SdkProperty("CLIENT_VERSION")
    fun clientVersion(): String

    @SdkProperty("CLIENT_API_KEY")
    fun clientApiKey(): String

    fun authenticationService(): AuthenticationService

    /**
     * Returns the HttpURLConnectionServiceImpl built in start, which create receives as
     * networkServiceImpl.
     */
    fun networkService(): NetworkService

    fun calendar(): Calendar

    /**
     * Returns the Gson instance that start creates and also hands to the network service
     * constructor.
     */
    fun gson(): Gson

    /**
     * The MODULE_NAME qualifier selects the logger built by provideCoreLogcatLogger; an
     * unqualified Logger request would not match it.
     */
    @ModuleType(CoreComponent.MODULE_NAME)
    fun logcatLogger(): Logger

    fun logcatLoggingLevel(): LogcatLoggingLevel

    /**
     * The three contexts are Dispatchers.Default, Main and IO as passed by start, and they are
     * distinguished only by the annotation value.
     */
    @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT")
    fun defaultCoroutineContext(): CoroutineContext

    @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
    fun mainCoroutineContext(): CoroutineContext

    @CoroutineContextType("IO_COROUTINE_CONTEXT")
    fun ioCoroutineContext(): CoroutineContext

    fun reentrantLock(): ReentrantLock

    fun mutex(): Mutex

    /**
     * Resolved by provideLanSdkVersion, which returns a fixed string literal.
     */
    @SdkProperty("LAN_SDK_VERSION")
    fun lanSdkVersion(): String

    fun lanSdkDataProvider(): LanSdkDataProvider

    /**
     * Bound from the prefixTag argument of create and passed on to LogcatLogger as its tag prefix.
     */
    @SdkProperty("LAN_SDK_PREFIX_TAG")
    fun prefixTag(): String

    fun coreService(): CoreService

    fun connectivityManager(): ConnectivityManager

    fun capabilitiesHelper(): CapabilitiesHelper

    fun powerManager(): PowerManager

    fun clock(): Clock

    /**
     * Provided by provideAuthHttpInterceptor; the AUTHENTICATED qualifier must be repeated on any
     * injection site that expects this interceptor.
     */
    @HttpInterceptorType("AUTHENTICATED")
    fun authHttpInterceptor(): HttpInterceptor

    fun trackingService(): TrackingService

    /**
     * The qualifier value 1 matches the single permit given to the Semaphore in provideSemaphore.
     */
    @SemaphorePermits(1)
    fun semaphore(): Semaphore

    fun liUncaughtExceptionHandler(): LiUncaughtExceptionHandler

    fun telemetryService(): TelemetryService

    /**
     * Nullable because provideWorkManager returns null when both obtaining and manually
     * initializing WorkManager fail, so callers must handle its absence.
     */
    fun workManager(): WorkManager?

    @ModuleType(CoreComponent.MODULE_NAME)
    fun keyValueStore(): KeyValueStore

    @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY")
    fun handleSdkCrashesGracefully(): Boolean

    companion object {
        /**
         * Serves as the qualifier value for the core Logger and KeyValueStore, and as the name and
         * tag passed to KeyValueStoreImpl, LogcatLogger and log calls.
         */
        const val MODULE_NAME = "CORE_MODULE"

        /**
         * Starts the core: builds the component around a new HttpURLConnectionServiceImpl and
         * hands that service the component's exception handler, logger and a mutex.
         */
        fun start(
            appContext: Context,
            clientVersion: String,
            clientApiKey: String,
            logcatLoggingLevel: LogcatLoggingLevel,
            handleSdkCrashesGracefully: Boolean,
            prefixTag: String
        ): CoreComponent {
            val gson = Gson()
            // The network service gets the Main and IO dispatchers directly because it is built
            // outside the component.
            val networkService = HttpURLConnectionServiceImpl(gson, Dispatchers.Main, Dispatchers.IO)
            // Arguments are positional and several share a type, so their order must match the
            // Factory.create parameters exactly.
            val coreComponent = DaggerCoreComponent.factory().create(
                appContext, clientVersion, clientApiKey, networkService, Dispatchers.Default,
                Dispatchers.Main, Dispatchers.IO, logcatLoggingLevel, handleSdkCrashesGracefully,
                gson, prefixTag
            )
            // Runs after the component exists, because the handler, logger and mutex come from the
            // component.
            networkService.inject(
                coreComponent.liUncaughtExceptionHandler(),
                coreComponent.logcatLogger(),
                coreComponent.mutex()
            )
            return coreComponent
        }
    }

    interface MainModule {
        companion object {
            @SdkProperty("CLIENT_APPLICATION_ID")
            fun provideClientApplicationId(appContext: Context): String = appContext.packageName

            /**
             * Calendar.getInstance returns a calendar set to the current time in the default time
             * zone and locale.
             */
            fun provideCalendar(): Calendar = Calendar.getInstance()

            fun provideReentrantLock(): ReentrantLock = ReentrantLock()

            fun provideMutex(): Mutex = Mutex()

            @SdkProperty("LAN_SDK_VERSION")
            fun provideLanSdkVersion(): String = "0.0.6"

            /**
             * A null result from getSystemService makes the non-null cast throw rather than return
             * null; the same holds for provideConnectivityManager.
             */
            fun providePowerManager(appContext: Context): PowerManager {
                return appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            }

            /**
             * Lazy defers obtaining AuthenticationService until the interceptor calls get on it,
             * so building the interceptor does not construct the authentication service.
             */
            @HttpInterceptorType("AUTHENTICATED")
            fun provideAuthHttpInterceptor(
                @ModuleType(CoreComponent.MODULE_NAME) logger: Logger,
                authenticationService: Lazy<AuthenticationService>,
                @CoroutineContextType("IO_COROUTINE_CONTEXT")
                ioCoroutineContext: CoroutineContext
            ): HttpInterceptor {
                return AuthHttpInterceptor(
                    logger,
                    authenticationService,
                    ioCoroutineContext
                )
            }

            /**
             * Requests the MODULE_NAME-qualified logger and the IO context, and names the store
             * with MODULE_NAME.
             */
            @ModuleType(CoreComponent.MODULE_NAME)
            fun provideCoreKeyValueStoreImpl(
                appContext: Context,
                @ModuleType(CoreComponent.MODULE_NAME) logger: Logger,
                @CoroutineContextType("IO_COROUTINE_CONTEXT")
                ioCoroutineContext: CoroutineContext,
                liUncaughtExceptionHandler: LiUncaughtExceptionHandler,
                mutex: Mutex,
                gson: Gson
            ): KeyValueStore = KeyValueStoreImpl(
                appContext,
                CoreComponent.MODULE_NAME,
                logger,
                ioCoroutineContext,
                liUncaughtExceptionHandler,
                mutex,
                gson
            )

            /**
             * The constructor argument order differs from this function's parameter order:
             * ioCoroutineContext goes second, before prefixTag and MODULE_NAME.
             */
            @ModuleType(CoreComponent.MODULE_NAME)
            fun provideCoreLogcatLogger(
                appContext: Context,
                logcatLoggingLevel: LogcatLoggingLevel,
                @SdkProperty("LAN_SDK_PREFIX_TAG") prefixTag: String,
                @CoroutineContextType("IO_COROUTINE_CONTEXT")
                ioCoroutineContext: CoroutineContext
            ): Logger = LogcatLogger(
                appContext,
                ioCoroutineContext,
                prefixTag,
                CoreComponent.MODULE_NAME,
                logcatLoggingLevel
            )

            @SemaphorePermits(1)
            fun provideSemaphore(): Semaphore = Semaphore(1)

            /**
             * Casts the CONNECTIVITY_SERVICE system service to ConnectivityManager in the same way
             * as the PowerManager provider.
             */
            fun provideConnectivityManager(
                appContext: Context
            ): ConnectivityManager {
                return appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            }

            /**
             * Returns the existing WorkManager if getInstance succeeds. An IllegalStateException
             * from getInstance leads to a manual initialize and a second getInstance, and any
             * failure there is logged and yields null.
             */
            fun provideWorkManager(
                appContext: Context,
                @ModuleType(CoreComponent.MODULE_NAME)
                logger: Logger,
                logcatLoggingLevel: LogcatLoggingLevel
            ): WorkManager? {
                return try {
                    val workManagerInstance = WorkManager.getInstance(appContext)
                    logger.debug(CoreComponent.MODULE_NAME) {
                        "WorkManager instance is auto initialized"
                    }
                    workManagerInstance
                } catch (e: IllegalStateException) {
                    // The host app has not initialized WorkManager, so the SDK does it itself
                    var workManagerInstance: WorkManager? = null
                    try {
                        val workManagerConfigBuilder = Configuration.Builder()
                        // The SDK's DEBUG level maps to Log.VERBOSE for WorkManager's own logging,
                        // and every other level maps to Log.INFO.
                        if (logcatLoggingLevel == LogcatLoggingLevel.DEBUG) {
                            workManagerConfigBuilder.setMinimumLoggingLevel(Log.VERBOSE)
                        } else {
                            workManagerConfigBuilder.setMinimumLoggingLevel(Log.INFO)
                        }
                        // WorkManager.initialize must come before this second getInstance; without
                        // it the same IllegalStateException would occur again.
                        WorkManager.initialize(appContext, workManagerConfigBuilder.build())
                        workManagerInstance = WorkManager.getInstance(appContext)
                        logger.debug(CoreComponent.MODULE_NAME) {
                            "WorkManager instance is manually initialized by the SDK"
                        }
                    } catch (e: Exception) {
                        logger.error(
                            CoreComponent.MODULE_NAME,
                            { "Failed to initialize WorkManager" },
                            e
                        )
                    }
                    workManagerInstance
                }
            }
        }

        /**
         * Each bind function maps an interface to its implementation, whose own constructor
         * dependencies are resolved from the bindings in this component.
         */
        fun bindCoreService(coreServiceImpl: CoreServiceImpl): CoreService

        fun bindLiUncaughtExceptionHandler(
            liUncaughtExceptionHandlerImpl: LiUncaughtExceptionHandlerImpl
        ): LiUncaughtExceptionHandler

        fun bindLanSdkDataProvider(
            lanSdkDataProviderImpl: LanSdkDataProviderImpl
        ): LanSdkDataProvider

        fun bindAuthenticationService(
            authenticationServiceImpl: AuthenticationServiceImpl
        ): AuthenticationService

        fun bindCapabilitiesHelper(
            capabilitiesHelperImpl: CapabilitiesHelperImpl
        ): CapabilitiesHelper

        fun bindClock(
            clockImpl: ClockImpl
        ): Clock

        fun bindTrackingService(
            trackingServiceImpl: TrackingServiceImpl
        ): TrackingService

        fun bindTelemetryService(
            telemetryServiceImpl: TelemetryServiceImpl
        ): TelemetryService
    }

    /**
     * Everything passed to create is bound exactly as given. The three coroutine contexts are told
     * apart only by their annotations, so passing them in the wrong positions binds the wrong
     * context without any error.
     */
    interface Factory {
        /**
         * Every argument becomes a binding. The String and CoroutineContext parameters are told
         * apart only by their qualifiers, so an accessor resolves to the argument whose qualifier
         * and value match its own.
         */
        fun create(
            appContext: Context,
            @SdkProperty("CLIENT_VERSION") clientVersion: String,
            @SdkProperty("CLIENT_API_KEY")
            clientApiKey: String,
            networkServiceImpl: NetworkService,
            @CoroutineContextType("DEFAULT_COROUTINE_CONTEXT")
            defaultCoroutineContext: CoroutineContext,
            @CoroutineContextType("MAIN_COROUTINE_CONTEXT")
            mainCoroutineContext: CoroutineContext,
            @CoroutineContextType("IO_COROUTINE_CONTEXT")
            ioCoroutineContext: CoroutineContext,
            logcatLoggingLevel: LogcatLoggingLevel,
            @SdkProperty("HANDLE_SDK_CRASHES_GRACEFULLY")
            handleSdkCrashesGracefully: Boolean,
            gson: Gson,
            @SdkProperty("LAN_SDK_PREFIX_TAG") prefixTag: String
        ): CoreComponent
    }
}
