// Stand-in for the analytics service's agent (not served by any registry here): records nothing
// and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Starts nothing, unlike the real agent, which begins its analytics reporting here.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }
}
