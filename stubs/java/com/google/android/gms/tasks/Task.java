// Stand-in for Google Play services' Task: the outcome of an asynchronous operation. Only
// isSuccessful is used (by com.google.android.gms.cast.RemoteDisplayStopListener).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();
}
