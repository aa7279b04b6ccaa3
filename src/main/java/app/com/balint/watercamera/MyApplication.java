/*
 * Starts the Mobile Ads SDK when the application process is created, then builds an
 * AppOpenManager. Its constructor registers it for activity and process lifecycle callbacks, so no
 * reference needs to be kept here.
 */
package app.com.balint.watercamera;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        //callAdmob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new AppOpenManager(this);
    }
}
