/*
 * Dagger factory that returns a new DimensionResolver on each get(). getInstance() always returns
 * one shared factory, created lazily through the nested holder class.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class DimensionResolverProvider implements Factory {
   public static DimensionResolverProvider getInstance() {
      return DimensionResolverProvider.DimensionResolverProviderHolder.INSTANCE;
   }

   @Override
   public Object get() {
      return new DimensionResolver();
   }

   private static final class DimensionResolverProviderHolder {
      private static final DimensionResolverProvider INSTANCE = new DimensionResolverProvider();
   }
}
