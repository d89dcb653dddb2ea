// Stand-in for com.facebook.CallbackManager (Facebook login SDK, a sign-in service that is not
// reachable here): hands activity results to the login callbacks; with no service there are none
// to hand on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false in this stub, unlike the SDK, which hands results to registered login
            // callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
