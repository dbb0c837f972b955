// Stand-in for the ad service's AdRequest (not served by any registry here): the test devices
// that the app names are taken and dropped, as no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            // The request carries nothing, unlike the library's, which holds the test devices and
            // targeting set on the builder.
            return new AdRequest();
        }
    }
}
