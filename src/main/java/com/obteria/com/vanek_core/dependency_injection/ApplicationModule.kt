/*
 * Dagger module that assembles the networking stack. One 10 MB disk cache backs two OkHttp
 * clients: the main client runs every call through the process-wide CustomInterceptor, and a
 * second client qualified "VastHttpClient" has no interceptor. Each client gets its own
 * Retrofit.Builder, and every service provider builds a Retrofit from the matching builder to
 * create its interface proxy. The module also supplies the Application as Context, a shared
 * lifecycle BehaviorSubject and a six-thread executor. The main builder's fixed address is
 * rewritten only after the interceptor has been given a host through setInterceptor; until then
 * requests go to that address unchanged.
 */
package com.obteria.com.vanek_core.dependency_injection

import android.app.Application
import android.content.Context

import com.fasterxml.jackson.databind.DeserializationFeature
import com.obteria.com.vanek_core.infrastructure.ActionsService
import com.obteria.com.vanek_core.infrastructure.AdsService
import com.obteria.com.vanek_core.infrastructure.AuthorizationService
import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.infrastructure.ContractService
import com.obteria.com.vanek_core.infrastructure.EpgEntriesService
import com.obteria.com.vanek_core.infrastructure.ImagesService
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.infrastructure.MessagesService
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.infrastructure.ProgramService
import com.obteria.com.vanek_core.infrastructure.ProviderService
import com.obteria.com.vanek_core.infrastructure.RecordingsService
import com.obteria.com.vanek_core.infrastructure.RemoteService
import com.obteria.com.vanek_core.infrastructure.RightsService
import com.obteria.com.vanek_core.infrastructure.SearchService
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.infrastructure.StreamingService
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.infrastructure.VastService

import dagger.Module
import dagger.Provides

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The Application passed in at construction is the one instance behind the Context and Application
 * providers and the cache directory.
 */
