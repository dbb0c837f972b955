/*
 * Runs once per process before any activity, setting Calligraphy's default font and starting
 * Flurry analytics with logging on.
 */
package com.renmeto.kurumduyurulari;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.renmeto.kurumduyurulari.utils.Constants;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {
    private String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(Constants.mainFontWithPath)
                        .build()
        );

        // Logging is on regardless of Constants.is_Debug.
        FlurryAgent.setLogEnabled(true);

        // Init Flurry Api Key
        FlurryAgent.init(this, MY_FLURRY_APIKEY);
    }
}
