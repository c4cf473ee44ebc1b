/*
 * Hilt entry point for the reader app. It holds the Dagger singleton component, built with this
 * application as its context module, and exposes it through componentManager and
 * generatedComponent.
 */
package com.norvovia.read

import core.ReadApplicationInjector
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

class HiltReadApplicationImpl : BaseReadApplication(), GeneratedComponentManagerHolder {
    @JvmField
    val componentManager = ApplicationComponentManager {
        DaggerReadApplicationImpl_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }
    @JvmField
    var injected = false

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()
    override fun onCreate() {
        // The flag makes the component build and the cast happen once, before
        // BaseReadApplication.onCreate starts. The cast throws ClassCastException if the component
        // is not a ReadApplicationInjector.
        if(!injected) {
            injected = true
            // The generated component has to be the application's injector
            generatedComponent() as ReadApplicationInjector
        }

        super.onCreate()
    }
}
