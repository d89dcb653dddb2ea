package com.brinovia.controler;

import android.util.Log;

class ConnectionCheckTask implements Runnable {
    final FscBleCentralApiImp api;

    ConnectionCheckTask(FscBleCentralApiImp api) {
        this.api = api;
    }

    public void run() {
        FscBleCentralApiImp.access$21900("conn  check");
        FscBleCentralApiImp.access$21900("" + this.api.mAuthOK);
        FscBleCentralApiImp.access$21900("time check");
        if (this.api.mAuthResponse == null && !this.api.mAuthOK) {
            Log.e("","");
            this.api.onBeaconAuthFailed(3, "conn timeout");
        }

    }
}
