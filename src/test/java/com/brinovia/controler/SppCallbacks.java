package com.brinovia.controler;

/** Test access to the callbacks the app set on the SPP API (the field is package-private). */
public class SppCallbacks {
    /**
     * Sits in the same package as FscSppApiImp so it can read the package-private field.
     */
    public static FscSppCallbacksImp of(FscSppApiImp api) {
        return api.mUiCallback;
    }
}
