/*
 * Creates view models in one of two modes chosen by kind. Kind 0 treats the owner as a scan
 * callback and builds provider and assisted-factory bindings from its host. It then looks up the
 * requested class name in two string-keyed maps and builds the model from a provider, or through a
 * creation callback taken from the extras. Any other kind treats the owner as a host activity and
 * builds an ActivityViewModel from the application entry point.
 */
package hilt.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.l0_2;

import app.activity.HostActivity;
import app.adapter.KeysetManagerHolder;
import app.collect.ArrayMapFactory;
import app.extras.ViewModelExtras;
import app.inject.LazyProvider;
import app.meter2.ContextUtils;
import app.meter2.EntryPointAccessor;
import app.meter2.MapChecks;
import app.provider.InstanceProvider;
import app.scan.ScanCompleteCallback;
import app.shell.ProviderHolder;
import app.shell.ServiceHost;
import app.shell.SwitchingProvider;
import app.shell.ViewModelBindings;
import app.viewmodels.ActivityViewModel;
import app.viewmodels.AppEntryPoint;

import functional.UnaryCallback;

import java.io.Closeable;

public final class ViewModelCreator implements ViewModelProvider.Factory {
   /**
    * Selects the branch in create: 0 for the map-driven path, anything else for the activity path.
    */
   public final int kind;
   /**
    * Cast per kind: a ScanCompleteCallback for kind 0, a HostActivity otherwise.
    */
   public final Object owner;

   public ViewModelCreator(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   public ViewModel create(Class modelClass, ViewModelExtras extras) {
      switch (this.kind) {
         case 0:
            CloseableRegistry registry = new CloseableRegistry();
            l0_2.c(extras);
            ScanCompleteCallback scanCompleteCallback = (ScanCompleteCallback)this.owner;
            // Alternating key/value array for the assisted-factory map: even slots hold class-name
            // keys and odd slots the factories filled in below.
            Object[] assistedFactoryEntries = new Object[4];
            assistedFactoryEntries[0] = "q6.k";
            // Same key/value layout for the plain provider map; both maps are matched against
            // modelClass.getName().
            Object[] providerEntries = new Object[4];
            providerEntries[0] = "q6.P";
            ServiceHost serviceHost = (ServiceHost)scanCompleteCallback.host;
            ViewModelBindings bindings = new ViewModelBindings();
            bindings.firstProvider = new SwitchingProvider(serviceHost, 0);
            bindings.secondProvider = new SwitchingProvider(serviceHost, 1);
            SwitchingProvider firstFactoryProvider = new SwitchingProvider(serviceHost, 2);
            // Each assisted factory is wrapped with instance set to the UNINITIALIZED marker and a
            // SwitchingProvider to supply it.
            Object uninitialized = LazyProvider.UNINITIALIZED;
            LazyProvider firstLazyFactory = new LazyProvider();
            firstLazyFactory.instance = uninitialized;
            firstLazyFactory.provider = firstFactoryProvider;
            bindings.firstAssistedFactory = firstLazyFactory;
            SwitchingProvider secondFactoryProvider = new SwitchingProvider(serviceHost, 3);
            LazyProvider secondLazyFactory = new LazyProvider();
            secondLazyFactory.instance = uninitialized;
            secondLazyFactory.provider = secondFactoryProvider;
            bindings.secondAssistedFactory = secondLazyFactory;
            ViewModelBindings providerBindings = (ViewModelBindings)EntryPointAccessor.get(ViewModelMapsEntryPoint.class, bindings);
            providerEntries[1] = providerBindings.firstProvider;
            providerEntries[2] = "o6.b0";
            providerEntries[3] = providerBindings.secondProvider;
            // Built from two entries; a class name absent from the map yields null, which the
            // checks below read as not bound there.
            InstanceProvider viewModelProvider = (InstanceProvider)ArrayMapFactory.create(2, providerEntries, null).get(modelClass.getName());
            UnaryCallback creationCallback = (UnaryCallback)extras.get(DelegatingViewModelFactory.keyFactory);
            ViewModelBindings factoryBindings = (ViewModelBindings)EntryPointAccessor.get(ViewModelMapsEntryPoint.class, bindings);
            // Both assisted factories are fetched on every kind-0 call, whichever class is
            // requested, and both pass the entry checks before their map is built.
            Object firstFactory = assistedFactoryEntries[1] = factoryBindings.firstAssistedFactory.get();
            assistedFactoryEntries[2] = "q6.Z";
            Object secondFactory = assistedFactoryEntries[3] = factoryBindings.secondAssistedFactory.get();
            MapChecks.checkEntryNotNull("q6.k", firstFactory);
            MapChecks.checkEntryNotNull("q6.Z", secondFactory);
            Object assistedFactory = ArrayMapFactory.create(2, assistedFactoryEntries, null).get(modelClass.getName());
            ViewModel viewModel;
            // Exactly one map may hold the class. Example: a class only in the provider map with
            // no callback in extras is built by viewModelProvider.get(), but the same class with a
            // callback present throws.
            if (assistedFactory == null) {
               if (creationCallback != null) {
                  throw new IllegalStateException(org.bouncycastle.jcajce.provider.digest.a_2.c(modelClass, new StringBuilder("Found creation callback but class "), " does not have an assisted factory specified in @HiltViewModel."));
               }

               if (viewModelProvider == null) {
                  throw new IllegalStateException(org.bouncycastle.jcajce.provider.digest.a_2.c(modelClass, new StringBuilder("Expected the @HiltViewModel-annotated class "), " to be available in the multi-binding of @HiltViewModelMap but none was found."));
               }

               viewModel = (ViewModel)viewModelProvider.get();
            } else {
               // Assisted path: the class must be absent from the provider map, and the extras
               // must carry a callback, which receives the factory and returns the model.
               if (viewModelProvider != null) {
                  throw new AssertionError(org.bouncycastle.jcajce.provider.digest.a_2.c(modelClass, new StringBuilder("Found the @HiltViewModel-annotated class "), " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap."));
               }

               if (creationCallback == null) {
                  throw new IllegalStateException(
                     org.bouncycastle.jcajce.provider.digest.a_2.c(modelClass, new StringBuilder("Found @HiltViewModel-annotated class "), " using @AssistedInject but no creation callback was provided in CreationExtras.")
                  );
               }

               viewModel = (ViewModel)creationCallback.invoke(assistedFactory);
            }

            // The registry is fresh and nothing is added to it, so when the model closes its
            // closeables the check throws only if that happens off the main thread.
            viewModel.addCloseable((Closeable)registry::assertMainThreadEmpty);
            return viewModel;
         default:
            // Activity path: the extras are wrapped in a holder and the host comes from the
            // application's AppEntryPoint; modelClass plays no part.
            KeysetManagerHolder extrasHolder = new KeysetManagerHolder(18);
            extrasHolder.value = extras;
            ServiceHost appHost = ((ServiceHost)EntryPointAccessor.get(AppEntryPoint.class, ContextUtils.getApplication(((HostActivity)this.owner).getApplicationContext()))).self;
            ProviderHolder providerHolder = new ProviderHolder(appHost);
            return new ActivityViewModel(providerHolder, extrasHolder);
      }
   }
}
