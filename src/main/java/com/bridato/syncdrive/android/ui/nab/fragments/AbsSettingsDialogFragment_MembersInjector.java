/*
 * Dagger members injector for AbsSettingsDialogFragment: it keeps one KeyboardHelper provider and,
 * on each injectMembers call, fetches a value and writes it into the fragment's package-private
 * mKeyboardHelper field.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;

import app.ui.keyboard.KeyboardHelper;

public final class AbsSettingsDialogFragment_MembersInjector<A extends BaseActivity> implements MembersInjector<AbsSettingsDialogFragment<A>> {
  /**
   * Queried on every injectMembers call; whether it returns the same instance each time depends on
   * the provider's binding.
   */
  private final Provider<KeyboardHelper> mKeyboardHelperProvider;

  public AbsSettingsDialogFragment_MembersInjector(Provider<KeyboardHelper> mKeyboardHelperProvider) {
    this.mKeyboardHelperProvider = mKeyboardHelperProvider;
  }

  public static <A extends BaseActivity> MembersInjector<AbsSettingsDialogFragment<A>> create(Provider<KeyboardHelper> mKeyboardHelperProvider) {
    return new AbsSettingsDialogFragment_MembersInjector<A>(mKeyboardHelperProvider);
  }

  /**
   * Writes the field from a given value rather than a provider; callers must be in this package
   * because the field is package-private.
   */
  public static <A extends BaseActivity> void injectMKeyboardHelper(AbsSettingsDialogFragment<A> instance,
      KeyboardHelper mKeyboardHelper) {
    instance.mKeyboardHelper = mKeyboardHelper;
  }

  public void injectMembers(AbsSettingsDialogFragment<A> instance) {
    injectMKeyboardHelper(instance, mKeyboardHelperProvider.get());
  }
}
