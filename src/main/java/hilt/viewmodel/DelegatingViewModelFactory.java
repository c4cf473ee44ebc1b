/*
 * Routes view model creation by class: a class present in the class-key map goes to a
 * ViewModelCreator built from the scan callback, and any other class goes to the fallback factory.
 */
package hilt.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.extras.ViewModelExtras;
import app.inject.ClassKeyMap;
import app.scan.ScanCompleteCallback;
import app.typeface.ExtrasKey;

public final class DelegatingViewModelFactory implements ViewModelProvider.Factory {
   /**
    * Extras key under which ViewModelCreator reads the creation callback for assisted view models.
    */
   public static final ExtrasKey keyFactory = new ExtrasKey(25);
   public final ClassKeyMap classMap;
   public final ViewModelProvider.Factory fallbackFactory;
   public final ViewModelCreator hiltFactory;

   public ViewModel create(Class modelClass, ViewModelExtras extras) {
      return (ViewModel)(this.classMap.containsKey(modelClass) ? this.hiltFactory.create(modelClass, extras) : this.fallbackFactory.create(modelClass, extras));
   }

   public ViewModel create(Class modelClass) {
      if (this.classMap.containsKey(modelClass)) {
         this.hiltFactory.create(modelClass);
         throw null;
      }
      return (ViewModel)this.fallbackFactory.create(modelClass);
   }

   public DelegatingViewModelFactory(ClassKeyMap classMap, ViewModelProvider.Factory fallbackFactory, ScanCompleteCallback callback) {
      this.classMap = classMap;
      this.fallbackFactory = fallbackFactory;
      // Kind 0 selects the map-driven creation path in ViewModelCreator, with the callback as its
      // owner.
      this.hiltFactory = new ViewModelCreator(callback, 0);
   }
}
