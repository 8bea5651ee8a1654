// Stand-in for Google Play services' CastRemoteDisplayLocalService, present only so that the
// app's com.google.android.gms.cast.RemoteDisplayStopListener (which calls the obfuscated
// zzdn and the compiler-made accessor access$3500 of the real class) compiles. Nothing in the app
// starts this service.
package com.google.android.gms.cast;

import android.app.Service;
import android.util.Log;

public abstract class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    // What the last stop handed over; RemoteDisplayStopListener hands over null.
    private Object remoteDisplay;

    /** Logs a message about the remote display. */
    void zzdn(String message) {
        Log.d(TAG, message);
    }

    /** Sets the service's remote display to the given one (null once it is stopped). */
    static void access$3500(CastRemoteDisplayLocalService service, Object remoteDisplay) {
        service.remoteDisplay = remoteDisplay;
    }
}
