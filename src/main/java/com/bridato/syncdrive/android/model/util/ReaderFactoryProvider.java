/*
 * Dagger factory that returns a new ReaderUtils on each get(). getInstance() returns one shared
 * factory, created lazily through its holder class.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class ReaderFactoryProvider implements Factory {
   public static ReaderFactoryProvider getInstance() {
      return ReaderFactoryProvider.ReaderFactoryProviderHolder.INSTANCE;
   }

   @Override
   public Object get() {
      return new ReaderUtils();
   }

   private static final class ReaderFactoryProviderHolder {
      private static final ReaderFactoryProvider INSTANCE = new ReaderFactoryProvider();
   }
}
