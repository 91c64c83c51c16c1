/*
 * Fills the activity's single ApplicationLabelFormatter field as Dagger members-injection. create
 * keeps the provider, and injectMembers resolves it and writes the result through
 * injectPlaceholderHelper, which can also be called alone with a ready value.
 */
package com.bridato.syncdrive.android.ui.nab;

import dagger.MembersInjector;

import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;

import javax.inject.Provider;

public final class InvalidAppStateErrorActivity_MembersInjector implements MembersInjector<InvalidAppStateErrorActivity> {
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  public InvalidAppStateErrorActivity_MembersInjector(
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
    this.placeholderHelperProvider = placeholderHelperProvider;
  }

  public static MembersInjector<InvalidAppStateErrorActivity> create(
      Provider<ApplicationLabelFormatter> placeholderHelperProvider) {
    return new InvalidAppStateErrorActivity_MembersInjector(placeholderHelperProvider);
  }

  public static void injectPlaceholderHelper(InvalidAppStateErrorActivity instance,
      ApplicationLabelFormatter placeholderHelper) {
    instance.placeholderHelper = placeholderHelper;
  }

  @Override
  public void injectMembers(InvalidAppStateErrorActivity instance) {
    // get() runs on every call, so each activity receives what the binding supplies at that
    // moment. This must happen before onCreate, which reads the field.
    injectPlaceholderHelper(instance, placeholderHelperProvider.get());
  }
}
