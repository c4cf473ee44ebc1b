package com.norvovia.read;

import app.shell.ServiceHost;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;

/**
 * The singleton component that Hilt generates for the application, written by hand: this build runs no
 * annotation processor. build() creates the component, app.shell.ServiceHost, around the application
 * context module; the application itself has no injected members.
 */
public final class DaggerReadApplicationImpl_HiltComponents_SingletonC {
    private DaggerReadApplicationImpl_HiltComponents_SingletonC() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public ServiceHost build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new ServiceHost(applicationContextModule);
        }
    }
}
