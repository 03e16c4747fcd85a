/*
 * Stands in for the beacon SDK's Dagger-generated members injector, which can't be had; written
 * in the form of the first-commit injectors.
 */
package cloud.priravo.sdk.internal;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PendingIntentStorage_MembersInjector implements MembersInjector<PendingIntentStorage> {
  private final Provider<Context> contextProvider;

  public PendingIntentStorage_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PendingIntentStorage> create(Provider<Context> contextProvider) {
    return new PendingIntentStorage_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(PendingIntentStorage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
