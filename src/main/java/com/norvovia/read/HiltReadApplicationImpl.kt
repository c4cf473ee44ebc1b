package com.norvovia.read

import core.ReadApplicationInjector
import dagger.hilt.android.internal.modules.ApplicationContextModule

class HiltReadApplicationImpl : BaseReadApplication(), v7.b_2 {
    @JvmField
    val componentManager = s7.f_2 {
        DaggerReadApplicationImpl_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }
    @JvmField
    var injected = false

    override fun e(): Any = componentManager.e()
    override fun onCreate() {
        // Fetching and checking the component once, before super.onCreate, ensures the injector
        // exists before the base application's setup runs.
        if(!injected) {
            injected = true
            // The generated component has to be the application's injector
            e() as ReadApplicationInjector
        }

        super.onCreate()
    }
}
