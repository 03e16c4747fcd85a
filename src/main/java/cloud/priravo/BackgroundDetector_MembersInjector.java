/*
 * Gives a BackgroundDetector its PermissionChecker under Dagger's MembersInjector contract. The
 * injector keeps a provider, and both injectMembers and the static injectPermissionChecker write
 * that provider's value straight into the detector's field.
 */
package cloud.priravo;

import cloud.priravo.sdk.internal.PermissionChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackgroundDetector_MembersInjector implements MembersInjector<BackgroundDetector> {
  private final Provider<PermissionChecker> permissionCheckerProvider;

  public BackgroundDetector_MembersInjector(Provider<PermissionChecker> permissionCheckerProvider) {  
    // This null check runs only when the JVM has assertions enabled.
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
  }

  public static MembersInjector<BackgroundDetector> create(Provider<PermissionChecker> permissionCheckerProvider) {  
      return new BackgroundDetector_MembersInjector(permissionCheckerProvider);
  }

  @Override
  public void injectMembers(BackgroundDetector instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so injecting twice reassigns the field.
    instance.permissionChecker = permissionCheckerProvider.get();
  }

  // This method has no explicit null check, so a null instance fails on the field write.
  public static void injectPermissionChecker(BackgroundDetector instance, Provider<PermissionChecker> permissionCheckerProvider) {  
    instance.permissionChecker = permissionCheckerProvider.get();
  }
}
