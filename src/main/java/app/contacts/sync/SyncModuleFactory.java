/*
 * One factory class serves several contact sync bindings. The int type steers get(), and the
 * meaning of provider and source changes with it. Types 0 and 1 read source as the module and
 * provider as the input object. The default branch instead treats both fields as Providers.
 */
package app.contacts.sync;


import javax.inject.Provider;
import app.lazy.ModelHolder;

import java.lang.ref.WeakReference;
import java.util.Objects;

import dagger.internal.Factory;

/**
 * Factory for the contact sync bindings. The type selects what is created:
 * 0 the {@link ContactSyncManager}, 1 the weak reference to the {@link BackUpObserverStore},
 * otherwise the {@link ContactsBackUpService}.
 */
public final class SyncModuleFactory implements Factory {
  public final int type;
  private final Provider provider;
  private final Object source;

  /**
   * Both branches store the same fields, so type only matters in get(); for types 0 and 1 the
   * module is only null-checked there, never otherwise used.
   */
  public SyncModuleFactory(SyncModule module, Provider provider, int type) {
    this.type = type;
    if (type != 1) {
      this.source = module;
      this.provider = provider;
      return;
    }
    this.source = module;
    this.provider = provider;
  }

  @Override
  public Object get() {
    switch (type) {
      case 0: {
        SyncModule module = (SyncModule) source;
        ModelHolder models = (ModelHolder) provider.get();
        Objects.requireNonNull(module);
        return new ContactSyncManager(models);
      }
      case 1: {
        SyncModule module = (SyncModule) source;
        BackUpObserverStore store = (BackUpObserverStore) provider.get();
        Objects.requireNonNull(module);
        return new WeakReference<>(store);
      }
      default: {
        SyncController controller = (SyncController) provider.get();
        // Here source is the listener-reference Provider supplied by the two-provider constructor;
        // each call builds a new service.
        WeakReference listenerRef = (WeakReference) ((Provider) source).get();
        return new ContactsBackUpService(controller, listenerRef);
      }
    }
  }

  /**
   * Fixes type at 2 so get() takes the default branch, with provider yielding the SyncController
   * and listenerRefProvider yielding the WeakReference.
   */
  public SyncModuleFactory(Provider provider, Provider listenerRefProvider) {
    type = 2;
    this.provider = provider;
    this.source = listenerRefProvider;
  }
}
