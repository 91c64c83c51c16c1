/*
 * Dagger factory returning a new DefaultFileInputStreamFactory on every get(), so this binding
 * yields the untracked path-based implementation. getInstance() returns one shared factory,
 * created on first use via the holder class.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class FileInputStreamFactoryProvider implements Factory {
   public static FileInputStreamFactoryProvider getInstance() {
      return FileInputStreamFactoryProvider.FileInputStreamFactoryProviderHolder.INSTANCE;
   }

   @Override
   public Object get() {
      return new DefaultFileInputStreamFactory();
   }

   private static final class FileInputStreamFactoryProviderHolder {
      private static final FileInputStreamFactoryProvider INSTANCE = new FileInputStreamFactoryProvider();
   }
}
