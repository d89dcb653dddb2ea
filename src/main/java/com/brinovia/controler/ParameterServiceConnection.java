/*
 * Reacts to the binding of AtCommandService. It marks the service as connected, keeps a weak
 * reference to it and starts saving parameterCommands with the static auto-inquiry and auto-verify
 * flags. Unbinding is ignored.
 */
package com.brinovia.controler;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brinovia.service.AtCommandService;

import java.lang.ref.WeakReference;

final class ParameterServiceConnection implements ServiceConnection {
    public ParameterServiceConnection() {
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        FscBleCentralApiImp.log("onServiceConnected   parameterModifyServiceConnection");
        AtCommandService.atCommandServiceConnected = true;
        // The binder must be AtCommandService.LocalBinder, otherwise this cast throws.
        FscBleCentralApiImp.atCommandServiceRef = new WeakReference<>(((AtCommandService.LocalBinder)binder).getService());
        FscBleCentralApiImp.atCommandServiceRef.get().startSaveParameter(FscBleCentralApiImp.parameterCommands, true, FscBleCentralApiImp.EN_AUTO_INQUERY, FscBleCentralApiImp.EN_AUTO_VERIFY);
    }

    /**
     * The connected flag and weak reference are left as they are when the service goes away.
     */
    public void onServiceDisconnected(ComponentName name) {
    }
}
