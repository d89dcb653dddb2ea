/*
 * Reports an auth failure with code 3 and "conn timeout" when it runs before any auth response has
 * arrived and before auth has succeeded.
 */
package com.brinovia.controler;

import android.util.Log;

class ConnectionCheckTask implements Runnable {
    final FscBleCentralApiImp api;

    ConnectionCheckTask(FscBleCentralApiImp api) {
        this.api = api;
    }

    public void run() {
        FscBleCentralApiImp.log("conn  check");
        FscBleCentralApiImp.log("" + this.api.mAuthOK);
        FscBleCentralApiImp.log("time check");
        // Both conditions must hold: a stored response or a successful auth each prevents the
        // failure report.
        if (this.api.mAuthResponse == null && !this.api.mAuthOK) {
            Log.e("","");
            this.api.onBeaconAuthFailed(3, "conn timeout");
        }

    }
}
