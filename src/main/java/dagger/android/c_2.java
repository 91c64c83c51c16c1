/*
 * Static helper that builds a DispatchingAndroidInjector from two maps of injector-factory
 * providers, one keyed by Class and one keyed by String.
 */
package dagger.android;

import java.util.Map;

public final class c_2<T> implements dagger.internal.Factory<DispatchingAndroidInjector<T>>
{
  public static <T> DispatchingAndroidInjector<T> a(Map<Class<?>, javax.inject.Provider<b_2.a_2<?>>> injectorFactories, Map<String, javax.inject.Provider<b_2.a_2<?>>> injectorFactoriesByName)
  {
    return new DispatchingAndroidInjector<T>(injectorFactories, injectorFactoriesByName);
  }
}
