package app.com.balint.watercamera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Shows an app open ad each time the whole app comes to the foreground. It tracks the visible
 * activity through activity callbacks and the foreground move through the process lifecycle.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  private static final String LOG_TAG = "AppOpenManager";
  private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  private final MyApplication application;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private AppOpenAd appAd = null;
  private Activity currentActivity;
  // Keep track of load time so we don't show an expired ad.
  private long loadTime = 0;


  /**
   * The caller in MyApplication does not keep this instance, so these two registrations are what
   * keep it reachable.
   */
  public AppOpenManager(MyApplication myApplication) {
    this.application = myApplication;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }


  /** Request an ad. */
  private AdRequest createAdRequest() {
    return new AdRequest.Builder().build();
  }


  /** Check if the ad was loaded less than the given number of hours ago. */
  private boolean wasLoadTimeLessThan(long numHours) {
    // With numHours 4, the limit is 4 * 3,600,000 = 14,400,000 ms. Before any successful load,
    // loadTime is 0, so the difference is the whole epoch time and the check fails.
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }



  /** Called when an activity is created. */
  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

  /** Called when an activity is destroyed. */
  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    // This clears on any activity's destroy, not only the current one's, so currentActivity can
    // stay null until the next start or resume.
    currentActivity=null;
  }

  /** Called when an activity is paused. */
  @Override
  public void onActivityPaused(@NonNull Activity activity) {}

  /** Called when an activity is resumed. */
  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    // This is set on both start and resume, so show() uses the activity that became visible most
    // recently.
    currentActivity = activity;
  }

  /** Called when activity state is saved. */
  @Override
  public void onActivitySaveInstanceState(
      @NonNull Activity activity, @NonNull Bundle bundle) {}

  /** Called when an activity is started. */
  @Override
  public void onActivityStarted(@NonNull Activity activity) {
    currentActivity = activity;
  }

  /** Called when an activity is stopped. */
  @Override
  public void onActivityStopped(@NonNull Activity activity) {}

  /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }

  /** Shows the ad if one isn't already showing. */
  public void showAdIfAvailable() {
    // If the app open ad is already showing, do not show the ad again.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");
      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              appAd = null;
              // The ad and the flag are cleared before loadAd, so its isAdAvailable guard lets a
              // replacement load.
              isShowingAd = false;
              loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {}

            @Override
            public void onAdShowedFullScreenContent() {
              // Marking the ad as showing stops a foreground event during display from showing it
              // a second time.
              isShowingAd = true;
            }
          };
      appAd.show(currentActivity, fullScreenContentCallback);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");
      // This is cheap to call repeatedly, because loadAd returns at once while an unexpired ad is
      // held.
      loadAd();

    }
  }

  public boolean isAdAvailable() {
    // An ad counts as usable only for 4 hours after its load time.
    return appAd != null && wasLoadTimeLessThan(4);
  }
  public void loadAd() {
    // Do not load ad if there is an unused ad.
    if (isAdAvailable()) {
      return;
    }

    loadCallback =
      new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
          appAd = ad;

          // Expiry is counted from this success timestamp.
          loadTime = (new Date()).getTime();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        }
      };
    AdRequest request = createAdRequest();
    AppOpenAd.load(
      this.application, AD_UNIT_ID, request, 1, loadCallback);
  }



  private static boolean isShowingAd = false;

}
