/*
 * Fills the three injected fields of a SplashPreview from Dagger providers, either all at once
 * through injectMembers or one field at a time through the static inject methods. The constructor,
 * or create, stores the providers, and each injection call reads them again. SplashPreview's
 * onResume uses all three fields, so injection has to happen before then.
 */
package com.miralio.activities;

import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPreview_MembersInjector implements MembersInjector<SplashPreview> {
  private final Provider<FileDownloader> fileDownloaderProvider;

  private final Provider<SharedPrefHelper> sharedPrefHelperProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  public SplashPreview_MembersInjector(
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is kept
    // and fails on its first get.
    assert fileDownloaderProvider != null;
    this.fileDownloaderProvider = fileDownloaderProvider;
    assert sharedPrefHelperProvider != null;
    this.sharedPrefHelperProvider = sharedPrefHelperProvider;
    assert networkHelperProvider != null;
    this.networkHelperProvider = networkHelperProvider;
  }

  public static MembersInjector<SplashPreview> create(
      Provider<FileDownloader> fileDownloaderProvider,
      Provider<SharedPrefHelper> sharedPrefHelperProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    return new SplashPreview_MembersInjector(fileDownloaderProvider, sharedPrefHelperProvider,
        networkHelperProvider);
  }

  @Override
  public void injectMembers(SplashPreview instance) {
    // Throws with an explicit message rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider that throws leaves the fields after it unset, while the fields before it are
    // already written.
    instance.fileDownloader = fileDownloaderProvider.get();
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
    instance.networkHelper = networkHelperProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check on instance here, so a null instance throws a
   * NullPointerException at the assignment.
   */
  public static void injectFileDownloader(SplashPreview instance,
      Provider<FileDownloader> fileDownloaderProvider) {
    instance.fileDownloader = fileDownloaderProvider.get();
  }

  public static void injectSharedPrefHelper(SplashPreview instance,
      Provider<SharedPrefHelper> sharedPrefHelperProvider) {
    instance.sharedPrefHelper = sharedPrefHelperProvider.get();
  }

  /**
   * Writes networkHelper from the provider passed in, with no link to any injector object's stored
   * providers.
   */
  public static void injectNetworkHelper(SplashPreview instance,
      Provider<NetworkHelper> networkHelperProvider) {
    instance.networkHelper = networkHelperProvider.get();
  }
}
