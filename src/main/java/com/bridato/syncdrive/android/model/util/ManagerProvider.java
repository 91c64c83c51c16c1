/*
 * One Dagger factory class serving three bindings, selected by the type code fixed at
 * construction. The single raw dependency provider is cast to whichever type the chosen case
 * needs.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;
import app.description.MimeTypeHelper;
import javax.inject.Provider;
import app.tracking.StreamTracker;

public final class ManagerProvider implements Factory {
   public final int type;
   private final Provider dependency;

   public ManagerProvider(Provider dependency, int type) {
      this.type = type;
      this.dependency = dependency;
   }

   @Override
   public Object get() {
      // A provider of the wrong type fails here with ClassCastException.
      switch(this.type) {
      case 0:
         return new FileStreamFactory((StreamTracker)this.dependency.get());
      case 1:
         return new TrackedRandomAccessFileFactory((WeakListHolder)this.dependency.get());
      // Any code other than 0 or 1, such as 2 or -1, builds a FileUtils.
      default:
         return new FileUtils((MimeTypeHelper)this.dependency.get());
      }
   }
}