@Module
class ApplicationModule(
    private val application: Application
) {

    /**
     * Provides app context
     *
     * @return app context
     */
    @Singleton
    @Provides
    fun provideContext(application: Application): Context {
        return application
    }

    /**
     * Created with no initial value, so subscribers receive nothing until the first Boolean is
     * emitted, then always the latest one; being a singleton, every injection site shares the same
     * stream.
     */
    @Singleton
    @Provides
    fun provideLifeCycleSubject(): BehaviorSubject<Boolean> {
        return BehaviorSubject.create()
    }

    /**
     * Returns the same object that CustomInterceptor.get() returns anywhere else, so host,
     * credentials or pause state configured through either path reach the main OkHttp client.
     */
    @Singleton
    @Provides
    fun provideInterceptor(): CustomInterceptor {
        return CustomInterceptor.get()
    }

    /**
     * Provides global OkHttp cache (10 MB)
     * - needs app context for setting save directory
     * @return cache
     */
    @Singleton
    @Provides
    fun provideCache(): Cache {
            val cacheDir = application.cacheDir
            // 10 * 1024 * 1024 = 10,485,760 bytes; it is computed as an Int, which fits, and then
            // widened to the Long that Cache expects.
            val cacheSize = (10 * 1024 * 1024).toLong()
            // Being a singleton, this one cache is shared by both OkHttp clients below, so the 10
            // MB limit covers their combined responses.
            return Cache(cacheDir, cacheSize)
    }

    /**
     * Provides OkHttpClient for the API calls
     * - needs interceptor from above, and cache
     *
     * @param interceptor: interceptor for HTTP calls
     * @param cache: cache for all kinds of HTTP calls
     *
     * @return OkHttpClient
     */
    @Singleton
    @Provides
    fun provideHttpClient(
            interceptor: CustomInterceptor,
            cache: Cache
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(interceptor)
        builder.cache(cache)
        // This is only the client default: CustomInterceptor calls chain.withReadTimeout on every
        // request (15 s unless a READ_TIMEOUT header says otherwise), and that per-call value is
        // what applies to this client's calls.
        builder.readTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Client for the VAST Retrofit: it has no CustomInterceptor, so its requests keep their own
     * URL, receive no Accept-Language, Cellular-Connection or Authorization headers, and the pause
     * flag does not stop them; the 30 s read timeout does apply here.
     */
    @Singleton
    @Provides
    @Named("VastHttpClient")
    fun provideVastHttpClient(cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.cache(cache)
        builder.readTimeout(30, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Provides REST client builder, based on Retrofit
     * - base URL is a placeholder, the interceptor rewrites scheme, host and port
     * - needs HTTP client (contains interceptors)
     *
     * @param okHttpClient: preconfigured OkHttp
     *
     * @return Retrofit.Builder
     */
    @Singleton
    @Provides
    fun provideRetrofit(
            okHttpClient: OkHttpClient
    ): Retrofit.Builder {
        val retrofitObjectMapper = JacksonObjectMapper.retrofitObjectMapper

        // With these features an empty JSON array or an empty string in place of an object
        // deserializes to null, and a single value where a list is expected becomes a one-element
        // list.
        retrofitObjectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true)
        retrofitObjectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
        retrofitObjectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)

        // Retrofit uses the first converter factory that accepts a type, so String and primitive
        // bodies go to the scalars converter and everything else to Jackson.
        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create(retrofitObjectMapper))
            .baseUrl("https://127.1.2.3:80/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
    }

    @Singleton
    @Provides
    @Named("VastRetrofit")
    fun provideVastRetrofit(
        @Named("VastHttpClient") vastOkHttpClient: OkHttpClient
    ): Retrofit.Builder {


        // Unlike the main builder, this mapper is passed on without the three deserialization
        // features being set here.
        val vastObjectMapper = JacksonObjectMapper.vastObjectMapper

        return Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create(vastObjectMapper))
            .baseUrl("https://127.1.2.3:80/")
            .client(vastOkHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
    }

    @Provides
    @Singleton
    fun provideActionsService(
        retrofit: Retrofit.Builder
    ): ActionsService {
        return retrofit.build().create<ActionsService>(ActionsService::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthorizationService(
        retrofit: Retrofit.Builder
    ): AuthorizationService {
        return retrofit.build().create<AuthorizationService>(AuthorizationService::class.java)
    }

    @Provides
    @Singleton
    fun provideProviderServiceService(
        retrofit: Retrofit.Builder
    ): ProviderService {
        return retrofit.build().create<ProviderService>(ProviderService::class.java)
    }

    @Provides
    @Singleton
    fun provideRightsService(retrofit: Retrofit.Builder): RightsService {
        return retrofit.build().create<RightsService>(RightsService::class.java)
    }

    @Provides
    @Singleton
    fun provideStreamingService(retrofit: Retrofit.Builder): StreamingService {
        return retrofit.build().create<StreamingService>(StreamingService::class.java)
    }

    @Provides
    @Singleton
    fun provideAdsService(retrofit: Retrofit.Builder): AdsService {
        return retrofit.build().create<AdsService>(AdsService::class.java)
    }

    @Provides
    @Singleton
    fun provideChannelService(retrofit: Retrofit.Builder): ChannelService {
        return retrofit.build().create<ChannelService>(ChannelService::class.java)
    }

    @Provides
    @Singleton
    fun provideMessagesService(retrofit: Retrofit.Builder): MessagesService {
        return retrofit.build().create<MessagesService>(MessagesService::class.java)
    }

    @Provides
    @Singleton
    fun provideEpgEntriesService(retrofit: Retrofit.Builder): EpgEntriesService {
        return retrofit.build().create<EpgEntriesService>(EpgEntriesService::class.java)
    }

    @Provides
    @Singleton
    fun provideProgramService(retrofit: Retrofit.Builder): ProgramService {
        return retrofit.build().create<ProgramService>(ProgramService::class.java)
    }

    @Provides
    @Singleton
    fun provideRecordingService(retrofit: Retrofit.Builder): RecordingsService {
        return retrofit.build().create<RecordingsService>(RecordingsService::class.java)
    }

    @Provides
    @Singleton
    fun provideMovieService(retrofit: Retrofit.Builder): MovieService {
        return retrofit.build().create<MovieService>(MovieService::class.java)
    }

    @Provides
    @Singleton
    fun provideSearchService(retrofit: Retrofit.Builder): SearchService{
        return retrofit.build().create<SearchService>(SearchService::class.java)
    }

    @Provides
    @Singleton
    fun provideRemoteService(retrofit: Retrofit.Builder): RemoteService{
        return retrofit.build().create<RemoteService>(RemoteService::class.java)

    }

    @Provides
    @Singleton
    fun provideSettingsService(retrofit: Retrofit.Builder): SettingsService{
        return retrofit.build().create<SettingsService>(SettingsService::class.java)
    }

    @Provides
    @Singleton
    fun provideUtilService(retrofit: Retrofit.Builder): UtilService{
        return retrofit.build().create<UtilService>(UtilService::class.java)
    }

    @Provides
    @Singleton
    fun provideImagesService(retrofit: Retrofit.Builder): ImagesService{
        return retrofit.build().create<ImagesService>(ImagesService::class.java)
    }

    @Provides
    @Singleton
    fun provideContractService(retrofit: Retrofit.Builder): ContractService{
        return retrofit.build().create<ContractService>(ContractService::class.java)
    }

    /**
     * The only service bound to the "VastRetrofit" builder, so its calls use the uninterceptored
     * VAST client and the VAST mapper.
     */
    @Provides
    @Singleton
    fun provideVastService(@Named("VastRetrofit") vastRetrofit: Retrofit.Builder): VastService{
        return vastRetrofit.build().create<VastService>(VastService::class.java)
    }

    @Provides
    @Singleton
    fun provideExecutor(): Executor {
        // A fixed pool that always has six worker threads; tasks beyond six wait in the pool's
        // queue.
        return Executors.newFixedThreadPool(6);
    }

    /**
     * This provider is not scoped, but it always returns the same constructor-supplied instance,
     * which also satisfies the Application parameter of provideContext.
     */
    @Provides
    internal fun provideApplication(): Application {
        return application
    }
}
