/*
 * Handles the completion of a task that stops a remote display. It passes the service's zzdn a
 * message that depends on whether the task succeeded, then calls access$3500 with the service and
 * null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener
        implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    RemoteDisplayStopListener(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            this.service.zzdn("Unable to stop the remote display, result unsuccessful");
        } else {
            this.service.zzdn("remote display stopped");
        }
        // Runs after either outcome, so this call never depends on success.
        CastRemoteDisplayLocalService.access$3500(this.service, null);
    }
}
