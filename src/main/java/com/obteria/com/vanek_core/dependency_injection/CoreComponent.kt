/*
 * Singleton-scoped Dagger component that combines ApplicationModule and NetworkModule and declares
 * no provision or inject methods.
 */
package com.obteria.com.vanek_core.dependency_injection

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        ApplicationModule::class,
        NetworkModule::class
    ]
)
interface CoreComponent
