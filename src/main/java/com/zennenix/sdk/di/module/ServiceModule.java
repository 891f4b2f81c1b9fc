/*
 * Wires the SDK's data layer as a chain of singletons: Retrofit yields the API service, which
 * backs the repository, which in turn backs the service. Each is @Singleton, so within one
 * component every injector shares the same three instances.
 */
package com.zennenix.sdk.di.module;

import com.zennenix.sdk.data.apiservice.ZennenixApiService;
import com.zennenix.sdk.data.repository.ZennenixRepository;
import com.zennenix.sdk.data.repository.impl.ZennenixRepositoryImpl;
import com.zennenix.sdk.data.service.ZennenixService;
import com.zennenix.sdk.data.service.impl.ZennenixServiceImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;

/**
 * Api service, repository and service, each built on the one before.
 */
@Module
public class ServiceModule {

    @Provides
    @Singleton
    ZennenixApiService provideZennenixApiService(Retrofit retrofit) {
        // Retrofit returns a proxy that implements the interface and parses each method's
        // annotations when it is first called, so a malformed endpoint fails then rather than
        // here.
        return retrofit.create(ZennenixApiService.class);
    }

    @Provides
    @Singleton
    ZennenixRepository provideUserRepository(ZennenixApiService userWebService) {
        return new ZennenixRepositoryImpl(userWebService);
    }

    @Provides
    @Singleton
    ZennenixService provideZennenixService(ZennenixRepository zennenixRepository) {
        return new ZennenixServiceImpl(zennenixRepository);
    }
}
