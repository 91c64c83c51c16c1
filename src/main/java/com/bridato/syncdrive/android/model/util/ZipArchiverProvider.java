/*
 * Dagger factory returning a new ZipArchiver on every get(). getInstance() yields one shared
 * factory, created when the holder class is first loaded.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class ZipArchiverProvider implements Factory {
   public static ZipArchiverProvider getInstance() {
      return ZipArchiverProvider.ZipArchiverProviderHolder.INSTANCE;
   }

   @Override
   public Object get() {
      return new ZipArchiver();
   }

   private static final class ZipArchiverProviderHolder {
      private static final ZipArchiverProvider INSTANCE = new ZipArchiverProvider();
   }
}
