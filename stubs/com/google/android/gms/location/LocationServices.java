/*
 * Stand-in for Google Play services' location API (play-services-location), which cannot run
 * without the device's Play services. Only the member the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
